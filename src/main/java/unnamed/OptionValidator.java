package unnamed;

/**
 * An option validator that provides an option source.
 */
public interface OptionValidator extends OptionSource {

    /**
     * Validates that the specified value is acceptable for the option with the specified ID.
     * @param optionId this option ID
     * @param value a value
     * @return {@code true} if the specified value is valid for this option,
     * {@code false} - if it is not.
     */
    boolean acceptsValue(int optionId, String value);

    /**
     * Checks whether this option is required
     * @param optionId this option ID
     * @return {@code true} if this option is required, {@code false} - if it is not.
     */
    boolean isRequired(int optionId);

    /** Whether the whole form may go on; a validator with no rule of its own keeps the caller's verdict. */
    default boolean isValid(boolean ok) { return ok; }
}
