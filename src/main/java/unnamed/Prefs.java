/*
 * Static access to the app's default SharedPreferences, reached through a Context that is held
 * only weakly. init must run before any accessor, because every accessor goes through
 * preferences(), which calls checkInitialized, and that throws NullPointerException while instance
 * is null. Each write builds a new editor and commits it at once and synchronously.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class Prefs {
	public static Prefs instance;
	/**
	 * A weak reference, so holding this singleton does not keep the Context alive.
	 */
	public WeakReference<Context> context;

	public Prefs(Context c)	{
		context = new WeakReference<Context>(c);
	}
	public static void init(Context c) {
		instance = new Prefs(c);
	}
	public static void checkInitialized()	{
		Objects.requireNonNull(instance,
		        "AndroidConfig has not been initialized. add a 'new AndriodConfig(this);' call to your Application.onCreate");
	}
	public static boolean hasPreference(String key)	{
		return preferences().contains(key);
	}
	public static void removePreference(String key)	{
		editor().remove(key).commit();
	}
	public static boolean getBooleanPreference(String key, boolean def) {
		return preferences().getBoolean(key, def);
	}
	public static void putBooleanPreference(String key, boolean value) {
		editor().putBoolean(key, value).commit();
	}
	public static String getStringPreference(String key, String def) {
		return preferences().getString(key, def);
	}
	public static void putStringPreference(String key, String value) {
		editor().putString(key, value).commit();
	}
	public static SharedPreferences preferences() {
		checkInitialized();
		return PreferenceManager.getDefaultSharedPreferences(instance.context.get());
	}
	/**
	 * Lint is suppressed because every caller here ends its edit chain with commit().
	 */
	@SuppressLint("CommitPrefEdits")
	public static SharedPreferences.Editor editor() {
		return preferences().edit();
	}
}
