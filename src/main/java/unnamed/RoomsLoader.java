/*
 * Loads the translation table for room names. It builds a key from the device language code, "en"
 * and the prefix "room_", then passes it to SocialBackendUseCases.loadTranslations, with
 * RoomsLoaderCallback settling this task. The table maps language codes to key-to-text tables, as
 * applyLocalizedNames reads it.
 */
package unnamed;

import com.ixledor.gta.app.usecases.SocialBackendUseCases;

import java.util.Hashtable;

class RoomsLoader extends ProgressTask<Hashtable<String, Hashtable<String, String>>> {

	private final AppContext context;

	public RoomsLoader(AppContext context) {
		this.context = context;
	}

	@Override
	public void process(Object c) {
		String namePrefix = "room_";
		String key = SocialBackendUseCases.buildTranslationKey(context.getLocaleInfo().getLanguageCode(), "en",
				namePrefix, null, null);
		BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>> callback = new RoomsLoaderCallback(this);
		SocialBackendUseCases.loadTranslations(context, key, callback, null);
	}
}
