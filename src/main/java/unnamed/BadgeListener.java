package unnamed;

/**
 * Told the inbox badge count (deprecated in favour of BadgeCountListener).
 */
public interface BadgeListener {
    void badgeUpdated(int badge);
}
