/*
 * Builds a container holding an optional game-cheats button and an app-cheats panel made of a
 * button and two red text labels, then keeps the panel's placement and the root width in step with
 * later events. Property changes are deferred through UiThread.post. A visibility change shows or
 * hides the panel and resizes the root. A parent-size change re-reads the width and re-anchors the
 * panel. The shared width field is set in createWidget, onUpdate and on size changes, and is read
 * back when the panel is shown again.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;

public class CheatsContainerView extends ViewBuilderAttacher {
	/**
	 * The id is allocated once per class load and serves both as the panel's tag and as the id
	 * used to toggle its visibility.
	 */
	private static final int CONTAINER_APP_CHEATS = IdGenerator.nextId();

	public static int getContainerId() {
		return CONTAINER_APP_CHEATS;
	}

	public double width;

	@Override
	public void onPropertyChanged(String propertyName, Object value) {
		super.onPropertyChanged(propertyName, value);
		// Values that are not Boolean are ignored for both properties.
		if ("property_app_cheats_visibility".equals(propertyName) && value instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					final boolean isAppCheatsVisible = Boolean.TRUE.equals(value);
					ViewFinder.setVisible(getRootWidget(), getContainerId(), isAppCheatsVisible);
					if (!isAppCheatsVisible) {
						// When hidden, the root ends at the right edge of the game-cheats button;
						// with no such button, as in states that are not StateGameBase, the width
						// stays unchanged.
						ViewWidget gameCheats = getRootWidget().findByTag(CheatsPanel.BUTTON_GAME_CHEATS);
						if (gameCheats != null) {
							getRootWidget().setWidth(gameCheats.getX() + gameCheats.getWidth());
						}
					} else {
						// Restores the width saved by the latest createWidget, onUpdate or size
						// change.
						getRootWidget().setWidth(width);
					}
				}
			});
		} else if ("property_parent_size_changed".equals(propertyName) && value instanceof Boolean) {
			UiThread.post(new Runnable() {
				@Override
				public void run() {
					final ViewWidget container = getRootWidget();
					if (container != null) {
						// The width is saved before relayout so that showing the panel later
						// restores it.
						width = container.getWidth();
						updateContainerLayout();
					}
				}
			});
		}
	}

	@Override
	public ViewWidget createWidget(Object parent, LayoutContext context, ViewState style, ElementAnimator options, Bounds2 parentView) {
		final WidgetFactory factory = getDisplayManager();
		final Container c = factory.addContainer(parent);

		// measureChild returns the container's current width, read right after it is created.
		this.width = measureChild(style, factory, c);

		// The game-cheats button is added only when the state is a StateGameBase.
		if (style instanceof StateGameBase) {
			createGameCheatsButton(getDisplayManager(), c);
		}
		createAppCheatsContainer(getDisplayManager(), c);
		return c;
	}

	@Override
	public void onUpdate(DeviceOrientation orientation) {
		ViewWidget container = getRootWidget();
		if (container == null) return;
		// Re-measures after an orientation change, then re-anchors the panel.
		this.width = measureChild(getActivity().getStateMachine().getCurrentState(), getDisplayManager(), container);
		updateContainerLayout();
	}

	public final void updateContainerLayout() {
		ViewWidget container = getRootWidget();
		if (container == null) return;
		ViewWidget cheats = container.findByTag(CONTAINER_APP_CHEATS);
		if (cheats != null) {
			// Passes x as the container width minus spacing and keeps the panel's current y.
			cheats.layoutWithGravity(container.getWidth() - spacing(), cheats.getY(), 2);
		}
	}

	public static ViewWidget createAppCheatsContainer(WidgetFactory factory, ContainerWidget c) {
        double padding = padding();
		double buttonHeight = buttonHeight();
		double spacing = spacing();
		double width = computeWidth();

		// All sizes scale with UiStyle.baseSize; at 1000 the width is 300 + 200 + 2 × 13.3 = 526.6
		// and the height is two 80-unit rows.
		Container errorResponsesContainer = factory.createSizedContainer(width, buttonHeight * 2);
		c.addChild(errorResponsesContainer);
		errorResponsesContainer.setTag(CONTAINER_APP_CHEATS);
		// Sets x to the container width minus the panel width, so the panel's right edge meets the
		// container's right edge at creation.
		errorResponsesContainer.setPosition(c.getWidth() - width, spacing);


		// The button starts after the label column, which is padding wide, plus one spacing; at
		// scale 1000 that puts it at x = 313.3.
		ViewWidget cheatsButton = createButton(CheatsPanel.BUTTON_APP_CHEATS, factory, errorResponsesContainer, 0 + padding + spacing, 0);

		TextStyleRenderer cheatedResponsesLabel = factory.createTextWidget();
		errorResponsesContainer.addChild(cheatedResponsesLabel);
		cheatedResponsesLabel.setId(CheatsPanel.LABEL_CHEATED_RESPONSES);
		cheatedResponsesLabel.setSize(padding, buttonHeight);
		UiStyle.applyFontSize(cheatedResponsesLabel, UiStyle.FontSize.NORMAL);
		cheatedResponsesLabel.setTextColor2(-0x10000);
		cheatedResponsesLabel.setLineStyle(2);
		cheatedResponsesLabel.setAlignment(32);

		TextStyleRenderer failingWebSocketLabel = factory.createTextWidget();
		errorResponsesContainer.addChild(failingWebSocketLabel);
		failingWebSocketLabel.setId(CheatsPanel.LABEL_FAILING_WEBSOCKET);
		failingWebSocketLabel.setSize(padding, buttonHeight);
		// The second label sits below the first and fills the second button-height row.
		failingWebSocketLabel.alignBelow(cheatedResponsesLabel, 0, true);
		UiStyle.applyFontSize(failingWebSocketLabel, UiStyle.FontSize.NORMAL);
		failingWebSocketLabel.setTextColor2(-0x10000);
		failingWebSocketLabel.setLineStyle(2);
		failingWebSocketLabel.setAlignment(32);
		return errorResponsesContainer;
	}

	public static ViewWidget createButton(int buttonId, WidgetFactory factory, ContainerWidget gameCheatsContainer, double x, double y) {
		ButtonWidget gameCheatsButton = factory.createButton();
		gameCheatsContainer.addChild(gameCheatsButton);
		gameCheatsButton.setTag(buttonId);
		gameCheatsButton.setPosition(x, y);
		gameCheatsButton.setSize(buttonWidth(), buttonHeight());
		// Both colours are ARGB values: translucent white for the background and mostly opaque
		// white for the text.
		gameCheatsButton.setBackgroundColor(0x88FFFFFF);
		gameCheatsButton.setTextColor3(0xCCFFFFFF);
		gameCheatsButton.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
		return gameCheatsButton;
	}

	public static ViewWidget createGameCheatsButton(WidgetFactory factory, ContainerWidget gameCheatsContainer) {
		double spacing = spacing();
		// The game-cheats button is inset by one spacing from the container's top-left corner.
		return createButton(CheatsPanel.BUTTON_GAME_CHEATS, factory, gameCheatsContainer, 0 + spacing, 0 + spacing);
	}

	public static double computeWidth() {
		// Adds the label column, one button and two spacings.
		return padding() + buttonWidth() + spacing() * 2;
	}

	public static double buttonHeight() {
		// Each size helper is a fixed fraction of UiStyle.getScale, so all sizes scale together.
		return UiStyle.getScale() * 0.08;
	}

	public static double buttonWidth() {
		return UiStyle.getScale() * 0.2;
	}

	public static double padding() {
		return UiStyle.getScale() * 0.3;
	}

	public static double spacing() {
		return UiStyle.getScale() * 0.0133;
	}

	/**
	 * Ignores style and factory and returns only the container's width.
	 */
	public static double measureChild(ViewState style, WidgetFactory factory, ViewWidget container) {
		return container.getWidth();
	}
}
