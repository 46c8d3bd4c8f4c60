/*
 * Registers the typed keys of the "PlatformSettings" config model with DataModel at construction:
 * one boolean, two strings and one integer. It reads two of them back.
 */
package unnamed;

public class PlatformSettingsModel extends DataModel {
	public static final String MODEL_KEY = "PlatformSettings";
	public static final String REGISTER_EMAIL_OPTIONAL = "register_email_optional";
	public static final String PROMOTION_PHARAOS_WAY_URL = "promotion_pharaos_way_url";
	public static final String PROMOTION_BLACK_JACK_URL = "promotion_black_jack_url";
	public static final String MINIMUM_APP_VERSION_FOR_GAME_ICONS = "minimum_app_version_for_game_icons";
	
	public PlatformSettingsModel(ConfigSource configSource) {
		super(MODEL_KEY, configSource);
		add(REGISTER_EMAIL_OPTIONAL, Boolean.class);
		add(PROMOTION_PHARAOS_WAY_URL, String.class);
		add(PROMOTION_BLACK_JACK_URL, String.class);
		add(MINIMUM_APP_VERSION_FOR_GAME_ICONS, Integer.class);
	}
	
	public int getMinAppVersionForGameIcons () {
		// Passes 0 as the fallback value for the minimum version.
		return get(MINIMUM_APP_VERSION_FOR_GAME_ICONS, 0);
	}
	
	public boolean isRegisterEmailOptional () {
		// If get returns null, unboxing the Boolean throws NullPointerException.
		return (Boolean)get(REGISTER_EMAIL_OPTIONAL);
	}
}
