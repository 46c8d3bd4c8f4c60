package unnamed;

/**
 * The app's settings store that its callers hand on as a KeyValueStore3 (the push channels the
 * player has switched on, such as "channel.promotions"; see ChannelPreferences).
 */
public interface DialogManager extends KeyValueStore3 {}
