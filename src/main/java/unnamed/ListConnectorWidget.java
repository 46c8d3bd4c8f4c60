/*
 * Android view widget, inflated from a layout resource, that hands its list work to an
 * ItemPresenterBinder. addChild forwards to populate with this widget's tag, setFrame sets the
 * binder's type resolver, and cancelPending resets the binder before the base cancel runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import resources.R;

public class ListConnectorWidget extends AndroidViewWidget implements ListWidget {

    public final ItemPresenterBinder delegate;

    public ListConnectorWidget(Context context, int tag, Class<? extends ChallengeViewBase> source, int where) {
        super(LayoutInflater.from(context).inflate(R.layout.list_connector_widget, null));
        this.delegate = new ItemPresenterBinder(source, where);
        setTag(tag);
    }

    @Override
    public void cancelPending() {
        this.delegate.reset();
        super.cancelPending();
    }

    @Override
    public void addChild(ViewWidget child, AppContext container, ListObserver layoutContext, DataList model, ViewLookup compositeLayout) {
        delegate.populate(getTag(), child, container, model, compositeLayout, layoutContext);
    }

    @Override
    public void setFrame(FlagsProvider presenter) {
        delegate.setTypeResolver(presenter);
    }
}
