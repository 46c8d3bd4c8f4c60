/*
 * Callback for a checkbox, identified by id, being checked or unchecked.
 */
package unnamed;

public interface CheckedChangeListener
{
    void onCheckedChanged(int checkboxId, boolean checkState);
}
