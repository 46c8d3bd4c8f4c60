/*
 * Field validator whose active state is worked out on each call from the label at index in store,
 * checked with isValidPassword; setActive is ignored.
 */
package unnamed;

public class PasswordValidator implements FieldValidator {

    public final int index;
    public final LabelSource store;
    public final String label;
    public final TextValidator checker;

    public PasswordValidator(int index, LabelSource store, TextValidator checker, String label) {
        this.index = index;
        this.store = store;
        this.label = label;
        this.checker = checker;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setActive(boolean active) {
        //do nothing
    }

    @Override
    public boolean isActive() {
        // Re-reads the store each time, so the result follows later edits to that label.
        return checker.isValidPassword(store.getLabel(index));
    }
}
