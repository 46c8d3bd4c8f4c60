package unnamed;

/**
 * The app store a build is distributed through (a store's getStore, the device's store type).
 */
public enum StoreType {
    googlePlay,
    huaweiAppGallery,
    samsungGalaxyStore
}
