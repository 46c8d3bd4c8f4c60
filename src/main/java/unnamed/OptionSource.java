package unnamed;

/**
 * Something that takes a form's field errors (see OptionValidator).
 */
public interface OptionSource {
}
