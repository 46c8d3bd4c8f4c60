/*
 * Runs a widget showcase screen with value selectors, progress bars, buttons, plain and marked-up
 * labels, lists, a button grid and game thumbnail strips, all addressed by integer view ids.
 * dispatchCommand declares the widgets on the layout context and creates the list adapters and
 * thumbnail presenters. onPostCreateView loads game assets and then feeds ids to the presenters.
 * onEnter binds list data and starts repeating tasks that animate bars, flip a style property,
 * bump label counters and reverse the word lists, and onLeave cancels those tasks. onEnter
 * dereferences the adapters made in dispatchCommand, so it relies on that having run first.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppStateRouter;
import unnamed.Cancellable;
import unnamed.CollectionHelper;
import unnamed.CollectionUtils;
import unnamed.ErrorDialog;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.GameOrderKey;
import unnamed.IdGenerator;
import unnamed.ItemSelectionListener;
import unnamed.ItemAdapter;
import unnamed.JackpotImageLoader;
import unnamed.LayoutContext;
import unnamed.StateManager;
import unnamed.ListModel;
import unnamed.ButtonPanel;
import unnamed.Mapper;
import unnamed.SoundController;
import unnamed.MathUtil;
import unnamed.GameThumbsPresenter;
import unnamed.SchedulerUtils;
import unnamed.ChangeHandler;
import unnamed.WheelOfFortuneScene;
import unnamed.SuccessCallback;
import unnamed.TextUpdateListener;
import unnamed.TextInputView;
import unnamed.ValueSink;
import unnamed.ViewClickListener;
import unnamed.ViewState;
import unnamed.TriggerSource;

public class StateWidgetTest extends BusyComponentState<AppStateRouter, AppContext> implements ItemSelectionListener, ChangeHandler, ViewClickListener {

  /**
   * Each view id comes from IdGenerator.nextId() during class initialization, in declaration order.
   */
  public static final int VALUESELECTOR_VALUE1 = IdGenerator.nextId();
  public static final int VALUESELECTOR_VALUE2 = IdGenerator.nextId();
  public static final int VALUESELECTOR_VALUE3 = IdGenerator.nextId();
  public static final int VALUESELECTOR_VALUE4 = IdGenerator.nextId();
  public static final int PROGRESSBAR_DEFAULT = IdGenerator.nextId();
  public static final int PROGRESSBAR_DEFAULT_ORANGE = IdGenerator.nextId();
  public static final int PROGRESSBAR_DEFAULT_LEFT = IdGenerator.nextId();
  public static final int PROGRESSBAR_DEFAULT_RIGHT = IdGenerator.nextId();
  public static final int PROGRESSBAR_MASKED = IdGenerator.nextId();
  public static final int PROGRESSBAR_MASKED_OVERLAYED = IdGenerator.nextId();
  public static final int PROGRESSBAR_MASKED_OVERLAYED_DECORATED = IdGenerator.nextId();
  public static final int PROGRESSBAR_MASKED_ORANGE = IdGenerator.nextId();
  public static final int PROGRESSBAR_MASKED_OVERLAYED_ORANGE = IdGenerator.nextId();

  public static final int PROGRESSBAR_MASKED_YELLOW = IdGenerator.nextId();

  public static final int PROGRESSBAR_CUT_LARGE = IdGenerator.nextId();
  public static final int PROGRESSBAR_CUT_SMALL = IdGenerator.nextId();
  public static final int PROGRESSBAR_MASKED_OVERLAYED_DECORATED_ORANGE = IdGenerator.nextId();

  public static final int LIST_TEST = IdGenerator.nextId();
  public static final int BUTTON_LONGPRESS = IdGenerator.nextId();
  public static final int BUTTON_CLOSE = IdGenerator.nextId();
  public static final int BUTTON_MUSIC_PLAY = IdGenerator.nextId();
  public static final int BUTTON_MUSIC_STOP = IdGenerator.nextId();
  public static final int BUTTON_SOUND = IdGenerator.nextId();
  public static final int LIST_GRID_TEST_SMART = IdGenerator.nextId();
  public static final int LIST_GRID_TEST_SIMPLE = IdGenerator.nextId();
  public static final int LIST_TEST_2 = IdGenerator.nextId();
  public static final int LIST_TEST_3 = IdGenerator.nextId();
  public static final int LABEL_ADV_0 = IdGenerator.nextId();
  public static final int LABEL_ADV_1 = IdGenerator.nextId();
  public static final int LABEL_ADV_2 = IdGenerator.nextId();
  public static final int LABEL_ADV_3 = IdGenerator.nextId();
  public static final int LABEL_ADV_4 = IdGenerator.nextId();
  public static final int LABEL_ADV_5 = IdGenerator.nextId();
  public static final int LABEL_ADV_6 = IdGenerator.nextId();
  public static final int LABEL_ADV_7 = IdGenerator.nextId();
  public static final int LABEL_ADV_8 = IdGenerator.nextId();
  public static final int LABEL_ADV_9 = IdGenerator.nextId();
  public static final int LABEL_ADV_10 = IdGenerator.nextId();
  public static final int LABEL_ADV_11 = IdGenerator.nextId();
  public static final int LABEL_0 = IdGenerator.nextId();
  public static final int LABEL_1 = IdGenerator.nextId();
  public static final int LABEL_2 = IdGenerator.nextId();
  public static final String PROPERTY_URL_LINK_HANDLER = "url_link_handler";
  public static final String PROPERTY_PROGRESS_STYLE_SWITCH = "progressStyleSwitch";
  public static final String PROPERTY_START_END_SPACING = "property_start_end_spacing";
  public static final String PROPERTY_THUMB_GRADIENT = "property_thumb_gradient";
  /**
   * Compile-time switches, each guarding one group of scheduled tasks and bindings in onEnter;
   * with all three true, every group runs.
   */
  private static final boolean UPDATE_TEXT_WIDGETS = true;
  private static final boolean UPDATE_LIST_WIDGETS = true;
  private static final boolean UPDATE_PROGRESS_WIDGETS = true;
  /**
   * Task handles are set in onEnter and cancelled in onLeave; each stays null if its guarding
   * switch is off.
   */
  public Cancellable progressTask;
  public Cancellable counterTask;
  public ItemAdapter<AppContext> gridList;
  public ItemAdapter<AppContext> listAdapter;
  /**
   * Current order of the sample words; the words task replaces it with a reversed copy on each run
   * and rebinds both word lists to it.
   */
  public List<String> words;
  public Cancellable wordsTask;
  public Cancellable switchTask;
  /**
   * Starts false, so the switch task pushes false, true, false and so on to the view property.
   */
  public boolean switchOn;
  public ItemAdapter<AppContext> listAdapter3;
  /**
   * Thumbnail presenters are created in dispatchCommand and receive game ids only after the asset
   * loader in onPostCreateView finishes.
   */
  public GameThumbsPresenter thumbsVertical;
  public GameThumbsPresenter thumbsHorizontal;
  public GameThumbsPresenter thumbsGrid;
  public GameThumbsPresenter thumbsSingle;

  public StateWidgetTest(int id, int viewLayoutId, AppContext context, boolean addViewToParentImmediately, AppStateRouter router) {
    super(id, viewLayoutId, context, addViewToParentImmediately, router);
  }

  /**
   * Static accessors over instance fields, used by the anonymous callbacks to reach this state's
   * fields; the setters return the value just assigned.
   */
  public static boolean isSwitchOn(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.switchOn;
  }

  public static boolean setSwitchOn(StateWidgetTest stateWidgetTest, boolean switchOn) {
    return stateWidgetTest.switchOn = switchOn;
  }

  /**
   * Lets the counter task redraw every label with a new count through updateLabels.
   */
  public static void updateCounter(StateWidgetTest stateWidgetTest, int count) {
    stateWidgetTest.updateLabels(count);
  }

  public static List getWords(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.words;
  }

  public static List setWords(StateWidgetTest stateWidgetTest, List words) {
    return stateWidgetTest.words = words;
  }

  public static ItemAdapter getListAdapter(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.listAdapter;
  }

  public static ItemAdapter getListAdapter3(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.listAdapter3;
  }

  public static GameThumbsPresenter getThumbsSingle(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.thumbsSingle;
  }

  public static GameThumbsPresenter getThumbsVertical(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.thumbsVertical;
  }

  public static GameThumbsPresenter getThumbsHorizontal(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.thumbsHorizontal;
  }

  public static GameThumbsPresenter getThumbsGrid(StateWidgetTest stateWidgetTest) {
    return stateWidgetTest.thumbsGrid;
  }

  @Override
  public void onEnter(int seqNumber, Object data) {
    super.onEnter(seqNumber, data);
    // Gives the large cut bar a starting value of 95; the progress task overwrites it with the
    // cycling value once it runs.
    getStateManager().getSliderPanel().setValue(PROGRESSBAR_CUT_LARGE, 95);
    if (UPDATE_PROGRESS_WIDGETS) {
      progressTask = SchedulerUtils.scheduleRepeating(getController().getScheduler(), new Runnable() {
        @Override
        public void run() {
          // cycles through 0..99 once every 8 seconds
          int u = (int) ((System.currentTimeMillis() % 8000) / 80);
          // Worked value: when the remainder of the clock modulo 8000 is 4040, u is 4040 / 80 =
          // 50, and every bar below receives the same 50, inside the 0 to 100 range set in
          // dispatchCommand.
          ValueSink vs = getStateManager().getSliderPanel();
          vs.setValue(VALUESELECTOR_VALUE1, u);
          vs.setValue(VALUESELECTOR_VALUE2, u);
          vs.setValue(VALUESELECTOR_VALUE3, u);
          vs.setValue(VALUESELECTOR_VALUE4, u);
          vs.setValue(PROGRESSBAR_DEFAULT, u);
          vs.setValue(PROGRESSBAR_DEFAULT_ORANGE, u);
          vs.setValue(PROGRESSBAR_DEFAULT_LEFT, u);
          vs.setValue(PROGRESSBAR_DEFAULT_RIGHT, u);

          vs.setValue(PROGRESSBAR_MASKED, u);
          vs.setValue(PROGRESSBAR_MASKED_ORANGE, u);
          vs.setValue(PROGRESSBAR_MASKED_YELLOW, u);

          vs.setValue(PROGRESSBAR_CUT_LARGE, u);
          vs.setValue(PROGRESSBAR_CUT_SMALL, u);
          vs.setValue(PROGRESSBAR_MASKED_OVERLAYED, u);
          vs.setValue(PROGRESSBAR_MASKED_OVERLAYED_ORANGE, u);
          vs.setValue(PROGRESSBAR_MASKED_OVERLAYED_DECORATED, u);
          vs.setValue(PROGRESSBAR_MASKED_OVERLAYED_DECORATED_ORANGE, u);
        }
      }, 500);
      // Pushes the current flag to the view and then inverts it, so the view always sees the value
      // from before the flip.
      switchTask = SchedulerUtils.scheduleRepeating(getController().getScheduler(), new SchedulerUtils.Callback() {
        @Override
        public boolean run() {
          getStateManager().getView().setProperty(PROPERTY_PROGRESS_STYLE_SWITCH, isSwitchOn(StateWidgetTest.this));
          setSwitchOn(StateWidgetTest.this, !isSwitchOn(StateWidgetTest.this));
          return true;
        }
      }, 2000);
    }
    if (UPDATE_TEXT_WIDGETS) {
      // The count lives in an AtomicInteger because the anonymous Runnable can only capture an
      // effectively final local; the first paint shows 0, later runs show 1, 2, 3 and so on.
      final AtomicInteger counter = new AtomicInteger(0);
      updateLabels(counter.get());
      counterTask = SchedulerUtils.scheduleRepeating(getController().getScheduler(), new Runnable() {
        @Override
        public void run() {
          updateCounter(StateWidgetTest.this, counter.incrementAndGet());
        }
      }, 3000);
    }
    if (UPDATE_LIST_WIDGETS) {
      final ListModel listModel = getStateManager().getListModel();
      // Splitting on single spaces turns the sentence into one entry per word; Arrays.asList gives
      // a fixed-size list, so changes are made by replacing the whole list rather than editing it.
      words = Arrays.asList("Lorem ipsum dolor sit amet consetetur sadipscing elitr sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat sed diamLorem ipsum dolor sit amet consetetur sadipscing elitr sed diam nonumy".split(" "));
      // Both word lists get their own array copy of the same words, so LIST_TEST and LIST_TEST_3
      // start in the same order.
      listAdapter.bindArray(listModel, words.toArray(new String[0]));
      listAdapter3.bindArray(listModel, words.toArray(new String[0]));
      wordsTask = SchedulerUtils.scheduleRepeating(getController().getScheduler(), new SchedulerUtils.Callback() {
        @Override
        public boolean run() {
          // Each run stores the reversed list back into words before rebinding, so successive runs
          // alternate between forward and reversed order.
          setWords(StateWidgetTest.this, CollectionHelper.<String>reversed(getWords(StateWidgetTest.this)));

          getListAdapter(StateWidgetTest.this).bindArray(listModel, getWords(StateWidgetTest.this).toArray(new String[0]));
          getListAdapter3(StateWidgetTest.this).bindArray(listModel, getWords(StateWidgetTest.this).toArray(new String[0]));
          return true;
        }
      }, 5000);
      // These two lists are filled straight through the list model with fixed strings, not through
      // an adapter, so their items are not rebuilt by the words task.
      listModel.setItems(LIST_TEST_2, new String[]{"foo", "bar", "this", "is", "a", "teszt"});
      listModel.setItems(LIST_GRID_TEST_SIMPLE, new String[]{"foo", "bar", "this", "is", "a", "teszt"});

      gridList.bindArray(listModel, new String[]{"foo", "bar", "this", "is", "a", "teszt"});
    }
    // Loads the click sound and lobby background music here so the sound and music buttons handled
    // in onValue have them ready.
    SoundController c = getController().getSoundController();
    c.loadSound(WheelOfFortuneScene.SoundEffect.CLICK);
    c.loadMusic(StateLobby.LobbyLayers.BACKGROUND);
  }

  @Override
  public void onLeave(int seqNumber) {
    super.onLeave(seqNumber);
    // Each handle is checked for null because it is only assigned when its switch in onEnter is
    // on.
    if (progressTask != null) {
      progressTask.cancel();
    }
    if (wordsTask != null) {
      wordsTask.cancel();
    }
    if (counterTask != null) {
      counterTask.cancel();
    }
    if (switchTask != null) {
      switchTask.cancel();
    }
  }

  @Override
  public void onPostCreateView(int viewLayoutId, Object view) {
    super.onPostCreateView(viewLayoutId, view);
    {
      // Game ids passed to the asset loader; repeated entries are kept as they are, since an
      // ArrayList allows duplicates. The list is final so the finalizer can capture it.
      final List<Integer> ids = new ArrayList<Integer>();
      ids.add(1767);
      ids.add(10556);
      ids.add(10556);
      ids.add(10556);
      ids.add(632);
      ids.add(356);
      ids.add(10730);
      ids.add(173);
      ids.add(356);
      ids.add(2826);
      if (ids.size() > 0) {
        ((GameHost) getComponent(GameHost.COMPONENT_KEY)).activate();
        JackpotImageLoader.createGameAssetsLoader(getController(), ids).setFinalizer(new Runnable() {
          @Override
          public void run() {
            // The single-thumb presenter gets only the first id from the list, while the other
            // three get the full list, repeats included.
            getThumbsSingle(StateWidgetTest.this).setGameIds(Collections.singletonList(1767));
            getThumbsVertical(StateWidgetTest.this).setGameIds(ids);
            getThumbsHorizontal(StateWidgetTest.this).setGameIds(ids);
            getThumbsGrid(StateWidgetTest.this).setGameIds(ids);
          }
        }).start();
      }
    }
  }

  /**
   * Prefixes the running count to each text. Plain labels go through the label view, and the
   * advanced labels go through the advanced text view with inline tags for links, images, bold,
   * highlight and link colour. For example, a count of 3 makes LABEL_2 read "3. simple cutoff text
   * in here".
   */
  public final void updateLabels(int count) {
    TextInputView tv = getStateManager().getLabelView();
    tv.setText(LABEL_0, count + ". - " + "TextView: title");
    tv.setText(LABEL_1, count + ". - " + "TextView: Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor"
                    + "incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco"
                    + "laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit"
                    + "esse cillum dolore eu fugiat nulla pariatur."
    );
    tv.setText(LABEL_2, count + ". " + "simple cutoff text in here");
    TextUpdateListener tuv = getStateManager().getAdvancedTextView();
    tuv.onTextUpdated(LABEL_ADV_0, count + ". " + "Large Title / LARGE TITLE");
    tuv.onTextUpdated(LABEL_ADV_1, count + ". " + "Small Popup Base Title");
    tuv.onTextUpdated(LABEL_ADV_2, count + ". " + "AdvancedTextView: Lorem ipsum dolor sit amet, consectetur adipiscing" + "elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation" + "ullamco laboris nisi ut aliquip ex ea commodo consequat.");
    // Link targets sit in the tag and are separate from the visible text; clicks reach the handler
    // stored under PROPERTY_URL_LINK_HANDLER in dispatchCommand.
    tuv.onTextUpdated(LABEL_ADV_3, count + ". " +
                    "Right aligned text with a link <link=#1>#1</link>. This is <link=another link>another link</link>");
    tuv.onTextUpdated(LABEL_ADV_4, count + ". " +
                    "This is a underlined red link <link=underlined link>underlined link</link> followed by a download image <image=button_download/>.");
    tuv.onTextUpdated(LABEL_ADV_5, count + ". " +
                    "Light blue <b>booold text, <highlight> bold & highlight</highlight></b> and just <highlight>highlighted</highlight> text");
    // Here the count is placed inside the bold tag, and LABEL_ADV_11 below puts it at the end,
    // after an image.
    tuv.onTextUpdated(LABEL_ADV_6,
                    "<b>" + count + ". This</b> is <b>booold text</b> foo bar");
    tuv.onTextUpdated(LABEL_ADV_7,
                    count + ". This is <linkColor>linkColored</linkColor> and an image: <image=coins/>. yo!");
    tuv.onTextUpdated(LABEL_ADV_8,
                    count + ". Centered text with image: <image=coins/> yo!");
    tuv.onTextUpdated(LABEL_ADV_9,
                    count + ". This is an image at the end: <image=button_download/>");
    tuv.onTextUpdated(LABEL_ADV_10, count + ". advanced cutoff text in here");
    tuv.onTextUpdated(LABEL_ADV_11,
                    "<image=coins/> image at the beginning " + count);
  }

  @Override
  public void onValue(int valueId) {
    if (valueId == BUTTON_LONGPRESS) {
      // A normal click sets this text, and onLongPress sets a different one, so the label shows
      // which gesture was last used.
      getStateManager().getButtons().setText(BUTTON_LONGPRESS, "Normal Click".toUpperCase());
    } else if (valueId == BUTTON_CLOSE) {
      sendEmptyEvent();
    } else if (valueId == BUTTON_MUSIC_PLAY) {
      getController().getSoundController().playMusic(StateLobby.LobbyLayers.BACKGROUND, 1.0, 0.0, false);
    } else if (valueId == BUTTON_MUSIC_STOP) {
      getController().getSoundController().setDisplayMode(StateLobby.LobbyLayers.BACKGROUND);
    } else if (valueId == BUTTON_SOUND) {
      getController().getSoundController().playSound(WheelOfFortuneScene.SoundEffect.CLICK, 1.0, 0.0);
    }
  }

  @Override
  public void onSelectionChanged(int viewId, final int[] selectedIndices) {
    if (viewId == LIST_GRID_TEST_SIMPLE) {
      List<String> result = CollectionUtils.map(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), new Mapper<String, Integer>() {
        @Override
        public String convert(Integer item) {
          // Reads index 0, so selectedIndices must hold at least one entry when the mapper is
          // invoked.
          return String.valueOf(selectedIndices[0]);
        }
      });
      getStateManager().getListModel().setItemStyle(LIST_GRID_TEST_SIMPLE, GameOrderKey.create(result));
    }
  }

  @Override
  public void dispatchCommand(final LayoutContext layoutContext) {
    super.dispatchCommand(layoutContext);
    layoutContext.setIconRes(VALUESELECTOR_VALUE1);
    layoutContext.setIconRes(VALUESELECTOR_VALUE2);
    layoutContext.setIconRes(VALUESELECTOR_VALUE3);
    layoutContext.setIconRes(VALUESELECTOR_VALUE4);
    layoutContext.setIconRes(PROGRESSBAR_DEFAULT);
    layoutContext.setIconRes(PROGRESSBAR_DEFAULT_ORANGE);
    layoutContext.setIconRes(PROGRESSBAR_DEFAULT_RIGHT);
    layoutContext.setIconRes(PROGRESSBAR_DEFAULT_LEFT);

    layoutContext.setIconRes(PROGRESSBAR_MASKED);

    layoutContext.setIconRes(PROGRESSBAR_MASKED_OVERLAYED);
    layoutContext.setIconRes(PROGRESSBAR_MASKED_OVERLAYED_DECORATED);

    layoutContext.setIconRes(PROGRESSBAR_MASKED_ORANGE);
    layoutContext.setIconRes(PROGRESSBAR_MASKED_YELLOW);

    layoutContext.setIconRes(PROGRESSBAR_CUT_LARGE);
    layoutContext.setIconRes(PROGRESSBAR_CUT_SMALL);

    layoutContext.setIconRes(PROGRESSBAR_MASKED_OVERLAYED_ORANGE);
    layoutContext.setIconRes(PROGRESSBAR_MASKED_OVERLAYED_DECORATED_ORANGE);

    // Button captions are set here; BUTTON_LONGPRESS is later rewritten by onValue and
    // onLongPress.
    layoutContext.setButton(BUTTON_LONGPRESS, "Long press me".toUpperCase(), null);
    layoutContext.setButton(BUTTON_CLOSE, "X", null);
    layoutContext.setButton(BUTTON_MUSIC_PLAY, "play music", null);
    layoutContext.setButton(BUTTON_MUSIC_STOP, "stop music", null);
    layoutContext.setButton(BUTTON_SOUND, "play sound", null);

    // Labels start empty and get their text from updateLabels once onEnter runs.
    layoutContext.setLabelText(LABEL_ADV_0, "");
    layoutContext.setLabelText(LABEL_ADV_1, "");
    layoutContext.setLabelText(LABEL_ADV_2, "");
    layoutContext.setLabelText(LABEL_ADV_3, "");
    layoutContext.setLabelText(LABEL_ADV_4, "");
    layoutContext.setLabelText(LABEL_ADV_5, "");
    layoutContext.setLabelText(LABEL_ADV_6, "");
    layoutContext.setLabelText(LABEL_ADV_7, "");
    layoutContext.setLabelText(LABEL_ADV_8, "");
    layoutContext.setLabelText(LABEL_ADV_9, "");
    layoutContext.setLabelText(LABEL_ADV_10, "");
    layoutContext.setLabelText(LABEL_ADV_11, "");
    layoutContext.setLabel(LABEL_0, "");
    layoutContext.setLabel(LABEL_1, "");
    layoutContext.setLabel(LABEL_2, "");
    // Each list id is declared with false and no extra argument, then some are given this state as
    // item listener through the list model.
    layoutContext.setToggle(LIST_TEST, false, null);
    layoutContext.setToggle(LIST_TEST_2, false, null);
    layoutContext.setToggle(LIST_TEST_3, false, null);
    layoutContext.setToggle(LIST_GRID_TEST_SMART, false, null);
    layoutContext.setToggle(LIST_GRID_TEST_SIMPLE, false, null);
    ListModel listModel = layoutContext.getListModel();
    listModel.setItemListener(LIST_TEST, this);
    listModel.setItemListener(LIST_TEST_3, this);
    listModel.setItemListener(LIST_TEST_2, this);

    ValueSink sliderPanel = layoutContext.getInfoPanel();
    // Every selector and bar gets 0 to 100 with a last argument of 1, which covers the 0 to 99
    // values written by the progress task in onEnter.
    sliderPanel.setValueRange(VALUESELECTOR_VALUE1, 0, 100, 1);
    sliderPanel.setValueRange(VALUESELECTOR_VALUE2, 0, 100, 1);
    sliderPanel.setValueRange(VALUESELECTOR_VALUE3, 0, 100, 1);
    sliderPanel.setValueRange(VALUESELECTOR_VALUE4, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_DEFAULT, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_DEFAULT_ORANGE, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_DEFAULT_LEFT, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_DEFAULT_RIGHT, 0, 100, 1);

    sliderPanel.setValueRange(PROGRESSBAR_MASKED, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_MASKED_ORANGE, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_MASKED_YELLOW, 0, 100, 1);

    sliderPanel.setValueRange(PROGRESSBAR_CUT_LARGE, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_CUT_SMALL, 0, 100, 1);

    sliderPanel.setValueRange(PROGRESSBAR_MASKED_OVERLAYED, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_MASKED_OVERLAYED_ORANGE, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_MASKED_OVERLAYED_DECORATED, 0, 100, 1);
    sliderPanel.setValueRange(PROGRESSBAR_MASKED_OVERLAYED_DECORATED_ORANGE, 0, 100, 1);
    ButtonPanel listView = layoutContext.getListView();
    listView.onAttach(this);
    listView.onAttach(this);
    // Items are bound as String arrays, so the cast in createItemPresenter holds; binding other
    // object types would fail there with a ClassCastException.
    listAdapter = new ItemAdapter<AppContext>(LIST_TEST, this) {
      @Override
      public StateManager<AppContext> createItemPresenter(LayoutContext layoutContext, Object item, int index) {
        return new CountingListItem(StateWidgetTest.this, layoutContext, index, (String) item);
      }
    };
    // The adapter is attached as a child and also registered in the list model under its list id;
    // listAdapter3 and gridList below follow the same two steps.
    attachChild(listAdapter);
    getStateManager().getListModel().setItemAt(LIST_TEST, listAdapter);

    listAdapter3 = new ItemAdapter<AppContext>(LIST_TEST_3, this) {
      @Override
      public StateManager<AppContext> createItemPresenter(LayoutContext layoutContext, Object item, int index) {
        return new CountingListItem(StateWidgetTest.this, layoutContext, index, (String) item);
      }
    };
    attachChild(listAdapter3);
    getStateManager().getListModel().setItemAt(LIST_TEST_3, listAdapter3);

    // Grid cells ignore the bound item and are built only from their index.
    gridList = new ItemAdapter<AppContext>(LIST_GRID_TEST_SMART, this) {
      @Override
      public StateManager<AppContext> createItemPresenter(LayoutContext layoutContext, Object item, int index) {
        return new ButtonListItem(StateWidgetTest.this, layoutContext, index);
      }
    };
    attachChild(gridList);
    getStateManager().getListModel().setItemAt(LIST_GRID_TEST_SMART, gridList);
    // Handler for link clicks in the advanced labels; String.format puts the clicked text in
    // quotes, so "abc" gives "Clicked link saying: 'abc'".
    layoutContext.setProperty(PROPERTY_URL_LINK_HANDLER, new SuccessCallback<String>() {
      @Override
      public void onSuccess(String result) {
        ErrorDialog.showOkMessage("Link clicked", String.format("Clicked link saying: '%s'", result), getController().getDialogParent());
      }
    });
    thumbsVertical = new GameThumbsPresenter(this, AppStateRouter.UiElementIds.GAME_THUMBS_VERTICAL, getWidgetConfig(),
        getStateManager().getView(), TriggerSource.Cheat, true, true);
    // When the vertical presenter finishes loading, its view is stored on the layout context under
    // PROPERTY_THUMB_GRADIENT; the horizontal one below stores its view under
    // PROPERTY_START_END_SPACING instead.
    thumbsVertical.load(null, new SuccessCallback<LayoutContext>() {

      @Override
      public void onSuccess(LayoutContext thumbView) {
        layoutContext.setProperty(PROPERTY_THUMB_GRADIENT, thumbView);
      }
    }, null);
    attachChild(thumbsVertical);
    thumbsHorizontal = new GameThumbsPresenter(this, AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL, getWidgetConfig(),
        getStateManager().getView(), TriggerSource.Cheat, true, true);
    thumbsHorizontal.load(null, new SuccessCallback<LayoutContext>() {

      @Override
      public void onSuccess(LayoutContext thumbView) {
        layoutContext.setProperty(PROPERTY_START_END_SPACING, thumbView);
      }
    }, null);

    attachChild(thumbsHorizontal);
    // The grid and single presenters are created and attached without a load call here; they
    // receive their game ids in onPostCreateView.
    thumbsGrid = new GameThumbsPresenter(this, AppStateRouter.UiElementIds.GAME_THUMBS_GRID, getWidgetConfig(),
        getStateManager().getView(), TriggerSource.Cheat, true, true);
    attachChild(thumbsGrid);
    thumbsSingle = new GameThumbsPresenter(this, AppStateRouter.UiElementIds.GAME_THUMBS_SINGLE, getWidgetConfig(),
        getStateManager().getView(), TriggerSource.Cheat, true, true);
    attachChild(thumbsSingle);
  }

  @Override
  public void onRemove(int seqNumber) {
    super.onRemove(seqNumber);
    gridList = null;
    listAdapter = null;
    listAdapter3 = null;
  }

  @Override
  public void onLongPress(int valueId) {
    if (valueId == BUTTON_LONGPRESS) {
      getStateManager().getButtons().setText(BUTTON_LONGPRESS, "LongPress!".toUpperCase());
    }
  }

  /**
   * Grid cell with a label and a button; each click writes a new value from
   * MathUtil.randomInt(1000) into its own label.
   */
  public static class ButtonListItem extends StateManager<AppContext> implements ViewClickListener {

    public static final int LABEL_TEST = IdGenerator.nextId();
    public static final int BUTTON_TEST = IdGenerator.nextId();

    public final int index;

    public ButtonListItem(ViewState p, LayoutContext layoutContext, int index) {
      super(p, layoutContext);
      this.index = index;
    }

    @Override
    public void onInit() {
      super.onInit();
      LayoutContext lc = getView();
      lc.setLabel(LABEL_TEST, "");
      lc.setButton(BUTTON_TEST, "click me", null);
      // Registers the cell as its own click listener so onValue below receives BUTTON_TEST clicks.
      getButtons().onAttach(this);
    }

    @Override
    public void onValue(int valueId) {
      if (valueId == BUTTON_TEST) {
        getLabelView().setText(LABEL_TEST, String.valueOf(MathUtil.randomInt(1000)));
      }
    }
  }

  /**
   * List cell that shows its word followed by a counter, which starts at its index and counts
   * upward through a repeating task while the cell is attached.
   */
  public static class CountingListItem extends StateManager<AppContext> {

    public static final int LABEL_TEXT = IdGenerator.nextId();
    public static final int LABEL_COUNTER = IdGenerator.nextId();
    public final String title;
    public int counter;
    public Cancellable refreshTask;

    /**
     * With index 4 and word "dolor", LABEL_TEXT shows "dolor:4", counter becomes 5 through the
     * post-increment, and LABEL_COUNTER keeps showing "4".
     */
    public CountingListItem(StateWidgetTest childState, LayoutContext childLayoutContext, int index, String e) {
      super(childState, childLayoutContext);
      counter = index;
      title = e;
      childLayoutContext.setLabel(LABEL_TEXT, title + ":" + counter++);
      childLayoutContext.setLabel(LABEL_COUNTER, String.valueOf(index));
    }

    /**
     * Returns the current count and then advances it, so successive calls give 5, 6, 7 and so on.
     */
    public static int nextCount(CountingListItem item) {
      return item.counter++;
    }

    public static String getTitle(CountingListItem item) {
      return item.title;
    }

    @Override
    public void setChildAt(int index, Object child) {
      super.setChildAt(index, child);
      if (refreshTask != null) {
        refreshTask.cancel();
        refreshTask = null;
      }
      refreshTask = SchedulerUtils.scheduleRepeating(getContext().getScheduler(), new SchedulerUtils.Callback() {
        @Override
        public boolean run() {
          getLabelView().setText(LABEL_TEXT, getTitle(CountingListItem.this) + ":" + nextCount(CountingListItem.this));
          return true;
        }
      }, 200);
    }

    @Override
    public void removeAt(int index) {
      super.removeAt(index);
      if (refreshTask != null) {
        refreshTask.cancel();
        refreshTask = null;
      }
    }
  }

  /** Ids of the test lists' cell widgets. */
  public static class ShopCellIds {
    public static final int LABEL_TEXT = IdGenerator.nextId();
    public static final int LABEL_COUNTER = IdGenerator.nextId();
  }

  /**
   * Holds ids from their own nextId() calls, separate from the same-named ids in ButtonListItem.
   */
  public static class TestCellIds {
    public static final int LABEL_TEST = IdGenerator.nextId();
    public static final int BUTTON_TEST = IdGenerator.nextId();
  }
}
