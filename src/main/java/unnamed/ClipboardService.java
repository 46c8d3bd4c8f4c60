package unnamed;

/**
 * The platform's clipboard.
 */
public interface ClipboardService {}
