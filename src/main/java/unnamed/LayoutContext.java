package unnamed;

/**
 * Labels, buttons and toggles are addressed by integer ids. Other view state goes through
 * setProperty and getProperty under string keys.
 */
public interface LayoutContext {
    boolean isAttached();

    /**
     * True while the layout still waits for items it shows.
     */
    boolean isPending();

    ValueSink getInfoPanel();

    ResultListener6 getSummaryView();

    Object getProperty(String key);

    void setLabel(int id, String localizationKey);

    void refresh();

    void setStyle(int tag);

    LayoutAnimator getAdapter();

    void setRowValues(int id, String label, String value, boolean highlightDiff);

    void setIconRes(int resource);

    void setPosition(int position);

    ListModel getListModel();

    LabelSource getButtonView();

    void setBadge(int id, String valueText);

    int getId();

    CheckboxPanel getImageView();

    TextInputView getLabelView();

    TextUpdateListener getAdvancedTextView();

    ButtonPanel getListView();

    void setLoading(boolean parseValue);

    void setLabelText(int id, String label);

    void setToggle(int id, boolean value, String localizationKey);

    void setProperty(String key, Object targetProperty);

    void setButton(int id, String valueText, String previewText);

    /** Lets go of the layout's views: it is detached and no longer shown. */
    void destroy();

    // Names other call sites use. A label is setLabel, an input field setBadge, a button
    // setButton, a list setToggle, a value selector setIconRes.
    default void addLabel(int id, String text) { setLabel(id, text); }
    default void addField(int id, String text) { setLabel(id, text); }
    default void setText(int id, String text) { setLabel(id, text); }
    default void setMarkup(int id, String text) { setLabel(id, text); }
    default void addInput(int id, String text) { setBadge(id, text); }
    default void addInputField(int id, String text) { setBadge(id, text); }
    default void setInputField(int id, String text) { setBadge(id, text); }
    default void setInputText(int id, String text) { setBadge(id, text); }
    default void addButton(int id, String text, String hint) { setButton(id, text, hint); }
    default void setButtonText(int id, String text, String hint) { setButton(id, text, hint); }
    default void addList(int id, boolean checked, String name) { setToggle(id, checked, name); }
    default void setupValueSelector(int id) { setIconRes(id); }
    default TextInputView getLabels() { return getLabelView(); }
    default ButtonPanel getButtons() { return getListView(); }
    default ButtonPanel getListener() { return getListView(); }
    default void setButtonEnabled(int id, boolean enabled) { getListView().setEnabled(id, enabled); }
    default void setClickListener(ViewClickListener listener) { getListView().onAttach(listener); }
    default LabelSource getFormView() { return getButtonView(); }
    default LabelSource getEvents() { return getButtonView(); }
    /** The buttons' click dispatcher. */
    default ButtonPanel getEventDispatcher() { return getListView(); }
    default LabelSource getInputHandler() { return getButtonView(); }

    /** Hides the soft keyboard; a layout with no text input has none to hide. */
    default void hideKeyboard() {
    }
    /** A checkbox is a row entry: its text, its hint and whether it starts checked. */
    default void addCheckbox(int id, String text, String hint, boolean checked) { setRowValues(id, text, hint, checked); }
    /** A formatted label is a label pair: the text its presenter's getAdvancedTextView().onTextUpdated sends is kept for its view. */
    default void addFormattedLabel(int id, String text) { setLabelText(id, text); }
    default LayoutAnimator getAnimations() { return getAdapter(); }
    default LayoutAnimator getAnimator() { return getAdapter(); }
    default int getStateId() { return getId(); }
    default ListModel getContainer() { return getListModel(); }
    default ListModel getLists() { return getListModel(); }
    default ListModel getListController() { return getListModel(); }
    /** Shows or hides one widget of the layout by id. */
    void setVisible(int id, boolean visible);
    /** Shows or hides the whole layout. */
    void setVisible(boolean visible);
    /** Listeners told of each input field's text change. */
    java.util.Set<ObservableListener> getListeners();
    /** Validators the form's inputs are checked against. */
    java.util.Set<OptionValidator> getValidators();
    default LayoutContext getWidgets() { return this; }
    default TextInputView getContentView() { return getLabelView(); }
}
