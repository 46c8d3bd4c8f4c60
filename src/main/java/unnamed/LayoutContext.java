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

    Scheduler2 getAdapter();

    void setRowValues(int id, String label, String value, boolean highlightDiff);

    void setIconRes(int resource);

    void setPosition(int position);

    ListModel getListModel();

    LabelSource getButtonView();

    void setBadge(int id, String valueText);

    int getId();

    ActionBarView getImageView();

    TextInputView getLabelView();

    TextUpdateListener getRowView();

    ListView2 getListView();

    void setLoading(boolean parseValue);

    void setLabelText(int id, String label);

    void setToggle(int id, boolean value, String localizationKey);

    void setProperty(String key, Object targetProperty);

    void setButton(int id, String valueText, String previewText);

    /** Lets go of the layout's views: it is detached and no longer shown. */
    void destroy();
}
