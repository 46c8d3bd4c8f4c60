package unnamed;

/**
 * The app's switches by key (the push channels the lobby subscribes to, e.g. "channel.promotions"),
 * which the shop bonus's reminder and the user bar read and the update step is handed.
 */
public interface AppSwitches extends SwitchStore {}
