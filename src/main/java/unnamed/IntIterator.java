/*
 * Joins the boxed Integer iterator and the primitive int iterator into one type.
 */
package unnamed;

import java.util.Iterator;
import java.util.PrimitiveIterator;

public interface IntIterator extends Iterator<Integer>, PrimitiveIterator.OfInt { }
