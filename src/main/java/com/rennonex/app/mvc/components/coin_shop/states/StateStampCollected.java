/*
 * Shows a popup after a stamp is collected. On entry it zeroes the stamp property and hides the
 * description and twists labels. Once the in-transition finishes it runs a purchase task chain
 * whose finalizer plays the sound loaded in the constructor. Stamp card model changes arrive
 * through the property binding registered in dispatchCommand; each one is tracked, and a positive
 * estimated bonus fills the stamp property and reveals both labels. The OK button leaves the state
 * by sending an empty event.
 */
package com.rennonex.app.mvc.components.coin_shop.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import unnamed.AsyncChain;
import unnamed.CoinShopComponent;
import unnamed.DataModel;
import unnamed.EventHandlers;
import unnamed.EventHandlers.LifecycleEventType;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SoundController;
import unnamed.ModelObserver;
import unnamed.PropertyEvent;
import unnamed.PurchaseCallbacks;
import unnamed.StampCardModel;
import unnamed.TrackingEvent;

public class StateStampCollected extends StatePopupBase<CoinShopComponent, AppContext> implements ModelObserver {

    /** The name StampCardScreen uses for StampCollectedIds. */
    public static class States extends StampCollectedIds {
    }

    /**
     * Holds the state id; States extends it, so both names reach the same STAMP_COLLECTED
     * constant.
     */
    public static class StampCollectedIds {
        public final static int STAMP_COLLECTED = IdGenerator.nextId();

    }

    /**
     * Localization keys passed to localize and to the localizer's format call.
     */
    private final static String LABEL_TITLE_TEXT = "loc_stampcollect_title";
    private final static String LABEL_DESCRIPTION_TEXT = "loc_stampcollect_description";
    private final static String BUTTON_OK_TEXT = "loc_stampcollect_ok";

    public final static int LABEL_TITLE = IdGenerator.nextId();
    public final static int LABEL_DESCRIPTION = IdGenerator.nextId();
    public final static int LABEL_TWISTS = IdGenerator.nextId();
    public final static int BUTTON_OK = IdGenerator.nextId();

    /**
     * View property holding a two-element Vector<Long>: required stamps first, collected stamps
     * second.
     */
    public final static String PROPERTY_STAMPS = "property_stamps";

    /**
     * Serves both as this state's type and as the sound id loaded here and played by the chain
     * finalizer.
     */
    public int stateType;
    public SoundController animator;

    public StateStampCollected(int viewId, int stateId, AppContext context, boolean isModal, CoinShopComponent component) {
        super(viewId, stateId, context, isModal, component);
        stateType = StampCollectedIds.STAMP_COLLECTED;

        animator = context.getSoundController();
        animator.loadSound(stateType);
    }

    /**
     * Runs the purchase task chain. The sound plays only in the finalizer, after the chain has
     * finished.
     */
    public final void playCollectAnimation() {
        // The chain gets null for both callbacks and a single purchase task built from the game
        // client and the stamp card model.
        AsyncChain chain = AsyncChain.allWithCallbacks(null, null, PurchaseCallbacks.createPurchaseTask(getContext().getGameClient(), component().getModels().getStampCardModel()));
        // The finalizer runs after the chain finishes, so the sound plays only then.
        chain.setFinalizer(new Runnable() {
            @Override
            public void run() {
                animator.playSound(stateType, 1, 0);
            }
        }).start();
    }

    @Override
    public void onValue(int val) {
        // Only BUTTON_OK is handled here; every other value goes to the base class.
        if (BUTTON_OK == val) {
            close();
        } else {
            super.onValue(val);
        }
    }

    @Override
    public void dispatchCommand(LayoutContext context) {
        super.dispatchCommand(context);

        context.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
        // Description and twists start empty and are filled in onModelChanged.
        context.setLabel(LABEL_DESCRIPTION, "");
        context.setLabelText(LABEL_TWISTS, "");

        context.setButton(BUTTON_OK, localize(BUTTON_OK_TEXT).toUpperCase(), "hint: ok");

        context.getListView().onAttach(this);

        // Binds the stamp card model to this observer through a handler created with the
        // EnterLeave lifecycle type.
        EventHandlers.createLifecycleHandler(this, LifecycleEventType.EnterLeave)
                .register(new PropertyEvent(component().getModels().getStampCardModel(), this));
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> updatedProperties) {
        // Notifications from any other model are ignored.
        if (model instanceof StampCardModel) {
            final StampCardModel stampCard = (StampCardModel) model;

            final long requiredStamps = stampCard.getRequiredStamps();
            final long collectedStamps = stampCard.getCollectedStamps();
            final long estimatedBonus = stampCard.getEstimatedBonus();

            // Sent on every stamp card notification, before the bonus check, with the collected
            // count narrowed to int.
            getContext().getTracker().notifyListeners(TrackingEvent.Events.stampCollected((int) collectedStamps));

            // With a zero or negative bonus, the property and labels stay as onEnter left them:
            // zeros and hidden.
            if (estimatedBonus > 0) {
                getController().getView().setProperty(PROPERTY_STAMPS, new Vector<Long>(){{
                    add(requiredStamps);
                    add(collectedStamps);
                }});

                // show info
                getController().getLabels().setVisible(LABEL_DESCRIPTION, true);

                // For example, 10 required and 7 collected gives "3"; the text is negative if
                // collected exceeds required.
                final String remainingText = String.valueOf(requiredStamps - collectedStamps);

                // The remaining count fills the "stampcount" placeholder of the description
                // template.
                getController().getRichLabels().setMarkupText(LABEL_DESCRIPTION, getContext().getLocalizer().format(LABEL_DESCRIPTION_TEXT, new Hashtable<String, String>() {{
                    put("stampcount", remainingText);
                }}));

                getController().getRichLabels().setVisible(LABEL_TWISTS, true);

                // The formatted bonus is wrapped in bold markup and followed by an inline image
                // tag.
                final String twistsText = String.format("<b>%s</b> <image=twist_slope/>", getContext().getStatsCollector().format(estimatedBonus, true));
                getController().getRichLabels().setMarkupText(LABEL_TWISTS, twistsText);
            }
        }
    }

    @Override
    public void onEnter(final int fromState, Object inData) {
        super.onEnter(fromState, inData);

        // initialize gui values
        getController().getView().setProperty(PROPERTY_STAMPS, new Vector<Long>(){{
            add(0L);
            add(0L);
        }});

        // hide info during collect animation
        getController().getLabels().setVisible(LABEL_DESCRIPTION, false);
        getController().getRichLabels().setVisible(LABEL_TWISTS, false);
    }

    @Override
    public void onInTransitionComplete(int fromState, Object inData) {
        super.onInTransitionComplete(fromState, inData);

        // The chain starts only after the transition completes, not in onEnter.
        playCollectAnimation();
    }

    public CoinShopComponent component() {
        return getOwner();
    }

    public void close() {
        sendEmptyEvent();
    }
}
