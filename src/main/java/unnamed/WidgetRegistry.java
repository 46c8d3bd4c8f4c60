/*
 * Holds an in-memory model of UI items keyed by int id, one map per kind, and answers most of its
 * view getters by returning itself. Each set-up call such as setButton, setToggle or setIconRes
 * puts a fresh entry in its map and appends the id to orderedIds. Later calls find that entry by
 * id and change its text, checked, enabled, visible or value fields. Lookups across kinds go
 * through findEntry or findTextEntry, which try the maps in a fixed order and return the first
 * hit. refresh drops listeners, providers and properties but keeps the registered items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WidgetRegistry implements LayoutContext, ThemeListener, ListPanel,
    TextInputView, TextUpdateListener, ListModel, LabelSource,
    CheckboxPanel, ValueSink {

    /**
     * The maps below are keyed by the caller's item id. One id may sit in more than one map, and
     * the cross-kind lookups then return whichever map they try first.
     */
    public HashMap<Integer, ButtonInfo> labels = new HashMap<>();
    public HashMap<Integer, CheckboxEntry> checkboxes = new HashMap<>();
    public HashMap<Integer, ListInfo> widgets = new HashMap<>();
    public HashMap<Integer, SingleLineEntry> strings = new HashMap<>();
    public HashMap<Integer, ButtonEntry> groups = new HashMap<>();
    public HashMap<Integer, ButtonInfoBase> textEntries = new HashMap<>();
    public HashMap<Integer, LabelPairEntry> labelPairs = new HashMap<>();
    public HashMap<Integer, ValueRangeEntry> valueRanges = new HashMap<>();

    /**
     * The listener sets are HashSets, so adding the same listener twice keeps one copy. Their
     * getters hand out the live sets rather than copies.
     */
    public HashSet<ObservableListener> observers = new HashSet<>();
    /**
     * The layout's id while it is open (setLoading(true), as the state view stores it) and not yet
     * laid out: ViewBase.onGlobalLayout takes it out as it reports the layout complete.
     */
    public HashSet<Integer> pendingItems = new HashSet<>();
    public HashSet<ViewClickListener> clickHandlers = new HashSet<>();
    public HashSet<ChangeHandler> changeHandlers = new HashSet<>();
    public HashSet<CheckedChangeListener> scrollHandlers = new HashSet<>();
    public HashSet<IntFilter> listeners = new HashSet<>();
    public HashSet<OptionValidator> validators = new HashSet<>();
    /**
     * Registry-wide flag set by setVisible(boolean); it is separate from each entry's own visible
     * field, which isVisible(int) reads.
     */
    public boolean visible = true;

    @Override
    public Set<ObservableListener> getListeners() {
        return this.observers;
    }

    @Override
    public Set<OptionValidator> getValidators() {
        return this.validators;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    /**
     * Grows by one on every registration call, even when the id is already present, so
     * re-registering an id lists it twice while its map entry is replaced.
     */
    public ArrayList<Integer> orderedIds = new ArrayList<>();
    /**
     * Guarded by locking on the map itself in getProperty, setProperty, getProperties and refresh;
     * the other fields have no locking.
     */
    public final Map<String, Object> properties = new HashMap<>();
    public Theme theme;
    public ItemSelectionListener layout;
    public int itemId;
    public boolean open;

    /**
     * Throws NullPointerException when no widget is registered under id, since the map lookup is
     * dereferenced directly.
     */
    public DataList getWidgetValue(int id) {
        return this.widgets.get(id).valueProvider;
    }

    @Override
    public boolean isAttached() {
        return this.open;
    }

    /**
     * True while pendingItems holds any id; setLoading(false) and destroy leave it unchanged.
     */
    @Override
    public boolean isPending() {
        return !this.pendingItems.isEmpty();
    }

    public Set<ViewClickListener> getClickHandlers() {
        return this.clickHandlers;
    }

    @Override
    public Object getProperty(String key) {
        synchronized (this.properties) {
            return this.properties.get(key);
        }
    }

    public Set<ChangeHandler> getChangeHandlers() {
        return this.changeHandlers;
    }

    public Set<CheckedChangeListener> getScrollHandlers() {
        return this.scrollHandlers;
    }

    @Override
    public void onAttach(ViewClickListener clickHandler) {
        this.clickHandlers.add(clickHandler);
    }

    public Set<IntFilter> getFilters() {
        return this.listeners;
    }

    @Override
    public void setLabel(int entry, String label) {
        // The same label string is passed as both constructor arguments; a later setLabel with
        // this id replaces the entry.
        this.textEntries.put(entry, new ButtonInfoBase(label, label));
        this.orderedIds.add(entry);
    }

    @Override
    public void bind(ObservableListener onLifecycleEventListener) {
        this.observers.add(onLifecycleEventListener);
    }

    /**
     * Detaches what views attached (view providers, range listeners, listener sets, pending ids,
     * properties and the layout listener). Registered entries, orderedIds, theme, itemId and open
     * stay as they are.
     */
    @Override
    public void refresh() {
        for (ListInfo widget : this.widgets.values()) {
            widget.viewProvider = null;
        }
        for (ValueRangeEntry valueRange : this.valueRanges.values()) {
            valueRange.listener = null;
        }
        this.observers.clear();
        this.pendingItems.clear();
        this.clickHandlers.clear();
        this.changeHandlers.clear();
        this.scrollHandlers.clear();
        this.listeners.clear();
        synchronized (this.properties) {
            this.properties.clear();
        }
        this.layout = null;
    }

    @Override
    public void setStyle(int id) {
        // Entries in groups are searched by neither findEntry nor findTextEntry, so isVisible,
        // isEnabled, setEnabled, setVisible, hasControl and setText do not reach ids registered
        // only here.
        this.groups.put(id, new ButtonEntry(null));
        this.orderedIds.add(id);
    }

    @Override
    public boolean isVisible(int id) {
        ComponentInfo entry = this.findEntry(id);
        return entry != null && entry.visible;
    }

    public Set<ObservableListener> getObservers() {
        return this.observers;
    }

    public ItemSelectionListener getLayout() {
        return this.layout;
    }

    /**
     * Returns 0 both for an unknown id and for a widget with no value provider yet; otherwise
     * returns the provider's current size.
     */
    @Override
    public int getCount(int id) {
        ListInfo widget = this.getWidget(id);
        DataList viewProvider;
        if (widget != null && (viewProvider = widget.valueProvider) != null) {
            return viewProvider.size();
        }
        return 0;
    }

    /**
     * Copies the map under its lock, so callers can read or change the result without holding the
     * lock or affecting the registry.
     */
    public Map<String, Object> getProperties() {
        synchronized (this.properties) {
            Map<String, Object> tmpProperties = new HashMap<>();
            tmpProperties.putAll(this.properties);
            return tmpProperties;
        }
    }

    @Override
    public void setRowValues(int id, String label, String on, boolean enabled) {
        this.checkboxes.put(id, new CheckboxEntry(label, on, enabled));
        this.orderedIds.add(id);
    }

    public ArrayList<Integer> getOrderedIds() {
        return this.orderedIds;
    }

    @Override
    public void setItemAt(int id, ViewLookup viewProvider) {
        // Unlike setItemStyle and setItems, this dereferences the lookup directly, so the id must
        // first be registered through setToggle or NullPointerException is thrown.
        this.widgets.get(id).viewProvider = viewProvider;
    }

    public Theme getTheme() {
        return this.theme;
    }

    /**
     * This method and onUpdate both add to changeHandlers, so a handler added through either is
     * held once.
     */
    @Override
    public void addChangeListener(ChangeHandler changeHandler) {
        onUpdate(changeHandler);
    }

    @Override
    public void onUpdate(ChangeHandler changeHandler) {
        this.changeHandlers.add(changeHandler);
    }

    /**
     * Only labelPairs entries are updated here. An id registered as another text kind is ignored,
     * whereas setText searches all five text maps.
     */
    @Override
    public void onTextUpdated(int entry, String value) {
        ButtonInfoBase found = this.getLabelPair(entry);
        if (found != null) {
            found.text = value;
        }
    }

    @Override
    public String getLabel(int entryId) {
        // Throws NullPointerException when none of the five maps that findTextEntry searches holds
        // entryId.
        return this.findTextEntry(entryId).text;
    }

    /**
     * Search order is labels, textEntries, labelPairs, strings, checkboxes. widgets, valueRanges
     * and groups are never searched, and when an id is in several maps the first hit wins.
     */
    public ButtonInfoBase findTextEntry(int entryId) {
        ButtonInfoBase found = this.labels.get(entryId);
        if (found == null) {
            found = this.textEntries.get(entryId);
        }
        if (found == null) {
            found = this.labelPairs.get(entryId);
        }
        if (found == null) {
            found = this.strings.get(entryId);
        }
        if (found == null) {
            found = this.checkboxes.get(entryId);
        }
        return found;
    }

    @Override
    public void addListener(CheckedChangeListener scrollHandler) {
        this.scrollHandlers.add(scrollHandler);
    }

    public ButtonInfo getButtonInfo(int entryId) {
        return this.labels.get(entryId);
    }

    /**
     * Sets the data-side valueProvider read by getCount and getWidgetValue; setItemAt sets the
     * separate viewProvider, which refresh clears.
     */
    @Override
    public void setItemStyle(int id, DataList viewProvider) {
        ListInfo entry = this.widgets.get(id);
        if (entry != null) {
            entry.valueProvider = viewProvider;
        }
    }

    public CheckboxEntry getCheckbox(int id) {
        return this.checkboxes.get(id);
    }

    @Override
    public void setIconRes(int id) {
        this.valueRanges.put(id, new ValueRangeEntry());
        this.orderedIds.add(id);
    }

    /**
     * The index is ignored and there is one layout slot, so each call replaces the previous
     * listener; refresh sets it back to null.
     */
    @Override
    public void setItemListener(int index, ItemSelectionListener listener) {
        this.layout = listener;
    }

    @Override
    public void setItemInt(int index, int value) {
    }

    @Override
    public void setPosition(int id) {
        // Must come before setLoading(true), which records in pendingItems whatever itemId is
        // current at that moment.
        this.itemId = id;
    }

    @Override
    public int getId() {
        return this.itemId;
    }

    /**
     * Keeps Object's identity hash, matching the identity equals this class inherits.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * These view getters return this registry under the matching interface, so all views share the
     * same maps; getAdapter instead returns null.
     */
    @Override
    public ListModel getListModel() {
        return this;
    }

    @Override
    public LabelSource getButtonView() {
        return this;
    }

    @Override
    public void setBadge(int badge, String text) {
        this.strings.put(badge, new SingleLineEntry(text));
        this.orderedIds.add(badge);
    }

    @Override
    public CheckboxPanel getImageView() {
        return this;
    }

    @Override
    public void onError(int id, String message) {
    }

    @Override
    public ListPanel getListView() {
        return this;
    }

    @Override
    public LayoutAnimator getAdapter() {
        return null;
    }

    @Override
    public TextInputView getLabelView() {
        return this;
    }

    @Override
    public TextUpdateListener getAdvancedTextView() {
        return this;
    }

    @Override
    public ResultListener6 getSummaryView() {
        return this;
    }

    @Override
    public ValueSink getInfoPanel() {
        return this;
    }

    @Override
    public int getSelection(int id) {
        return 0;
    }

    public ValueRangeEntry getValueRange(int id) {
        return this.valueRanges.get(id);
    }

    @Override
    public boolean isEnabled(int id) {
        ComponentInfo entry = this.findEntry(id);
        return entry != null && entry.enabled;
    }

    /** Whether an item with this id is registered. */
    public boolean hasControl(int id) {
        return this.findEntry(id) != null;
    }

    /**
     * Tries labels, textEntries, labelPairs, widgets, checkboxes, strings and valueRanges in that
     * order, and returns the first hit or null. The order differs from findTextEntry's: for an id
     * put in both widgets and checkboxes, this returns the widget while findTextEntry returns the
     * checkbox.
     */
    public ComponentInfo findEntry(int id) {
        ComponentInfo entry = this.labels.get(id);
        if (entry == null) {
            entry = this.textEntries.get(id);
        }
        if (entry == null) {
            entry = this.labelPairs.get(id);
        }
        if (entry == null) {
            entry = this.widgets.get(id);
        }
        if (entry == null) {
            entry = this.checkboxes.get(id);
        }
        if (entry == null) {
            entry = this.strings.get(id);
        }
        if (entry == null) {
            entry = this.valueRanges.get(id);
        }
        return entry;
    }

    @Override
    public void setEnabled(int id, boolean enabled) {
        ComponentInfo entry = this.findEntry(id);
        if (entry != null) {
            entry.enabled = enabled;
        }
    }

    @Override
    public void onResult(Theme result) {
        this.theme = result;
    }

    /**
     * Setting false only clears open; the id added to pendingItems by an earlier true stays, so
     * isPending remains true. Calling true twice with one itemId stores it once.
     */
    @Override
    public void setLoading(boolean value) {
        this.open = value;
        if (value) {
            this.pendingItems.add(this.itemId);
        }
    }

    @Override
    public void destroy() {
        this.open = false;
    }

    public boolean hasLabel(int entry) {
        return this.labels.containsKey(entry);
    }

    public boolean hasCheckbox(int entry) {
        return this.checkboxes.containsKey(entry);
    }

    public ButtonEntry getButton(int id) {
        return this.groups.get(id);
    }

    public boolean hasButton(int id) {
        return this.groups.containsKey(id);
    }

    @Override
    public void setLabelText(int pairId, String value) {
        this.labelPairs.put(pairId, new LabelPairEntry(value, value));
        this.orderedIds.add(pairId);
    }

    public boolean hasLabelPair(int pairId) {
        return this.labelPairs.containsKey(pairId);
    }

    @Override
    public void setToggle(int id, boolean checked, String text) {
        // A toggle is stored as a ListInfo in widgets, which is why getCount, setItems and
        // setItemStyle work on ids registered here.
        ListInfo entry = new ListInfo(text, checked);
        this.widgets.put(id, entry);
        this.orderedIds.add(id);
    }

    public boolean hasSingleLine(int entry) {
        return this.strings.containsKey(entry);
    }

    @Override
    public void onDetach(ViewClickListener clickHandler) {
        this.clickHandlers.remove(clickHandler);
    }

    public boolean hasTextEntry(int entry) {
        return this.textEntries.containsKey(entry);
    }

    @Override
    public void removeListener(CheckedChangeListener scrollHandler) {
        this.scrollHandlers.remove(scrollHandler);
    }

    public boolean hasWidget(int id) {
        return this.widgets.containsKey(id);
    }

    public LabelPairEntry getLabelPair(int pairId) {
        return this.labelPairs.get(pairId);
    }

    public boolean hasValueRange(int id) {
        return this.valueRanges.containsKey(id);
    }

    /**
     * Only checkboxes entries change; unknown ids are ignored.
     */
    @Override
    public void setChecked(int id, boolean checked) {
        CheckboxEntry found = this.checkboxes.get(id);
        if (found != null) {
            found.checked = checked;
        }
    }

    @Override
    public void setText(int id, String text) {
        ButtonInfoBase found = this.findTextEntry(id);
        if (found != null) {
            found.text = text;
        }
    }

    @Override
    public void setValue(int id, int value) {
        // The id must have been registered through setIconRes; otherwise the lookup yields null
        // and NullPointerException is thrown.
        this.valueRanges.get(id).value = value;
    }

    @Override
    public void setValueRange(int id, int min, int max, int step) {
        // Same precondition as setValue. min, max and step are stored as given, with no check that
        // min is at most max or that step is positive.
        ValueRangeEntry range = this.valueRanges.get(id);
        range.min = min;
        range.max = max;
        range.step = step;
    }

    @Override
    public void setVisible(int id, boolean visible) {
        ComponentInfo entry = this.findEntry(id);
        if (entry != null) {
            entry.visible = visible;
        }
    }

    public SingleLineEntry getSingleLine(int id) {
        return this.strings.get(id);
    }

    @Override
    public void setProperty(String k, Object v) {
        synchronized (this.properties) {
            this.properties.put(k, v);
        }
    }

    @Override
    public void setItems(int id, Object[] items) {
        ListInfo entry = this.widgets.get(id);
        if (entry != null) {
            // Wraps the array in a new GameOrderKey on each call, replacing any earlier value
            // provider; unknown ids are skipped.
            GameOrderKey<Object> dataList = new GameOrderKey<>(items);
            entry.valueProvider = dataList;
        }
    }

    @Override
    public boolean isChecked(int id) {
        CheckboxEntry found = this.checkboxes.get(id);
        return found != null && found.checked;
    }

    public ButtonInfoBase getTextEntry(int id) {
        return this.textEntries.get(id);
    }

    public ListInfo getWidget(int id) {
        return this.widgets.get(id);
    }

    @Override
    public void setButton(int id, String label, String on) {
        this.labels.put(id, new ButtonInfo(label, on));
        this.orderedIds.add(id);
    }

    @Override
    public boolean isChecked2(int id) {
        return isChecked(id);
    }

    @Override
    public boolean isChecked3(int id) {
        return isChecked(id);
    }

    @Override
    public int getItemCount(int id) {
        return getCount(id);
    }

    @Override
    public int getCountAt(int id) {
        return getCount(id);
    }

    @Override
    public void setClickListener(ViewClickListener listener) {
        onAttach(listener);
    }

    /** LayoutContext's and TextUpdateListener's defaults meet here; as a layout it registers a label. */
    @Override
    public void setMarkup(int id, String text) {
        setLabel(id, text);
    }

    @Override
    public void setButtonEnabled(int id, boolean enabled) {
        setEnabled(id, enabled);
    }
}
