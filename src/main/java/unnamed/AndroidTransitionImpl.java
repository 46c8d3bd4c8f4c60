/*
 * Implements BaseTransitionImpl over androidx Transition objects, which the base contract passes
 * as plain Object and each method casts to Transition or TransitionSet. Merging builds new
 * TransitionSets from enter, exit and shared-element transitions. The target methods read and edit
 * the list returned by F(), recursing through a TransitionSet's children via o0() and n0(i), so
 * their changes land on non-set transitions. The epicenter, hide and shared-element methods
 * register callbacks that act later, when the transition invokes them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class AndroidTransitionImpl extends BaseTransitionImpl {

	/**
	 * Returns true if the transition restricts its targets by id, name or type.
	 */
	public static boolean hasTargetRestrictions(Transition transition) {
		// A transition counts as restricted when any of C(), D() or E() is non-empty; addTargets
		// and replaceTargets both leave such transitions untouched.
		return !isNullOrEmpty(transition.C()) || !isNullOrEmpty(transition.D()) || !isNullOrEmpty(transition.E());
	}

	@Override
	public boolean canHandle(Object transition) {
		// Any object that is not an androidx Transition, null included, gives false.
		return transition instanceof Transition;
	}

	@Override
	public Object copyTransition(Object transition) {
		// A null transition passes through as null instead of failing the cast.
		return transition != null ? ((Transition) transition).clone() : null;
	}

	@Override
	public Object mergeTransitions(Object inTransition, Object outTransition, Object sharedElementTransition) {
		Transition inTrans = (Transition) inTransition;
		Transition outTrans = (Transition) outTransition;
		Transition sharedElementTrans = (Transition) sharedElementTransition;

		// When both are present they go into one new set with t0(1) applied; with only one, that
		// transition is used as is, uncopied. Example: in null, out X and shared null returns X
		// itself, and all three null returns null.
		if (inTrans != null && outTrans != null) {
			inTrans = new TransitionSet().l0(inTrans).l0(outTrans).t0(1);
		} else {
			if (inTrans == null) {
				inTrans = outTrans;
			}
		}

		// A shared-element transition always gets a new outer set holding the result so far, if
		// any, followed by the shared one.
		if (sharedElementTrans != null) {
			TransitionSet transitionSet = new TransitionSet();
			if (inTrans != null) {
				transitionSet.l0(inTrans);
			}

			transitionSet.l0(sharedElementTrans);

			inTrans = transitionSet;
		}

		return inTrans;
	}

	@Override
	public Object mergeAllTransitions(Object enterTransition, Object sharedElementTransition,
			Object exitTransition) {
		// Unlike mergeTransitions, this always returns a new set, empty when all three are null,
		// with members added in enter, shared, exit order.
		TransitionSet set = new TransitionSet();

		if (enterTransition != null) {
			set.l0((Transition) enterTransition);
		}
		if (sharedElementTransition != null) {
			set.l0((Transition) sharedElementTransition);
		}
		if (exitTransition != null) {
			set.l0((Transition) exitTransition);
		}

		return set;
	}

	@Override
	public void beginDelayedTransition(ViewGroup viewGroup, Object o) {
		TransitionScheduler.beginDelayedTransition(viewGroup, (Transition) o);
	}

	@Override
	public void setEpicenterView(Object obj, View view) {
		// A null view leaves the transition unchanged. The bounds are filled into the Rect once,
		// here, and the callback hands back that same Rect each time it is asked.
		if (view != null) {
			final Transition transition = (Transition) obj;
			final Rect epicenter = new Rect();
			getViewBounds(view, epicenter);
			transition.b0(new Transition.e() {
				@Override
				public Rect a(Transition transition) {
					return epicenter;
				}
			});
		}
	}

	@Override
	public void setEpicenterRect(Object obj, final Rect epicenter) {
		if (obj != null) {
			((Transition) obj).b0(new Transition.e() {
				@Override
				public Rect a(Transition transition) {
					// The Rect is read when the callback runs, not when it is registered, so later
					// edits by the caller take effect; a null or empty Rect gives null.
					return epicenter == null || epicenter.isEmpty() ? null : epicenter;
				}
			});
		}
	}

	@Override
	public void addTarget(Object transitionObj, View view) {
		if (transitionObj != null) {
			((Transition) transitionObj).b(view);
		}
	}

	@Override
	public void addTargets(Object transitionObj, final ArrayList<View> views) {
		final Transition transition = (Transition) transitionObj;
		// A null transition is ignored; the views list is only read here.
		if (transition == null) {
			return;
		}
		if (transition instanceof TransitionSet) {
			TransitionSet set = (TransitionSet) transition;
			int numTransitions = set.o0();
			for (int i = 0; i < numTransitions; i++) {
				addTargets(set.n0(i), views);
			}
		} else if (!hasTargetRestrictions(transition)) {
			List<View> targets = transition.F();
			if (isNullOrEmpty(targets)) {
				int numViews = views.size();
				for (int i = 0; i < numViews; i++) {
					transition.b(views.get(i));
				}
			}
		}
	}

	@Override
	public void removeTarget(Object transitionObject, View view) {
		if (transitionObject != null) {
			((Transition) transitionObject).V(view);
		}
	}

	@Override
	public void setTargetsWithView(Object transitionObject, View view, ArrayList<View> views) {
		// Any Transition that is not a TransitionSet makes this cast throw ClassCastException.
		TransitionSet transitionSet = (TransitionSet) transitionObject;
		List targets = transitionSet.F();
		targets.clear();
		int targetsSize = views.size();
		int i = 0;
		while (i < targetsSize) {
			collectViews(targets, views.get(i));
			++i;
		}
		// The anchor view is appended both to the set's own list and to the caller's views list,
		// which this method therefore changes; addTargets then hands the enlarged list to the
		// set's children, since it skips the set itself.
		targets.add(view);
		views.add(view);
		this.addTargets(transitionSet, views);
	}

	@Override
	public void replaceTargets(Object transitionObj, final ArrayList<View> fromViews, final ArrayList<View> toViews) {
		final Transition transition = (Transition) transitionObj;
		if (transition instanceof TransitionSet) {
			TransitionSet set = (TransitionSet) transition;
			int numTransitions = set.o0();
			for (int i = 0; i < numTransitions; i++) {
				replaceTargets(set.n0(i), fromViews, toViews);
			}
		} else if (!hasTargetRestrictions(transition)) {
			List<View> views = transition.F();
			// Targets are swapped only when F() has exactly as many entries as fromViews and
			// contains all of them: [A, B] against fromViews [B, A] matches, while [A, B, C] does
			// not. A null toViews counts as zero views, so matched views are only passed to V.
			if (views.size() == fromViews.size() && views.containsAll(fromViews)) {
				int toSize = toViews == null ? 0 : toViews.size();
				for (int i = 0; i < toSize; i++) {
					transition.b(toViews.get(i));
				}

				for (int i = fromViews.size() - 1; i >= 0; --i) {
					transition.V(fromViews.get(i));
				}
			}
		}
	}

	@Override
	public void scheduleHideViews(Object transition, View viewToHide, ArrayList<View> additionalViewsToShow) {
		Transition trans = ((Transition) transition);
		final View view = viewToHide;
		final ArrayList<View> views = additionalViewsToShow;
		// Of the five callbacks only d() acts: it passes the listener to U, sets viewToHide to 8
		// (View.GONE) and each additional view to 0 (View.VISIBLE). The list's size is read when
		// d() runs, so entries added after registration are shown as well.
		trans.a(new Transition.f() {
			@Override
			public void a(Transition transition) {
			}

			@Override
			public void b(Transition transition) {
			}

			@Override
			public void c(Transition transition) {
			}

			@Override
			public void d(Transition transition) {
				transition.U(this);
				view.setVisibility(8);
				int viewsSize = views.size();
				for (int i = 0; i < viewsSize; i++) {
					views.get(i).setVisibility(0);
				}
			}

			@Override
			public void e(Transition transition) {
			}
		});
	}

	@Override
	public void setSharedElementTargets(Object transitionObject, final Object inTransition, final ArrayList<View> inViews, final Object outTransition, final ArrayList<View> outViews, final Object sharedElementTransition, final ArrayList<View> sharedElements) {
		((Transition) transitionObject).a(new SimpleTransitionListener() {
			@Override
			public void b(Transition transition) {
				if (inTransition != null) {
					replaceTargets(inTransition, inViews, null);
				}
				if (outTransition != null) {
					replaceTargets(outTransition, outViews, null);
				}
				if (sharedElementTransition != null) {
					replaceTargets(sharedElementTransition, sharedElements, null);
				}
			}

			@Override
			public void d(Transition transition) {
				transition.U(this);
			}
		});
	}

	@Override
	public void setNameOverrides(Object overridesTransition, ArrayList<View> externalViews, ArrayList<View> sharedElementsIn) {
		TransitionSet set = (TransitionSet) overridesTransition;
		if (set != null) {
			// A null set is ignored. The set's own list is replaced by sharedElementsIn, then
			// replaceTargets, which skips the set itself, swaps externalViews for sharedElementsIn
			// in each child whose list matches externalViews.
			set.F().clear();
			set.F().addAll(sharedElementsIn);
			replaceTargets(set, externalViews, sharedElementsIn);
		}
	}

	/**
	 * Wraps the transition in a new TransitionSet, or returns null for a null transition.
	 */
	@Override
	public Object wrapWithSet(Object transition) {
		if (transition == null) {
			return null;
		}

		TransitionSet transitionSet = new TransitionSet();
		transitionSet.l0((Transition) transition);
		return transitionSet;
	}
}
