/*
 * Holds an id, a label and an active flag for a field validator; the constructor routes the
 * initial flag through setActive.
 */
package unnamed;

public class FlagValidator implements FieldValidator {

	public boolean selected;
	public int id;
	public String label;

	public FlagValidator(int id,boolean selected,String label) {
		this.id=id;
		this.label=label;
		this.setActive(selected);
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setActive(boolean active) {
		this.selected=active;
	}

	@Override
	public boolean isActive() {
		return this.selected;
	}
}
