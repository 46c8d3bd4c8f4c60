package unnamed;

import java.lang.reflect.Field;

public final class FieldHolder {
	public final Field field;  
	
	public FieldHolder(Field field) {
		// The field is checked via Preconditions2.requireNonNull before it is stored, and it is never
		// reassigned.
		Preconditions2.requireNonNull(field);
		this.field = field;
	}
	
}
