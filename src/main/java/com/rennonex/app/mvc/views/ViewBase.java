/*
 * Binds a registry of widget models, keyed by integer ids, to an Android view tree and relays user
 * input back to the registry's listeners. Each setter first stores the value in the
 * WidgetRegistry. When a root view exists, it then posts a UI-thread task that finds the view by
 * native id or by its Integer tag and applies the value there. configureView applies a stored
 * model to a view when it is first attached or refreshed, tags the view with its node id and
 * installs this object as its listener. attachRoot must run before any view can be found, because
 * every lookup returns null while detached. Input callbacks read the node id back from the view
 * tag, drop events while the ViewState is gone or not input-ready, and forward them to handlers,
 * the EventDispatcher and the layout.
 */
package com.rennonex.app.mvc.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import unnamed.OptionValidator;

import unnamed.ViewState;
import unnamed.ResultCallback;
import unnamed.ValueWriter;
import unnamed.ChildFinder;
import unnamed.ProgressListener;
import unnamed.ResultListener6;
import unnamed.LayoutContext;
import unnamed.ValueSink;
import unnamed.EventDispatcher;
import unnamed.MvcLogging;
import unnamed.ButtonInfo;
import unnamed.LabelSource;
import unnamed.CheckboxEntry;
import unnamed.IntFilter;
import unnamed.ComponentInfo;
import unnamed.LayoutAnimator;
import unnamed.ObservableListener;
import unnamed.ActivityProvider;
import unnamed.TextUpdateListener;
import unnamed.LabelPairEntry;
import unnamed.TextInputView;
import unnamed.SingleLineEntry;
import unnamed.ButtonInfoBase;
import unnamed.MvcItemAdapter;
import unnamed.ListInfo;
import unnamed.ButtonPanel;
import unnamed.ValueRangeEntry;
import unnamed.ViewClickListener;
import unnamed.ListModel;
import unnamed.WidgetRegistry;
import unnamed.ChangeHandler;
import unnamed.ListViewFactory;
import unnamed.ClickHandlerSettable;
import unnamed.CheckboxPanel;
import unnamed.DataList;
import unnamed.ItemChangeListener;
import unnamed.CheckedChangeListener;
import unnamed.CheckableView;
import unnamed.ViewInteractions;
import unnamed.ViewLookup;
import unnamed.ViewCallbacks;
import unnamed.Theme;
import unnamed.ItemSelectionListener;
import unnamed.ViewLifecycle;
import unnamed.VisibilityTarget;
import unnamed.LabelReceiver;
import unnamed.LabelSetter;

/**
 * One object fills every role interface: getListView, getAdapter, getLabelView and the other role
 * getters all return this, so each role reads and writes the same registry and root view.
 */
public class ViewBase implements
        LayoutContext,
        ViewInteractions,
        ButtonPanel,
        TextInputView,
        TextUpdateListener,
        ListModel,
        LabelSource,
        CheckboxPanel,
        ValueSink,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener,
        ItemChangeListener,
        ViewCallbacks,
        LayoutAnimator,
        ViewTreeObserver.OnGlobalLayoutListener,
        View.OnLongClickListener,
        ViewLifecycle {

    private static final boolean SEARCH_WITH_TAG_ONLY = false;

    /**
     * True between attachRoot and detachRoot. While it is false, findView, findChildById and
     * findChildByTag return null, so UI tasks still queued after a detach find no view and do
     * nothing.
     */
    public boolean attached;
    // Flat list of (view id, node id) pairs
    public ArrayList<Integer> idPairs;
    /**
     * Builds adapters in bindAdapter. It must be set through setViewFactory before any AdapterView
     * or ViewPager is bound, because bindAdapter calls it without a null check.
     */
    public ListViewFactory viewFactory;
    public View rootView;
    /**
     * Guards attached and rootView in attachRoot, detachRoot and the find methods. Java monitors
     * are reentrant, so findView can call findChildById and findChildByTag while already holding
     * it.
     */
    public final Object lock = new Object();
    public ActivityProvider activityProvider;
    /**
     * Held weakly so this view does not keep its ViewState alive. Once the state is collected,
     * getState returns null, isInputReadyNow is false and getStateId returns -1.
     */
    public WeakReference<ViewState> stateRef;
    /**
     * Final and created in the constructor. It is the model every setter writes first and
     * configureView reads back when a view is configured.
     */
    public final WidgetRegistry registry;
    // EditText views that already carry the text watcher from configureView.
    private final Map<EditText, Boolean> watchedEditTexts = new WeakHashMap<EditText, Boolean>();

    public View getParentView() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public WidgetRegistry getRegistry() {
        return registry;
    }

    @Override
    public void setLabelText(int labelId, String text) {
        registry.setLabelText(labelId, text);
    }

    /**
     * Holds the state weakly and gives each instance its own registry. No root is attached until
     * attachRoot runs, so setters before that only update the registry.
     */
    public ViewBase(ActivityProvider provider, ViewState state) {
        this.activityProvider = provider;
        this.stateRef = new WeakReference<ViewState>(state);
        this.registry = new WidgetRegistry();
    }

    /**
     * Reads the view id that configureView stores in nativeViewGlue, cast to Integer. It returns 0
     * when there is no entry or no id. findView only tries ids above 0, so a 0 here makes it find
     * the view by its tag instead.
     */
    public static int getNativeViewId(ComponentInfo component) {
        if (component != null && component.nativeViewGlue != null) {
            return (Integer) component.nativeViewGlue;
        }

        return 0;
    }

    /**
     * Static accessors used from anonymous inner classes; the editor action listener, for example,
     * reads the filters through registryOf(ViewBase.this).
     */
    public static WidgetRegistry registryOf(ViewBase instance) {
        return instance.registry;
    }

    public static View findViewOf(ViewBase instance, int labelId, int viewId) {
        return instance.findView(labelId, viewId);
    }

    public static View rootViewOf(ViewBase viewBase) {
        return viewBase.rootView;
    }

    /**
     * Appends ids in pairs, view id then node id, for applyInitialVisibility to read two at a
     * time. For example {10, 1, 11, 2} maps view 10 to node 1 and view 11 to node 2. The list must
     * end up with an even size, because the reader takes index i + 1 for every even i. Returns
     * this for chaining.
     */
    public ViewBase addIdPairs(int[] pairs) {
        if (idPairs == null) {
            idPairs = new ArrayList<Integer>();
        }

        for (int id : pairs) {
            idPairs.add(id);
        }
        return this;
    }

    /**
     * Tries the Android view id first when it is positive, then falls back to the Integer tag that
     * configureView sets to the node id. Returns null while no root is attached. Running under
     * lock keeps it from seeing an attach or detach half done.
     */
    public final View findView(int labelId, int viewId) {
        synchronized (lock) {
            if (rootView == null
                    || !attached) {
                return null;
            }

            View result;
            if (viewId > 0) {
                result = findChildById(rootView, viewId);
                if (result != null) {
                    return result;
                }
            }

            return findChildByTag(rootView, labelId);
        }
    }

    @Override
    public ViewState getState() {
        // Returns null once the weakly held state has been collected, so callers must check the
        // result.
        return stateRef.get();
    }

    /**
     * Gate used by the click, text, item and change callbacks. It is false both when the ViewState
     * has been collected and when the state reports input as not ready.
     */
    private boolean isInputReadyNow() {
        ViewState state = getState();
        return state != null && state.isInputReady();
    }

    @Override
    public final boolean isAttached() {
        return registry.isAttached();
    }

    @Override
    public final boolean isPending() {
        return registry.isPending();
    }

    @Override
    public final Object getProperty(String key) {
        return registry.getProperty(key);
    }

    @Override
    public void onAttach(ViewClickListener activity) {
        registry.onAttach(activity);
    }

    @Override
    public void onDetach(ViewClickListener activity) {
        registry.onDetach(activity);
    }

    @Override
    public void bind(ObservableListener listener) {
        registry.bind(listener);
    }

    @Override
    public Set<ObservableListener> getListeners() {
        return registry.getListeners();
    }

    @Override
    public Set<OptionValidator> getValidators() {
        return registry.getValidators();
    }

    /**
     * Stores the flag, then posts the change to the root view's own message queue rather than
     * through the activity, so it runs on the UI thread. GONE removes the root from layout instead
     * of only hiding it.
     */
    @Override
    public void setVisible(final boolean visible) {
        registry.setVisible(visible);
        final View root = this.rootView;
        if (root != null) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    root.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Model first, view second. If no root or activity exists yet, only the registry changes, and
     * configureView later applies the stored visible flag when the view is configured.
     */
    @Override
    public void setVisible(int labelId, boolean state) {
        registry.setVisible(labelId, state);
        setVisibleAsync(labelId, getNativeViewId(registry.findEntry(labelId)), state);
    }

    @Override
    public boolean isVisible(int labelId) {
        // Reads the registry, not the view. findEntry must return an entry for labelId, because
        // its visible field is read directly.
        return registry.findEntry(labelId).visible;
    }

    @Override
    public void setButton(int labelId, String label, String action) {
        registry.setButton(labelId, label, action);
        // A button registered once its view is laid out (a presenter's initialize runs after the
        // layout) gets its click handler now, as refreshChildren gives it at layout.
        View view = findView(labelId, 0);
        if (view != null) {
            configureView(labelId, labelId, view);
        }
    }

    @Override
    public void setItemAt(int labelId, ViewLookup lookup) {
        registry.setItemAt(labelId, lookup);
    }

    /**
     * Scrolls with no alignment, so scrollToItemAsync uses scrollOnView. The position is not
     * stored in the registry.
     */
    @Override
    public void setItemInt(int labelId, int position) {
        scrollToItem(labelId, position, null);
    }

    @Override
    public ViewInteractions getViewInteractions() {
        return this;
    }

    @Override
    public void onResult(Theme theme) {
        registry.onResult(theme);
    }

    @Override
    public void setPosition(int labelId) {
        registry.setPosition(labelId);
    }

    @Override
    public void addListener(CheckedChangeListener listener) {
        registry.addListener(listener);
    }

    @Override
    public void removeListener(CheckedChangeListener listener) {
        registry.removeListener(listener);
    }

    @Override
    public void addChangeHandler(ChangeHandler handler) {
        registry.onUpdate(handler);
    }

    @Override
    public void addChangeListener(ChangeHandler handler) {
        addChangeHandler(handler);
    }

    /**
     * Returns a position, not a count. The result is -1 when the list has fewer than one item or
     * no view carries the tag labelId; otherwise it is the first visible position from
     * getFirstVisiblePosition. getListModel returns this, so the item count comes from
     * registry.getCount.
     */
    @Override
    @TargetApi(9)
    public int getCountAt(int labelId) {
        ListModel listView = getListModel();

        if (listView != null && listView.getItemCount(labelId) < 1) {
            return -1;
        } else {
            View rootView = this.rootView;
            if (rootView != null) {
                View listInfo = findChildByTag(rootView, labelId);
                if (listInfo != null) {
                    return getFirstVisiblePosition(labelId, listInfo);
                }
            }
            return -1;
        }
    }

    // Returns the first visible item position of a list-like view, or -1 if unknown
    public int getFirstVisiblePosition(int labelId, View v) {
        // A ViewPager reports its current page, and a RecyclerView gives an answer only when its
        // layout manager is a LinearLayoutManager. Any other view type gives -1.
        if (v instanceof ListView) {
            return ((ListView) v).getFirstVisiblePosition();
        } else if (v instanceof Spinner) {
            return ((Spinner) v).getFirstVisiblePosition();
        } else if (v instanceof ViewPager) {
            return ((ViewPager) v).getCurrentItem();
        } else if (v instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) v).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

    public DataList getDataList(int labelId) {
        return registry.getWidgetValue(labelId);
    }

    /**
     * Goes through dispatchSelectionChanged, so the selection reaches listeners only while input
     * is ready. The list view's own checked state is not changed.
     */
    public void selectItems(int labelId, int[] items) {
        dispatchSelectionChanged(labelId, items);
    }

    @Override
    public void onClickEvent(Object source, int id) {
        // Entry point for views implementing ClickHandlerSettable, which configureView hands this
        // object instead of an Android click listener. The id is forwarded as given.
        if (!isInputReadyNow()) {
            return;
        }
        notifyClickHandlers(id);
    }

    @Override
    public void setItemListener(int labelId, ItemSelectionListener callback) {
        registry.setItemListener(labelId, callback);
    }

    @Override
    public void setText(int labelId, String text) {
        // Stores the text, then updates the view on the label path (isTextResult false, so
        // setLabelOnView). onTextUpdated uses the text path instead. Both look up the native id
        // through findTextEntry.
        registry.setText(labelId, text);
        setTextAsync(labelId, getNativeViewId(registry.findTextEntry(labelId)), text, false);
    }

    @Override
    public void setLabel(int labelId, String label) {
        registry.setLabel(labelId, label);
    }

    @Override
    public void setIconRes(int labelId) {
        registry.setIconRes(labelId);
    }

    @Override
    public void setToggle(int labelId, boolean active, String label) {
        registry.setToggle(labelId, active, label);
    }

    @Override
    public void setBadge(int labelId, String text) {
        registry.setBadge(labelId, text);
    }

    @Override
    public String getLabel(int labelId) {
        return registry.getLabel(labelId);
    }

    @Override
    public void setDocument(int labelId, String html) {
        setWebData(labelId, html);
    }

    @Override
    public void setWebData(int labelId, String html) {
        // The HTML is not stored in the registry. It reaches the view only if a root is attached
        // now. The view is found by the id configureView saved in the button's nativeViewGlue, or
        // by tag when that id is 0.
        setWebDataAsync(labelId, getNativeViewId(registry.getButton(labelId)), html);
    }

    @Override
    public void setValueRange(int labelId, int min, int max, int step) {
        registry.setValueRange(labelId, min, max, step);
        // Stores the range before posting. setValueOnView reads min from the registry when its own
        // task runs, so a setValue that follows shifts its progress by the new minimum.
        setValueRangeAsync(labelId, getNativeViewId(registry.getValueRange(labelId)), min, max, step);
    }

    @Override
    public void setValue(int labelId, int value) {
        registry.setValue(labelId, value);
        setValueAsync(labelId, getNativeViewId(registry.getValueRange(labelId)), value);
    }

    @Override
    public CheckboxPanel getImageView() {
        return this;
    }

    /**
     * Populates the specified container with an adapter built from the given model.
     */
    @TargetApi(9)
    public void bindAdapter(int labelId, View listInfo, ListInfo info) {
        // Chooses by view type. AdapterViews get an adapter from createAdapter, ViewPagers get one
        // from createViewComponent, and ResultCallback views receive the ListInfo directly. Any
        // other view, including null, is left untouched. It touches views, so callers other than
        // configureView reach it through bindAdapterAsync, which runs it on the UI thread.
        if (listInfo instanceof AdapterView) {
            // Build the adapter for list-based View components
            ((AdapterView) listInfo).setAdapter(viewFactory.createAdapter(labelId, info.viewProvider, info.valueProvider, -1, -1));
        } else if (listInfo instanceof ViewPager) {
            // Initialize and bind ViewPager
            ViewPager pager = (ViewPager) listInfo;
            PagerAdapter adapter = viewFactory.createViewComponent(labelId, info.viewProvider, info.valueProvider, this);
            // The page listener is wired only when the adapter also implements
            // OnPageChangeListener. Otherwise the pager keeps whatever listener it had.
            if (adapter instanceof ViewPager.OnPageChangeListener) {
                ViewPager.OnPageChangeListener pageChangeListener = (ViewPager.OnPageChangeListener) adapter;
                pager.setOnPageChangeListener(pageChangeListener);
            }

            pager.setAdapter(adapter);
        } else if (listInfo instanceof ResultCallback) {
            ((ResultCallback) listInfo).onResult(labelId, info);
        }
    }

    /**
     * Returns this so it can be chained with addIdPairs.
     */
    public ViewBase setViewFactory(ListViewFactory defaultViewFactory) {
        this.viewFactory = defaultViewFactory;
        return this;
    }

    @Override
    public int getItemCount(int labelId) {
        return registry.getCount(labelId);
    }

    /**
     * Without a root, the items stay only in the registry, and configureView can bind them once
     * the list view is configured. With a root, the adapter is rebuilt through updateAdapter.
     */
    @Override
    public void setItems(int labelId, Object[] modelData) {
        registry.setItems(labelId, modelData);
        ListInfo listInfo = registry.getWidget(labelId);
        if (rootView != null) {
            updateAdapter(labelId, listInfo);
        }
    }

    @Override
    public void setRowValues(int labelId, String left, String right, boolean enabled) {
        registry.setRowValues(labelId, left, right, enabled);
    }

    @Override
    public void setEnabled(int labelId, boolean state) {
        registry.setEnabled(labelId, state);
        setEnabledAsync(labelId, getNativeViewId(registry.findEntry(labelId)), state);
    }

    @Override
    public void setItemStyle(int labelId, DataList dataList) {
        // Same pattern as setItems: store the style, then rebind the adapter only while a root is
        // set.
        registry.setItemStyle(labelId, dataList);
        ListInfo listInfo = registry.getWidget(labelId);
        if (rootView != null) {
            updateAdapter(labelId, listInfo);
        }
    }

    @Override
    public boolean isEnabled(int labelId) {
        return registry.findEntry(labelId).enabled;
    }

    @Override
    public void onTextUpdated(int labelId, String text) {
        registry.onTextUpdated(labelId, text);
        // Uses the text path (isTextResult true), so custom views get the value through
        // LabelReceiver rather than LabelSetter.
        setTextAsync(labelId, getNativeViewId(registry.findTextEntry(labelId)), text, true);
    }

    @Override
    public int getId() {
        return registry.getId();
    }

    /**
     * Hook called while a root view is attached, after its registered views are configured.
     *
     * @param parent The root view
     */
    public void onRootAttached(View parent) {
    }

    /**
     * Order matters here. attached must be true before applyVisibilityToRoot, because
     * findChildById returns null while detached. The global layout listener is added last, so
     * onGlobalLayout sees a tree whose views are already configured. Holding lock keeps other
     * threads' lookups out until configuration ends.
     */
    public final void attachRoot(View view) {
        synchronized (lock) {
            attached = true;
            rootView = view;
            onBeforeAttach(view);
            applyVisibilityToRoot(view);
            onRootAttached(view);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void destroy() {
        detachRoot();
    }

    /**
     * Clears attached first so lookups made from here on return null. It removes the layout
     * listener before rootView is cleared, because detachLayoutListener reads rootView.
     * onDetachView still sees the old root.
     */
    public final void detachRoot() {
        synchronized (lock) {
            attached = false;
            detachLayoutListener();
            onDetachView();
            rootView = null;
        }
    }

    /**
     * Hook called when a root view is attached, before its registered views are configured.
     *
     * @param parent The root view
     */
    public void onBeforeAttach(View parent) {
    }

    /**
     * Uses removeGlobalOnLayoutListener below API 16, where removeOnGlobalLayoutListener is not
     * available. Does nothing when no root is set.
     */
    public final void detachLayoutListener() {
        View rootView = this.rootView;
        if (rootView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Hook called when the root view is detached, before the reference is cleared.
     */
    public void onDetachView() {
    }

    /**
     * Returns null for a null parent or while detached, even when the parent is not the root.
     * Views implementing ChildFinder resolve ids themselves; other views use findViewById.
     */
    public final View findChildById(View parent, int viewId) {
        if (parent == null) {
            return null;
        }

        synchronized (lock) {
            if (!attached) {
                return null;
            }

            if (parent instanceof ChildFinder) {
                return ((ChildFinder) parent).findById(viewId);
            } else {
                return parent.findViewById(viewId);
            }
        }
    }

    /**
     * Matches by Integer tag. findViewWithTag compares with equals, so the autoboxed int finds the
     * Integer tag configureView stored. Despite its name, viewId here carries a label or node id.
     */
    public final View findChildByTag(View parent, int viewId) {
        if (parent == null) {
            return null;
        }

        synchronized (lock) {
            if (!attached) {
                return null;
            }

            if ((parent instanceof ChildFinder)) {
                return ((ChildFinder) parent).findByTag(viewId);
            } else {
                return parent.findViewWithTag(viewId);
            }
        }
    }

    @Override
    public boolean isChecked(int labelId) {
        return registry.isChecked(labelId);
    }

    @Override
    public void setChecked(int labelId, boolean state) {
        registry.setChecked(labelId, state);
        setCheckedAsync(labelId, getNativeViewId(registry.getCheckbox(labelId)), state);
    }

    @Override
    public void setStyle(int labelId) {
        registry.setStyle(labelId);
    }

    @Override
    public void scheduleDelayed(int delay, Runnable run) {
        if (run != null) {
            run.run();
        }
    }

    /**
     * Applies one registry entry to its view and makes this object the view's listener. The entry
     * kinds are tested in a fixed order, so an id registered as more than one kind is configured
     * only as its first match. The WebView link routing and the enabled and visible flags further
     * down are applied independently of that chain.
     */
    @TargetApi(11)
    public void configureView(final int viewId, final int nodeId, View view) {
        // Store reference to the node ID (as opposed to the view ID)
        view.setTag(nodeId);

        // Register click handler for the buttons
        if (registry.hasLabel(nodeId)) {
            // ClickHandlerSettable views report through onClickEvent, so they get no Android click
            // or long-click listener here.
            if (view instanceof ClickHandlerSettable) {
                ClickHandlerSettable scrollHandlerSettable = (ClickHandlerSettable) view;
                scrollHandlerSettable.setOnClickHandler(this);
            } else {
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }
            ButtonInfo label = registry.getButtonInfo(nodeId);
            label.viewId = viewId;

            String text = label.text;
            setLabelOnView(nodeId, view, text);
        } else if (registry.hasSingleLine(nodeId)) {
            if (view instanceof EditText) {
                SingleLineEntry singleLine = registry.getSingleLine(nodeId);
                singleLine.viewId = viewId;

                // Bind the single-line entry to the EditText
                EditText editText = (EditText) view;
                editText.setHint(singleLine.hint);
                // Only non-empty stored text is written. An entry whose text is null or empty
                // leaves whatever the EditText already shows.
                if (singleLine.text != null && singleLine.text.length() > 0) {
                    editText.setText(singleLine.text);
                }
                // Checked so that configuring the same EditText again, for example from
                // refreshChildren, does not stack watchers and report each keystroke more than
                // once. The WeakHashMap key does not keep the EditText alive.
                if (!watchedEditTexts.containsKey(editText)) {
                    watchedEditTexts.put(editText, Boolean.TRUE);
                    editText.addTextChangedListener(createTextWatcher(editText));
                }
                // Replaced on each configuration rather than added, because a TextView holds only
                // one editor action listener.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // On the Done action, each registry filter is tested with the node id.
                        // Returning false leaves the action unconsumed, so the keyboard's default
                        // handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            for (IntFilter filter : registryOf(ViewBase.this).getFilters()) {
                                filter.test(nodeId);
                            }
                        }
                        return false;
                    }
                });
            }
        } else if (registry.hasTextEntry(nodeId)) {
            ButtonInfoBase text = registry.getTextEntry(nodeId);
            text.viewId = viewId;

            setLabelOnView(nodeId, view, text.text);
        } else if (registry.hasLabelPair(nodeId)) {
            LabelPairEntry labelPairEntry = registry.getLabelPair(nodeId);
            labelPairEntry.viewId = viewId;

            String text = labelPairEntry.text;
            setTextOnView(nodeId, view, text);
        } else if (registry.hasCheckbox(nodeId)) {
            // Handle CheckBox elements
            if (view instanceof CheckBox) {
                CheckboxEntry checkbox = registry.getCheckbox(nodeId);
                checkbox.viewId = viewId;

                CheckBox checkBox = (CheckBox) view;
                // Pushes the stored checked state to the view. Clicks come back through onClick,
                // which reads isChecked and calls onItemChanged.
                checkBox.setChecked(checkbox.checked);
                checkBox.setOnClickListener(this);

                setLabelOnView(nodeId, checkBox, checkbox.label);
            } else if (view instanceof CheckableView) {
                CheckboxEntry checkbox = registry.getCheckbox(nodeId);
                checkbox.viewId = viewId;

                CheckableView checkBox = (CheckableView) view;
                // A CheckableView gets the label id with the state, and reports changes to
                // onItemChanged, since this object is its ItemChangeListener.
                checkBox.setChecked(nodeId, checkbox.checked);
                checkBox.setOnCheckedListener(this);

                setLabelOnView(nodeId, view, checkbox.label);
            }
        } else if (registry.hasWidget(nodeId)) {
            // Handle ListInfo elements
            ListInfo listInfoEntry = registry.getWidget(nodeId);
            DataList dataModel = listInfoEntry.getValueProvider();

            if (view instanceof AdapterView) {
                listInfoEntry.viewId = viewId;

                // Choice mode follows the entry's multiselect flag. onItemClick later reads the
                // same flag to choose between reporting all checked positions and only the clicked
                // one.
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    if (listInfoEntry.multiselect) {
                        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    } else {
                        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    }
                }

                // Spinners use selection events because AdapterView rejects setOnItemClickListener
                // on a Spinner. Other AdapterViews use item clicks.
                if (view instanceof Spinner) {
                    Spinner spinner = (Spinner) view;
                    spinner.setOnItemSelectedListener(this);
                } else {
                    AdapterView adapterView = (AdapterView) view;
                    adapterView.setOnItemClickListener(this);
                }

                // Binding is posted to the UI thread, and it is skipped when the entry has no
                // value provider.
                if (dataModel != null) {
                    bindAdapterAsync(nodeId, view, listInfoEntry);
                }
            } else if (view instanceof ViewPager
                    || view instanceof RecyclerView) {
                listInfoEntry.viewId = viewId;

                if (dataModel != null) {
                    bindAdapterAsync(nodeId, view, listInfoEntry);
                }
            } else {
                listInfoEntry.viewId = viewId;
                // Views of any other type are bound at once on the current thread. bindAdapter
                // acts on them only when they implement ResultCallback.
                bindAdapter(nodeId, view, listInfoEntry);
            }
        } else if (registry.hasValueRange(nodeId)) {
            if (view instanceof SeekBar) {
                ValueRangeEntry valueRangeEntry = registry.getValueRange(nodeId);
                valueRangeEntry.viewId = viewId;

                SeekBar seekBar = (SeekBar) view;
                // SeekBar progress starts at 0, so the range is shifted by min. For example, min
                // 10, max 50 and value 30 give a max of 40 and a progress of 20. onProgressChanged
                // adds min back and reports 30.
                seekBar.setMax(valueRangeEntry.max - valueRangeEntry.min);
                seekBar.setProgress(valueRangeEntry.value - valueRangeEntry.min);
                seekBar.setOnSeekBarChangeListener(this);
            } else if (view instanceof ProgressBar) {
                ValueRangeEntry valueRangeEntry = registry.getValueRange(nodeId);

                ProgressBar seekBar = (ProgressBar) view;
                // A ProgressBar gets the value shifted by min, as its max is the range width set by
                // setValueRangeOnView; its max is not set here.
                seekBar.setProgress(valueRangeEntry.value - valueRangeEntry.min);
                valueRangeEntry.viewId = viewId;
            } else if (view instanceof ValueWriter) {
                ValueRangeEntry valueRangeEntry = registry.getValueRange(nodeId);
                final ValueWriter valueWriter = (ValueWriter) view;
                // ValueWriter views get the unshifted range and value and do their own mapping.
                valueWriter.setValueRange(nodeId, valueRangeEntry.min, valueRangeEntry.max, valueRangeEntry.step);
                valueWriter.setValue(nodeId, valueRangeEntry.value);
                valueRangeEntry.viewId = viewId;
            }
        }

        // Route link clicks inside web views through the theme
        if (view instanceof WebView && registry.hasButton(nodeId)) {
            final WebView webView = (WebView) view;
            final ComponentInfo button = registry.getButton(nodeId);
            final Theme theme = registry.getTheme();

            // Without a theme, the WebView keeps its current client, but nativeViewGlue is still
            // recorded below. handleLink's result is returned, and true stops the WebView from
            // loading the URL itself.
            if (theme != null) {
                // API 24 and later invoke the WebResourceRequest overload and older versions the
                // String one, so each version gets the override it will actually call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            if (request != null) {
                                return theme.handleLink(nodeId, request.getUrl().toString());
                            } else {
                                return super.shouldOverrideUrlLoading(view, request);
                            }
                        }
                    });
                } else {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return theme.handleLink(nodeId, url);
                        }
                    });
                }
            }

            // Store reference to the nativeViewGlue (ID) to allow lookup during data refresh
            button.nativeViewGlue = viewId;
        }

        // Runs for every entry kind. A view configured again after setEnabled or setVisible picks
        // up the stored flags even if the async update earlier found no view.
        ComponentInfo component = registry.findEntry(nodeId);
        if (component != null) {
            setEnabledOnView(nodeId, view, component.enabled);
            setVisibleOnView(nodeId, view, component.visible);
        }
    }

    /**
     * Creates the TextWatcher for EditText views that forwards changes
     * to {@link #setTextAndNotify(int, String)}.
     */
    public final TextWatcher createTextWatcher(final EditText editText) {
        // The node id is read from the view's tag at change time rather than captured, so it
        // follows the tag configureView sets. Changes made while input is not ready are neither
        // stored nor reported.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (!isInputReadyNow()) {
                    return;
                }
                Integer id = (Integer) editText.getTag();
                String text = editText.getText().toString();
                setTextAndNotify(id, text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Stores the text before telling observers, so an observer that reads the registry already
     * sees the new value.
     */
    public void setTextAndNotify(int id, String text){
        registry.setText(id, text);

        for (ObservableListener listener : registry.getObservers()) {
            listener.onEvent(id, text);
        }
    }

    /**
     * Makes the registered views visible and configures them.
     */
    public final void applyInitialVisibility(View pageContent) {
        // Each listed view is found by its Android id, forced VISIBLE and then configured.
        // configureView may hide it again from the stored visible flag. Properties are replayed
        // once at the end, and nothing happens when no pairs were added.
        if (idPairs != null && pageContent != null) {
            for (int i = 0; i < idPairs.size(); i += 2) {
                int viewId = idPairs.get(i);
                int nodeId = idPairs.get(i + 1);
                View view = findChildById(pageContent, viewId);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    configureView(viewId, nodeId, view);
                }
            }
            notifyAllProperties();
        }
    }

    public void applyVisibilityToRoot(View pageContent) {
        // Configures from rootView rather than the argument; attachRoot sets rootView to the same
        // view just before calling this.
        applyInitialVisibility(rootView);
    }

    /**
     * Reconfigures every registered view found by tag.
     */
    public void refreshChildren() {
        // Uses each registered id as both view id and node id and finds the view by tag only. It
        // therefore reaches only views whose tag already equals the id, such as those configured
        // earlier.
        for (Integer entry : registry.getOrderedIds()) {
            int id = entry;
            View view = findView(id, 0);
            if (view != null) {
                configureView(id, id, view);
            }
        }

        // Refresh changed properties
        notifyAllProperties();
    }

    @Override
    public void refresh() {
        refreshChildren();
    }

    /**
     * Passes every stored property to {@link #onPropertyChanged(String, Object)}.
     */
    public final void notifyAllProperties() {
        // Replays each stored property to the hook, so a subclass sees values that were set before
        // its views existed.
        for (String key : registry.getProperties().keySet()) {
            onPropertyChanged(key, registry.getProperty(key));
        }
    }

    /**
     * Hook that allows subclasses to react to changes to properties
     * via the {@link #setProperty(String, Object)} method.
     * The default implementation does nothing.
     *
     * @param key   The name of the property changed
     * @param value The value of the property changed
     */
    public void onPropertyChanged(String key, Object value) {
    }

    @Override
    public void setProperty(String key, Object value) {
        registry.setProperty(key, value);
        onPropertyChanged(key, value);
    }

    /**
     * Null text is ignored rather than clearing the view. Custom views receive the text through
     * LabelReceiver with the label id, whereas setLabelOnView uses LabelSetter.
     */
    public void setTextOnView(int labelId, View view, final String text) {
        if (text == null) {
            return;
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        } else if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setText(text);
        } else if (view instanceof LabelReceiver) {
            LabelReceiver labelReceiver = (LabelReceiver) view;
            labelReceiver.setText(labelId, text);
        }
    }

    /**
     * Like setTextOnView, but custom views must implement LabelSetter. A null label leaves the
     * view unchanged.
     */
    public void setLabelOnView(int labelId, View view, final String label) {
        if (label == null) {
            return;
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(label);
        } else if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setText(label);
        } else if (view instanceof LabelSetter) {
            LabelSetter image = (LabelSetter) view;
            image.setText(labelId, label);
        }
    }

    public void setCheckedOnView(int labelId, View view,
                                 final boolean checked) {
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(checked);
        } else if (view instanceof CheckableView) {
            CheckableView iCheckableView = (CheckableView) view;
            iCheckableView.setChecked(labelId, checked);
        }
    }

    /**
     * VisibilityTarget views decide per label id. Other views use GONE when hidden, so they give
     * up their layout space.
     */
    public void setVisibleOnView(final int labelId, final View view,
                                 final boolean visible) {
        if (view instanceof VisibilityTarget) {
            ((VisibilityTarget) view).setVisible(labelId, visible);
        } else {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEnabledOnView(int labelId, View view,
                                 final boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Does nothing while no root is set. SeekBar and ProgressBar progress is shifted by the
     * registry's min for labelId, so a value range must be registered for it.
     */
    public void setValueOnView(int labelId, View view,
                               final int value) {
        if (rootView != null) {
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setProgress(value - registry.getValueRange(labelId).min);
            } else if (view instanceof ProgressBar) {
                ProgressBar progressBar = (ProgressBar) view;
                progressBar.setProgress(value - registry.getValueRange(labelId).min);
            } else if (view instanceof ValueWriter) {
                ValueWriter valueWriter = (ValueWriter) view;
                valueWriter.setValue(labelId, value);
            }
        }
    }

    /**
     * Bars take only the width max - min, matching the shifted progress that setValueOnView
     * writes. step reaches only ValueWriter views.
     */
    public void setValueRangeOnView(int labelId, View view,
                                    final int min, final int max, final int step) {
        if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setMax(max - min);
        } else if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            progressBar.setMax(max - min);
        } else if (view instanceof ValueWriter) {
            ValueWriter valueWriter = (ValueWriter) view;
            valueWriter.setValueRange(labelId, min, max, step);
        }
    }

    /**
     * Skips null HTML. The view is looked up when the task runs, so a root detached in the
     * meantime yields no view.
     */
    public final void setWebDataAsync(final int labelId, final int viewId, final String webData) {
        if (rootView == null || webData == null) {
            return;
        }
        final Activity activity = activityProvider.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = findViewOf(ViewBase.this, labelId, viewId);
                    if (view != null) {
                        loadHtml(labelId, view, webData);
                    }
                }
            });
        }
    }

    public void loadHtml(int labelId, View view, String html) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // Loads with about:blank as the base URL and UTF-8 encoding, so relative links in the
            // HTML resolve against about:blank.
            webView.loadDataWithBaseURL("about:blank", html, "text/html; charset=utf-8", "utf-8", null);
        }
    }

    /**
     * isTextResult selects setTextOnView (true, from onTextUpdated) or setLabelOnView (false, from
     * setText). Null text posts nothing.
     */
    public final void setTextAsync(final int labelId, final int viewId,
                                   final String text, final boolean isTextResult) {
        if (text == null) {
            return;
        }
        if (rootView != null) {
            final Activity activity = activityProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewOf(ViewBase.this, labelId, viewId);
                        if (view != null) {
                            if (isTextResult) {
                                setTextOnView(labelId, view, text);
                            } else {
                                setLabelOnView(labelId, view, text);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Each async setter below skips the work without a root or an activity, and resolves the view
     * inside the UI task. The lookup therefore sees the tree as it is when the task runs, not when
     * it was posted.
     */
    public final void setCheckedAsync(final int labelId, final int viewId, final boolean checked) {
        if (rootView != null) {
            final Activity activity = activityProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewOf(ViewBase.this, labelId, viewId);
                        if (view != null) {
                            setCheckedOnView(labelId, view, checked);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same pattern; the view is found by native id, or by tag when the id is 0.
     */
    public final void setVisibleAsync(final int labelId, final int viewId,
                                      final boolean visible) {
        if (rootView != null) {
            final Activity activity = activityProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewOf(ViewBase.this, labelId, viewId);
                        if (view != null) {
                            setVisibleOnView(labelId, view, visible);
                        }
                    }
                });
            }
        }
    }

    public final void setEnabledAsync(final int labelId, final int viewId,
                                      final boolean enabled) {
        if (rootView != null) {
            final Activity activity = activityProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewOf(ViewBase.this, labelId, viewId);
                        if (view != null) {
                            setEnabledOnView(labelId, view, enabled);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the raw value; setValueOnView subtracts min on the UI thread.
     */
    public final void setValueAsync(final int labelId, final int viewId,
                                    final int value) {
        if (rootView != null) {
            final Activity activity = activityProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewOf(ViewBase.this, labelId, viewId);
                        if (view != null) {
                            setValueOnView(labelId, view, value);
                        }
                    }
                });
            }
        }
    }

    public final void setValueRangeAsync(final int labelId, final int viewId,
                                         final int min, final int max, final int step) {
        if (rootView != null) {
            final Activity activity = activityProvider.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewOf(ViewBase.this, labelId, viewId);
                        if (view != null) {
                            setValueRangeOnView(labelId, view, min, max, step);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void setLoading(boolean loading) {
        registry.setLoading(loading);
    }

    /**
     * A missing or zero-size root is logged and skipped while the listener stays registered, so
     * the check repeats on the next layout pass. Once isLayoutReady agrees, the listener is
     * removed first, so onConnectedLayout runs once per attach. Then this view's id leaves the
     * pending items and the state is told the pending work is complete.
     */
    @Override
    public void onGlobalLayout() {
        if (rootView == null
                || rootView.getWidth() <= 0
                || rootView.getHeight() <= 0) {
            if (rootView == null) {
                MvcLogging.logger.log("ViewBase.GlobalLayoutListener: Parent is null -> Skipping onConnectedLayout for " + getClass().toString());
            } else {
                MvcLogging.logger.log(String.format(
                        "ViewBase.GlobalLayoutListener: Zero width/height -> Skipping onConnectedLayout for %s " +
                                "(w:%d/h:%d)", getClass().toString(), rootView.getWidth(), rootView.getHeight()));
            }
            return;
        }

        if (isLayoutReady(rootView)) {
            detachLayoutListener();
            onConnectedLayout(rootView);
            registry.pendingItems.remove(getId());

            if (stateRef != null) {
                ViewState state = stateRef.get();
                if (state != null) {
                    state.onPendingComplete(getId());
                }
            }
        }
    }

    /**
     * Hook that allows subclasses to decide whether the laid-out root view
     * is ready for {@link #onConnectedLayout(View)}.
     *
     * @param parent The root view
     * @see #onGlobalLayout()
     */
    public boolean isLayoutReady(View parent) {
        // The default implementation considers the entire page ready to go once the
        // topmost component has a non-zero size
        return true;
    }

    /**
     * Hook called once the root view has been laid out with a non-zero size,
     * after the global layout listener has been removed.
     *
     * @param parent The root view
     */
    public void onConnectedLayout(View parent) {
    }

    /**
     * The AdapterView's tag is the node id set by configureView, and its adapter must be an
     * MvcItemAdapter. The clicked position goes to setChecked with the multiselect flag. Listeners
     * then get every checked position in multi-select mode, or only the clicked one otherwise.
     * Nothing happens while there is no layout.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!isInputReadyNow()) {
            return;
        }
        if (registry.getLayout() != null) {
            int tag = (Integer) arg0.getTag();
            boolean multi = registry.getWidget(tag).multiselect;
            ((MvcItemAdapter) arg0.getAdapter()).setChecked(arg2, multi);
            ((MvcItemAdapter) arg0.getAdapter()).notifyDataSetChanged();
            if (multi) {
                dispatchSelectionChanged(tag, ((MvcItemAdapter) arg0.getAdapter()).getCheckedPositions());
            } else {
                dispatchSelectionChanged(tag, new int[]{arg2});
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    /**
     * Spinner selections are always single: setChecked gets false, and listeners get the one
     * selected position.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        if (!isInputReadyNow()) {
            return;
        }
        if (registry.getLayout() != null) {
            int tag = (Integer) arg0.getTag();
            ((MvcItemAdapter) arg0.getAdapter()).setChecked(arg2, false);
            ((MvcItemAdapter) arg0.getAdapter()).notifyDataSetChanged();
            int[] items = {arg2};
            dispatchSelectionChanged(tag, items);
        }
    }

    /**
     * Checks input readiness again because selectItems calls it directly. The event goes to the
     * global EventDispatcher first, then to the layout if one is set.
     */
    public final void dispatchSelectionChanged(int tag, int[] items) {
        if (!isInputReadyNow()) {
            return;
        }
        EventDispatcher.dispatchEventWithData(tag, items);

        if (registry.getLayout() != null) {
            registry.getLayout().onSelectionChanged(tag, items);
        }
    }

    /**
     * Reports -1 as the position to signal that nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        if (!isInputReadyNow()) {
            return;
        }
        if (registry.getLayout() != null) {
            dispatchSelectionChanged((Integer) arg0.getTag(), new int[]{-1});
        }
    }

    /**
     * Reacts only to user changes (arg2), so the setProgress calls from configureView and
     * setValueOnView are not echoed back. It adds min back to undo the shift before calling the
     * entry's listener.
     */
    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        if (arg2) {
            int tag = (Integer) arg0.getTag();
            ValueRangeEntry valueRange = registry.getValueRange(tag);
            if (valueRange != null) {
                ProgressListener progressListener = valueRange.listener;
                if (progressListener != null) {
                    progressListener.onProgress(tag, arg1 + valueRange.min);
                }
            }
        }
    }

    @Override
    public void onChangeEvent(Object source, int id) {
        if (!isInputReadyNow()) {
            return;
        }
        notifyChangeHandlers(id);
    }

    /**
     * Writes the checked flag straight into the entry, then notifies the handlers from
     * getScrollHandlers. Ids without a checkbox entry are ignored.
     */
    @Override
    public void onItemChanged(Object source, int id, boolean checked) {
        if (!isInputReadyNow()) {
            return;
        }
        if (registry.hasCheckbox(id)) {
            CheckboxEntry checkboxEntry = registry.getCheckbox(id);
            checkboxEntry.checked = checked;

            if (registry.getScrollHandlers() != null) {
                for (CheckedChangeListener handler : registry.getScrollHandlers()) {
                    handler.onCheckedChanged(id, checked);
                }
            }
        }
    }

    /**
     * The tag is read before the readiness check, so the view must carry the Integer tag
     * configureView sets. Button ids go to the click handlers. For a CheckBox, the box has already
     * toggled by the time onClick runs, so its new isChecked value is passed on.
     */
    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        if (!isInputReadyNow()) {
            return;
        }
        if (registry.hasLabel(tag)) {
            notifyClickHandlers(tag);
        } else if (registry.hasCheckbox(tag) && v instanceof CheckBox) {
            final CheckBox checkBox = (CheckBox)v;
            onItemChanged(checkBox, tag, checkBox.isChecked());
        }
    }

    /**
     * The EventDispatcher receives every id, but the registered click handlers receive only ids
     * registered as labels.
     */
    public void notifyClickHandlers(int id) {
        // Support generic callbacks.
        EventDispatcher.dispatchEvent(id);

        if (registry.hasLabel(id)) {
            // Notify observers.
            if (registry.getClickHandlers() != null) {
                for (ViewClickListener scrollHandler : registry.getClickHandlers()) {
                    scrollHandler.onValue(id);
                }
            }
        }
    }

    /**
     * Returns true for any tagged view once input is ready, even when no handler is registered, so
     * the long press is consumed and no click follows it. While input is not ready it returns
     * false.
     */
    @Override
    public boolean onLongClick(View v) {
        int tag = (Integer) v.getTag();
        if (!isInputReadyNow()) {
            return false;
        }
        if (registry.hasLabel(tag)) {
            notifyChangeHandlers(tag);
        }
        return true;
    }

    /**
     * Long presses reach the change handlers through onLongPress, and only for ids registered as
     * labels.
     */
    public final void notifyChangeHandlers(int id) {
        // Notify observers.
        if (registry.hasLabel(id)) {
            if (registry.getChangeHandlers() != null) {
                for (ChangeHandler changeHandler : registry.getChangeHandlers()) {
                    changeHandler.onLongPress(id);
                }
            }
        }
    }

    @Override
    public ButtonPanel getListView() {
        return this;
    }

    @Override
    public TextUpdateListener getAdvancedTextView() {
        return this;
    }

    /**
     * Skipped when no root is attached; the position is not kept for later.
     */
    public void scrollToItem(final int labelId, final int position, final ListModel.Alignment alignment) {
        if (rootView != null) {
            scrollToItemAsync(labelId, position, alignment);
        }
    }

    public final void scrollToItemAsync(final int labelId, final int position, final ListModel.Alignment alignment) {
        final Activity activity = activityProvider.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The root is read when the task runs. If it was detached by then,
                    // findChildByTag receives null and returns null.
                    View view = findChildByTag(rootViewOf(ViewBase.this), labelId);
                    if (view != null) {
                        if (alignment != null) {
                            scrollOnViewAligned(labelId, view, position, alignment);
                        } else {
                            scrollOnView(labelId, view, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty hook: aligned scrolls do nothing unless a subclass overrides it.
     */
    public void scrollOnViewAligned(int labelId, View listInfo, int position, ListModel.Alignment alignment) {
    }

    /**
     * A ListView scrolls smoothly, a Spinner changes its selection (which can fire
     * onItemSelected), and a ViewPager animates to the page. A RecyclerView without a layout
     * manager is left alone.
     */
    @TargetApi(8)
    public void scrollOnView(int labelId, View listInfo, int position) {
        if (listInfo instanceof ListView) {
            ListView listView = (ListView) listInfo;
            listView.smoothScrollToPosition(position);
        } else if (listInfo instanceof Spinner) {
            Spinner spinner = (Spinner) listInfo;
            spinner.setSelection(position);
        } else if (listInfo instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) listInfo;
            viewPager.setCurrentItem(position,true);
        } else if (listInfo instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) listInfo).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(position);
            }
        }
    }

    /**
     * Every view type except ResultCallback goes through bindAdapterAsync. That also covers a null
     * lookup result while detached, because bindAdapter ignores null. ResultCallback views get the
     * model on the UI thread without passing through bindAdapter.
     */
    public final void updateAdapter(final int labelId, final ListInfo model) {
        final Activity activity = activityProvider.getActivity();
        final View listInfo = findChildByTag(rootView, labelId);
        if (listInfo instanceof AdapterView) {
            bindAdapterAsync(labelId, listInfo, model);
        } else if (listInfo instanceof ViewPager) {
            bindAdapterAsync(labelId, listInfo, model);
        } else if (listInfo instanceof RecyclerView) {
            bindAdapterAsync(labelId, listInfo, model);
        } else if (listInfo instanceof ResultCallback) {
            final ResultCallback resultView = (ResultCallback) listInfo;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultView.onResult(labelId, model);
                }
            });
        } else {
            bindAdapterAsync(labelId, listInfo, model);
        }
    }

    public final void bindAdapterAsync(final int labelId, final View view, final ListInfo info) {
        // Nothing is bound when the provider has no activity.
        final Activity activity = activityProvider.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindAdapter(labelId, view, info);
                }
            });
        }
    }

    @Override
    public LabelSource getButtonView() {
        return this;
    }

    @Override
    public ValueSink getInfoPanel() {
        return this;
    }

    @Override
    public ListModel getListModel() {
        return this;
    }

    @Override
    public LayoutAnimator getAdapter() {
        return this;
    }

    @Override
    public TextInputView getLabelView() {
        return this;
    }

    @Override
    public ResultListener6 getSummaryView() {
        return this;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        registry.onError(errorCode, errorMessage);
    }

    @Override
    public boolean isChecked2(int labelId) {
        return isChecked(labelId);
    }

    @Override
    public boolean isChecked3(int labelId) {
        return isChecked(labelId);
    }

    @Override
    public void setClickListener(ViewClickListener listener) {
        // Setting a click listener is the same as attaching it to the registry through onAttach.
        onAttach(listener);
    }

    /** LayoutContext's and TextUpdateListener's defaults meet here; as a layout it registers a label. */
    @Override
    public void setMarkup(int id, String text) {
        setLabel(id, text);
    }

    @Override
    public void setButtonEnabled(int id, boolean enabled) {
        // Goes through setEnabled, so the flag is stored and then pushed to the view if one is
        // attached.
        setEnabled(id, enabled);
    }

    // Names MvcItemAdapter and ActivityStateView use.

    /** The state this view shows; item views of one list entry share it. */

    /** The id of the state this view shows, or -1 once that state is gone. */
    @Override
    public int getStateId() {
        ViewState state = getState();
        return state != null ? state.getStateId() : -1;
    }
}
