package unnamed;

/**
 * The session policy: the push channels the player subscribed to (e.g. "channel.promotions"),
 * a channel present while subscribed.
 */
public interface DialogManager extends KeyValueStore3 {}
