/*
 * Names four app stores; getAll builds a new array on each call, in declaration order.
 */
package unnamed;

public enum AppStore {
    googlePlay,
    huaweiAppGallery,
    samsungGalaxyStore,
    appleAppStore;

    public static AppStore[] getAll() {
        return new AppStore[] {
                googlePlay,
                huaweiAppGallery,
                samsungGalaxyStore,
                appleAppStore
        };
    }
}
