/*
 * Builds a debug overlay, a message list and two stacked labels on a transparent, unclipped
 * container, and shows or hides it when the showDebugOverlay property changes. The visibility
 * change is posted to the activity's executor rather than applied inside the callback.
 */
package unnamed;

import android.graphics.Color;

public class DebugOverlayScreen extends ViewBuilderAttacher {
    @Override
    public void onPropertyChanged(final String key, final Object value) {
        super.onPropertyChanged(key, value);
        if ("showDebugOverlay".equals(key)) {
            getActivity().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Boolean.TRUE.equals hides the overlay for null or for any value other than
                    // Boolean.TRUE.
                    getWidget().setVisible(Boolean.TRUE.equals(value));
                }
            });
        }
    }


    @Override
    public ViewWidget createWidget(Object ctx, LayoutContext context, ViewState state, ElementAnimator context2, Bounds2 outBounds) {
        final WidgetFactory factory = getDisplayManager();
        Container<?> container = factory.addContainer(ctx);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setClipEnabled(false);
        // Every child size is a fraction of the container: for a 1000 by 500 container the list is
        // 300 by 100 and each label is 200 by 20.
        double containerW = container.getWidth();
        double containerH = container.getHeight();

        final ViewWidget socketMessageList = factory.createList(ElementIds.LIST_SOCKET_MESSAGES, Orientation.VERTICAL, ChallengeViewBase.class);
        container.addChild(socketMessageList);
        socketMessageList.setSize(containerW * 0.3, containerH * 0.2);
        socketMessageList.setScrollOffset(0);
        // Translucent black behind the list; the labels use a more transparent black.
        socketMessageList.setBackgroundColor(0xCC000000);
        socketMessageList.setClipEnabled(false);

        TextStyleRenderer labelVariantX_Eventlist = factory.createAdvancedTextView();
        container.addChild(labelVariantX_Eventlist);
        labelVariantX_Eventlist.setId(ElementIds.LABEL_AB_TEST_START_GAME_IN_MAIN_ACTIVITY);
        labelVariantX_Eventlist.setSize(containerW * 0.20, containerH * 0.04);
        // The first label is anchored to the list and the second to this label, so both labels are
        // placed relative to the list.
        labelVariantX_Eventlist.anchorTo(socketMessageList, 0, true);
        UiStyle.applyTextStyle(labelVariantX_Eventlist, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        labelVariantX_Eventlist.setTextColor2(Color.WHITE);
        labelVariantX_Eventlist.setBackgroundColor(0x70000000);


        TextStyleRenderer labelVariantX_Debugmessage = factory.createAdvancedTextView();
        container.addChild(labelVariantX_Debugmessage);
        labelVariantX_Debugmessage.setId(ElementIds.LABEL_AB_TEST_SHOW_REGISTER_BUTTON);
        labelVariantX_Debugmessage.setSize(containerW * 0.20, containerH * 0.04);
        labelVariantX_Debugmessage.anchorTo(labelVariantX_Eventlist, 0, true);
        UiStyle.applyTextStyle(labelVariantX_Debugmessage, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        labelVariantX_Debugmessage.setTextColor2(Color.WHITE);
        labelVariantX_Debugmessage.setBackgroundColor(0x70000000);

        return container;
    }
}
