/*
 * Turns changes in watched user and stamp-card model fields into string key/value properties for
 * registered PropertyListener objects, and forwards tracking events to the same listeners.
 * observeUserProperties subscribes this tracker to named fields of both models. The models then
 * call onModelChanged, which maps the changed field names to display keys and values and sends
 * them as one batch through notifyProperties. The app is held weakly, so the methods that reach it
 * check first that it is still there.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class UserPropertyTracker implements ModelObserver {

    /**
     * Weak so the tracker does not keep the app alive; get() returns null once the app is
     * collected.
     */
    public WeakReference<AppContext> appRef;
    /**
     * Kept in add order and duplicates are allowed, so a listener added twice is notified twice.
     */
    public Vector<PropertyListener> listeners;
    public final LoginState loginState = new LoginState();

    public UserPropertyTracker(AppContext app) {
        this.appRef = new WeakReference<>(app);
        listeners = new Vector<>();
    }

    public void observeUserProperties() {
        if (ReferenceUtils.isAlive(appRef)) {
            // These field names must match the strings tested in onModelChanged, or their changes
            // produce no property.
            DataModel model = ((UserComponent) appRef.get().getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
            model.addObserver(this, "userId");
            model.addObserver(this, "isGuestUser");
            model.addObserver(this, "countryIso3Code");
            model.addObserver(this, "isReceivingNewsletter");
            model.addObserver(this, "level");
            model.addObserver(this, "vipStatus");
            // This model reports to the same onModelChanged and is told apart only by the
            // collectedStamps field name.
            DataModel otherModel = ((CoinShopComponent) appRef.get().getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY)).getModels().getStampCardModel();
            otherModel.addObserver(this, "collectedStamps");
            // The device model is pushed once here, not through onModelChanged, so only listeners
            // already added at this point receive it.
            notifyProperty("DeviceModelIdentifier", appRef.get().getDeviceInfo().model);
        }
    }

    public void notifyListeners(TrackingEvent event) {
        // Stays null if the app is gone, and listeners still receive the event with a null user
        // id.
        String userId = null;
        if(ReferenceUtils.isAlive(appRef)) {
            userId = ((UserComponent) appRef.get().getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel().getUserId();
        }
        for (final PropertyListener listener : listeners) {
            listener.track(event, userId);
        }
    }

    public void addListener(PropertyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PropertyListener listener) {
        if (listener != null) {
            // Vector.remove drops only the first matching entry.
            listeners.remove(listener);
        }
    }

    public void notifyProperty(final String key, final String value) {
        for(final PropertyListener listener:this.listeners) {
            // Each listener gets its own one-entry map, unlike notifyProperties, where all
            // listeners share one map.
            listener.setProperty(new HashMap<String, String>() {{
                put(key, value);
            }});
        }
    }

    public void notifyProperties(HashMap<String, String> properties) {
        for(PropertyListener listener:this.listeners) {
            listener.setProperties(properties);
        }
    }

    @Override
    public void onModelChanged(DataModel dataModel, Set<String> fields) {
        // If none of the known fields changed, this map stays empty and is still sent to every
        // listener.
        HashMap<String, String> changes = new HashMap<>();
        if (fields.contains("userId")) {
            changes.put("UserID", String.valueOf(((UserModel)dataModel).getUserId()));
        }
        if (fields.contains("isGuestUser")) {
            changes.put("UserType", ((UserModel)dataModel).isGuestUser() ? "Guest" : "Registered");
        }
        if (fields.contains("countryIso3Code")) {
            changes.put("UserGeoLocation", ((UserModel)dataModel).getCountryIso3Code());
        }
        if (fields.contains("isReceivingNewsletter")) {
            UserModel um = (UserModel)dataModel;
            // A null flag counts as off, so null gives "Deactivated".
            boolean receivingNewsletter = (um.getReceivingNewsletter() == null) ? false : um.getReceivingNewsletter();
            changes.put("UserNewsletter", receivingNewsletter ? "Activated" : "Deactivated");
        }
        if (fields.contains("level")) {
            changes.put("UserLevel", String.valueOf(((UserModel)dataModel).getLevel()));
        }
        if (fields.contains("vipStatus")) {
            PlayerVipStatus vipStatus = ((UserModel)dataModel).getVipStatus();
            // A null status adds no VipLevel entry, while the other fields always add one.
            if (vipStatus != null) {
                changes.put("VipLevel", String.valueOf(vipStatus.getLevel().toString()));
            }
        }
        if (fields.contains("collectedStamps")) {
            StampCardModel cardModel = (StampCardModel)dataModel;
            // For example, 3 collected stamps gives stampsRedeemed = "3".
            changes.put("stampsRedeemed", String.valueOf(cardModel.getCollectedStamps()));
        }
        this.notifyProperties(changes);
    }

    public LoginState getLoginState() {
        return loginState;
    }

    /** A game icon file that failed to download: its url, file name and the error's message. */
    public void track(final String url, final String file, final String error) {
        // Goes through notifyListeners, so the current user id is attached while the app is alive.
        notifyListeners(new TrackingEvent("App", "Game Icons", "Download Error", null, new HashMap<String, Object>() {{
            put("Url", url);
            put("File", file);
            put("Error", error);
        }}));
    }

    /** Subscribes to (or leaves) a push channel, e.g. "channel.promotions", in the app's session policy. */
    public void subscribe(String channel, boolean subscribed, boolean synchronize) {
        // Reading the reference once means the app cannot be collected between the null check and
        // the call.
        AppContext app = appRef.get();
        if (app != null) {
            app.getAppSwitches().set(channel, subscribed, synchronize);
        }
    }
}
