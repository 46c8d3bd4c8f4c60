package unnamed;

/**
 * Told of a native in-app message.
 */
public interface ActionListener {
    void actionReceived(ie.nordavex.extremepush.api.model.Message message);
}
