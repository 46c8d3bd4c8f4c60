package unnamed;

import java.util.Hashtable;

/**
 * Exposes the HttpHeaders value table under property names.
 */
public class PropertyTable extends HttpHeaders {

    public PropertyTable() {
    }

    /**
     * Creates a Property Table with a Hashtable of values.
     *
     * @param values - Hashtable of the property values
     */
    public PropertyTable(Hashtable values) {
        super(values);
    }

    /**
     * Gets the table object from a Property Table.
     */
    public Hashtable getTable() {
        return super.getValues();
    }
    /**
     * Gets the stored result object.
     */
    public OperationResult getRoot() {
        // Returns the inherited result field, not anything from the table.
        return result;
    }
    /**
     * Sets the table object of a Property Table.
     */
    public void setTable(Hashtable values) {
         // Replaces the inherited values through setValues.
         super.setValues(values);
    }
}
