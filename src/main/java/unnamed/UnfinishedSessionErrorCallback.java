/*
 * Forwards the error and debug info from a failed unfinished-session request to the owning
 * UnfinishedSessionLoader's accept.
 */
package unnamed;

class UnfinishedSessionErrorCallback implements ErrorCallback {
	private final UnfinishedSessionLoader loader;

	public UnfinishedSessionErrorCallback(UnfinishedSessionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void accept(Object error, String debugInfo) {
		loader.accept(error, debugInfo);
	}
}
