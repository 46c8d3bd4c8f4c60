/*
 * A screen view that passes its tagged-view setters on to an attached Content controller and
 * replays staggered keyframe animations on its root view. Forwarding starts only once the
 * controller has a root widget, which bindData creates through a ViewBuilderAttacher before
 * notifyControllerReady registers the controller and posts onContentReady. Specs collected by
 * dispatchEvent sit in a shared list; dispatchEventAt plays the INIT ones when the root is
 * attached or laid out, and a tag's VISIBLE ones when that view is shown. destroy clears that list
 * and runs the controller teardown and the inherited destroy as a task on the state's dispatcher.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.rennonex.app.mvc.views.ViewBase;

import java.util.ArrayList;


import unnamed.ActivityProvider;
import unnamed.Content;
import unnamed.ContentHolder;
import unnamed.ElementAnimator;
import unnamed.DataList;
import org.mightyfrog.widget.CenteringRecyclerView;
import unnamed.KeyframeSpec;
import unnamed.AppContext;
import unnamed.LayoutContext;
import unnamed.ListObserver;
import unnamed.ListWidget;
import unnamed.OptionValidator;
import unnamed.ListInfo;
import unnamed.ListModel;
import unnamed.ChallengeViewBase;
import unnamed.StateView;
import unnamed.RunnableDispatcher;
import unnamed.ViewBuilderAttacher;
import unnamed.ViewState;
import unnamed.ViewWidget;
import unnamed.VisibilityState;
import unnamed.WorkspaceBase;
import unnamed.Bounds2;

public class GtaViewBase extends ViewBase
    implements ElementAnimator, ContentHolder, ListObserver, OptionValidator {

  /**
   * Base step in milliseconds: every animation waits at least this long and then runs for twice
   * this, 400 ms.
   */
  public static final int DURATION = 200;
  /**
   * Stagger per spec order; a spec with order 3 starts after 200 + 3 * 30 = 290 ms.
   */
  private static final int ELEMENT_ANIM_INTERVAL = 30;

  /**
   * Set by setContent or attachChallenge; most overrides forward to it only while hasController()
   * holds.
   */
  public Content controller;
  /**
   * Read by isLayoutAllowed: landscape is always accepted, and portrait only while this is true.
   */
  public boolean allowPortrait = true;
  /**
   * Filled by dispatchEvent, read by the dispatched task in dispatchEventAt, emptied in destroy.
   */
  public ArrayList<KeyframeSpec> animations = new ArrayList<>();

  public GtaViewBase(ActivityProvider activityProvider, ViewState state) {
    super(activityProvider, state);
  }

  /**
   * Returns the live list, not a copy, so a spec added or a clear in destroy before a queued task
   * runs changes what that task plays.
   */
  public static ArrayList getAnimations(GtaViewBase g) {
    return g.animations;
  }

  @Override
  public boolean isValid(boolean ok) {
    // A controller that is not an OptionValidator makes every check fail; acceptsValue and
    // isRequired below follow the same pattern.
    if (this.controller instanceof OptionValidator) {
      return ((OptionValidator) this.controller).isValid(ok);
    } else {
      return false;
    }
  }

  /**
   * Runs only for ViewBuilderAttacher controllers. The StateView is looked up inside the posted
   * task, so it is the state at run time that matters, and a missing dispatcher means
   * onContentReady is never called.
   */
  public void notifyControllerReady() {
    if (this.controller instanceof ViewBuilderAttacher) {
      this.controller.register();
      RunnableDispatcher taskQueue = this.controller.getTransitionDispatcher();

      if (taskQueue != null) {
        taskQueue.post(new Runnable() {
          @Override
          public void run() {
            ViewState st = GtaViewBase.this.getState();
            final StateView v = st != null ? st.getStateView() : null;

            if (v != null) {
              v.onContentReady();
            }
          }
        });
      }
    }
  }

  public GtaViewBase setAllowPortrait(boolean flag) {
    this.allowPortrait = flag;
    return this;
  }

  @Override
  public int getFirstVisiblePosition(int tag, View view) {
    // The controller's index wins when it is 0 or more; for example indexOf returning -1 falls
    // back to the inherited lookup.
    if (this.hasController()) {
      int ret = this.controller.indexOf(tag);
      if (ret >= 0) {
        return ret;
      }
    }
    return super.getFirstVisiblePosition(tag, view);
  }

  public final void playInitAnimations() {
    // Index -1 turns off the tag filter in dispatchEventAt, so every INIT spec plays.
    dispatchEventAt(VisibilityState.INIT, -1);
  }

  public final void playVisibleAnimations(int tag) {
    // Only VISIBLE specs whose tag equals this tag play.
    dispatchEventAt(VisibilityState.VISIBLE, tag);
  }

  @Override
  public void setContent(Content controller) {
    this.controller = controller;
  }

  @Override
  public ListInfo getChild(int tag) {
    return registry.getWidget(tag);
  }

  @Override
  public void scheduleDelayed(int tag, Runnable action) {
    // The controller can consume the action by returning true; otherwise, or with no root widget
    // yet, the inherited scheduling runs.
    if (this.hasController() && this.controller.onRunnableQueued(tag, action)) {
      // handled by the controller
    } else {
      super.scheduleDelayed(tag, action);
    }
  }

  @Override
  public void onRootAttached(View view) {
    super.onRootAttached(view);
    // INIT animations are replayed here and again in onConnectedLayout, each after the inherited
    // handling.
    playInitAnimations();
  }

  @Override
  public void dispatchEvent(KeyframeSpec animation) {
    // Null specs are dropped; the same spec added twice stays twice and plays twice.
    if (animation != null)
      animations.add(animation);
  }

  @Override
  public void onConnectedLayout(View view) {
    super.onConnectedLayout(view);
    playInitAnimations();
  }

  @Override
  public void onBeforeAttach(View view) {
    super.onBeforeAttach(view);

    // The controller is attached only when the state's controller is an AppContext; otherwise this
    // step is skipped without notice.
    if (controller != null) {
      ViewState st = getState();
      final WorkspaceBase workspace = st != null ? st.getController() : null;

      if (workspace instanceof AppContext)
        controller.attach((AppContext) workspace);
    }
  }

  @Override
  public void destroy() {
    // Cleared at once, so a dispatchEventAt task still queued finds nothing to play.
    if (animations != null)
      animations.clear();

    ViewState state = getState();

    if (state != null) {
      // With no state nothing below runs. Inside the task, the root widget is first detached from
      // its parent, then the controller is released and its root widget nulled, which makes
      // hasController() false before the inherited destroy runs.
      state.getController().getDispatcher().dispatch(new Runnable() {
        @Override
        public void run() {
          if (controller != null) {
            ViewWidget view = controller.getRootWidget();
            if (view != null) {
              // Parental relationship cleanup
              view.setParent(null);
            }

            controller.release();
            // Controller & view cleanup
            controller.setRootWidget(null);
          }
          // Super cleanup
          GtaViewBase.super.destroy();
        }
      });
    }
  }


  @Override
  public boolean acceptsValue(int tag, String value) {
    if (this.controller instanceof OptionValidator) {
      return ((OptionValidator) this.controller).acceptsValue(tag, value);
    } else {
      return false;
    }
  }

  @Override
  public boolean isRequired(int tag) {
    if (this.controller instanceof OptionValidator) {
      return ((OptionValidator) this.controller).isRequired(tag);
    } else {
      return false;
    }
  }

  @Override
  public void setEnabledOnView(int tag, View view, boolean flag) {
    // The inherited setter updates the view first and the controller is told afterwards; the other
    // forwarding setters keep this order.
    super.setEnabledOnView(tag, view, flag);
    if (this.hasController()) {
      this.controller.onEnabledChanged(this, tag, flag);
    }
  }

  @Override
  public void setCheckedOnView(int tag, View view, boolean flag) {
    super.setCheckedOnView(tag, view, flag);
    if (this.hasController()) {
      this.controller.onCheckedChanged(this, tag, flag);
    }
  }

  @Override
  public void addChild(LayoutContext ctx) {
    // Nothing is stored here: a GtaViewBase child has its root view cleared and any other ViewBase
    // child is destroyed.
    if (ctx instanceof GtaViewBase) {
      GtaViewBase view = (GtaViewBase) ctx;
      view.setRootView(null);
    } else if (ctx instanceof ViewBase) {
      ((ViewBase) ctx).destroy();
    }
  }

  @Override
  public void setItemStyle(int tag, DataList result) {
    super.setItemStyle(tag, result);
    if (this.hasController()) {
      this.controller.dispatchEvent(tag, result, this);
    }
  }

  @Override
  public void setTextOnView(int tag, View view, String value) {
    // As in scheduleDelayed, a true result from setTextAt means the controller drew the text and
    // the inherited setter is skipped.
    if (this.hasController() && this.controller.setTextAt(this, tag, value)) {
      // handled by the controller
    } else {
      super.setTextOnView(tag, view, value);
    }
  }

  @Override
  public void onPropertyChanged(String name, Object value) {
    // There is no inherited call here; the change reaches only the controller.
    if (hasController())
      controller.onPropertyChanged(name, value);
  }

  @Override
  public void setLabelOnView(int tag, View view, String value) {
    super.setLabelOnView(tag, view, value);
    if (this.hasController()) {
      this.controller.onTextChanged(this, tag, value);
    }
  }

  @Override
  public void setChildData(LayoutContext ctx, Object view) {
    // Both casts must hold, otherwise the call is ignored; the child gets the view as its root and
    // refreshes at once.
    if (ctx instanceof ViewBase && view instanceof View) {
      ViewBase v = (ViewBase) ctx;
      v.attachRoot((View) view);
      v.refresh();
    }
  }

  @Override
  public void setValueOnView(int tag, View view, int orientation) {
    super.setValueOnView(tag, view, orientation);
    if (this.hasController()) {
      this.controller.onSizeChanged(this, tag, orientation);
    }
  }

  @Override
  public void hideKeyboard() {
    View view = getRootView();
    // The keyboard is hidden through the root view's window token; without a root view nothing
    // happens.
    InputMethodManager imm = (InputMethodManager) activityProvider.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    if (view != null && imm != null)
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public void setValueRangeOnView(int tag, View view, int row, int element, int limit) {
    super.setValueRangeOnView(tag, view, row, element, limit);
    if (this.hasController()) {
      this.controller.onLayoutChanged(this, tag, row, element, limit);
    }
  }

  @Override
  public Content getContent() {
    return controller;
  }

  @Override
  public void setVisibleOnView(int tag, View view, boolean flag) {
    super.setVisibleOnView(tag, view, flag);

    // Only a change to visible replays animations, and they are queued before the controller hears
    // of the change.
    if (flag)
      playVisibleAnimations(tag);

    if (this.hasController()) {
      this.controller.onVisibilityChanged(this, tag, flag);
    }
  }

  @Override
  final public void onGlobalLayout() {
    // Relayout only in an allowed orientation
    if (this.isLayoutAllowed()) {
      // In a rejected orientation the inherited relayout is skipped entirely.
      super.onGlobalLayout();
    }
  }

  @Override
  public final void dispatchEventAt(final VisibilityState visibility, final int index) {
    // The root is captured now; with no root or no state the call does nothing and no task is
    // queued.
    final View container = getRootView();

    if (container != null) {
      ViewState state = getState();
      if (state != null) {
        state.getController().getDispatcher().dispatch(new Runnable() {
          @Override
          public void run() {
            // Iterate over animations, identified by their target element tag.
            for (KeyframeSpec ann : (ArrayList<KeyframeSpec>) GtaViewBase.getAnimations(GtaViewBase.this)) {
              if (ann.trigger != visibility)
                continue;
              if (index >= 0 && index != ann.tag)
                continue;
              // The int tag is boxed to an Integer, so only views whose tag equals that Integer
              // match; specs with no match are skipped.
              View target = container.findViewWithTag(ann.tag);

              if (target != null) {
                int delay = DURATION + (ann.order * ELEMENT_ANIM_INTERVAL);

                // Each case sets its start values before animating, so a replay starts from the
                // same frame; a type with no case here leaves the view untouched.
                switch (ann.type) {
                  case FADE_IN:
                    target.setAlpha(0f);
                    target.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION * 2).start();
                    break;
                  case SCALE_TO_TWO_AND_FADE_OUT:
                    target.setScaleX(1f);
                    target.setScaleY(1f);
                    target.setAlpha(1f);
                    target.animate().scaleX(2f).scaleY(2f).alpha(0f)
                        .setInterpolator(new AccelerateInterpolator()).setStartDelay(delay).setDuration(DURATION * 2).start();
                    break;
                  case BOUNCE_SCALE_ZERO_TO_ONE:
                    target.setScaleX(0f);
                    target.setScaleY(0f);
                    target.animate().scaleX(1f).scaleY(1f)
                        .setInterpolator(new OvershootInterpolator()).setStartDelay(delay).setDuration(DURATION * 2).start();
                    break;
                  case SCALE_ZERO_TO_ONE:
                    target.setAlpha(0f);
                    target.setScaleX(0f);
                    target.setScaleY(0f);
                    target.animate().scaleX(1f).scaleY(1f).alpha(1f).setStartDelay(delay).setDuration(DURATION * 2).start();
                    break;
                  case SCALE_TWO_TO_ONE:
                    target.setAlpha(1f);
                    target.setScaleX(2f);
                    target.setScaleY(2f);
                    target.animate().scaleX(1f).scaleY(1f).setInterpolator(new AccelerateInterpolator()).setStartDelay(delay).setDuration(DURATION * 2).start();
                    break;
                }
              }
            }
          }
        });
      }
    }
  }

  /**
   * Builds the controller's widget tree for the model, makes it the root widget, then pushes each
   * ListWidget's list data to the controller; refresh runs even when the controller is not a
   * ViewBuilderAttacher.
   */
  public void bindData(Object model, Bounds2 bounds) {
    if (this.controller instanceof ViewBuilderAttacher) {
      ViewBuilderAttacher cn = (ViewBuilderAttacher) this.controller;
      ViewWidget view = cn.createWidget(model, this, getState(), this, bounds);
      // The state's controller is cast only when it is an AppContext, and the result is not
      // used.
      AppContext context = getState().getController() instanceof AppContext
          ? (AppContext) getState().getController() : null;

      // From here hasController() is true, so the setter forwarding starts with the lists pushed
      // below.
      this.controller.setRootWidget(view);

      for (Object item : view.findChildren(ListWidget.class)) {
        ListWidget widget = (ListWidget) item;
        ListInfo result = this.getChild(widget.getTag());
        // List widgets with no registered child in this view are skipped.
        if (result != null) {
          DataList list = result.getValueProvider();

          cn.dispatchEvent(widget.getTag(), list, this);
        }
      }
    }
    this.refresh();
  }

  @Override
  public void setItems(int tag, Object[] options) {
    super.setItems(tag, options);
    if (this.hasController()) {
      // The controller receives the list as it stands after the inherited setter has stored the
      // new items.
      this.controller.dispatchEvent(tag, this.getDataList(tag), this);
    }
  }

  public final void bind(Object data) {
    // Same as bindAndRefresh with no bounds.
    bindAndRefresh(data, null);
  }

  /**
   * Synchronized on this view, so two binds cannot interleave; the root widget must exist before
   * the controller is registered and told the content is ready.
   */
  public final synchronized void bindAndRefresh(Object data, Bounds2 bounds) {

    bindData(data, bounds);

    notifyControllerReady();
  }

  @Override
  public void scrollOnView(int tag, View view, int value) {
    super.scrollOnView(tag, view, value);
    if (this.hasController()) {
      this.controller.onSlotChanged(tag, this.getChild(tag), value);
    }
  }

  public final boolean hasController() {
    // False between setContent and bindData, and again once destroy's task has nulled the root
    // widget.
    return controller != null && controller.getRootWidget() != null;
  }

  @Override
  public void setButton(final int tag, final String mask, final String format) {
    super.setButton(tag, mask, format);
  }

  @Override
  public void scrollOnViewAligned(final int tag, final View view, final int index, ListModel.Alignment pos) {
    // Attempt to perform automatic scrolls
    if (view instanceof CenteringRecyclerView) {
      final Runnable action;

      // A null alignment counts as Head and takes the default branch, which calls E1; Center calls
      // B1 and Tail calls H1.
      switch (pos != null ? pos : ListModel.Alignment.Head) {
        case Center:
          action = new Runnable() {
            @Override
            public void run() {
              ((CenteringRecyclerView) view).B1(index);
            }
          };
          break;
        case Tail:
          action = new Runnable() {
            @Override
            public void run() {
              ((CenteringRecyclerView) view).H1(index);
            }
          };
          break;
        default:
          action = new Runnable() {
            @Override
            public void run() {
              ((CenteringRecyclerView) view).E1(index);
            }
          };
          break;
      }

      // Posted to the view's own queue, so the scroll runs after the current pass; the controller
      // below is told at once, whatever the view type.
      view.post(action);
    }
    if (this.hasController()) {
      this.controller.onSlotDetached(tag, this.getChild(tag), index, pos);
    }
  }

  public final boolean isLayoutAllowed() {
    Configuration configuration = activityProvider.getActivity().getResources().getConfiguration();
    // A null configuration, or an orientation that is neither landscape nor portrait, rejects the
    // layout.
    return configuration != null &&
        ((configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            || (this.allowPortrait && configuration.orientation == Configuration.ORIENTATION_PORTRAIT));
  }

  /** The list's click on a position: the item at it is selected. */
  @Override
  public void setReelStops(int tag, int[] positions) {
    selectItems(tag, positions);
  }

  /** The list cell's renderer becomes this item view's content. */
  public void attachChallenge(ChallengeViewBase<?> challenge) {
    setContent(challenge);
  }
}
