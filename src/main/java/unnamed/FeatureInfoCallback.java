/*
 * Receives the featured-games load result for a FeatureInfoLoader and completes the loader whether
 * or not the load worked.
 */
package unnamed;

class FeatureInfoCallback implements SuccessCallback<Boolean> {
	private final FeatureInfoLoader loader;

	public FeatureInfoCallback(FeatureInfoLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(Boolean result) {
		// Only an explicit false logs the warning, so a null result is treated like success.
		if (Boolean.FALSE.equals(result))
			Logger.log("Warning: Featured games could not be loaded successfully - game list will not contain feature info!");
		FeatureInfoLoader.finishLoad(loader);
	}
}
