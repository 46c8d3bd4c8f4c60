/*
 * A field validator whose active state is whether the owner's label at the stored index passes the
 * checker's email test. isActive re-checks on every call and caches the result in selected.
 */
package unnamed;

public class EmailValidator implements FieldValidator {
    public String label;
    public boolean selected;
    public LabelSource owner;
    public int index;
    public TextValidator checker;

    public EmailValidator(int _idx, LabelSource _owner, TextValidator _checker, String _label) {
        this.index = _idx;
        this.owner = _owner;
        this.label = _label;
        this.checker = _checker;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isActive() {
        this.selected = this.checker.isValidEmail(this.owner.getLabel(this.index));
        return this.selected;
    }

    public void setActive(boolean enable) {
    }
}
