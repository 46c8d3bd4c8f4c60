/*
 * Starts a transition on a view group at its next pre-draw pass. go marks the root as pending,
 * ends the transitions already running on it and attaches a SceneChangeListener. On the first
 * pre-draw that listener moves the root from the pending list into the per-thread running map and
 * starts the new transition. If the root is detached first, the listener drops the pending entry
 * instead. The pending list and the running map are static, so a root has at most one pending
 * transition at a time.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TransitionManager {
    /**
     * Used by go whenever it is given a null transition; it is cloned before use.
     */
    public static Transition sDefaultTransition = new AutoTransition();
    /**
     * Maps each scene root to its running transitions, one map per thread, held weakly so the map
     * can be collected and later rebuilt empty.
     */
    public static ThreadLocal<WeakReference<CompactMap<ViewGroup, ArrayList<Transition>>>> sRunningTransitions = new ThreadLocal<>();
    /**
     * Roots whose go call is still waiting for a pre-draw; go returns early for any root listed
     * here.
     */
    public static ArrayList<ViewGroup> sPendingTransitions = new ArrayList<>();
    private static final String LOG_TAG = "TransitionManager";

    /**
     * Returns this thread's map, creating and storing a new empty one when none was set or the
     * weak reference was cleared, so callers never get null.
     */
    public static CompactMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        CompactMap<ViewGroup, ArrayList<Transition>> runningTransitions;
        WeakReference<CompactMap<ViewGroup, ArrayList<Transition>>> runningTransitionsRef = sRunningTransitions.get();
        if (runningTransitionsRef != null) {
            runningTransitions = runningTransitionsRef.get();
            if (runningTransitions != null) {
                return runningTransitions;
            }
        }
        runningTransitions = new CompactMap<>();
        WeakReference<CompactMap<ViewGroup, ArrayList<Transition>>> runningTransitionsRef2 = new WeakReference<>(runningTransitions);
        sRunningTransitions.set(runningTransitionsRef2);
        return runningTransitions;
    }

    public static void setupListeners(ViewGroup sceneRoot, Transition transition) {
        // One SceneChangeListener serves both hooks, and it removes both of them whichever fires
        // first.
        if (transition != null && sceneRoot != null) {
            SceneChangeListener listener = new SceneChangeListener(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    public static void endExistingTransitions(ViewGroup sceneRoot, Transition newTransition) {
        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator it = runningTransitions.iterator();
            while (it.hasNext()) {
                Transition existingTransition = (Transition) it.next();
                existingTransition.S(sceneRoot);
            }
        }
        // The new transition is not yet in the running list at this point; onPreDraw adds it.
        if (newTransition != null) {
            newTransition.m(sceneRoot, true);
        }
        SceneState sceneChangeSetup = SceneState.getCurrent(sceneRoot);
        if (sceneChangeSetup != null) {
            sceneChangeSetup.exit();
        }
    }

    public static void go(ViewGroup sceneRoot, Transition transition) {
        // A second go on a root that is still pending is ignored, along with its transition
        // argument.
        if (sPendingTransitions.contains(sceneRoot)) {
            return;
        }
        // Nothing happens until the scene root has been laid out.
        if (!ViewUtils3.isLaidOut(sceneRoot)) {
            return;
        }
        sPendingTransitions.add(sceneRoot);
        // Cloning gives each call its own instance, so neither the shared default nor the caller's
        // object is listed as running or gets the listeners.
        Transition transitionClone = (transition == null ? sDefaultTransition : transition).clone();
        endExistingTransitions(sceneRoot, transitionClone);
        // Clears the root's current scene after endExistingTransitions has exited it.
        SceneState.setCurrent(sceneRoot, null);
        setupListeners(sceneRoot, transitionClone);
    }

    public static class SceneChangeListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        public ViewGroup sceneRoot;
        public Transition transition;

        public SceneChangeListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        public final void removeListeners() {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override // android.view.ViewTreeObserver.OnPreDrawListener
        public boolean onPreDraw() {
            removeListeners();
            // The listeners are removed first, so this runs at most once. If the root is no longer
            // pending, for example because a detach already removed it, nothing starts.
            boolean was_removed = TransitionManager.sPendingTransitions.remove(this.sceneRoot);
            if (!was_removed) {
                return true;
            }
            CompactMap<ViewGroup, ArrayList<Transition>> runningTransitions = TransitionManager.getRunningTransitions();
            ArrayList<Transition> previousRunningTransitions = runningTransitions.get(this.sceneRoot);
            ArrayList<Transition> currentTransitions = null;
            if (previousRunningTransitions == null) {
                previousRunningTransitions = new ArrayList<>();
                runningTransitions.put(this.sceneRoot, previousRunningTransitions);
            } else if (previousRunningTransitions.size() > 0) {
                // A snapshot of the older transitions, taken before the new one is added, so the
                // loop below acts only on those.
                currentTransitions = new ArrayList<>(previousRunningTransitions);
            }
            previousRunningTransitions.add(this.transition);
            // The d override removes the transition from this root's running list and unregisters
            // itself, so the list stops holding it after that callback.
            this.transition.a(new BaseTransitionListener() {
                @Override // unnamed.BaseTransitionListener
                public void d(Transition transition) {
                    ((ArrayList) runningTransitions.get(SceneChangeListener.this.sceneRoot)).remove(transition);
                    transition.U(this);
                }
            });
            this.transition.m(this.sceneRoot, false);
            if (currentTransitions != null) {
                Iterator it = currentTransitions.iterator();
                while (it.hasNext()) {
                    Transition previousTransition = (Transition) it.next();
                    previousTransition.W(this.sceneRoot);
                }
            }
            this.transition.T(this.sceneRoot);
            // Returning true lets the frame draw.
            return true;
        }

        @Override // android.view.View.OnAttachStateChangeListener
        public void onViewDetachedFromWindow(View v) {
            // Removing the root from the pending list means a later go on this root is no longer
            // ignored.
            removeListeners();
            TransitionManager.sPendingTransitions.remove(this.sceneRoot);
            ArrayList<Transition> runningTransitions = (ArrayList) TransitionManager.getRunningTransitions().get(this.sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                Iterator it = runningTransitions.iterator();
                while (it.hasNext()) {
                    Transition runningTransition = (Transition) it.next();
                    runningTransition.W(this.sceneRoot);
                }
            }
            this.transition.n(true);
        }

        @Override // android.view.View.OnAttachStateChangeListener
        public void onViewAttachedToWindow(View v) {
        }
    }
}
