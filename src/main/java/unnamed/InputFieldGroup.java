package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The validators of a form's input fields, by field id. A field is valid while each of its
 * validators is active. validate shows the label of the first inactive one as the field's error,
 * or clears the error; the listeners are asked in turn until one takes it.
 */
public class InputFieldGroup {
    private final Map<Integer, List<FieldValidator>> fields = new LinkedHashMap<>();
    private final List<OptionValidator> listeners = new ArrayList<>();

    public void addValidator(OptionValidator listener) {
        listeners.add(listener);
    }

    public void setListener(OptionValidator listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void addValidator(int fieldId, FieldValidator validator) {
        List<FieldValidator> validators = fields.get(fieldId);
        if (validators == null) {
            validators = new ArrayList<>();
            fields.put(fieldId, validators);
        }
        validators.add(validator);
    }

    /** A view that shows the fields' results (as addValidator(OptionValidator)). */

    /**
     * Sets the active flag of each validator of the field; those whose state follows from the
     * field's text (setActive is ignored there) keep it.
     */
    public void setFieldActive(int fieldId, boolean active) {
        List<FieldValidator> validators = fields.get(fieldId);
        if (validators != null) {
            for (FieldValidator validator : validators) {
                validator.setActive(active);
            }
        }
    }

    public boolean isValid(int fieldId) {
        return firstFailing(fieldId) == null;
    }

    public void validate(int fieldId) {
        FieldValidator failing = firstFailing(fieldId);
        for (OptionValidator listener : listeners) {
            if (failing != null ? listener.acceptsValue(fieldId, failing.getLabel()) : listener.isRequired(fieldId)) {
                return;
            }
        }
    }

    public void revalidate() {
        for (Integer fieldId : fields.keySet()) {
            validate(fieldId);
        }
    }

    public void clear() {
        for (Integer fieldId : fields.keySet()) {
            for (OptionValidator listener : listeners) {
                if (listener.isRequired(fieldId)) {
                    break;
                }
            }
        }
    }

    private FieldValidator firstFailing(int fieldId) {
        List<FieldValidator> validators = fields.get(fieldId);
        if (validators != null) {
            for (FieldValidator validator : validators) {
                if (!validator.isActive()) {
                    return validator;
                }
            }
        }
        return null;
    }
}
