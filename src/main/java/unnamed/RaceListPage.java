/*
 * Builds and updates a race list screen: a trophy image, optional race-type labels, a scroll area
 * holding info, game-list and rank sections, and a bottom page bar with arrow buttons.
 * createWidget sizes everything from fractions of the container and records the heights it needs
 * later in fields. onPropertyChanged stores incoming values and posts work to the UI executor,
 * where the update methods look widgets up again by the tags assigned in createWidget. The
 * isDetailed flag, fixed at construction, picks between a compact layout with one full-width next
 * arrow and a detailed one with labels, a previous arrow and per-page indicators. Scroll events
 * drive the shading fades.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class RaceListPage extends ViewBuilderAttacher implements ScrollListener {

    private static final int SEPERATOR_LINE_COLOR = 1090519039;

    /**
     * Tags for looking widgets up after creation; each comes from IdGenerator once per class load.
     */
    private static final int IMAGE_TROPHY = IdGenerator.nextId();
    private static final int LABEL_RACE_EVENT_TYPE = IdGenerator.nextId();
    private static final int LABEL_RACE_WIN_TYPE = IdGenerator.nextId();
    private static final int IMAGE_SCROLL_VIEW_SHADING_TOP = IdGenerator.nextId();
    private static final int IMAGE_SCROLL_VIEW_SHADING_BOTTOM = IdGenerator.nextId();
    private static final int SCROLL_VIEW_MAIN_AREA = IdGenerator.nextId();
    private static final int LINEAR_LAYOUT_MAIN_AREA = IdGenerator.nextId();
    private static final int CONTAINER_GAME_LIST_PADDING = IdGenerator.nextId();
    private static final int CONTAINER_PAGE_INDICATOR_AREA = IdGenerator.nextId();
    private static final int LINEAR_LAYOUT_PAGE_INDICATORS = IdGenerator.nextId();
    /**
     * One tag per entry in slotIds, generated once at class initialisation; its size sets how many
     * page indicators and page flags exist.
     */
    public static final List<Integer>pageIndicatorIds=new Vector<Integer>(){
        {
            for (int i=0;i<AppStateRouter.UiElementIds.slotIds.size();i++){
                add(IdGenerator.nextId());
            }
        }
    };
    private static final int IMAGE_PAGE_INDICATOR = IdGenerator.nextId();
    /**
     * One percent of the screen width, truncated to an int; for a 1080-wide screen that is 10.
     */
    public static final int HORIZONTAL_PADDING = (int)(UiStyle.getScreenWidth() * 0.01);

    /**
     * Drives the trophy image name, the event-type label and which page indicator is filled; it
     * starts at Flash until a propertyTypeAndRace update arrives.
     */
    public BonusWinLine.RankStyle selectedType = BonusWinLine.RankStyle.Flash;
    public double contentWidth;

    /**
     * True when none of the race's game ids equals the current session's game; together with
     * hasRaceData it decides whether the game list is shown.
     */
    public boolean allRacesAvailable = true;
    /**
     * True when some race game id equals the current session's game; together with hasRaceData it
     * decides whether the rank list is shown.
     */
    public boolean anyRankMatches = true;
    public boolean hasRaceData;

    public final boolean isDetailed;
    /**
     * Scroll height with the page bar hidden; shadedScrollHeight is the same minus the page bar,
     * used when more than one page is visible.
     */
    public double scrollAreaHeight;
    public double shadedScrollHeight;
    /**
     * Current visibility per page, reset to all true on each createWidget and counted by
     * updateLayout.
     */
    public boolean[]pageVisible;


    /**
     * Section heights pushed through property updates and applied by updateLayout; they stay 0
     * until the first update.
     */
    public double infoAreaHeight;
    public double ranksListHeight;
    public double gameListHeight;


    public RaceListPage(boolean isDetailed) {

        this.isDetailed=isDetailed;;
    }

    /**
     * Static entry points that only forward to the matching instance update with the given root
     * widget.
     */
    public static void applyTrophy(RaceListPage z, ViewWidget view){
        z.updateTrophy(view);
    }

    public static void applyRaceType(RaceListPage z, BonusWinLine a, ViewWidget view){
        z.updateRaceInfo(a,view);
    }
    public static  void applySizes(RaceListPage z,ViewWidget view){
        z.updateLayout(view);
    }

    public static  void applyPageVisibility(RaceListPage z,boolean[] m, ViewWidget view){
        z.updatePageIndicators(m,view);
    }

    @Override
        public void onPropertyChanged(String propertyId, Object property) {
        super.onPropertyChanged(propertyId, property);
        // Expects a two-element array of the new rank style and the race line; selectedType is set
        // at once, while the widget work is posted. The order matters: updateRaceInfo sets
        // hasRaceData and the availability flags that updateLayout then reads.
        if ("propertyTypeAndRace".equals(propertyId) && property instanceof Object[]) {
            Object[]a=(Object[])property;
            selectedType = (BonusWinLine.RankStyle) a[0];
            getActivity().getUiExecutor().execute(new Runnable() {
                public void run() {
                    ViewWidget l = getRootWidget();
                    RaceListPage.this.updateTrophy(l);
                    RaceListPage.this.updateRaceInfo((BonusWinLine) a[1],l);
                    RaceListPage.this.updateLayout(l);
                }
            });
        }else

        if (("propertyInfoAreaHeightChanged".equals(propertyId)||
                "propertyRanksListHeightChanged".equals(propertyId)||
                "propertyGameListUpdated".equals(propertyId))&&
                (property instanceof Double)){
            // The matching height field is always overwritten, but a relayout is posted only when
            // the value actually differs, so repeated identical heights cause no work.
            Double m=(Double)property;
            boolean ch=false;
            switch (propertyId){
                case "propertyInfoAreaHeightChanged":
                      ch=infoAreaHeight!=m.doubleValue();
                    infoAreaHeight=m;

                    break;
                case "propertyRanksListHeightChanged":
                    ch=ranksListHeight!=m.doubleValue();
                    ranksListHeight=m;
                    break;
                case "propertyGameListUpdated":
                    ch=gameListHeight!=m.doubleValue();
                    gameListHeight=m;
                    break;
            }
            if (ch){
                getActivity().getUiExecutor().execute(new Runnable() {
                    public void run() {
                        ViewWidget l = getRootWidget();
                        RaceListPage.this.updateLayout(l);
                    }
                });

            }
        }else
        if ("propertyPageAvailable".equals(propertyId)&&property instanceof boolean[]) {
            boolean[]m=(boolean[] )property;
            getActivity().getUiExecutor().execute(new Runnable() {
                public void run() {
                    ViewWidget l = getRootWidget();
                    RaceListPage.this.updatePageIndicators(m,l);
                }
            });

        }

    }

    /**
     * Root container size gives the base units: with height H, the top shading is 0.02H, the
     * trophy band 0.12H, so the scroll area starts at 0.14H and is 0.86H tall.
     */
    @Override
    public ViewWidget createWidget(Object widgetTypeName, LayoutContext layoutContext, ViewState state, ElementAnimator context2, Bounds2 constraints) {

        WidgetFactory factory = getDisplayManager();

        Container contentArea=factory.inflateContainer(widgetTypeName);

        double availableWidth = contentArea.getWidth();
        double availableHeight  = contentArea.getHeight();

        double posX = 0;
        double posY=0;
        int padding = HORIZONTAL_PADDING;
        contentWidth  = availableWidth -  padding* 2;

        double shadingHeightTop = 0.02 * availableHeight;
        double shadingHeightBottom = 0.01 * availableHeight;
        posY=shadingHeightTop;
        double trophyHeight=0.12*availableHeight;
        posY+=trophyHeight;


        double trophyWidth;
        IImageViewWidget trophy = factory.createImage("race_trophy_daily");
        Dimension size = trophy.getImage();
        // Aspect ratio of the trophy image, used to derive the missing dimension in either layout.
        double ar= size.width / size.height;
        if (this.isDetailed){
            // In the detailed layout the trophy height becomes posY minus both shadings: 0.14H -
            // 0.02H - 0.01H = 0.11H, and the width follows from the aspect ratio.
            trophyHeight=posY-shadingHeightTop-shadingHeightBottom;
            trophyWidth= trophyHeight * ar;


        }else{
            // In the compact layout the trophy fills the content width and its height follows from
            // the ratio; posY is not changed, so the scroll area still starts at 0.14H.
            trophyWidth= contentWidth;
            trophyHeight= contentWidth/ar;

        }

        contentArea.addChild(trophy);
        trophy.setContentMode(2);
        trophy.setTag(IMAGE_TROPHY);
        trophy.setPosition(padding,shadingHeightTop);
        trophy.setSize(trophyWidth, trophyHeight);

        if (this.isDetailed) {
            TextWidget typeLabel = factory.createTextWidget();
            contentArea.addChild(typeLabel);
            typeLabel.setTag(LABEL_RACE_WIN_TYPE);

            UiStyle.applyFont(typeLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);

            // The two labels stack to the right of the trophy, each half the trophy's height and
            // stretching to the container's right edge.
            typeLabel.setPosition(trophy.getRight() + posX + padding, trophy.getY());
            typeLabel.setSize(availableWidth - typeLabel.getX(), trophy.getHeight() * 0.5);

            typeLabel.setAlignment(32);


            TextWidget eventTypeLabel = factory.createTextWidget();
            contentArea.addChild(eventTypeLabel);
            eventTypeLabel.setTag(LABEL_RACE_EVENT_TYPE);
            UiStyle.applyFont(eventTypeLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.ITALIC);

            eventTypeLabel.setPosition(typeLabel.getX(), typeLabel.getBottom());
            eventTypeLabel.setSize(typeLabel.getWidth(), typeLabel.getHeight());

            eventTypeLabel.setAlignment(32);
        }


        scrollAreaHeight=availableHeight-posY;


        // With H = 1000 the page bar is 80 tall, scrollAreaHeight is 860 and shadedScrollHeight
        // 780; the bar sits at the container's bottom edge.
        double pageIndicatorAreaHeight=availableHeight *0.08;
        shadedScrollHeight=scrollAreaHeight-pageIndicatorAreaHeight;
        Container pageIndicatorArea= factory.createFrameContainer(availableWidth,pageIndicatorAreaHeight);
        contentArea.addChild(pageIndicatorArea);
        pageIndicatorArea.setTag(CONTAINER_PAGE_INDICATOR_AREA);
        pageIndicatorArea.setY(availableHeight-pageIndicatorAreaHeight);

        ViewWidget pageSeperatorLine=factory.createColorView(SEPERATOR_LINE_COLOR);
        pageIndicatorArea.addChild(pageSeperatorLine);
        pageSeperatorLine.setSize(availableWidth,1.0);


        int count=pageIndicatorIds.size();
        pageVisible=new boolean[count];
        for (int i=0;i<count;i++){
            pageVisible[i]=true;
        }

        // Each arrow takes a fifth of the width; the separators sit one unit inside the arrows.
        final double buttonWidth = availableWidth * 0.2;
        if (this.isDetailed) {
            addArrowButton(factory, pageIndicatorArea, RaceButtons.BUTTON_PREVIOUS_PAGE, "arrow_left", buttonWidth, pageIndicatorAreaHeight, posX);
            addSeparator(factory, pageIndicatorArea, pageIndicatorAreaHeight, buttonWidth + 1.0);
            BoxLayout linearLayout = factory.createLinearLayout(Orientation.HORIZONTAL);
            pageIndicatorArea.addChild(linearLayout);
            linearLayout.setTag(LINEAR_LAYOUT_PAGE_INDICATORS);
            linearLayout.setSize(availableWidth, pageIndicatorAreaHeight);
            linearLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
            // Indicators share 80 percent of the width left after both arrows and the two
            // separator widths; for width 1000 and four pages that is (1000 - 400 - 2) * 0.8 / 4 =
            // 119.6 per cell.
            final double cellSize = (availableWidth - buttonWidth * 2.0 - 2.0) * 0.8 / count;

            for (int i = 0; i < count; i++) {
                Container indicatorWidget = factory.createFrameContainer(cellSize, pageIndicatorAreaHeight);
                linearLayout.addChild(indicatorWidget);
                indicatorWidget.setTag(pageIndicatorIds.get(i));

                IImageViewWidget pageIndicator = factory.createImage(false);
                indicatorWidget.addChild(pageIndicator);
                pageIndicator.setTag(IMAGE_PAGE_INDICATOR);
                double imgSize = Math.floor(pageIndicatorAreaHeight * 0.2);
                pageIndicator.setSize(imgSize, imgSize);
                pageIndicator.setContentMode(1);
                pageIndicator.setY(pageIndicatorAreaHeight * 0.4);
                pageIndicator.centerHorizontally();


                ViewWidget selectButton = factory.createButton();
                indicatorWidget.addChild(selectButton);

                // Index 0 to 2 map to flash, daily and weekly buttons; index 3 and any higher
                // index all map to the special-race button.
                int buttonId = i == 0 ? RaceButtons.BUTTON_FLASH_RACE : i == 1 ? RaceButtons.BUTTON_DAILY_RACE : i == 2 ? RaceButtons.BUTTON_WEEKLY_RACE : RaceButtons.BUTTON_SPECIAL_RACE;

                selectButton.setTag(buttonId);
                selectButton.setSize(cellSize, pageIndicatorAreaHeight);
            }
            this.refreshIndicator(linearLayout);
            addSeparator(factory, pageIndicatorArea, pageIndicatorAreaHeight, availableWidth - buttonWidth - 1.0);
        }
        // In compact mode this next arrow spans the whole bar from x 0; in detailed mode it takes
        // the last fifth.
        addArrowButton(factory, pageIndicatorArea,
                RaceButtons.BUTTON_NEXT_PAGE,
                "arrow_right",
                this.isDetailed?buttonWidth:availableWidth,
                pageIndicatorAreaHeight,
                this.isDetailed?availableWidth-buttonWidth:0.0
        );


        ScrollLayout raceListScrollView = factory.createScrollView(false);

        contentArea.addChild(raceListScrollView);

        raceListScrollView.setTag(SCROLL_VIEW_MAIN_AREA);
        raceListScrollView.setSize(availableWidth, scrollAreaHeight);
        raceListScrollView.setY(posY);
        raceListScrollView.setScrollIndicatorsVisible(false);
        // The page listens to its own scroll view so onScrolled can refresh the shading; release
        // removes this listener.
        raceListScrollView.addScrollListener(this);

        BoxLayout scrollViewContentLayout = factory.createLinearLayout(Orientation.VERTICAL);
        raceListScrollView.addChild(scrollViewContentLayout);

        scrollViewContentLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        scrollViewContentLayout.setTag(LINEAR_LAYOUT_MAIN_AREA);
        scrollViewContentLayout.setSize(raceListScrollView.getWidth(), raceListScrollView.getHeight());


        //info view background
        double prizeHeight=availableHeight * 0.1;
        ViewWidget prizeLayout = factory.createFrameContainer(availableWidth, prizeHeight);
        scrollViewContentLayout.addChild(prizeLayout);
        // The section tags differ by layout, and updateLayout must look up the same tag choice to
        // find these containers.
        prizeLayout.setTag(this.isDetailed?AppStateRouter.UiElementIds.RACES_SIDEBAR_INFO_EXPANDED:AppStateRouter.UiElementIds.RACES_SIDEBAR_INFO_COLLAPSED);

       Container vgy=  factory.createFrameContainer(availableWidth, shadingHeightTop);
        scrollViewContentLayout.addChild(vgy);
        vgy.setTag(CONTAINER_GAME_LIST_PADDING);


        // The game list is inset by half the UI spacing on each side, so its width is reduced by
        // the full spacing.
        int horizontalScrollPadding=(int)(UiStyle.getSpacing()/2.0);
        ViewWidget gameListLayout =  factory.createFrameContainer((int)(availableWidth-horizontalScrollPadding*2), prizeHeight );
        scrollViewContentLayout.addChild(gameListLayout);
        gameListLayout.setX(horizontalScrollPadding);


        gameListLayout.setTag(this.isDetailed?AppStateRouter.UiElementIds.GAME_THUMBS_GRID:AppStateRouter.UiElementIds.GAME_THUMBS_VERTICAL);



        ViewWidget resultListLayout = factory.createFrameContainer(availableWidth, prizeHeight);
        scrollViewContentLayout.addChild( resultListLayout);
        resultListLayout.setTag(AppStateRouter.UiElementIds.RACES_RANKS);

        ViewWidget scrollViewPadding = factory.createContainer(availableWidth, UiStyle.getBottomPadding());
        scrollViewContentLayout.addChild(scrollViewPadding);


        // Both fade overlays start fully transparent and sit on top of the scroll view's top and
        // bottom edges; updateScrollShading sets their alpha later.
        IImageViewWidget scrollLayoutTopShading= factory.createImage("filter_blending_layer_top");
        contentArea.addChild(scrollLayoutTopShading);
        scrollLayoutTopShading.setTag(IMAGE_SCROLL_VIEW_SHADING_TOP);
        scrollLayoutTopShading.setPosition(0.0,raceListScrollView.getY());
        scrollLayoutTopShading.setContentMode(2);
        scrollLayoutTopShading.setWidth(contentArea.getWidth());
        scrollLayoutTopShading.setAlpha(0.0F);

        IImageViewWidget scrollLayoutBottomShading= factory.createImage("filter_blending_layer_bottom");
        contentArea.addChild(scrollLayoutBottomShading);
        scrollLayoutBottomShading.setTag(IMAGE_SCROLL_VIEW_SHADING_BOTTOM);
        scrollLayoutBottomShading.setPosition(0.0,raceListScrollView.getBottom()-scrollLayoutBottomShading.getHeight());
        scrollLayoutBottomShading.setContentMode(2);
        scrollLayoutBottomShading.setWidth(contentArea.getWidth());
        scrollLayoutBottomShading.setAlpha(0.0F);
        return contentArea;
    }

    /**
     * The frame is buttonX wide and buttonY tall and placed at posX; the arrow image is half that
     * size, inset a quarter on each side, and the tapping button, added last, covers the whole
     * frame.
     */
    public final void addArrowButton(WidgetFactory factory,ContainerWidget parentView,int buttonId,String arrowImageName,double buttonX,double buttonY,double posX){
        Container l= factory.createFrameContainer(buttonX, buttonY);
        parentView.addChild(l);



        l.setX( posX  );
        ViewWidget image = factory.createImage(arrowImageName);
        l.addChild(image);
        image.setPosition( buttonX  * 0.25,  buttonY * 0.25);
        image.setSize(buttonX  * 0.5,  buttonY  * 0.5);

        ViewWidget selectButton = factory.createButton();
        l.addChild(selectButton);
        selectButton.setTag(buttonId);
        selectButton.setSize(buttonX ,buttonY );

    }

    /**
     * Vertical one-unit line starting at y 1, so it stays below the horizontal top line and ends
     * at the bar's bottom.
     */
    public final void addSeparator(WidgetFactory factory,ContainerWidget parentView,double h,double x){

        ViewWidget separator = factory.createColorView(SEPERATOR_LINE_COLOR);
        parentView.addChild(separator);
        separator.setPosition(x, 1.0);
        separator.setSize(1.0, h - 1.0);

    }

    /**
     * Indices beyond the stored page count are skipped, and when w is null every index is skipped,
     * so the stored flags also stay unchanged then. After each indicator change the row is
     * re-wrapped and re-centred so hidden cells close the gap.
     */
    public final void updatePageIndicators(boolean[]pageVisible,ViewWidget w){

        for (int i=0;i<pageVisible.length;i++){
            if (w==null||i>= this.pageVisible.length)continue;
            boolean visible=pageVisible[i];


            BoxLayout linearContainer = (BoxLayout) w.findByTag(LINEAR_LAYOUT_PAGE_INDICATORS);
            Container indicatorWidget = (Container)  w.findByTag(pageIndicatorIds.get(i));

            if (linearContainer!=null&&indicatorWidget!=null){
                indicatorWidget.setVisible(visible);
                this.refreshIndicator(linearContainer);
            }

            this.pageVisible[i]=visible;
        }



    }

    /**
     * The current game id is -1 when there is no session or game. For game ids [5, 7] and current
     * game 7, allRacesAvailable ends false and anyRankMatches true; an empty id list gives true
     * and false. With a null info the flags keep their old values, but hasRaceData becomes false.
     */
    public final void updateRaceInfo(BonusWinLine info,ViewWidget w){
        hasRaceData= info!=null;
        if (info!=null){
            AppStateRouter x= (AppStateRouter) getActivity().getComponents().get(AppStateRouter.COMPONENT_KEY);
            SlotSessionState m=x.getSessionManager().getCurrentSession();
            final int n=(m!=null&&m.getGame()!=null)?m.getGame().getId():-1;
            allRacesAvailable=true;
            anyRankMatches=false;
            for (Integer y: info.gameIds){
                allRacesAvailable&=y.intValue()!=n;
                anyRankMatches|= (y.intValue() == n);
            }
        }

        if (this.isDetailed&&w!=null){

            TextWidget eventTypeLabel= (TextWidget )w.findByTag(LABEL_RACE_EVENT_TYPE);
           TextWidget typeLabel= (TextWidget )w.findByTag(LABEL_RACE_WIN_TYPE);

            if (eventTypeLabel!=null&&typeLabel!=null){
                boolean visible=info!=null;
                // The event-type label is refreshed even without race data; only the win-type
                // label is hidden when info is null.
                eventTypeLabel.setText(RaceTexts.raceTypeName(RaceListPage.this.getActivity(), selectedType).toUpperCase());

                typeLabel.setVisible(visible);
                if (visible){
                    typeLabel.setText(RaceTexts.winTypeName(this.getActivity(), info.winType).toUpperCase());
                }

            }
        }
    }
    public final void updateTrophy(ViewWidget w){
        if (w==null)return;
        IImageViewWidget trophy=(IImageViewWidget )w.findByTag(IMAGE_TROPHY) ;
        if (trophy!=null){
            // The image name comes from the lower-cased enum name, so Daily loads
            // race_trophy_daily; Locale.ROOT keeps the lower-casing independent of the device
            // language.
            trophy.loadImage("race_trophy_"+ selectedType.name().toLowerCase(Locale.ROOT), new Dimension(trophy.getWidth(), trophy.getHeight()));
        }

        if (!this.isDetailed)return;
        for (int i = 0; i < pageIndicatorIds.size(); i++) {

            Container indicatorWidget = (Container)  w.findByTag(pageIndicatorIds.get(i));
            if (indicatorWidget!=null){
                IImageViewWidget pageIndicator = (IImageViewWidget) indicatorWidget.findByTag(IMAGE_PAGE_INDICATOR);
                if (pageIndicator!=null){
                    // Only the indicator whose index matches the selected rank style gets the
                    // filled image, in order flash, daily, weekly, special.
                    boolean hasRaces = i == 0 && RaceListPage.this.selectedType == BonusWinLine.RankStyle.Flash ||
                            i == 1 && RaceListPage.this.selectedType == BonusWinLine.RankStyle.Daily ||
                            i == 2 && RaceListPage.this.selectedType == BonusWinLine.RankStyle.Weekly ||
                            i == 3 && RaceListPage.this.selectedType == BonusWinLine.RankStyle.Special;
                    pageIndicator.loadImage(hasRaces ? "step_filled" : "step_empty",  new Dimension(pageIndicator.getWidth(), pageIndicator.getHeight()));
                }
            }

        }
    }

    /**
     * Applies the stored section heights and visibilities, then resizes the scroll view and
     * refreshes the fades; it reads the flags set by updateRaceInfo, so that must run first for
     * fresh data.
     */
    public final void updateLayout(ViewWidget w) {
        if (w==null)return;

        Container prizeLayout = (Container)w.findByTag(this.isDetailed?AppStateRouter.UiElementIds.RACES_SIDEBAR_INFO_EXPANDED:AppStateRouter.UiElementIds.RACES_SIDEBAR_INFO_COLLAPSED);
        if (prizeLayout!=null){

            prizeLayout.setHeight(infoAreaHeight);
            prizeLayout.requestLayout();
        }
        Container gameListLayout = (Container)w.findByTag(this.isDetailed?AppStateRouter.UiElementIds.GAME_THUMBS_GRID:AppStateRouter.UiElementIds.GAME_THUMBS_VERTICAL);
        Container gameListPadding=(Container)w.findByTag(CONTAINER_GAME_LIST_PADDING);
        if (gameListLayout!=null&&gameListPadding!=null){
            gameListLayout.setHeight(gameListHeight);
            gameListLayout.requestLayout();

            boolean visible= allRacesAvailable && this.hasRaceData;
            gameListLayout.setVisible(visible);
            gameListPadding.setVisible(visible);
        }

        Container resultListLayout = (Container) w.findByTag(AppStateRouter.UiElementIds.RACES_RANKS);
        if (resultListLayout!=null){
            resultListLayout.setHeight(ranksListHeight);
            resultListLayout.requestLayout();
            resultListLayout.setVisible(this.anyRankMatches && this.hasRaceData);
        }
        ScrollLayout sv=(ScrollLayout)w.findByTag(SCROLL_VIEW_MAIN_AREA);
        BoxLayout c=(BoxLayout)w.findByTag(LINEAR_LAYOUT_MAIN_AREA);
        if (sv!=null&&c!=null) {

            int c1=0;
            // Counts visible pages; only with two or more does the page bar appear and the scroll
            // view shrink, for example from 860 to 780 when H = 1000.
            for(boolean m:this.pageVisible){c1+=m?1:0;}

            // leave room for the page indicator area only when more than one page is visible
            sv.setHeight(c1>1?shadedScrollHeight:scrollAreaHeight);

            final ViewWidget numberOfPagesLabelUp = w.findByTag(IMAGE_SCROLL_VIEW_SHADING_BOTTOM);
            if (numberOfPagesLabelUp != null) {
                // The bottom fade follows the scroll view's new bottom edge after the height
                // change.
                numberOfPagesLabelUp.setY(sv.getBottom()-numberOfPagesLabelUp.getHeight());

            }
            ViewWidget pageIndicatorArea= w.findByTag(CONTAINER_PAGE_INDICATOR_AREA);
            if (pageIndicatorArea!=null){
                pageIndicatorArea.setVisible(c1>1);
            }

            // Content is wrapped and the scroll content size recomputed before the shading reads
            // the content height.
            c.setWrapContent(true);
            sv.updateContentSize();
            sv.requestLayout();

            this.updateScrollShading(sv, c.getHeight());
        }


    }

    /**
     * Wrapping shrinks the row to its visible cells and centring then keeps them in the middle of
     * the bar.
     */
    public final void refreshIndicator(BoxLayout linearContainer){
        linearContainer.setWrapContent(true);
        linearContainer.centerHorizontally();

    }

    /**
     * Maximum scroll is content height minus viewport height. For content 1200 and viewport 780 it
     * is 420; at scrollY 105 the fraction is 0.25, giving a top alpha of 0.5 and a bottom alpha
     * clamped from 1.5 to 1. Content that fits gives 0 to both, and both stay 0 without race data.
     */
    public final void updateScrollShading(ScrollLayout x,double scrollHeight){
        ViewWidget l=getRootWidget();
        if (l==null)return;
        ViewWidget scrollLayoutTopShading= l.findByTag(IMAGE_SCROLL_VIEW_SHADING_TOP);
        ViewWidget scrollLayoutBottomShading= l.findByTag(IMAGE_SCROLL_VIEW_SHADING_BOTTOM);
        if (scrollLayoutTopShading!=null&&scrollLayoutBottomShading!=null){
            double maxScroll = scrollHeight - x.getHeight();
            float scrollPercent = maxScroll<=0.0?0.0f:(float) (x.getScrollY() / maxScroll);
            scrollLayoutTopShading.setAlpha(hasRaceData?MathUtils.clamp(scrollPercent *2.0f,0.0f,1.0f):0.0f);
            scrollLayoutBottomShading.setAlpha(hasRaceData?MathUtils.clamp(maxScroll<=0.0?0.0f:(1.0f-scrollPercent ) *2.0f,0.0f,1.0f):0.0f);
        }

        l.requestLayout();
    }

    /**
     * Uses the scroll view's own content height, while updateLayout passes the content layout's
     * height.
     */
    @Override
    public void onScrolled(ScrollLayout sv, double hoizontal, double vertical) {
        this.updateScrollShading(sv,sv.getContentHeight());

    }

    @Override
    public void onScrollAction(ScrollLayout sv, ScrollListener.ScrollAction action) {
    }

    /**
     * Detaches the scroll listener before the base release so the scroll view no longer calls back
     * into this page.
     */
    @Override
    public void release() {
        ViewWidget w=getRootWidget();
        if (w!=null){
            ViewWidget c=w.findByTag(SCROLL_VIEW_MAIN_AREA);
            if (c instanceof ScrollLayout){
                ((ScrollLayout) c).removeScrollListener(this);
            }
        }
        super.release();
    }
}
