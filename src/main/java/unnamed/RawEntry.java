/*
 * Declares index-based child, value, selection and removal operations for an entry that has child
 * entries.
 */
package unnamed;

import java.util.List;

public interface RawEntry
{
	void clear();

	void setChildAt(int index, Object value);

	List<RawEntry> getChildren();

	void removeAt(int index);

	void setValueAt(int index, Object value);

	void select(int index);

	void remove(int index);
}
