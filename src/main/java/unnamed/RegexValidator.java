package unnamed;

import java.util.regex.Pattern;

/**
 * A form field's rule: the field is valid while its whole text matches the pattern; a missing text
 * is not valid. The label is the error text shown otherwise.
 */
public class RegexValidator implements FieldValidator {
    public final int fieldId;
    public final LabelSource form;
    public final Pattern pattern;
    public final String label;

    public RegexValidator(int fieldId, LabelSource form, String regex, String label) {
        this.fieldId = fieldId;
        this.form = form;
        this.pattern = Pattern.compile(regex);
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
        String text = form.getLabel(fieldId);
        return text != null && pattern.matcher(text).matches();
    }
}
