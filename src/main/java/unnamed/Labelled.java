package unnamed;

/**
 * Something with a display label that can take a SqlParameterWriter listener.
 */
public interface Labelled {
    String getLabel();
    void setListener(SqlParameterWriter writer);
}
