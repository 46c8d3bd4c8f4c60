/*
 * Lays out a VIP advantages screen. The screen has a header description, a main frame with four
 * information boxes, one per TAB_IDS entry, and a row of checkbox tabs with badges, one per VIP
 * level id. A bottom bar holds a shop button, and entry animations are registered for each of
 * these parts. animate builds the whole tree and calls populateTabContent to fill each box's inner
 * container. onVisibilityChanged later toggles widgets that populateTabContent created in box 0.
 * Tags from IdGenerator let this class and animations locate containers.
 */
package unnamed;

import android.graphics.Color;

import com.ixledor.gta.app.states.StateVIPAdvantages;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Vector;

public class VipAdvantagesLayout extends BasePanel {
    private static final boolean SHOW_BOUNDS = false;
    /**
     * IdGenerator tags used to register the bottom bar and the main frame with entry animations.
     */
    private static final int CONTAINER_BOTTOM=IdGenerator.nextId();
    private static final int CONTAINER_MAIN_BOX=IdGenerator.nextId();
    /**
     * Four box tags in display order: time bonus, video ads, daily bonus and shop promotion. The
     * count must stay four because animate divides the box row by 0.25.
     */
    public static final int[] TAB_IDS={
            (IdGenerator.nextId()),
        	(IdGenerator.nextId()),
            (IdGenerator.nextId()),
            (IdGenerator.nextId())
    };

    /**
     * Set only on box 0's bonus background, so onVisibilityChanged finds exactly that image.
     */
    private static final int IMAGE_TIME_BONUS_PERCENTAGE_BG = IdGenerator.nextId();


    public VipAdvantagesLayout(){
        super(
            StyleBuilder
                .builder()
                .setComponentType(UiStyle.ComponentType.DEFAULT)
                .setDisplayMode(DisplayMode.ScaledOriginal)
                .setColorScheme(UiStyle.ColorScheme.DEFAULT)
                .build()
            );
    }

    @Override
    public void onVisibilityChanged(LayoutContext state, int ownerId, boolean isEnabled) {
        super.onVisibilityChanged(state, ownerId, isEnabled);
        ViewWidget contentView = getRootWidget();
        // Reacts only to the "full none" time-bonus label. When it becomes enabled, the base
        // twists, percentage background, multiplier and full twists widgets are hidden; when it is
        // disabled, they are shown.
        if(ownerId == StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_FULL_NONE && contentView != null) {
            ViewWidget infoTimeBonusTwistsBase = contentView.findByTag(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_BASE);
            ViewWidget infoTimeBonusPercentageBg = contentView.findByTag(IMAGE_TIME_BONUS_PERCENTAGE_BG);
            ViewWidget infoTimeBonusMult = contentView.findByTag(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_MULT);
            ViewWidget infoTimeBonusTwistsFull = contentView.findByTag(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_FULL);

            // If any of the four is missing, for example before the layout is built, nothing is
            // changed.
            if(infoTimeBonusTwistsBase != null && infoTimeBonusPercentageBg != null && infoTimeBonusMult != null && infoTimeBonusTwistsFull != null) {
                infoTimeBonusTwistsBase.setVisible(!isEnabled);
                infoTimeBonusPercentageBg.setVisible(!isEnabled);
                infoTimeBonusMult.setVisible(!isEnabled);
                infoTimeBonusTwistsFull.setVisible(!isEnabled);
            }
        }
    }

    @Override
    public Bounds createContentInsets() {
        // Example with spacing 25 and padding 30: top and bottom are (int)12.5 = 12, and left and
        // right are 30.
        int topBottom =(int)(UiStyle.getSpacing()*0.5);
        int leftRight = (int)UiStyle.getPadding();
        return new Bounds(leftRight,topBottom,leftRight,topBottom);
    }

    /**
     * Fills one box's inner container, with all sizes taken as fractions of that container.
     * tabIndex is 0 for time bonus, 1 for video ads, 2 for daily and 3 for shop promotion, and any
     * other value gets only the background and multiplier label.
     */
    public final void populateTabContent(int tabIndex, WidgetFactory factory, Container container){
        double containerWidth=container.getWidth();
        double containerHeight=container.getHeight();
        Localizer localizer=getTextProvider();

        // Every tab except the video tab gets a bonus background 40% wide and 18% tall at the top.
        if (tabIndex!=1) {
            double percentageBgWidth = container.getWidth()*0.4;

            IImageViewWidget infoTimeBonusPercentageBg = factory.createImage("shop_vip_bonus_bg");
            container.addChild(infoTimeBonusPercentageBg);
            // Other tabs get tag 0, so their backgrounds are never matched by
            // IMAGE_TIME_BONUS_PERCENTAGE_BG.
            infoTimeBonusPercentageBg.setTag(tabIndex == 0 ? IMAGE_TIME_BONUS_PERCENTAGE_BG : 0);
            // Tab 0 places the background at the right edge and the others centre it. For width
            // 200 the background is 80 wide, at x 120 for tab 0 and x 60 otherwise.
            double percentageBgX = tabIndex == 0 ? containerWidth - percentageBgWidth : containerWidth * 0.5 - percentageBgWidth * 0.5;
            infoTimeBonusPercentageBg.setPosition(percentageBgX, 0);
            infoTimeBonusPercentageBg.setSize(percentageBgWidth, containerHeight*0.18);
            infoTimeBonusPercentageBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

            TextWidget infoInterval = factory.createTextWidget();
            container.addChild(infoInterval);
            infoInterval.setId(tabIndex == 0 ? StateVIPAdvantages.LABEL_INFO_TIME_BONUS_MULT
                : tabIndex == 2 ? StateVIPAdvantages.LABEL_INFO_DAILY_BONUS_MULT
                : StateVIPAdvantages.LABEL_INFO_SHOP_BONUS_MULT);
            // The multiplier text shares the background's bounds so it sits on top of it.
            infoInterval.setBounds(infoTimeBonusPercentageBg.getBounds());
            UiStyle.applyFont(infoInterval, UiStyle.FontSize.SMALL, UiStyle.FontWeight.NORMAL);
            infoInterval.setAlignment(3);
            infoInterval.setTextFlags(32);
        }

        if(tabIndex == 0) {
            TextWidget infoTimeBonusTwistsBase = factory.createTextWidget();
            container.addChild(infoTimeBonusTwistsBase);
            infoTimeBonusTwistsBase.setId(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_BASE);
            // The base label takes the left 55% of the top strip, so it ends before tab 0's
            // background, which starts at 60%.
            infoTimeBonusTwistsBase.setSize(containerWidth*0.55, containerHeight*0.18);
            infoTimeBonusTwistsBase.setTextFlags(32);
            infoTimeBonusTwistsBase.setAlignment(2);
            UiStyle.applyFontSize(infoTimeBonusTwistsBase, UiStyle.FontSize.SMALL);
            infoTimeBonusTwistsBase.setMaxLength(8);
            // Placeholder text, capped at 8 characters by the line above.
            infoTimeBonusTwistsBase.setText("12345");

            TextWidget textInfoTimeBonusTwistsFull = factory.createTextWidget();
            container.addChild(textInfoTimeBonusTwistsFull);
            textInfoTimeBonusTwistsFull.setId(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_FULL);
            // Spans 20% to 60% of the height, just below the top strip and above the separator.
            textInfoTimeBonusTwistsFull.setY(containerHeight*0.2);
            textInfoTimeBonusTwistsFull.setSize(containerWidth, containerHeight*0.4);
            UiStyle.applyFont(textInfoTimeBonusTwistsFull, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            textInfoTimeBonusTwistsFull.setAlignment(3);
            textInfoTimeBonusTwistsFull.setTextFlags(32);

            TextWidget textInfoTimeBonusTwistsFullNone = factory.createTextWidget();
            container.addChild(textInfoTimeBonusTwistsFullNone);
            textInfoTimeBonusTwistsFullNone.setId(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_TWISTS_FULL_NONE);
            // Covers 0% to 60%, the same area as the base and full labels. onVisibilityChanged
            // hides those labels when this one is enabled, so they do not overlap.
            textInfoTimeBonusTwistsFullNone.setSize(containerWidth, containerHeight*0.6);
            UiStyle.applyFont(textInfoTimeBonusTwistsFullNone, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            textInfoTimeBonusTwistsFullNone.setAlignment(3);
            textInfoTimeBonusTwistsFullNone.setTextFlags(32);

            TextWidget textInfoTimeBonusInterval = factory.createTextWidget();
            container.addChild(textInfoTimeBonusInterval);
            textInfoTimeBonusInterval.setId(StateVIPAdvantages.LABEL_INFO_TIME_BONUS_INTERVAL);
            // Fills the lower 40%, below the separator at 60%.
            textInfoTimeBonusInterval.setY(containerHeight*0.6);
            textInfoTimeBonusInterval.setSize(containerWidth, containerHeight*0.4);
            UiStyle.applyFont(textInfoTimeBonusInterval, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            textInfoTimeBonusInterval.setAlignment(3);
            textInfoTimeBonusInterval.setTextFlags(32);
        }



        if(tabIndex==1){
            TextWidget textInfoVideoAdsStack = factory.createTextWidget();
            container.addChild(textInfoVideoAdsStack);
            textInfoVideoAdsStack.setId(StateVIPAdvantages.LABEL_INFO_VIDEO_ADS_STACK);
            // The video tab splits the same way: stack text above the 60% line, interval text
            // below it.
            textInfoVideoAdsStack.setSize(containerWidth, containerHeight*0.6);
            UiStyle.applyFont(textInfoVideoAdsStack, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            textInfoVideoAdsStack.setAlignment(3);
            textInfoVideoAdsStack.setTextFlags(32);

            TextWidget textInfoVideoAdsInterval = factory.createTextWidget();
            container.addChild(textInfoVideoAdsInterval);
            textInfoVideoAdsInterval.setId(StateVIPAdvantages.LABEL_INFO_VIDEO_ADS_INTERVAL);
            textInfoVideoAdsInterval.setY(containerHeight*0.6);
            textInfoVideoAdsInterval.setSize(containerWidth, containerHeight*0.4);
            UiStyle.applyFont(textInfoVideoAdsInterval, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            textInfoVideoAdsInterval.setAlignment(3);
            textInfoVideoAdsInterval.setTextFlags(32);
        }

        if(tabIndex==0 || tabIndex==1){
            // Thin semi-transparent white separator line
            ViewWidget line = factory.createColorView(1090519039);
            container.addChild(line);
            // The separator sits at 60% of the height, the boundary between the upper and lower
            // text in tabs 0 and 1.
            line.setY(container.getHeight()*0.6);
            line.setSize(container.getWidth(), 1.0);
        }


        if (tabIndex == 2 || tabIndex == 3) {
            TextWidget info = factory.createTextWidget();
            container.addChild(info);
            // Static localized text from 20% down to the bottom, below the bonus background that
            // ends at 18%.
            info.setY(containerHeight * 0.2);
            info.setSize(containerWidth, containerHeight * 0.8);
            UiStyle.applyFont(info, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            info.setAlignment(3);
            info.setText(localizer.localize(tabIndex == 2 ? "loc_vip_advantages_info_daily" : "loc_vip_advantages_info_shop_promotion"));
        }
    }
    /**
     * Adds a white, centred label with the given text and bounds to container and returns it. Both
     * applyFontSize and setFont with scale times 0.027 are applied.
     */
    public final TextWidget createHeaderLabel(WidgetFactory factory, Container container, String text, Bounds2 bounds) {
        TextWidget label=factory.createTextWidget();
        container.addChild(label);
        label.setText(text);
        UiStyle.applyFontSize(label, UiStyle.FontSize.NORMAL);
        label.setBounds(bounds);
        label.setAlignment(3);
        label.setTextFlags(32);
        label.setTextColor(Color.WHITE);
        label.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL),(float)(UiStyle.getScale()*0.027f));
        return label;
    }


    @Override
    public void animate(
            Container root, LayoutContext state, ViewState style, ElementAnimator dest,Bounds2 activityBounds) {
        WidgetFactory f = getDisplayManager();
        Localizer l = getTextProvider();
        double height = root.getHeight();
        double width = root.getWidth();
        // Example for a 1600 by 1000 root: tabs are (int)140 tall and overlap the box image by 140
        // × 0.184 × 0.62 ≈ 15.97.
        int tabSpacing=(int)(height * 0.14);
        double  tabOverlap = ((tabSpacing * 0.184) * 0.62);

        double bottomContainerHeight=root.getHeight() * 0.2;
        Bounds2 headerArea = new Bounds2(
                0,
                0,
                width,
                height * 0.17
        );
        // The main content starts one spacing below the 17% header. Its height leaves room for the
        // header, the 20% bottom bar and 2.5 spacings in total.
        Bounds2 mainContent = new Bounds2(
                0,
                headerArea.bottom() + UiStyle.getSpacing(),
                width,
                height - headerArea.height - bottomContainerHeight - UiStyle.getSpacing() * 2.5
        );
        Bounds2 bottomArea = new Bounds2(
                0,
                height - bottomContainerHeight,
                width,
                bottomContainerHeight
        );
        // The cast applies to mainContent.width before the 0.98 factor, so a width of 1600 gives
        // 1568.
        Bounds2 tabsArea = new Bounds2(
                0,
                0,
                ((int) mainContent.width*0.98),
                tabSpacing
        );
        // Starting tabOverlap above the tab row's bottom lets the box image run under the tabs, at
        // y ≈ 124.03 in the example.
        Bounds2 contentArea = new Bounds2(
                0,
                (tabsArea.bottom() - tabOverlap),
                mainContent.width,
                mainContent.height - tabsArea.bottom() + tabOverlap
        );

        // The boxes start 3% of the root height below the image top and are 7% shorter, which
        // leaves a 4% margin at the bottom.
        Bounds2 boxArea = new Bounds2(
                contentArea.x,
                contentArea.y + height*0.03,
                contentArea.width,
                contentArea.height - (height*0.07)
        );
        double boxSpacing = boxArea.width * 0.025;

        int index;
        Vector<Integer> vipLevelIds=StateVIPAdvantages.vipLevelIds;

        addCloseableTitle(StateVIPAdvantages.LABEL_TITLE, null);

        TextWidget headerDescription=f.createTextWidget();

        root.addChild(headerDescription);
        headerDescription.setId(StateVIPAdvantages.LABEL_DESC);
        headerDescription.setBounds(headerArea);
        headerDescription.setAlignment(3);
        headerDescription.setTextFlags(32);
        headerDescription.setTextColor(Color.WHITE);
        headerDescription.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL),(float)(UiStyle.getScale()*0.027f));
        UiStyle.applyFontSize(headerDescription, UiStyle.FontSize.NORMAL);

        Container scrollContainerWidget = f.createFrameContainer(mainContent.width, mainContent.height);
        root.addChild(scrollContainerWidget);
        scrollContainerWidget.setBounds(mainContent);
        scrollContainerWidget.setTag(CONTAINER_MAIN_BOX);

        IImageViewWidget boxImage = f.createImage("vip_advantages_box_all_infos");
        scrollContainerWidget.addChild(boxImage);
        boxImage.setBounds(contentArea);
        boxImage.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        // Four boxes and five gaps of 2.5% width each. For a width of 1600 the gap is 40 and
        // boxWidth is (1600 − 200) × 0.25 = 350, giving x positions of 40, 430, 820 and 1210.
        final int boxWidth = (int)((boxArea.width - boxSpacing*5) * 0.25f);
        for (index = 0; index < TAB_IDS.length; index++) {
            Container boxContainer= f.createFrameContainer(boxWidth,boxArea.height);
            scrollContainerWidget.addChild(boxContainer);
            boxContainer.setTag(TAB_IDS[index]);
            boxContainer.setPosition(
                    boxArea.x + (boxWidth * index) + ((index+1) * boxSpacing),
                    boxArea.y
            );

            IImageViewWidget boxTitle = f.createImage("vip_advantages_box_small_title_area");
            boxContainer.addChild(boxTitle);
            boxTitle.setSize(boxContainer.getWidth(),boxContainer.getHeight());
            boxTitle.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

            String text=index==0?l.localize("loc_vip_advantages_header_time"):
                           index==1?l.localize("loc_vip_advantages_header_video"):
                           index==2?l.localize("loc_vip_advantages_header_daily"):l.localize("loc_vip_advantages_header_shop_promotion");
            // The header takes the top quarter of the box; the box title image behind it fills the
            // whole box.
            createHeaderLabel(f,boxContainer,text,new Bounds2(0,0,boxWidth,boxContainer.getHeight()*0.25));

            // The inner area is 94% of the box width and 93% of the remaining three quarters of
            // its height, offset by 4% and 28%. For a box 400 tall that is 279 tall at y 112.
            Container boxInnerContainer =f.createFrameContainer(boxWidth*0.94,(boxContainer.getHeight()-boxContainer.getHeight()*0.25)*0.93);
            boxContainer.addChild(boxInnerContainer);

            boxInnerContainer.setPosition(boxWidth*0.04,boxContainer.getHeight()*0.25+boxContainer.getHeight()*0.03);

            populateTabContent(index,f,boxInnerContainer);
        }
        // Example: (int)(1600 × 0.003) = 4 pixels between tabs.
        int tabsSpacing = (int)(boxArea.width * 0.003);

		int tabNum=vipLevelIds.size();
		// With 5 levels and a 1568 width: floor((1568 − 16) / 5) = 310, so tab i starts at x 314i.
		// With an empty list the loop adds no tabs.
		final int tabWidth = (int)Math.floor((tabsArea.width - (tabsSpacing * (tabNum - 1))) / tabNum);
		for (index = 0; index < vipLevelIds.size(); index++) {
			Bounds2 views=new Bounds2(tabsArea.x + (tabWidth * index) + (tabsSpacing * index),tabsArea.y,tabWidth, tabsArea.height);
			CheckboxWidget tabWidget = f.createCheckbox();
			scrollContainerWidget.addChild(tabWidget);
            // Only the first tab uses its own active image, and each tab is tagged with its VIP
            // level id.
            tabWidget.setImages("vip_advantages_tab_inactive",index==0?"vip_advantages_tab_active_first"
					:"vip_advantages_tab_active",3);
            tabWidget.setBounds(views);
            tabWidget.setTag(vipLevelIds.get(index));


            // The badge is chosen by list position, so vipLevelIds must be ordered by VIP level
            // index.
            IImageViewWidget imgW=f.createImage(VipUtils.getVipBadgeKey(VipLevel.fromIndex(index)));
            scrollContainerWidget.addChild(imgW);
            imgW.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

            double h=views.height*0.65;
            // The badge is scaled to 65% of the tab height, keeping the aspect ratio it had before
            // resizing.
            imgW.setSize(h*(imgW.getWidth()/imgW.getHeight()),h);
            // The badge is anchored at the tab's horizontal centre and at 45% of the tab's height.
            imgW.layoutWithGravity(views.x + views.width*0.5, views.y + views.height*0.45, 35);
        }




        double bottomPadding = root.getHeight() * 0.02;
        Container bottomContainer = f.createFrameContainer(bottomArea.width, bottomArea.height);
        root.addChild(bottomContainer);

        bottomContainer.setBounds(bottomArea);

        // This overrides the y from setBounds to lift the bar by half the 2% padding. For a root
        // 1000 tall: 1000 − 200 − 10 = 790 instead of 800.
        bottomContainer.setY(root.getHeight() - bottomContainerHeight - bottomPadding/2);
        bottomContainer.setTag(CONTAINER_BOTTOM);
        Container spacer = f.createFrameContainer(root.getWidth() * 0.3, bottomContainerHeight );
        bottomContainer.addChild(spacer);
        // The spacer carries the shop section tag so it receives its own entry animation below.
        spacer.setTag(CoinShopComponent.ShopSections.VIP_INFORMATION);
        ButtonWidget button =f.createButton();
        bottomContainer.addChild(button);
        button.setTag(StateVIPAdvantages.BUTTON_SHOP);
        UiStyle.applyButtonStyle(button,11);
        // The width is set before layout and centring, so the button is centred using its 25%
        // width.
        button.setWidth(root.getWidth() * 0.25);
        button.requestLayout();
        button.centerHorizontally();

        // Entry animations are keyed by the same ids used as tags above: the main frame scales up
        // from zero with a bounce, then the boxes, the spacer and the shop button are registered.
        ElementStateHelper.addInitEntriesBounce(
                dest, new int[]{ CONTAINER_MAIN_BOX}, 2, AnimationType.SCALE_ZERO_TO_ONE);
        ElementStateHelper.addInitEntries(dest,TAB_IDS,6);
        ElementStateHelper.addInitEntries(dest,new int[]{CoinShopComponent.ShopSections.VIP_INFORMATION},6);
        ElementStateHelper.addInitEntries(dest,new int[]{StateVIPAdvantages.BUTTON_SHOP},8);
    }
}
