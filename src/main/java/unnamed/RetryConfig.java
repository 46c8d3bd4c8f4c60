/*
 * Bundles an int count with a vector of integers in public, mutable fields.
 */
package unnamed;

import java.util.Vector;

public	 class RetryConfig {
    public RetryConfig(int count, Vector<Integer> values) {
        this.count = count;
        this.values = values;
    }

    public int				count;
    public Vector<Integer>	values;

};
