package unnamed;

/**
 * A choice field's rule: the field is valid once its value differs from the text shown while
 * nothing is chosen (or always, when the unchosen value is allowed). The label is the error text.
 */
public class SelectValidator implements FieldValidator {
    public final int fieldId;
    public final ValueProvider<String> value;
    public final String unselectedValue;
    public final boolean allowUnselected;
    public final String label;

    public SelectValidator(int fieldId, ValueProvider<String> value, String unselectedValue, boolean allowUnselected, String label) {
        this.fieldId = fieldId;
        this.value = value;
        this.unselectedValue = unselectedValue;
        this.allowUnselected = allowUnselected;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isActive() {
        String current = value.get();
        return current != null && (allowUnselected || !current.equals(unselectedValue));
    }
}
