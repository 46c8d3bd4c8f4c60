package unnamed;

/**
 * The operating system the app runs on.
 */
public enum Platform {
    android, ios
}
