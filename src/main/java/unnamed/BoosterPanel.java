/*
 * Builds and drives a two-sided booster card: createWidget lays out a front face and a hidden back
 * face. The front holds an icon, a percentage, a title and an info button, then a hidden
 * active-booster strip, a scrollable booster list with top and bottom shades, and an unavailable
 * label. The back holds a title, a description and a back button. Widgets are found again later
 * through the static tag ids. createWidget also stores the scroll geometry (padding, scrollHeight,
 * activeScrollHeight, collapsedY, expandedY) in fields that the property and text callbacks read,
 * so those callbacks depend on createWidget having run. Property changes are posted to the UI
 * thread, and scroll events recompute the shade alpha.
 */
package unnamed;

import android.graphics.Color;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * A panel for the booster view
 */
public class BoosterPanel extends ViewBuilderAttacher implements ScrollListener {

  private static final boolean SHOW_BOUNDS = false;
  
  /**
   * Tags used with findByTag to reach widgets after the view is built; each is drawn from
   * IdGenerator.nextId when the class loads.
   */
  private static final int CONTAINER = IdGenerator.nextId();
  private static final int CONTAINER_FRONT = IdGenerator.nextId();
  private static final int CONTAINER_BACK = IdGenerator.nextId();
  private static final int IMAGE_RUNNING_BOOSTER = IdGenerator.nextId();
  private static final int BOOSTER_SHADE_TOP = IdGenerator.nextId();
  private static final int BOOSTER_SHADE_BOTTOM = IdGenerator.nextId();
  private static final int BOOSTER_SCROLLVIEW = IdGenerator.nextId();
  private static final int BOOSTER_LIST_LAYOUT = IdGenerator.nextId();
  private static final int BOOSTER_ACTIVE_LAYOUT = IdGenerator.nextId();
  private static final int BOOSTER_ACTIVE_CONTAINER = IdGenerator.nextId();
  
  /**
   * Duration given to animateTo when the top shade and scroll view slide for an active booster;
   * the face flip passes its own 0.15f to animate instead.
   */
  private static final float ANIM_DURATION = 0.3f;
  /** Type of booster this panel displays */
  public BoosterCard.BoosterType boosterType;
  /** Scroll area height */
  public int scrollHeight;
  /** Scroll area height with active booster */
  public int activeScrollHeight;
  /** Scroll area Y position without active booster */
  public float collapsedY;
  /** Scroll area Y position with active booster */
  public float expandedY;

  /** padding */
  public double padding;

  /**
   * Maps the shop section id to a booster type; any other id leaves boosterType null, and the
   * builders then choose the xp icon because they only test for Time.
   */
  public BoosterPanel(int id) {
    if (id == CoinShopComponent.ShopSections.BOOSTER_TIME) {
      boosterType = BoosterCard.BoosterType.Time;
    } else if (id == CoinShopComponent.ShopSections.BOOSTER_XP) {
      boosterType = BoosterCard.BoosterType.Xp;
    }
  }

  public static int getContainerBackId() {
    return CONTAINER_BACK;
  }

  public static int getContainerFrontId() {
    return CONTAINER_FRONT;
  }

  public static int getShadeBottomId() {
    return BOOSTER_SHADE_BOTTOM;
  }

  /**
   * Static bridge that lets the posted runnables call updateShades on the given panel.
   */
  public static void refreshShadesFor(BoosterPanel panel, ScrollLayout layout, double totalHeight) {
    panel.updateShades(layout, totalHeight);
  }

  public static int getActiveContainerId() {
    return BOOSTER_ACTIVE_CONTAINER;
  }

  public static int getScrollViewId() {
    return BOOSTER_SCROLLVIEW;
  }

  public static int getShadeTopId() { return BOOSTER_SHADE_TOP; }

  public static int getListLayoutId() { return BOOSTER_LIST_LAYOUT; }

  /**
   * Static accessors over the instance fields; the posted runnables call them with
   * BoosterPanel.this.
   */
  public static float getExpandedY(BoosterPanel panel) {
    return panel.expandedY;
  }

  public static float getCollapsedY(BoosterPanel panel) {
    return panel.collapsedY;
  }

  public static int getActiveScrollHeight(BoosterPanel panel) {
    return panel.activeScrollHeight;
  }

  public static int getScrollHeight(BoosterPanel panel) {
    return panel.scrollHeight;
  }

  @Override
  public void onTextChanged(LayoutContext layoutContext, final int itemId, String item) {
    super.onTextChanged(layoutContext, itemId, item);

    // Before the panel is built there is no root widget, so text changes are ignored.
    final ViewWidget root = getWidget();
    if (root == null) {
      return;
    }

    if (itemId == BoosterCard.LABEL_ACTIVE_TIME || itemId == BoosterCard.LABEL_ACTIVE_DESCRIPTION) {
      ViewWidget description = root.getChild(BoosterCard.LABEL_ACTIVE_DESCRIPTION);
      ViewWidget time = root.getChild(BoosterCard.LABEL_ACTIVE_TIME);
      ViewWidget img = root.findByTag(IMAGE_RUNNING_BOOSTER);
      ViewWidget activeLayout = root.findByTag(BOOSTER_ACTIVE_LAYOUT);
      Container container = ((Container) root.findByTag(CONTAINER));
      Container front = ((Container) root.findByTag(CONTAINER_FRONT));

      if ((time instanceof TextStyleRenderer) && (description instanceof TextStyleRenderer) &&
          activeLayout instanceof BoxLayout) {
        TextStyleRenderer descriptionText = (TextStyleRenderer) description;
        TextStyleRenderer timeText = (TextStyleRenderer) time;
        BoxLayout box = (BoxLayout) activeLayout;

        // Measuring gives each label its natural width, so the later wrap-content pack shrinks the
        // strip to fit exactly the current text.
        double neededWidthDescription = descriptionText.measureText(getDisplayManager()).width;
        double neededWidthTime = timeText.measureText(getDisplayManager()).width;
        descriptionText.setWidth(neededWidthDescription);
        timeText.setWidth(neededWidthTime);

        // Repacks only while the front face has the container's full width and is showing;
        // otherwise the labels keep their new widths until a later text change triggers the pack.
        if (front.getWidth() == container.getWidth() && front.isVisible()) {
          box.setWrapContent(true);
          box.pack();
          // The image is wider than the packed box by padding on each side, e.g. a 200-wide box
          // with padding 22.56 gives a 245.12-wide background at the box's height.
          img.setSize(box.getWidth() + padding * 2, box.getHeight());
          img.align(box.getAnchorX(), box.getAnchorY(), 35);
        }
      }
    }
  }

  @Override
  public void onPropertyChanged(String property, Object value) {
    // Each branch posts its widget work to UiThread, and the runnables read value only after the
    // instanceof Boolean check has passed.
    super.onPropertyChanged(property, value);

    final ViewWidget root = getWidget();
    if (root == null) {
      return;
    }

    if ("property_booster_visible".equals(property) && value instanceof Boolean) {
      UiThread.post(new Runnable() {
        @Override
        public void run() {
          ViewWidget list = root.getChild(BoosterCard.LIST_BOOSTER_ITEMS);
          if (list != null) {
            list.setVisible((Boolean) value);
          }
        }
      });
    } else if ("property_info_visible".equals(property) && value instanceof Boolean) {
      UiThread.post(new Runnable() {
        @Override
        public void run() {
          // true fades the front out and the back (info) face in; false does the reverse.
          boolean state = (Boolean) value;
          final Container container1 = ((Container) root.findByTag(CONTAINER_BACK));
          final Container container2 = ((Container) root.findByTag(CONTAINER_FRONT));
          final Container fadeOut = state ? container2 : container1;
          final Container fadeIn = state ? container1 : container2;

          // The incoming face is made visible and animated only in the outgoing face's completion
          // runnable, so the two fades run one after the other rather than overlapping.
          fadeOut.setVisible(true);
          fadeOut.animate(0.15f, 1, 0.01f, new Runnable() {
            @Override
            public void run() {
              fadeOut.setVisible(false);
              fadeIn.setVisible(true);
              fadeIn.animate(0.15f, 0.01f, 1, new Runnable() {
                @Override
                public void run() {
                }
              });
            }
          });
        }
      });
    } else if ("property_booster_active".equals(property) && value instanceof Boolean) {
      UiThread.post(new Runnable() {
        @Override
        public void run() {
          ViewWidget activeView = root.findByTag(BoosterPanel.getActiveContainerId());
          ViewWidget scrollView = root.findByTag(BoosterPanel.getScrollViewId());
          ViewWidget shadeView = root.findByTag(BoosterPanel.getShadeTopId());
          ViewWidget listView = root.findByTag(BoosterPanel.getListLayoutId());

          // Active shows the strip and moves the top shade and scroll view to expandedY with the
          // shorter activeScrollHeight; inactive returns them to collapsedY and scrollHeight.
          boolean active = (Boolean) value;

          activeView.setVisible(active);
          // The shade keeps its own height and goes one unit above the scroll view's new top,
          // matching the minus one used when it was first placed.
          shadeView.animateTo(ANIM_DURATION, ((active ? BoosterPanel.getExpandedY(BoosterPanel.this) : BoosterPanel.getCollapsedY(BoosterPanel.this)) - 1), (int) shadeView.getHeight());
          scrollView.animateTo(ANIM_DURATION, (active ? BoosterPanel.getExpandedY(BoosterPanel.this) : BoosterPanel.getCollapsedY(BoosterPanel.this)), (active ? BoosterPanel.getActiveScrollHeight(BoosterPanel.this) : BoosterPanel.getScrollHeight(BoosterPanel.this)));

          // The bottom shade is made fully opaque only when the shortened viewport is smaller than
          // the list, e.g. activeScrollHeight 335 with a 420-high list.
          final boolean needsScroll = BoosterPanel.getActiveScrollHeight(BoosterPanel.this) < listView.getHeight();
          if (active && needsScroll) {
            root.findByTag(BoosterPanel.getShadeBottomId()).setAlpha(1.0f);
          }
        }
      });
    } else if ("property_booster_active".equals(property)) {
      UiThread.post(new Runnable() {
        @Override
        public void run() {
          final ScrollLayout scroller = ((ScrollLayout) root.findByTag(BoosterPanel.getScrollViewId()));
          final ViewWidget listView = root.findByTag(BoosterPanel.getListLayoutId());

          if(scroller != null && listView != null) {
            scroller.refreshContent();
            BoosterPanel.refreshShadesFor(BoosterPanel.this, scroller, listView.getHeight());
          }
        }
      });
    }
  }

  /**
   * Creates a container with a front and a back frame of the same size, fills the front top to
   * bottom and then the back, and stores the layout geometry in fields as a side effect. Order
   * matters: padding, scrollHeight and collapsedY must be set before buildBoosterList, which
   * places the scroll view from them.
   */
  @Override
  public ViewWidget createWidget(Object item, LayoutContext layoutContext, ViewState state, ElementAnimator context, Bounds2 bounds) {
    // so setup some vars
    final WidgetFactory factory = getDisplayManager();
    // Any type other than Time, including null, gets the xp icon.
    String icon = boosterType == BoosterCard.BoosterType.Time ? "timebooster_icon" : "xpbooster_icon";
    // struct
    // top to bottom are:
    // - booster icon, centered on the text background
    // - title (large text), with a question mark icon
    // - for active boosters -> active booster view
    // - booster list (time/xp)
    // - as backside, add description and back button
    double iconSize;
    double iconPadding;

    // ############# building the view itself (frame etc) ############
    Container container = factory.addContainer(item);
    container.setTag(CONTAINER);
    // front face
    Container front = factory.createFrameContainer(container.getWidth(), container.getHeight());
    container.addChild(front);
    front.setTag(CONTAINER_FRONT); 
    // back face
    Container back = factory.createFrameContainer(container.getWidth(), container.getHeight());
    container.addChild(back);
    // The back face starts hidden; the info property later swaps visibility between the two faces.
    back.setVisible(false);
    back.setTag(CONTAINER_BACK);
    // ############### TOP PART ##############
    // booster icon
    IImageViewWidget image = factory.createImage(icon);
    // The icon is 30% of the container width and keeps the image's own aspect ratio, e.g. a
    // 400-wide container gives a 120-wide icon, and an 100x80 source makes it 96 high.
    iconSize = container.getWidth() * 0.30;
    double scaleIcon = image.getHeight() / image.getWidth();
    // The icon sits 1% of the width below the top; iconPadding is then reused as a 3% margin for
    // the background.
    iconPadding =  container.getWidth() * 0.01;
    image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    image.setSize(iconSize, iconSize * scaleIcon);
    image.align(container.getWidth() / 2, iconPadding, 19);
    // add a text background at the bottom of the frame
    IImageViewWidget background = factory.createImage("text_background_box_transparent_light");
    background.setAlpha(0.1f);
    front.addChild(background);
    iconPadding = container.getWidth() * 0.03;
    background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    // The background spans the width less a 3% margin on each side and its height is reduced by
    // the bottom margin, half the icon height and the icon's top, e.g. 400x600 with a 96-high icon
    // at top 4 gives 376 by 600-12-48-4=536.
    background.setSize(container.getWidth() - 2 * iconPadding, container.getHeight() - iconPadding - (image.getHeight() / 2) - image.getTop());
    background.align(image.getAnchorX(), image.getAnchorY(), 19);
    background.setBackgroundColor(Color.TRANSPARENT);

    front.addChild(image);
    // Label percentage
    TextStyleRenderer tsr = factory.createAdvancedTextView();
    front.addChild(tsr);
    tsr.setId(BoosterCard.LABEL_PERCENTAGE);
    tsr.setSize(image.getWidth(), image.getHeight() * 0.48);
    tsr.align(image.getAnchorX(), image.getBottom(), 51);
    tsr.setAlignment(32);
    tsr.setLineStyle(3);
    UiStyle.applyFont(tsr, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
    tsr.setMaxLines(1);
    tsr.newLine();
    // highlight percentage
    tsr.setShadow(0x50000000, -1, -1, 4);

    // the "info" button at the top right
    ButtonWidget buttonInfo = factory.createButton();
    front.addChild(buttonInfo);
    buttonInfo.setId(BoosterCard.BUTTON_INFO);
    buttonInfo.setIcon("icon_questionmark", "icon_questionmark", "icon_questionmark");
    // The info button is half the icon height wide, keeps the button's own aspect ratio and is
    // inset by a fifth of that size from the background's top-right corner.
    double buttonSize = image.getHeight() * 0.50;
    double buttonScale = buttonInfo.getHeight() / buttonInfo.getWidth();
    double offset = buttonSize * 0.2;
    buttonInfo.setSize(buttonSize, buttonSize * buttonScale);
    buttonInfo.align(background.getRight() - offset, background.getTop() + offset, 18);

    // title
    TextStyleRenderer title = factory.createAdvancedTextView();
    title.setId(BoosterCard.LABEL_TITLE);
    front.addChild(title);
    // The title is narrowed by padding, which is computed from the current background width.
    padding = background.getWidth() * 0.06;
    title.setSize(background.getWidth() - padding * 2, background.getHeight() * 0.15);
    title.align(image.getAnchorX(), image.getBottom(), 19);
    UiStyle.applyTextStyle(title, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.HIGHLIGHT);
    title.setAlignment(32);
    title.setLineStyle(3);
    title.setMaxLines(1);
    title.newLine();

    // ############### MIDDLE PART ##############
    // layout the middle of the panel for the booster list
    padding = background.getWidth() * 0.06;

    IImageViewWidget bgRunningBooster = factory.createImage("booster_bg_dark_small");
    bgRunningBooster.setTag(IMAGE_RUNNING_BOOSTER);
    bgRunningBooster.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    // The strip height, derived from UiStyle.getSize, also sets the strip container's height and
    // the gap between collapsedY and expandedY.
    bgRunningBooster.setSize(background.getWidth(), 0.7 * UiStyle.getSize(11));
    
    Container activeContainer = factory.createFrameContainer(background.getWidth(), bgRunningBooster.getHeight());
    front.addChild(activeContainer);
    activeContainer.addChild(bgRunningBooster);
    activeContainer.setTag(BOOSTER_ACTIVE_CONTAINER);
    // Hidden until the booster-active property turns true.
    activeContainer.setVisible(false);
    // The strip overlaps the title's bottom by 15% of its own height.
    activeContainer.align(front.getAnchorX(), title.getBottom() - bgRunningBooster.getHeight() * 0.15, 19);
    
    BoxLayout activeInnerLayout = factory.createBoxLayout(Orientation.HORIZONTAL);
    activeContainer.addChild(activeInnerLayout);
    activeInnerLayout.setSpacing(padding/2);
    activeInnerLayout.setTag(BOOSTER_ACTIVE_LAYOUT);
    activeInnerLayout.setSize(background.getWidth() - padding, bgRunningBooster.getHeight());
    activeInnerLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
    
    TextStyleRenderer activeDescription = factory.createAdvancedTextView();
    activeInnerLayout.addChild(activeDescription);
    activeDescription.setId(BoosterCard.LABEL_ACTIVE_DESCRIPTION);
    activeDescription.setHeight(activeInnerLayout.getHeight());
    // This 30/70 width split is only the starting layout; onTextChanged replaces it with the
    // measured text widths.
    activeDescription.setWidth(activeInnerLayout.getWidth() * 0.3);
    activeDescription.setAlignment(32);
    UiStyle.applyFont(activeDescription, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
    activeDescription.setMaxLines(1);
    activeDescription.newLine();
    
    TextStyleRenderer activeTime = factory.createAdvancedTextView();
    activeInnerLayout.addChild(activeTime);
    activeTime.setId(BoosterCard.LABEL_ACTIVE_TIME);
    activeTime.setHeight(activeInnerLayout.getHeight() * 0.60);
    activeTime.setWidth(activeInnerLayout.getWidth() * 0.70);
    activeTime.setAlignment(32);
    UiStyle.applyTextStyle(activeTime, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.BOOSTER_ORANGE);
    activeTime.setMaxLines(1);
    activeTime.newLine();
    
    activeInnerLayout.setWrapContent(true);
    activeInnerLayout.pack();

    // calc the height for the scroll view
    scrollHeight = (int) (front.getHeight() - title.getBottom() - padding);
    activeScrollHeight = (int) (scrollHeight - bgRunningBooster.getHeight());

    // collapsedY puts the list just under the title; expandedY pushes it down by the strip height
    // so the strip fits above it.
    collapsedY = (float) title.getBottom();
    expandedY = (float) (title.getBottom() + bgRunningBooster.getHeight());

    // this populates and adds the scroll layout
    buildBoosterList(factory, front, background);
    // ############### "UNAVAILABLE" PART ################

    TextWidget unavailable = factory.createTextWidget();
    front.addChild(unavailable);
    UiStyle.applyFontSize(unavailable, UiStyle.FontSize.NORMAL);
    unavailable.setId(BoosterCard.LABEL_UNAVAILABLE);
    unavailable.setHeight(UiStyle.getItemSize());
    unavailable.setWidth(background.getWidth() * 0.9);
    unavailable.align(background.getAnchorX(), background.getAnchorY(), 35);
    unavailable.setLineStyle(3);
    unavailable.setAlignment(32);

    // ############### BACK SIDE ################

    this.buildBackFace(back);

    // ############# return ############

    return container;
  }

  /**
   * creates the backside of the booster frame
   */
  public final void buildBackFace(Container back) {
    // top to bottom are:
    // - booster icon, centered on the text background
    // - title (large text)
    // - description
    // - back button

    // so setup some vars - they should be the same as above, so
    // must be set again here
    final WidgetFactory factory = getDisplayManager();
    // Same type test as the front, so both faces show the same icon.
    String icon = boosterType == BoosterCard.BoosterType.Time ? "timebooster_icon" : "xpbooster_icon";
    double iconSize;
    double iconPadding;

    // ############### TOP PART ##############
    // booster icon
    IImageViewWidget image = factory.createImage(icon);
    // Repeats the front's icon and background geometry from the back's own size, which matches the
    // front's because both frames are created from the container's size, so the faces line up
    // during the flip.
    iconSize = back.getWidth() * 0.30;
    double scaleIcon = image.getHeight() / image.getWidth();
    iconPadding =  back.getWidth() * 0.01;
    image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    image.setSize(iconSize, iconSize * scaleIcon);
    image.align(back.getWidth() / 2, iconPadding, 19);
    // add a text background at the bottom of the frame
    IImageViewWidget background = factory.createImage("text_background_box_transparent_light");
    back.addChild(background);
    background.setAlpha(0.1f);
    iconPadding = back.getWidth() * 0.03;
    background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    background.setSize(back.getWidth() - 2 * iconPadding, back.getHeight() - iconPadding - (image.getHeight() / 2) - image.getTop());
    background.align(image.getAnchorX(), image.getAnchorY(), 19);
    background.setBackgroundColor(Color.TRANSPARENT);

    back.addChild(image);
    // Label percentage
    TextStyleRenderer tsr = factory.createAdvancedTextView();
    back.addChild(tsr);
    tsr.setId(BoosterCard.LABEL_PERCENTAGE_BACK);
    tsr.setSize(image.getWidth(), image.getHeight() * 0.48);
    tsr.align(image.getAnchorX(), image.getBottom(), 51);
    tsr.setAlignment(32);
    tsr.setLineStyle(3);
    UiStyle.applyFont(tsr, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
    tsr.setMaxLines(1);
    tsr.newLine();
    // highlight percentage
    tsr.setShadow(0x50000000, -1, -1, 4);

    // title
    TextStyleRenderer title = factory.createAdvancedTextView();
    title.setId(BoosterCard.LABEL_TITLE_BACK);
    back.addChild(title);
    // Unlike the front title, the back title takes the full background width with no padding.
    title.setSize(background.getWidth(), background.getHeight() * 0.15);
    title.align(image.getAnchorX(), image.getBottom(), 19);
    UiStyle.applyTextStyle(title, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.HIGHLIGHT);
    title.setAlignment(32);
    title.setLineStyle(3);
    title.setMaxLines(1);
    title.newLine();

    // ############### MIDDLE PART ##############
    // Description
    TextStyleRenderer description = factory.createAdvancedTextView();
    back.addChild(description);
    UiStyle.applyFontSize(description, UiStyle.FontSize.NORMAL);
    description.setId(BoosterCard.LABEL_DESCRIPTION);
    description.setHeight(background.getHeight() * 0.25);
    description.setWidth(background.getWidth() * 0.85);
    // Placed below the title by iconPadding, which at this point holds the 3% margin.
    description.align(background.getAnchorX(), title.getBottom() + iconPadding, 19);
    description.newLine();
    description.setLineStyle(3);

    // ############### BOTTOM PART #############
    // the "back" button
    ButtonWidget backButton = factory.createButton();
    back.addChild(backButton);
    backButton.setId(BoosterCard.BUTTON_BACK);
    // Half the face width, placed directly under the description.
    UiStyle.applyButtonStyle(backButton, 12);
    backButton.setWidth(back.getWidth() * 0.5);
    backButton.align(background.getAnchorX(), description.getBottom(), 19);

  }
  
  /**
   * Builds the scroll layout and adds it to the given parent
   * @param factory factory to use
   * @param parent parent container
   * @param background background to use for the sizes
   */
  public final void buildBoosterList(final WidgetFactory factory, Container parent, IImageViewWidget background) {
    // create the scroll container:
    // with a scroll up / down only, right inside
    // the background view
 
    ScrollLayout scrollLayout = factory.createScrollLayout(false);
    // Placed at collapsedY with scrollHeight and inset by half the padding on each side of the
    // background, so it relies on the fields createWidget has already set.
    parent.addChild(scrollLayout);
    scrollLayout.setTag(BOOSTER_SCROLLVIEW);
    scrollLayout.setBounds(new Bounds2(background.getLeft() + padding / 2, collapsedY, background.getWidth() - padding, scrollHeight));
    // Registering this panel makes every scroll event call onScrolled.
    scrollLayout.setScrollListener(this);

    ViewWidget subLayout = factory.createBoxLayout(Orientation.VERTICAL);
    scrollLayout.addChild(subLayout);
    subLayout.setTag(BOOSTER_LIST_LAYOUT);
    // The vertical box starts at the viewport's size; the booster-active branch later compares its
    // height against activeScrollHeight.
    subLayout.setSize(scrollLayout.getWidth(), scrollLayout.getHeight());

    // add list
    ListWidget list = factory.createListWidget(BoosterCard.LIST_BOOSTER_ITEMS, subLayout.getTag(), BoosterItemLayout.class);
    parent.addChild(list);
    FlagsProvider flagProvider = new FlagsProvider() {
      @Override
      public int getFlags(Object data, int position) {
        // TimestampedEntry data supplies its own flags; any other data, null included, gets the Xp
        // type value.
        if (data instanceof TimestampedEntry) {
          return ((TimestampedEntry) data).getFlags();
        } else {
          return Booster.BoosterType.Xp.getValue();
        }
      }
    };
    list.setFlagsProvider(flagProvider);

    IImageViewWidget topShade = factory.createImage("filter_blending_booster_top");
    parent.addChild(topShade);
    topShade.setTag(BOOSTER_SHADE_TOP);
    // The top shade sits one unit above the scroll view's top and the bottom shade one unit past
    // its bottom, so each overlaps the edge slightly; both start transparent.
    topShade.setPosition(scrollLayout.getLeft(), scrollLayout.getTop() - 1);
    topShade.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    topShade.setWidth(scrollLayout.getWidth());
    topShade.setAlpha(0.0f);

    IImageViewWidget bottomShade = factory.createImage("filter_blending_booster_bottom");
    parent.addChild(bottomShade);
    bottomShade.setTag(BOOSTER_SHADE_BOTTOM);
    bottomShade.setPosition(scrollLayout.getLeft(), scrollLayout.getBottom() - bottomShade.getHeight() + 1);
    bottomShade.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
    bottomShade.setWidth(scrollLayout.getWidth());
    bottomShade.setAlpha(0.0f);

    // updateShades changes alpha only once getWidget returns a root; until then both shades stay
    // at zero.
    updateShades(scrollLayout, scrollLayout.getContentHeight());
  }

  /**
   * Sets shade alpha from the scroll fraction: the top rises and the bottom falls, each reaching
   * its limit over half the range. E.g. content 600 in a 400 view gives scrollAble 200; scrollY 50
   * gives factor 0.25, top 0.5 and bottom 1.0, and scrollY 200 gives top 1.0 and bottom 0.
   */
  public final void updateShades(ScrollLayout scroll, double totalHeight) {
    ViewWidget root = this.getWidget();
    if (root != null) {
      ViewWidget topShade = root.findByTag(BOOSTER_SHADE_TOP);
      ViewWidget bottomShade = root.findByTag(BOOSTER_SHADE_BOTTOM);

      if(topShade != null && bottomShade != null) {
        // fade the shades in depending on how far the list can still scroll up or down
        double scrollAble = totalHeight - scroll.getHeight();
        // When the content fits, scrollAble is zero or less, both shades go to zero and the
        // division is skipped.
        float scrollFactor = scrollAble <= 0 ? 0.0f : (float) (scroll.getScrollY() / scrollAble);
        topShade.setAlpha(MathUtils.clampFloat(scrollFactor * 2, 0.0f, 1.0f));
        bottomShade.setAlpha(MathUtils.clampFloat(scrollAble <= 0 ? 0.0f : (1.0f - scrollFactor) * 2, 0.0f, 1.0f));
      }

      // Layout is requested whenever a root exists, even if the shades were not found.
      root.requestLayout();
    }
  }

  @Override
  public void onScrolled(ScrollLayout scrollLayout, double dx, double dy) {
    Logger.log("BoosterScroll");
    updateShades(scrollLayout, scrollLayout.getContentHeight());
  }

  @Override
  public void onScrollStateChanged(ScrollLayout scrollLayout, ScrollListener.ScrollState e) {
    // Nothing to do
  }

  /** The panel's built root widget. */
  public ViewWidget getWidget() {
    return getRootWidget();
  }
}
