/*
 * Stores named parameters in a concurrent map, and putObject is the only write path: a null name
 * is ignored and a null value deletes the entry. clone gives the copy its own fresh map and
 * refills it through copyTo, so the two maps change independently while still holding the same
 * value objects.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map-Based Implementation of {@link IParams}.
 */
@Deprecated
public class AttributeMap extends AbstractParams implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -7086398485908701455L;

	/** The parameters. */
	public Map<String, Object> attributes;

    /**
     * Creates an empty attribute map.
     */
    public AttributeMap () {
        super();
        this.attributes = new ConcurrentHashMap<String, Object>();
    }


    @Override
	public Object clone() throws CloneNotSupportedException {
        AttributeMap clone = (AttributeMap) super.clone();
        // Replacing the map before copyTo keeps the clone's writes out of this object's map.
        clone.attributes = new ConcurrentHashMap<String, Object>();
        copyTo(clone);
        return clone;
    }


    @Override
	public Object get(final String name) {
    	return this.attributes.get(name);
    }

    @Override
	public IParams putObject(final String name, final Object value) {
    	
        if (name == null) {
            return this;
        };
        if (value != null) {
        	this.attributes.put(name, value);
        } else {
        	// ConcurrentHashMap rejects null values, so a null value is treated as a removal
        	// instead.
        	this.attributes.remove(name);
        }
        return this;
    }


    /**
     * Copy all params of the current map into the target.
     *
     * @param target
     *            the target
     */
    public void copyTo(final IParams target) {
        for (Map.Entry<String, Object> me : attributes.entrySet()) {
            target.putObject(me.getKey(), me.getValue());
        }
    }
    
}
