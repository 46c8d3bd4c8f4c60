/*
 * A view that is ready only once its root contains the empty frame layout. When the layout check
 * finds it, the view binds to it and builds an ItemDisplay from the user profile's item ids and
 * the app settings. Play, stop and active-animation queries are passed to the controller when it
 * is Animatable, and otherwise do nothing or return null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.GtaViewBase;

import resources.R;

public class AnimatedContainerView extends GtaViewBase implements Animatable {
    public AnimatedContainerView(ActivityProvider activityProvider, ViewState state) {
        super(activityProvider, state);
    }

    public final void showItems() {
        // With no root there is nothing to show items in, so nothing is built.
        if (getRootView() == null) {
            return;
        }

        // The same state model is cast to two interfaces, so it must implement both StateContext
        // and AppContext.
        StateContext color = getState().getController();
        // Looks the user component up by its key and casts it; a missing component or a different
        // type fails here.
        NrgsUserFunComponent user = (NrgsUserFunComponent)color.getComponents().get(NrgsUserFunComponent.COMPONENT_KEY);
        int[] crystals = user.getData().getProfileModel().getItemIds();
        // The new ItemDisplay is not stored.
        new ItemDisplay(this.activityProvider.getActivity(), crystals, ((AppContext)getState().getController()).getAppSettings());
    }

    @Override
    public boolean isLayoutReady(View root) {
        // The base result is ignored, so readiness depends only on whether emptyFrameLayout is
        // found. Each call that finds it binds and builds the items again.
        super.isLayoutReady(root);
        ViewGroup parent = root.findViewById(R.id.emptyFrameLayout);
        if (parent != null) {
            bind(parent);
            showItems();
        }
        return parent != null;
    }


    @Override
    public void play(Layer layer) {
        Content controller = this.controller;
        if (controller instanceof Animatable) {
            ((Animatable)controller).play(layer);
        }
    }

    @Override
    public Layer getActiveAnimation() {
        Content controller = this.controller;
        return controller instanceof Animatable ? ((Animatable)controller).getActiveAnimation() : null;
    }

    @Override
    public void stop() {
        Content controller = this.controller;
        if (controller instanceof Animatable) {
            ((Animatable)controller).stop();
        }
    }
}
