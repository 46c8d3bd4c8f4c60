/*
 * Presents one coin-shop booster card, a time-bonus or an XP card by its type, with an info view
 * that the info and back buttons switch through PROPERTY_INFO_VISIBLE. onCreateView sets up the
 * labels and the item list and subscribes the card to the session's booster state events for its
 * enter/leave span. loadBoosters filters the profile's boosters to this type, ties each to a VIP
 * level and hands them to showBoosters, which binds them into the list through itemAdapter. The
 * boosterActive and itemsLoaded flags are shared between loadBoosters and onEvent, and the view's
 * active property mirrors boosterActive. onResult turns the listed items' buy buttons on or off as
 * the shop opens or is disabled.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StateShop;

import java.util.Collections;
import java.util.List;

public class BoosterCard
        extends BasePresenter<CoinShopComponent, AppContext>
        implements ViewClickListener, EventListener<BoosterController.StateEvent>, DownloadListener {

    /**
     * Localization keys, shown only after passing through localize.
     */
    private static final String BUTTON_BACK_TEXT                 = "loc_booster_button_back";
    private static final String LABEL_ACTIVE_DESCRIPTION_TEXT    = "loc_active";
    private static final String LABEL_UNAVAILABLE_TEXT           = "loc_booster_unavailable";
    private static final String LABEL_TIME_DESCRIPTION_TEXT      = "loc_timebonus_booster_desc";
    private static final String LABEL_XP_DESCRIPTION_TEXT        = "loc_xp_booster_desc";

    /**
     * Keys of properties set on this card's view: showBoosters sets the visible one, onEvent and
     * showBoosters set the active one, and onValue sets the info one.
     */
    public static final String PROPERTY_BOOSTER_VISIBLE         = "property_booster_visible";
    public static final String PROPERTY_BOOSTER_ACTIVE          = "property_booster_active";
    public static final String PROPERTY_INFO_VISIBLE            = "property_info_visible";
    public static final String PROPERTY_BOOSTER_LIST_UPDATED    = "property_booster_active";

    /**
     * View element ids, taken from IdGenerator.nextId when the class loads and used for the list,
     * the buttons and the labels.
     */
    public static final int LIST_BOOSTER_ITEMS              = IdGenerator.nextId();
    public static final int BUTTON_INFO                     = IdGenerator.nextId();
    public static final int BUTTON_BACK                     = IdGenerator.nextId();
    public static final int LABEL_UNAVAILABLE               = IdGenerator.nextId();
    public static final int LABEL_TITLE                     = IdGenerator.nextId();
    public static final int LABEL_TITLE_BACK                = IdGenerator.nextId();
    public static final int LABEL_PERCENTAGE                = IdGenerator.nextId();
    public static final int LABEL_PERCENTAGE_BACK           = IdGenerator.nextId();
    public static final int LABEL_ACTIVE_DESCRIPTION        = IdGenerator.nextId();
    public static final int LABEL_ACTIVE_TIME               = IdGenerator.nextId();
    public static final int LABEL_DESCRIPTION               = IdGenerator.nextId();

    private static final String LOG_TAG = "BOOSTER CARD - ";

    public AppStateRouter gameState;
    public ItemAdapter itemAdapter;
    /**
     * Set by loadBoosters after it runs, whether or not boosters were shown; onEvent only marks
     * the booster active once this is true.
     */
    public boolean itemsLoaded;
    /**
     * Whether this card's booster type is active: an expired event clears it, and an expiring-soon
     * event or onResume sets it.
     */
    public boolean boosterActive;
    public final BoosterType type;

    public BoosterCard(ViewState view, int viewId, CoinShopComponent boosterState, AppStateRouter gameState, BoosterType boosterType) {
        super(view, viewId, boosterState);

        this.gameState = gameState;
        this.type = boosterType;

        // The adapter builds one BoosterPurchaseComponent for each TimestampedEntry bound to the
        // list, sharing this card's model.
        itemAdapter = new ItemAdapter(LIST_BOOSTER_ITEMS, view) {
            @Override
            public StateManager createItemPresenter(LayoutContext layoutContext, Object data, int index) {
                if (data instanceof TimestampedEntry) {
                    return new BoosterPurchaseComponent(getStateView(), layoutContext, BoosterCard.this.getModel(), (TimestampedEntry) data);
                }

                // Any other kind of data gets no item presenter.
                return null;
            }
        };
    }

    @Override
    public void onCreateView(int layer, Object data) {
        super.onCreateView(layer, data);
        final LayoutContext view = getView();

        view.setToggle(LIST_BOOSTER_ITEMS, false, "booster shop items");
        view.setButton(BUTTON_INFO, null, "info");
        view.setButton(BUTTON_BACK, localize(BUTTON_BACK_TEXT).toUpperCase(), "back");

        view.setLabel(LABEL_ACTIVE_DESCRIPTION, localize(LABEL_ACTIVE_DESCRIPTION_TEXT));
        view.setLabel(LABEL_PERCENTAGE, null);
        view.setLabel(LABEL_PERCENTAGE_BACK, null);

        view.setLabel(LABEL_ACTIVE_TIME, null);

        // The type picks both the description key and the Booster type whose localized label,
        // upper-cased, goes on both title labels.
        view.setLabel(LABEL_DESCRIPTION, localize(type == BoosterType.Time ? LABEL_TIME_DESCRIPTION_TEXT : LABEL_XP_DESCRIPTION_TEXT));
        String name = (type == BoosterType.Time ? Booster.BoosterType.TimeBonus : Booster.BoosterType.Xp).getLabel(getContext().getLocalizer()).toUpperCase();

        view.setLabel(LABEL_TITLE, name);
        view.setLabel(LABEL_TITLE_BACK, name);
        view.setLabel(LABEL_UNAVAILABLE, localize(LABEL_UNAVAILABLE_TEXT));

        // The adapter becomes a child presenter and sits in the list model under the list id, so
        // bindArray in showBoosters fills that list.
        addChild(itemAdapter);
        getListModel().setItemAt(LIST_BOOSTER_ITEMS, itemAdapter);

        final EventStream<BoosterController.StateEvent> eventBus = getContext().getSessionManager().getSession();

        // Bound with Mode.EnterLeave, so the session stream's events reach onEvent according to
        // this presenter's enter and leave.
        LifecycleBinder.bind(this, LifecycleBinder.Mode.EnterLeave).subscribe(new Subscription<>(eventBus, this));

        // Stays hidden until loadBoosters or showBoosters decides whether the card is unavailable.
        getLabelView().setVisible(LABEL_UNAVAILABLE, false);

    }

    @Override
    public void onResult(BaseRecord record) {
        // Only the shop's opened and disabled events count: opened enables each listed item's buy
        // button, disabled disables it, and any other record is ignored.
        boolean enabled = record instanceof StateShop.OpenedEvent;
        boolean disabled = record instanceof StateShop.DisabledEvent;

        // The null check covers the time after onRemove has dropped the adapter; children that are
        // not BoosterPurchaseComponent are skipped.
        if ((enabled || disabled) && itemAdapter != null) {
            for (Object entry : itemAdapter.getChildren2()) {
                if (entry instanceof BoosterPurchaseComponent) {
                    BoosterPurchaseComponent itemView = (BoosterPurchaseComponent) entry;

                    itemView.setBuyButtonEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void onEnter(int layer, Object data) {
        // On each enter the card registers for clicks, hides the unavailable label and disables
        // back, leaving info as the usable button.
        super.onEnter(layer,data);

        getButtons().onAttach(this);
        getLabelView().setVisible(LABEL_UNAVAILABLE, false);
        getButtons().setButtonEnabled(BUTTON_BACK, false);
    }

    @Override
    public void onValue(int index) {
        // Each button switches the info view and leaves exactly one of the two enabled: info shows
        // the view and enables back, back hides it and enables info.
        if (index == BUTTON_INFO) {
            Logger.debug(LOG_TAG + "onClick BUTTON_INFO");

            getView().setProperty(PROPERTY_INFO_VISIBLE, Boolean.TRUE);
            getButtons().setButtonEnabled(BUTTON_INFO, false);
            getButtons().setButtonEnabled(BUTTON_BACK, true);

        } else if (index == BUTTON_BACK) {
            Logger.debug(LOG_TAG + "onClick BUTTON_BACK");

            getView().setProperty(PROPERTY_INFO_VISIBLE, Boolean.FALSE);
            getButtons().setButtonEnabled(BUTTON_INFO, true);
            getButtons().setButtonEnabled(BUTTON_BACK, false);
        }
    }

    @Override
    public void onLeave(int layer) {
        super.onLeave(layer);

        // Undoes the click registration made in onEnter.
        getButtons().onDetach(this);
    }

    @Override
    public void onResume(int layer, Object data) {
        super.onResume(layer, data);
        final LayoutContext view = getView();

        // An info view still open from before gets back its button states, with info disabled and
        // back enabled.
        if (Boolean.TRUE.equals(view.getProperty(PROPERTY_INFO_VISIBLE))) {
            getButtons().setButtonEnabled(BUTTON_INFO, false);
            getButtons().setButtonEnabled(BUTTON_BACK, true);
        }

        // A view that kept the active property true brings the boosterActive field back in line
        // with it.
        if (Boolean.TRUE.equals(view.getProperty(PROPERTY_BOOSTER_ACTIVE))) {
            boosterActive = true;

            view.setProperty(PROPERTY_BOOSTER_ACTIVE, Boolean.TRUE);
        }
    }

    @Override
    public void onRemove(int layer) {
        super.onRemove(layer);

        // With the adapter gone, onResult and showBoosters skip their list work after removal.
        itemAdapter = null;
    }

    public void loadBoosters() {
        // This Booster type's getValue is compared with each profile booster's sort order to pick
        // this card's boosters.
        final Booster.BoosterType boosterType = (type == BoosterType.Time ? Booster.BoosterType.TimeBonus : Booster.BoosterType.Xp);

        List<TimestampedEntry> items = CollectionUtils.filter(getModel().getShopModels().getProfileState().getBoosters(), new Mapper<Boolean, TimestampedEntry>() {
            @Override
            public Boolean convert(TimestampedEntry entry) {
                return boosterType.getValue() == entry.getSortOrder();
            }
        });

        // The order matters because showBoosters takes the shown percentage from the first entry.
        Collections.sort(items, new CoinShopComponent.HighestValueComparator());

        boolean noBoostersAvailable = false;

        // A single entry with a null type marks the whole card unavailable and stops: nothing is
        // bound and no VIP levels are set, yet itemsLoaded still becomes true.
        for (TimestampedEntry entry : items) {
            if (entry.getType() == null) {
                noBoostersAvailable = true;
                break;
            }
        }

        if (noBoostersAvailable) {
            getLabelView().setVisible(LABEL_UNAVAILABLE, true);
            itemsLoaded = true;

            return;
        }

        UserModel player = gameState.getSessionModel();
        VipLevelInfoStore vipStore = gameState.getModel().getVipLevelInfoStore();

        // VIP linking is skipped when the session user, the VIP store, the VIP status or a
        // non-empty level map is missing, and the items are then shown without owners.
        if (player != null && vipStore != null) {
            PlayerVipStatus vipStatus = player.getVipStatus();

            if (vipStatus != null) {
                int vipLevel = vipStatus.getLevel().getIndex();

                // Each item is linked to the VIP level offset from the player's current level
                if (vipStore.getLevelMap() != null && ! vipStore.getLevelMap().isEmpty()) {
                    for (ListItem item : items) {
                        // Example: for a player at VIP index 3, an item at position 2 gets the
                        // level found for 5.
                        item.setOwner(vipStore.findLevel(item.getPosition() + vipLevel));
                    }
                }
            }
        }

        // toArray always yields a non-null array here, so showBoosters shows the unavailable label
        // only when no booster of this type was found.
        showBoosters(items.toArray(new TimestampedEntry[0]));

        itemsLoaded = true;
    }

    @Override
    public void onEvent(BoosterController.StateEvent event) {
        // The card stays subscribed while the shop is entered, also before the booster tab builds
        // its view again; as in onResult, an event with no view to show it is ignored.
        if (getView() == null) {
            return;
        }
        if (event instanceof BoosterController.ExpiredBoosterEvent) {
            // Xp cards match the Booster Xp type and Time cards match TimeBonus, the same mapping
            // loadBoosters uses.
            Booster.BoosterType boosterType = (type == BoosterType.Xp ? Booster.BoosterType.Xp : Booster.BoosterType.TimeBonus);
            BoosterController.ExpiredBoosterEvent expiredEvent = (BoosterController.ExpiredBoosterEvent) event;
            boolean match = boosterType == expiredEvent.booster.getType();

            if (match) {
                // Only an expiry for this card's own type clears the active state.
                boosterActive = false;

                getView().setProperty(PROPERTY_BOOSTER_ACTIVE, Boolean.FALSE);
            }
        } else if (event instanceof BoosterController.ExpiringSoonEvent) {
            Booster.BoosterType boosterType = (type == BoosterType.Xp ? Booster.BoosterType.Xp : Booster.BoosterType.TimeBonus);
            BoosterController.ExpiringSoonEvent expiringSoonEvent = (BoosterController.ExpiringSoonEvent) event;
            boolean match = boosterType == expiringSoonEvent.booster.getType();

            if (match) {
                // Every matching expiring-soon event updates the time label, but only the first
                // one after loading, while not yet active, sets the flag and the property.
                getView().getLabelView().setText(LABEL_ACTIVE_TIME, expiringSoonEvent.message);

                if (! boosterActive && itemsLoaded) {
                    boosterActive = true;

                    getView().setProperty(PROPERTY_BOOSTER_ACTIVE, Boolean.TRUE);
                }
            }
        }
    }

    public final void showBoosters(TimestampedEntry[] boosters) {
        boolean boostersAvailable = false;

        // A null array leaves the list and the properties as they are and only shows the
        // unavailable label.
        if (boosters != null) {
            boostersAvailable = (boosters.length > 0);

            if (itemAdapter != null) {
                itemAdapter.bindArray(getListModel(), boosters);
            }

            getView().setProperty(PROPERTY_BOOSTER_VISIBLE, Boolean.TRUE);
            // Binding resets the active property to null, so the active state comes back only
            // through a later expiring-soon event.
            getView().setProperty(PROPERTY_BOOSTER_ACTIVE, null);
        }

        if (boostersAvailable) {
            getLabelView().setVisible(LABEL_UNAVAILABLE, false);
            // The first booster's size sets both percentage labels; for example, size 25 shows
            // "+25%".
            getLabelView().setText(LABEL_PERCENTAGE, "+" + boosters[0].getSize() + "%");
            getLabelView().setText(LABEL_PERCENTAGE_BACK, "+" + boosters[0].getSize() + "%");
        }

        // Runs on every call: an empty or null array shows the unavailable label, and a non-empty
        // one keeps it hidden.
        getView().getLabelView().setVisible(LABEL_UNAVAILABLE, ! boostersAvailable);

    }

    public enum BoosterType {

        Time,
        Xp;

        public static BoosterType[] all() {

            // Returns a new array on each call, with Time before Xp.
            return new BoosterType[] { Time, Xp };

        }

    }

}
