/*
 * Lists three display modes; allModes returns them in a new array on each call.
 */
package unnamed;

public enum DisplayMode {
    ScaledOriginal,
    FullScreen,
    Popup_3x4,
    ;

    public static DisplayMode[] allModes() {
        return new DisplayMode[] {
                ScaledOriginal,
                FullScreen,
                Popup_3x4,
        };
    }
}
