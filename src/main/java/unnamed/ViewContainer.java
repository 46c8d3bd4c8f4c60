/*
 * A deprecated BaseContainer that also exposes its ContentView.
 */
package unnamed;

@Deprecated
public interface ViewContainer extends BaseContainer {
    ContentView getContentView();
}
