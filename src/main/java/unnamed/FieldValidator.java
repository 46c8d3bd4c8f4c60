package unnamed;

/**
 * A rule an input field of a form is checked against (see InputFieldGroup): the field passes
 * while isActive is true, else getLabel is the error shown. setActive sets the verdict of a rule
 * that does not follow from the field's text.
 */
public interface FieldValidator {
    String getLabel();

    void setActive(boolean active);

    boolean isActive();
}
