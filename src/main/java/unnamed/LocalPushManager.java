package unnamed;

import java.util.Set;

/**
 * A base manager class for local push notifications. Allows one to classify the notification in a channel and manage individual channels.
 */
public abstract class LocalPushManager implements ModelObserver {

    //region Constants
    private static final String LOCAL_NOTIFICATION_SERVICE = "LocalNotificationServiceModel";
    public static final String NICKNAME = "NICKNAME";
    private static final String DEFAULT_NICKNAME = "user";
    //endregion

    //region Settings
    public PreferenceStore settings;
    //endregion


    /**
     * Notification channels for local bonus pushes.
     */
    public enum BonusChannel {
        /**
         * Codes and channel ids must stay distinct. fromCode returns the first channel whose code
         * matches, and the stored active flag is keyed by channel id.
         */
        TIMED_BONUS("channel.timed_bonus", 111, "loc_localpush_timedbonus_title", "loc_localpush_timedbonus_message"),
        SHOP_BONUS("channel.shop_bonus", 112, "loc_localpush_shopbonus_title", "loc_localpush_shopbonus_message");

        public final String channelId;
        public final int code;
        public final String titleKey;
        public final String messageKey;

        /**
         * Create a channel enum with the given values.
         */
        BonusChannel(String channelId, int code, String titleKey, String messageKey) {
            this.channelId = channelId;
            this.code = code;
            this.titleKey = titleKey;
            this.messageKey = messageKey;
        }

        /** @return All channels. */
        public static BonusChannel[] getAll() {
            // Builds a new array on each call, in declaration order, so callers may change it
            // without affecting other callers.
            BonusChannel[] all = { TIMED_BONUS, SHOP_BONUS };
            return all;
        }

        /** @param code Find the proper channel with the code, null if none. */
        public static BonusChannel fromCode(int code) {
            for (BonusChannel c : BonusChannel.values()) {
                if (c.getCode() == code) {
                    return c;
                }
            }
            // An unknown code gives null rather than an exception, so callers must check the
            // result.
            return null;
        }

        /** @return internal code */
        public int getCode() {
            return code;
        }

        /** @return A key used to localize the message. */
        public String getMessageKey() {
            return messageKey;
        }

        /** @return A key used to localize the message title. */
        public String getTitleKey() {
            return titleKey;
        }

        /** @return The channel's service identifier. */
        @Override
        public String toString() {
            // activeKey derives the settings key from this value, so changing it makes flags
            // stored under the old key unreachable.
            return channelId;
        }

    }

    //region Setup
    /**
     * Opens the notification settings and starts following the user's nickname.
     */
    public void setup(AppContext ctx) {
        // open the notification settings for nickname and active state
        settings = ctx.openModel(LOCAL_NOTIFICATION_SERVICE);

        UserModel u1 = ((UserComponent) ctx.getComponentRegistry().getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
        u1.addObserver(this, "nickname");
        // Copies the current nickname at once. This must follow opening settings, because
        // syncNickname does nothing while settings is null.
        syncNickname(u1);
    }

    public boolean isSupported() { return true; }
    //endregion

    //region IsActive
    /** @return true if the specified channel is enabled. */
    public boolean isActive(BonusChannel channel) {
        // Before setup every channel reads as inactive. A flag that was never stored also reads as
        // false.
        if (settings != null) {
            String key = activeKey(channel);
            if (key != null) {
                return settings.getBoolean(key, false);
            }
        }
        return false;
    }

    public final String activeKey(BonusChannel channel) {
        // Example: "channel.timed_bonus" becomes "channel_timed_bonus_active". A null channel
        // gives null, and callers then neither read nor write.
        return channel != null ? channel.toString().replace(".", "_") + "_active" : null;
    }

    /**
     * Changed the active state of a channel.
     * @param channel the channel to change
     * @param active the new active state
     * @param setResetBehavior not used here
     */
    public void setActive(BonusChannel channel, boolean active, boolean setResetBehavior) {
        // A call made before setup is dropped without error.
        if (settings != null) {
            String key = activeKey(channel);
            if (key != null) {
                settings.putBoolean(key, active);
            }
        }
    }


    //endregion

    //region Abstracts
    // subclasses must implement them
    public abstract void schedule(BonusChannel channel, long msecs);
    public abstract void cancel2(BonusChannel channel);

    public void cancel(BonusChannel channel) {
        cancel2(channel);
    }
    //endregion

    //region Observer
    @Override
    public void onModelChanged(DataModel m, Set<String> changedProperties) {
        if (m instanceof UserModel && changedProperties.contains("nickname")) {
            syncNickname((UserModel)m);
        }
    }

    public final void syncNickname(UserModel u) {
        if (settings != null) {
            String nick = u.getNickname();
            // A null or empty nickname leaves the stored one unchanged.
            if (nick != null && !nick.isEmpty()) {
                settings.putString(NICKNAME, nick);
            }
        }
    }

    public String getNickname() {
        // Falls back to "user" before setup and when no nickname was ever stored.
        return settings != null ? settings.getString(NICKNAME, DEFAULT_NICKNAME) : DEFAULT_NICKNAME;
    }
    //endregion
}
