/*
 * Mutable purchase state; visible and enabled start false.
 */
package unnamed;

public class PurchaseFlags {

    public boolean visible = false;
    public boolean enabled = false;
    public boolean pending;
    public String title;
    public String message;

}
