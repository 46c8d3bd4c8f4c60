/*
 * Class with no state or behavior beyond a public no-argument constructor.
 */
package unnamed;

public class EmptyMarker2 {
    public EmptyMarker2() {
    }
}
