/*
 * Shows a campaign event overview popup whose background image depends on whether the event
 * carries a bonus action. Each time the entry transition completes, fetchEventPromo asks the
 * QuestComponent to fetch events and hands the active campaign to setCampaignEvent.
 * setCampaignEvent closes the popup for a missing or filtered-out entry and otherwise calls
 * loadBackgroundImage. That method runs createBonusLinkCheck, picks the standard or bonus image,
 * plays the load animation and then sets the clickable area. Two independent loading keys,
 * EVENT_PROMO and FETCH_IMAGE, keep the state busy during the fetch and the image load, and the
 * trigger button runs either the bonus action or the campaign event popup.
 */
package com.ixledor.gta.app.states;

import com.ixledor.gta.DeepLinkHelper;
import com.ixledor.gta.app.usecases.CrmActionUseCases;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.ErrorCallback;
import unnamed.QuestComponent;
import unnamed.AsyncChain;
import unnamed.SuccessCallback;
import unnamed.LayoutContext;
import unnamed.ViewController;
import unnamed.LobbyEntry;
import unnamed.Pair;
import unnamed.ErrorDialog;
import unnamed.IdGenerator;
import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.Bounds2;

/**
 * Used to show popups for campaign events.
 */
public class StateCampaignEventOverview extends StatePopupBase<AppStateRouter, AppContext> {
    /**
     * Loading key held from the start of fetchEventPromo until its finalizer runs, whether the
     * fetch succeeded or failed.
     */
    public static final String EVENT_PROMO = "fetch event promo";

    /**
     * Loading key set by loadBackgroundImage and cleared in the callback of the background image
     * animation, or directly when the check yields null or fails.
     */
    private static final String FETCH_IMAGE = "fetch image";

    /**
     * Button registered with empty text in dispatchCommand; a press runs triggerBonusAction, and
     * the button is disabled and hidden when the bonus image is chosen.
     */
    public static final int BUTTON_TRIGGER_POPUP = IdGenerator.nextId();

    /**
     * Layout property keys: the image URL is set before the load animation plays, the parsed
     * clickable area only in the animation's callback.
     */
    public static final String PROPERTY_EVENT_OVERVIEW_IMAGE_URL = "event_overview_image";
    public static final String PROPERTY_EVENT_OVERVIEW_CLICKABLE_AREA = "event_overview_clickable_area";

    /**
     * Played on the layout adapter right after the image URL is set; its callback finishes the
     * image load.
     */
    public static final int ANIM_LOAD_BACKGROUND_IMAGE = IdGenerator.nextId();

    /**
     * Null until setCampaignEvent accepts an entry that passes matchesEventFilter; a rejected
     * entry leaves the previous value in place.
     */
    public LobbyEntry campaignEvent;

    /**
     * Set only by the constructor and may be null, in which case the bonus image is never chosen
     * and triggerBonusAction does nothing for bonus events.
     */
    public QuestComponent component;

    // region Statics

    public static String getLocalizedString(StateCampaignEventOverview self, final String key) {
        // These static wrappers take the instance explicitly and only delegate; the anonymous
        // callbacks below call them with StateCampaignEventOverview.this.
        return self.localize(key);
    }

    public static void closePopup(StateCampaignEventOverview self) {
        self.close();
    }

    /**
     * Goes through setCampaignEvent, so a null or filtered-out entry closes the popup instead of
     * being stored.
     */
    public static void applyCampaignEvent(StateCampaignEventOverview self, LobbyEntry entry) {
        self.setCampaignEvent(entry);
    }

    public static LobbyEntry getCampaignEvent(StateCampaignEventOverview self) {
        return self.campaignEvent;
    }

    public static QuestComponent getComponent(StateCampaignEventOverview self) {
        return self.component;
    }

    /**
     * Expects exactly four slash-separated numbers as x, y, width and height: "10/20/300/40" gives
     * x=10, y=20, width=300, height=40, while null input or "10/20/300" gives null.
     */
    public static Bounds2 parseClickableArea(final String input) {
        if (input == null) return null;
        // parse "<coord1>/<coord2>/<coord3>/<coord4>" => Bounds2
        final String[] parts = input.split("/");
        // String.split drops trailing empty strings, so "1/2/3/" yields three parts and is
        // rejected here.
        if (parts.length != 4) return null;
        // An empty or non-numeric part, as in "1//3/4", makes Double.valueOf throw, and that
        // becomes null instead of propagating.
        try {
            return Bounds2.builder()
                    .x(Double.valueOf(parts[0]))
                    .y(Double.valueOf(parts[1]))
                    .width(Double.valueOf(parts[2]))
                    .height(Double.valueOf(parts[3]))
                    .build();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // endregion

    public final void loadBackgroundImage() {
        // Stays set until the animation at the end of the success handler runs. A null check
        // result or a failed check clears it directly.
        setLoading(FETCH_IMAGE, true);
        // The check resolves to TRUE for non-bonus events, or for bonus events to the inverted
        // email check result, which may be null.
        AsyncChain.self(createBonusLinkCheck(campaignEvent))
                .then(new AsyncChain<Boolean, Boolean>() {
                    @Override
                    public void process(Boolean hasBonus) {
                        resolve(hasBonus);
                    }
                })

                .setSuccessHandler(new SuccessCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasBonus) {
                        // A null result leaves the image untouched and only ends the loading in
                        // the else branch.
                        if (hasBonus != null) {
                            LayoutContext layout = StateCampaignEventOverview.this.getStateView().getView();

                            // select from standard and bonus images and retrieve property accordingly
                            String url = getCampaignEvent(StateCampaignEventOverview.this).getImageUrl();
                            // The bonus image replaces the standard one only with a constructor
                            // component, a non-empty bonus URL and a TRUE check. Non-bonus events
                            // always check TRUE, so one with bonus URL "b.png" still shows
                            // "b.png".
                            if (StateCampaignEventOverview.this.getComponent(StateCampaignEventOverview.this) != null) {
                                final String bonusUrl = getCampaignEvent(StateCampaignEventOverview.this).getBonusImageUrl();
                                if (bonusUrl != null && bonusUrl.length() > 0) {
                                    if (hasBonus) {
                                        url = bonusUrl; // replace
                                        // Choosing the bonus image also disables and hides the
                                        // trigger button.
                                        final ViewController readyLabel = StateCampaignEventOverview.this.getStateView().getViewElements();
                                        readyLabel.setEnabled(BUTTON_TRIGGER_POPUP, false);
                                        StateCampaignEventOverview.this.getStateView().getViewElements().setVisible(BUTTON_TRIGGER_POPUP, false);
                                    }
                                }
                            }

                            // Set before the animation plays; the clickable area and the end of
                            // loading wait for the animation's callback.
                            layout.setProperty(PROPERTY_EVENT_OVERVIEW_IMAGE_URL, url);

                            layout.getAdapter().play(ANIM_LOAD_BACKGROUND_IMAGE, new Runnable() {
                                @Override
                                public void run() {
                                    // A missing or unparsable clickable area string sets the
                                    // property to null.
                                    layout.setProperty(PROPERTY_EVENT_OVERVIEW_CLICKABLE_AREA,
                                            parseClickableArea(getCampaignEvent(StateCampaignEventOverview.this).getClickableArea()));
                                    StateCampaignEventOverview.this.setLoading(FETCH_IMAGE, false);
                                }
                            });
                        } else {
                            StateCampaignEventOverview.this.setLoading(FETCH_IMAGE, false);
                        }
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object nil, String errorDescription) {
                        // A failed check leaves the image as it was and only ends the loading.
                        StateCampaignEventOverview.this.setLoading(FETCH_IMAGE, false);
                    }
                })

                .start();
    }

    public final void setCampaignEvent(LobbyEntry campaignEvent) {
        // Nothing is stored and no image loads for a rejected entry, so the previous campaignEvent
        // stays.
        if (campaignEvent == null || !campaignEvent.matchesEventFilter()) {
            // stop processing
            if (isActive()) {
                close();
            }
            return;
        }

        // Stored before loadBackgroundImage, which reads it back through getCampaignEvent.
        this.campaignEvent = campaignEvent;
        loadBackgroundImage();
    }

    public final void fetchEventPromo() {
        final QuestComponent component = (QuestComponent) findComponent(QuestComponent.COMPONENT_KEY);
        // Without a registered QuestComponent this returns without setting any loading key or
        // fetching anything.
        if (component != null) {
            setLoading(EVENT_PROMO, true);
            AsyncChain.self(component.fetchEvents())
                    .setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object nil) {
                            // The active campaign may be null or filtered out, which
                            // setCampaignEvent turns into closing the popup.
                            applyCampaignEvent(StateCampaignEventOverview.this, component.getModelsProvider().getModel().getActiveCampaign());
                        }
                    })
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object nil, String errorDescription) {
                            // Shows the error under the localized "loc_error" title and closes the
                            // popup from the dialog's callback.
                            ErrorDialog.showOkDialogThen(
                                    getLocalizedString(StateCampaignEventOverview.this,
                                            "loc_error"),
                                    errorDescription,
                                    StateCampaignEventOverview.this.getContext().getDialogHost(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            closePopup(StateCampaignEventOverview.this);
                                        }
                                    });
                        }
                    })

                    .setFinalizer(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after either handler, so EVENT_PROMO is cleared on success and
                            // failure alike.
                            StateCampaignEventOverview.this.setLoading(EVENT_PROMO, false);
                        }
                    })
                    .start();
        }
    }

    // region Bonus CRM

    /**
     * Checks if the given campaign event requests a bonus action.
     * @return link on bonus action, or null if the event isn't bonus related
     */
    public final String getBonusLink(LobbyEntry campaignEvent) {
        Pair props
                = campaignEvent != null ? CrmActionUseCases.parseActionUrl(campaignEvent.getAction()) : null;
        // A null event, a null parse result or any action type other than BONUS gives a null link.
        return props != null && props.first == CrmActionUseCases.ActionType.BONUS ? (String) props.second : null;
    }

    public final AsyncChain<Object, Boolean> createBonusLinkCheck(final LobbyEntry campaignEvent) {
        String bonusLink = getBonusLink(campaignEvent);
        // The inverted task result becomes hasBonus: true gives false, false gives true, and null
        // stays null.
        if (bonusLink != null) {
            // bonus action: the link task's result is inverted
            return new DeepLinkHelper.EmailCheckTask(
                    getContext().getGameClient(),
                    getContext().getUserSettings(),
                    bonusLink
            ).onErrorReturn(null)
                    .then(new AsyncChain<Boolean, Boolean>() {
                        @Override
                        public void process(Boolean input) {
                            resolve(input == null ? null : !input);
                        }
                    });
        }
        // not a bonus action
        return AsyncChain.just(Boolean.TRUE);
    }

    /**
     * For bonus events the action is built from the component's active campaign rather than from
     * campaignEvent; otherwise the router opens the campaign event popup with campaignEvent.
     */
    public final void triggerBonusAction() {
        if (getBonusLink(campaignEvent) != null) {
            QuestComponent component = this.component;
            if (component == null) return;

            LobbyEntry entry = component.getModelsProvider().getModel().getActiveCampaign();
            if (entry != null) {
                // The action comes from the QuestComponent registered in the context, looked up
                // separately from this.component.
                QuestComponent c = (QuestComponent) getContext().getComponents().get(QuestComponent.COMPONENT_KEY);
                Runnable run = null;

                // Only the pair's second element is used, as the Runnable to schedule; a null pair
                // or null action schedules nothing.
                Pair pair = c.createAction(entry, null);
                if (pair != null) {
                    run = (Runnable) pair.second;
                }

                if (run != null) {
                    getContext().getScheduler().execute(run);
                }
            }
        } else {
            getStatesProvider().showCampaignEventPopup(campaignEvent);
        }
    }

    // endregion

    @Override
    public void onValue(int id) {
        super.onValue(id);
        // Only the trigger button is handled here; other ids reach the superclass alone.
        if (id == BUTTON_TRIGGER_POPUP) {
            triggerBonusAction();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        // Presses on this button reach onValue through the click listener registered next.
        layout.setButton(BUTTON_TRIGGER_POPUP, "", null);

        layout.getButtons().setClickListener(this);
    }

    @Override
    public void onInTransitionComplete(int animation, Object extra) {
        super.onInTransitionComplete(animation, extra);
        // Events are fetched again on every entry, once its view is in (the image loads into
        // it), and each successful fetch reloads the background image.
        fetchEventPromo();
    }

    @Override
    public void onResume2(int event, Object data) {
        super.onResume2(event, data);
        // A GENERIC_BONUS resume reruns the bonus check, so image and trigger button follow the
        // new bonus state without refetching events.
        if (event == AppStateRouter.StateType.GENERIC_BONUS) {
            loadBackgroundImage();
        }
    }

    public StateCampaignEventOverview(int name, int layoutIndex, AppContext context, boolean isModalState, AppStateRouter statesProvider, QuestComponent component) {
        super(name, layoutIndex, context, isModalState, statesProvider);
        this.component = component;
    }

    /** Marks the state busy while the keyed load runs. */
    public void setLoading(Object key, boolean loading) {
        setBusyFor(key, loading);
    }

    public boolean isActive() {
        return isActiveState();
    }

    public AppStateRouter getStatesProvider() {
        return getOwner();
    }
}
