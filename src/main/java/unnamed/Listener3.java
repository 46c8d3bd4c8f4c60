package unnamed;

/**
 * Callback contract for a view widget that reports URL changes, pauses, errors, closing and
 * messages.
 */
public interface Listener3 extends ViewWidget {
    public void onUrlChanged(final String url);
    
    public void onPause();
    
    public void onError(final String error);
    
    public void onClose();
    
    public void onMessage(final String message);
}
