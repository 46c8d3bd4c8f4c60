package unnamed;

/**
 * A row of pages, one per step of a flow: the selected page is shown in its view (property
 * "selectedPage"), and checking a page tells the state which page was chosen (PageSelected).
 * The pages' checkbox ids are their indices.
 */
public class PageIndicator extends StateManager<StateContext> implements CheckedChangeListener {
    public static final String PROPERTY_SELECTED_PAGE = "selectedPage";

    public final int pageCount;
    public int selected;

    /** A page the user chose. */
    public static class PageSelected extends BaseRecord {
        public final int step;

        public PageSelected(int step) {
            this.step = step;
        }
    }

    public PageIndicator(ViewState parent, int viewId, int pageCount) {
        super(parent, viewId);
        this.pageCount = pageCount;
    }

    public void setSelected(int index) {
        selected = index;
        LayoutContext view = getLayout();
        if (view != null) {
            view.setProperty(PROPERTY_SELECTED_PAGE, index);
        }
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        getLayout().getImageView().addListener(this);
        setSelected(selected);
    }

    @Override
    public void onCheckedChanged(int page, boolean checked) {
        if (checked && page >= 0 && page < pageCount) {
            getStateView().handleMessage(new PageSelected(page));
        }
    }
}
