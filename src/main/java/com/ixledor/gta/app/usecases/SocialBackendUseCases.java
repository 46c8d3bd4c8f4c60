package com.ixledor.gta.app.usecases;

import com.rennonex.app.core.network.NetworkCallContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppSettingsParsers;
import unnamed.AppStateRouter;
import unnamed.BackendRequest;
import unnamed.CompletionCallback;
import unnamed.RequestLifecycleListener;
import unnamed.ServerResponse;
import unnamed.LocalizationConfig;
import unnamed.RequestResult;
import unnamed.ResponseCallback;
import unnamed.ResponseObject;
import unnamed.TranslationsParsers;

/**
 * The calls to the social backend (mobilecore) that the app's states make: its settings and its
 * translated texts.
 */
public class SocialBackendUseCases
{
	/**
	 * The translations filter for keys starting with any of the given prefixes (null ones are left
	 * out), in the language or the fallback language, URL-encoded.
	 */
	public static String buildTranslationKey(String language, String fallbackLanguage, String keyPrefix, String secondKeyPrefix, String thirdKeyPrefix)
	{
		StringBuilder keys = new StringBuilder();
		for (String prefix : new String[] { keyPrefix, secondKeyPrefix, thirdKeyPrefix })
		{
			if (prefix != null)
			{
				keys.append(keys.length() == 0 ? "(" : " or ").append("startswith(Key,'").append(prefix).append("')");
			}
		}
		String filter = keys.append(")") + " and (Language_ShortCode eq '" + language + "' or Language_ShortCode eq '" + fallbackLanguage + "')";
		try
		{
			return URLEncoder.encode(filter, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return URLEncoder.encode(filter);
		}
	}

	/**
	 * Loads the translations the filter matches; the callback gets them by language, then by key.
	 */
	public static void loadTranslations(AppContext context, String filter, final BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>> callback, RequestLifecycleListener listener)
	{
		RequestResult started = context.getMobileCoreClient().fetchTranslationsV2(filter, new ResponseCallback()
		{
			@Override
			public void onResponse(ServerResponse response)
			{
				LocalizationConfig translations = (LocalizationConfig) response;
				deliver(translations, translations.translations, callback);
			}
		}, listener);
		reportNotStarted(started, callback);
	}

	/**
	 * Loads the one text stored under the key in the language.
	 */
	public static void loadText(AppContext context, String key, String languageCode, final BackendRequest.RequestCallback<String> callback, RequestLifecycleListener listener)
	{
		RequestResult started = context.getMobileCoreClient().fetchTranslations(languageCode, key, new ResponseCallback()
		{
			@Override
			public void onResponse(ServerResponse response)
			{
				TranslationsParsers text = (TranslationsParsers) response;
				deliver(text, text.content, callback);
			}
		}, listener);
		reportNotStarted(started, callback);
	}

	/**
	 * Fetches the app settings and writes each one the app's settings model knows into it.
	 */
	public static CompletionCallback fetchSettings(final AppStateRouter router)
	{
		return new CompletionCallback()
		{
			@Override
			public void process(Object input)
			{
				final AppContext context = router.context;
				RequestResult started = context.getMobileCoreClient().fetchAppSettings(Integer.parseInt(context.getAppInfo().versionCode), new ResponseCallback()
				{
					@Override
					public void onResponse(ServerResponse response)
					{
						AppSettingsParsers settings = (AppSettingsParsers) response;
						if (response.getStatusCode() != NetworkCallContext.HTTP_OK)
						{
							accept(response.getStatusCode(), settings.getMessage());
							return;
						}
						applySettings(context.getAppSettings(), settings.settings);
						context.getAppSettings().setLoaded(true);
						complete();
					}
				}, null);
				if (!started.result.isSuccess())
				{
					accept(started.result.code, started.result.getMessage());
				}
			}
		};
	}

	/**
	 * Rows are {Name, Value, Type}; names the model lacks and values of types it can't take from
	 * text are skipped.
	 */
	static void applySettings(AppConfig appSettings, Vector rows)
	{
		if (rows == null)
		{
			return;
		}
		for (Object row : rows)
		{
			if (!(row instanceof Hashtable))
			{
				continue;
			}
			Object name = ((Hashtable) row).get("Name");
			Object value = ((Hashtable) row).get("Value");
			if (name == null || value == null || !appSettings.containsKey(name.toString()))
			{
				continue;
			}
			Class type = appSettings._types.get(name.toString());
			String text = value.toString().trim();
			try
			{
				if (Integer.class.equals(type))
				{
					appSettings.set(name.toString(), Integer.valueOf(text));
				}
				else if (Long.class.equals(type))
				{
					appSettings.set(name.toString(), Long.valueOf(text));
				}
				else if (Double.class.equals(type))
				{
					appSettings.set(name.toString(), Double.valueOf(text));
				}
				else if (Boolean.class.equals(type))
				{
					appSettings.set(name.toString(), "1".equals(text) || "true".equalsIgnoreCase(text));
				}
				else if (String.class.equals(type))
				{
					appSettings.set(name.toString(), value.toString());
				}
			}
			catch (NumberFormatException e)
			{
				// A malformed number keeps the setting's present value.
			}
		}
	}

	static <T> void deliver(ResponseObject response, T result, BackendRequest.RequestCallback<T> callback)
	{
		if (response.getStatusCode() == NetworkCallContext.HTTP_OK)
		{
			callback.onResult(200, result, null, null);
		}
		else
		{
			callback.onResult(response.getStatusCode(), null, response.result, response.getMessage());
		}
	}

	/**
	 * A request that never started (no URL, no client) is answered at once with its error code.
	 */
	static void reportNotStarted(RequestResult started, BackendRequest.RequestCallback<?> callback)
	{
		if (started != null && !started.result.isSuccess())
		{
			callback.onResult(started.result.code, null, started.result, started.result.getMessage());
		}
	}
}
