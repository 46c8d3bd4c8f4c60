/*
 * Wraps an animation view as a layer widget. Play, stop, active-animation and asset-folder calls
 * are forwarded to the view, cast to AssetAwareAnimationView. The completion variant wraps its
 * callback in a CancellableRunnable bound to this holder, and cancelPending stops the view before
 * the inherited cancellation runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixledor.gta.app.animations.AssetAwareAnimationView;
import com.rennonex.app.animation.AnimationView;

import resources.R;

public class AnimationViewHolder extends AndroidViewWidget implements LayerWidget {

    public AnimationViewHolder(Context context) {
        // The layout is inflated with a null parent, so no parent layout params are applied to the
        // root view.
        super(LayoutInflater.from(context).inflate(R.layout.animationview_widget, null));
    }

    public AnimationViewHolder(View view) {
        super(view);
    }

    public AssetAwareAnimationView getAnimationView() {
        // The cast throws ClassCastException if the held view is not an AssetAwareAnimationView.
        return (AssetAwareAnimationView) view;
    }

    @Override
    public void play(Layer vo) {
        AnimationView animationView = getAnimationView();
        // When the holder has no view, the play request is dropped.
        if (animationView != null) {
            animationView.play(vo);
        }
    }

    @Override
    public void cancelPending() {
        // The running animation is stopped before the inherited pending work is cancelled.
        stop();
        super.cancelPending();
    }

    @Override
    public Layer getActiveAnimation() {
        return getAnimationView().getActiveAnimation();
    }

    @Override
    public void setAssetFolder(String root) {
        getAnimationView().setBitmapFolder(root);
    }

    @Override
    public void stop() {
        getAnimationView().stop();
    }

    @Override
    public void playAnimationThen(Layer vo, Runnable onCompleteRunnable) {
        AnimationView animationView = getAnimationView();

        // The completion callback is passed wrapped together with this holder, not directly.
        animationView.playAnimation(vo, new CancellableRunnable(this, onCompleteRunnable));
    }
}
