package unnamed;

import java.lang.reflect.Field;

public final class FieldHolder {
	public final Field field;  
	
	public FieldHolder(Field field) {
		// The field is checked via Checks.checkNotNull before it is stored, and it is never
		// reassigned.
		Checks.checkNotNull(field);
		this.field = field;
	}
	
}
