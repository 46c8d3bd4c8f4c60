/*
 * Declares the keys of a configuration DataModel read through a ConfigSource, and gives each key a
 * builder that turns its raw Hashtable value into typed objects. Most keys hold one entry per
 * NetworkEnvironment: ConfigForEnvironmentBuilder or StringForEnvironmentBuilder turns that value
 * into a Hashtable keyed by NetworkEnvironment, and getConfigByNetworkEnvironment later picks the
 * requested environment's entry or a fixed fallback. ADJUST and XTREMEPUSH hold a single object
 * built by ConfigBuilder, and NRGS_APP_ID is a plain string with no builder. The builders reach
 * each config class's public static build(Hashtable) by reflection, so a config class is only
 * filled while it keeps that exact signature.
 */
package com.ixledor.gta.app.models;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

import unnamed.OperationResult;
import unnamed.Deserializer;
import unnamed.ConfigSource;
import unnamed.DataModel;
import unnamed.DefaultDeserializer;
import unnamed.HttpHeaders;
import unnamed.NetworkEnvironment;

public class ApiConfigModel extends DataModel
{
    /**
     * Model key handed to the DataModel constructor together with the ConfigSource.
     */
    public static final String MODEL_KEY = "ApiConfigModel";

    private static final String NRGS_APP_ID = "nrgs_app_id";

    private static final String FYBER = "fyber";

    private static final String UNITY_GAME_ID = "unity_game_id";

    private static final String NRGS = "nrgs";

    private static final String MOBILECORE = "mobilecore";

    private static final String CRM = "crm";

    private static final String PLATFORM_IMAGES = "platform_images";

    private static final String GOOGLE_ANALYTICS = "google_analytics";

    private static final String FACEBOOK = "facebook";

    private static final String ADJUST = "adjust";

    public static final String STAGING = "staging";

    public static final String PRODUCTION = "production";

    private static final String XTREMEPUSH = "xtremepush";

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public ApiConfigModel(ConfigSource configSource)
    {
        super(MODEL_KEY, configSource);

        // One DefaultDeserializer collects a builder per config key. It is filled here and
        // attached only at the end through setDeserializer.
        DefaultDeserializer deserializer = new DefaultDeserializer();

        // nrgs app id
        add(NRGS_APP_ID, String.class);

        // fyber
        add(FYBER, Hashtable.class);
        // Per-environment keys are declared as Hashtable because ConfigForEnvironmentBuilder
        // returns a Hashtable keyed by NetworkEnvironment. The raw value holds one sub-table per
        // environment name, and each sub-table is turned into one FyberConfig.
        deserializer.register(FYBER, new ConfigForEnvironmentBuilder<>(FyberConfig.class));

        // unity
        add(UNITY_GAME_ID, Hashtable.class);
        // UNITY_GAME_ID, CRM and PLATFORM_IMAGES map each environment straight to a string rather
        // than to a config object.
        deserializer.register(UNITY_GAME_ID, new StringForEnvironmentBuilder());

        // nrgs
        add(NRGS, Hashtable.class);
        deserializer.register(NRGS, new ConfigForEnvironmentBuilder<>(NrgsConfig.class));

        // mobilecore
        add(MOBILECORE, Hashtable.class);
        deserializer.register(MOBILECORE, new ConfigForEnvironmentBuilder<>(MobileCoreConfig.class));

        // crm
        add(CRM, Hashtable.class);
        deserializer.register(CRM, new StringForEnvironmentBuilder());

        // platform images
        add(PLATFORM_IMAGES, Hashtable.class);
        deserializer.register(PLATFORM_IMAGES, new StringForEnvironmentBuilder());

        // google analytics
        add(GOOGLE_ANALYTICS, Hashtable.class);
        deserializer.register(GOOGLE_ANALYTICS, new ConfigForEnvironmentBuilder<>(GoogleAnalyticsConfig.class));

        // facebook
        add(FACEBOOK, Hashtable.class);
        deserializer.register(FACEBOOK, new ConfigForEnvironmentBuilder<>(FacebookConfig.class));

        // adjust
        add(ADJUST, AdjustConfig.class);
        // ADJUST and XTREMEPUSH are declared with their config class rather than Hashtable,
        // because ConfigBuilder returns one object with no split by environment.
        deserializer.register(ADJUST, new ConfigBuilder<>(AdjustConfig.class));
        
        // xtremepush
        add(XTREMEPUSH, XtremePushConfig.class);
        deserializer.register(XTREMEPUSH, new ConfigBuilder<>(XtremePushConfig.class));

        setDeserializer(deserializer);
    }

    /**
     * Adds the fields with a specified postfix
     * @param field_name the name of the field (from which the postfixed names will be derived).
     * @param postfixes the postfixes to attach.
     * @param type the type of the field.
     * @param deserializer optional deserializer to use with the field.
     * @param builder optional builder to use with the field.
     */
    @SuppressWarnings("rawtypes")
    private void addWithPostfix(String field_name, String[] postfixes, Class type, DefaultDeserializer deserializer, Deserializer builder)
    {
        // Example: field_name "key" with postfixes {"alpha", "beta"} declares "key_alpha" and
        // "key_beta", both with the given type.
        for (String p : postfixes)
        {
            String f = field_name + "_" + p;
            add(f, type);

            // Registration needs both deserializer and builder to be non-null; otherwise the
            // postfixed fields are only declared.
            if (builder != null && deserializer != null)
                deserializer.register(f, builder);
        }
    }

    /**
     * Returns env's entry from the table a per-environment builder stored under key, else
     * default_env's entry, else null; it also returns null when key has no value. Example: for a
     * table holding only STAGING, asking for BETA with default PRODUCTION gives null, while
     * default STAGING gives the STAGING entry. The value is cast to Hashtable, so key must be one
     * of the per-environment keys, and V must match what that key's builder stored.
     */
    @SuppressWarnings("SameParameterValue")
    public <V> V getConfigByNetworkEnvironment(String key, NetworkEnvironment env, NetworkEnvironment default_env)
    {
        @SuppressWarnings("unchecked")
        Hashtable<NetworkEnvironment, V> table = (Hashtable<NetworkEnvironment, V>) get(key);
        if (table == null)
        {
            return null;
        }
        if (table.containsKey(env))
        {
            return table.get(env);
        }
        else if (table.containsKey(default_env))
        {
            return table.get(default_env);
        }

        return null;
    }

    /**
     * Looks the value up under key plus an environment suffix: "crm" with BETA queries "crm_beta".
     * If that entry is absent or null, it falls back to "crm_production" for BETA and to
     * "crm_staging" for every other environment. It returns null when the fallback key is missing
     * too. This works on flat postfixed keys of the kind addWithPostfix declares, not on the
     * per-environment tables.
     */
    @SuppressWarnings({ "unused", "unchecked" })
    public <V> V getConfigByNetworkEnvironmentViaPostfix(String key, NetworkEnvironment env)
    {
        String postfix = null;

        switch (env)
        {
            case ALPHA:
                postfix = "_alpha";
                break;
            case BETA:
                postfix = "_beta";
                break;
            case DEV:
                postfix = "_dev";
                break;
            case STAGING:
                postfix = "_staging";
                break;
            case PRODUCTION:
                postfix = "_production";
                break;
        }
        String query = key + postfix;

        if (containsKey(query) && get(query) != null)
        {

            return (V) get(query);
        }

        String default_key = key + (env == NetworkEnvironment.BETA ? "_production" : "_staging");

        if (containsKey(default_key))
        {
            return (V) get(default_key);
        }

        return null;
    }

    public String getNrgsAppId()
    {
        return (String) get(NRGS_APP_ID);
    }

    public FyberConfig getFyberConfig(NetworkEnvironment env)
    {
        // FYBER and UNITY_GAME_ID fall back to PRODUCTION when env has no entry.
        return getConfigByNetworkEnvironment(FYBER, env, NetworkEnvironment.PRODUCTION);
    }

    public String getUnityGameId(NetworkEnvironment env)
    {
        return getConfigByNetworkEnvironment(UNITY_GAME_ID, env, NetworkEnvironment.PRODUCTION);
    }

    public NrgsConfig getNrgsConfig(NetworkEnvironment env)
    {
        // From here on the fallback is STAGING, so an environment missing from these tables gets
        // the staging values.
        return getConfigByNetworkEnvironment(NRGS, env, NetworkEnvironment.STAGING);
    }

    public MobileCoreConfig getMobileCoreConfig(NetworkEnvironment env)
    {
        return getConfigByNetworkEnvironment(MOBILECORE, env, NetworkEnvironment.STAGING);
    }

    public String getCrmServiceUrl(NetworkEnvironment env)
    {
        return getConfigByNetworkEnvironment(CRM, env, NetworkEnvironment.STAGING);
    }

    public String getPlatformImagesDownloadUrl(NetworkEnvironment env)
    {
        return getConfigByNetworkEnvironment(PLATFORM_IMAGES, env, NetworkEnvironment.STAGING);
    }

    public GoogleAnalyticsConfig getGoogleAnalyticsConfig(NetworkEnvironment env)
    {
        return getConfigByNetworkEnvironment(GOOGLE_ANALYTICS, env, NetworkEnvironment.STAGING);
    }

    public FacebookConfig getFacebookConfig(NetworkEnvironment env)
    {
        return getConfigByNetworkEnvironment(FACEBOOK, env, NetworkEnvironment.STAGING);
    }

    public AdjustConfig getAdjustConfig()
    {
        // Single-object keys have no environment table; null is passed as get's second argument.
        return get(ADJUST, null);
    }
    
    public XtremePushConfig getXtremePushConfig()
    {
        return get(XTREMEPUSH, null);
    }

    /**
     * Abstract base-builder to make sure all builders implement known methods.
     */
    public static abstract class BaseBuilder implements Deserializer
    {
        /**
         * The private constructor lets only the builders nested in ApiConfigModel extend
         * BaseBuilder.
         */
        private BaseBuilder()
        {
        }

        @Override
        public abstract Object build(Object value);

        /**
         * None of the builders here override this, so each of them reports a null error state.
         */
        public OperationResult getErrorState()
        {
            return null;
        }
    }

    /**
     * Builder to generate a configuration with environment-mappings from a dynamic hashtable.
     */
    @SuppressWarnings("rawtypes")
    public static class ConfigForEnvironmentBuilder<T>extends BaseBuilder
    {
        /**
         * Class whose public static build(Hashtable) is called once for each environment that has
         * data.
         */
        private final Class<T> _class;

        /**
         * Instantiates a new config builder for the given class.
         * @param class_type the class type to create.
         */
        public ConfigForEnvironmentBuilder(Class<T> class_type)
        {
            _class = class_type;
        }

        @Override
        public Hashtable<NetworkEnvironment, T> build(Object value)
        {
            // Any value that is not a Hashtable, null included, gives null instead of a table.
            if (value instanceof Hashtable)
            {
                Hashtable<NetworkEnvironment, T> result = new Hashtable<>();
                HttpHeaders platform_headers = new HttpHeaders((Hashtable) value);
                // Each NetworkEnvironment is looked up by its toString() name. Environments
                // without a sub-table are left out of the result.
                for (NetworkEnvironment env : NetworkEnvironment.values())
                {
                    // get config fields
                    Hashtable platform_data = platform_headers.getOptionalHashtable(env.toString(), null);

                    // build object from raw hashtable - if possible
                    if (platform_data != null)
                    {
                        // If the build method is missing or throws, the exception is swallowed.
                        // That environment is then dropped, while the remaining environments are
                        // still built.
                        try
                        {
                            // getMethod finds only public methods, and invoke with a null receiver
                            // needs build to be static. FyberConfig, NrgsConfig, MobileCoreConfig,
                            // GoogleAnalyticsConfig and FacebookConfig each declare one.
                            Method method = _class.getMethod("build", Hashtable.class);
                            T item = (T) method.invoke(null, platform_data);
                            result.put(env, item);
                        }
                        catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored)
                        {
                        }
                    }
                }
                // The table can be empty when no environment had usable data; it is still
                // returned, not null.
                return result;
            }
            return null;
        }
    }

    /**
     * Builder to generate a simple single-value config from a dynamic hashtable.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static class ConfigBuilder<T>extends BaseBuilder
    {
        // Class whose public static build(Hashtable) receives the whole raw value.
        private final Class<T> _class;

        /**
         * Instantiates a new config builder for the given class.
         * @param class_type the class type to create.
         */
        public ConfigBuilder(Class<T> class_type)
        {
            _class = class_type;
        }

        @Override
        public T build(Object value)
        {
            // A value that is not a Hashtable, a missing build method or a build that throws all
            // end in the null return below.
            if (value instanceof Hashtable)
            {
                // build object from raw hashtable - if possible
                try
                {
                    // Same reflective contract as ConfigForEnvironmentBuilder; AdjustConfig and
                    // XtremePushConfig each declare a matching public static build.
                    Method method = _class.getMethod("build", Hashtable.class);
                    return (T) method.invoke(null, (Hashtable) value);
                }
                catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored)
                {
                }
            }
            return null;
        }
    }

    /**
     * Builder to generate simple string config per environment from a dynamic hashtable.
     */
    @SuppressWarnings("rawtypes")
    public static class StringForEnvironmentBuilder extends BaseBuilder
    {
        public StringForEnvironmentBuilder()
        {
        }

        @Override
        public Object build(Object value)
        {
            if (value instanceof Hashtable)
            {
                Hashtable<NetworkEnvironment, String> result = new Hashtable<>();
                HttpHeaders headers = new HttpHeaders((Hashtable) value);
                for (NetworkEnvironment env : NetworkEnvironment.values())
                {
                    // Each environment is read by its toString() name with null as the default,
                    // and environments with no value are skipped. A raw table holding only the
                    // STAGING environment's entry gives a one-entry result.
                    String part = headers.getStringIgnoreCaseOrDefault(env.toString(), null);
                    if (part != null)
                    {
                        result.put(env, part);
                    }
                }
                return result;
            }
            return null;
        }
    }

    public static class XtremePushConfig
    {
        public String key;

        public String key_staging;

        public String server_url;

        public XtremePushConfig(String key, String key_staging)
        {
            this.key = key;
            this.key_staging = key_staging;
        }

        /**
         * Reads app_key, app_key_staging and server_url, each null when absent. server_url is set
         * after construction because the constructor takes only the two keys.
         */
        public static XtremePushConfig build(Hashtable<String, Object> headers_raw)
        {
            HttpHeaders config = new HttpHeaders(headers_raw);
            String key = config.getStringIgnoreCaseOrDefault("app_key", null);

            String key_staging = config.getStringIgnoreCaseOrDefault("app_key_staging", null);

            XtremePushConfig result = new XtremePushConfig(key, key_staging);
            result.server_url = config.getStringIgnoreCaseOrDefault("server_url", null);
            return result;
        }
    }
    
    /**
     * Represents the Facebook config.
     */
    public static class FacebookConfig
    {
        public String key;

        public String displayName;

        public FacebookConfig(String key, String displayName)
        {
            this.key = key;
            this.displayName = displayName;
        }

        /**
         * app_id fills key and display_name fills displayName; either stays null when its entry is
         * missing.
         */
        public static FacebookConfig build(Hashtable<String, Object> headers_raw)
        {
            HttpHeaders config = new HttpHeaders(headers_raw);
            String key = config.getStringIgnoreCaseOrDefault("app_id", null);

            String displayName = config.getStringIgnoreCaseOrDefault("display_name", null);

            return new FacebookConfig(key, displayName);
        }
    }

    /**
     * Represents the network config for the google analytics library.
     */
    public static class GoogleAnalyticsConfig
    {
        public String id;

        public GoogleAnalyticsConfig(String id)
        {
            this.id = id;
        }

        /**
         * Always returns an object; a table without an id entry gives one whose id is null.
         */
        public static GoogleAnalyticsConfig build(Hashtable<String, Object> headers_raw)
        {
            HttpHeaders config = new HttpHeaders(headers_raw);
            String id = config.getStringIgnoreCaseOrDefault("id", null);

            return new GoogleAnalyticsConfig(id);
        }
    }

    /**
     * Represents the network config for the fyber library.
     */
    public static class FyberConfig
    {
        private static final String APP_ID = "app_id";

        private static final String PLACEMENT_LOBBY = "placement_lobby";

        public String appId;

        public String placementLobby;

        /**
         * Always returns an object, even for an empty table; appId and placementLobby stay null
         * when their entries are missing.
         */
        public static FyberConfig build(Hashtable<String, Object> headers_raw)
        {
            FyberConfig config = new FyberConfig();
            HttpHeaders headers = new HttpHeaders(headers_raw);
            config.appId = headers.getStringIgnoreCaseOrDefault(APP_ID, null);
            config.placementLobby = headers.getStringIgnoreCaseOrDefault(PLACEMENT_LOBBY, null);

            return config;
        }
    }

    /**
     * Represents the network config for the mobile core library.
     */
    public static class MobileCoreConfig
    {
        public static final String DIRECT = "direct";

        private static final String CDN = "cdn";

        private static final String WEBSOCKET = "websocket";

        public String directUrl;

        public String cdnUrl;

        public String websocketUrl;

        /**
         * Fills the direct, cdn and websocket URLs, each null when absent.
         */
        public static MobileCoreConfig build(Hashtable<String, Object> headers_raw)
        {
            MobileCoreConfig config = new MobileCoreConfig();
            HttpHeaders headers = new HttpHeaders(headers_raw);
            config.directUrl = headers.getStringIgnoreCaseOrDefault(DIRECT, null);
            config.cdnUrl = headers.getStringIgnoreCaseOrDefault(CDN, null);
            config.websocketUrl = headers.getStringIgnoreCaseOrDefault(WEBSOCKET, null);

            return config;
        }
    }

    /**
     * Represents the network config for the NRGS library.
     */
    public static class NrgsConfig
    {
        private static final String BASE_URL = "base_url";

        private static final String WEBSOCKET = "websocket";

        /**
         * Prefix for relative module paths. While it is null, getModuleUrl returns null for every
         * module.
         */
        private String _baseUrl;

        /**
         * Maps a module name to a URL or a relative path. It holds every raw key other than
         * base_url and websocket.
         */
        private HashMap<String, String> _moduleUrls = new HashMap<String, String>();

        public String websocketUrl;

        public static NrgsConfig build(Hashtable<String, Object> headers_raw)
        {
            NrgsConfig config = new NrgsConfig();
            HttpHeaders headers = new HttpHeaders(headers_raw);
            // Walks the raw keys rather than fixed names, so any number of modules can be listed.
            // Keys are compared with equals, so only the exact spellings base_url and websocket
            // are handled specially.
            for (String key : headers_raw.keySet())
            {
                if (key.equals(BASE_URL))
                {
                    config._baseUrl = headers.getStringIgnoreCaseOrDefault(BASE_URL, null);
                    continue;
                }

                if (key.equals(WEBSOCKET))
                {
                    config.websocketUrl = headers.getStringIgnoreCaseOrDefault(WEBSOCKET, null);
                    continue;
                }

                // Each remaining key is stored under its raw name, so getModuleUrl must be called
                // with that exact key.
                config._moduleUrls.put(key, headers.getStringOrDefault(key, null));
            }

            return config;
        }

        /**
         *
         * @param moduleName The module that we need the url of.
         * @return The url of the module if baseUrl and module can be both processed.
         */
        public String getModuleUrl(String moduleName)
        {
            // Without base_url nothing resolves, not even modules whose values are already
            // absolute.
            if (_baseUrl == null)
            {
                return null;
            }

            String moduleUrl = _moduleUrls.get(moduleName);
            if (moduleUrl == null)
            {
                return null;
            }

            if (!moduleUrl.startsWith("http://") && !moduleUrl.startsWith("https://"))
            {
                String baseUrl = _baseUrl;
                // Adds a slash only when neither side has one. Base "B" with module "m" becomes
                // "B/" and gives "B/m"; base "B/" with module "m" also gives "B/m".
                if (!baseUrl.endsWith("/") && !moduleUrl.startsWith("/"))
                {
                    baseUrl += '/';
                }
                moduleUrl = baseUrl + moduleUrl;
            }

            return moduleUrl;
        }
    }

    /**
     * Represents the network config for the adjust library.
     */
    public static class AdjustConfig
    {
        public String token;

        public String secretId;

        public String info1;

        public String info2;

        public String info3;

        public String info4;

        // purchases
        public String eventPurchase;

        public String eventFirstPurchase;

        public String eventSecondPurchase;

        public String eventThirdPurchase;

        public String eventLargePurchase;

        // levelup
        public String eventLevel2;

        public String eventLevel10;

        public String eventLevel15;

        public String eventLevel40;

        public String eventLevel60;

        public String eventLevel90;

        public String eventFullRegistration;

        // daily bonus
        public String eventBonusDailyDay1;

        public String eventBonusDailyDay2;

        public String eventBonusDailyDay3;

        public String eventBonusDailyDay4;

        public String eventBonusDailyDay5;

        // vip levelup
        public String eventVipBronze;

        public String eventVipSilver;

        public String eventVipGold;

        public String eventVipDiamond;

        public String eventVipPlatinum;

        public String eventVipRuby;

        public String eventVipBlack;

        /**
         * Every field is read by a fixed key with null as the default, so a partial table gives an
         * object whose missing fields are null.
         */
        public static AdjustConfig build(Hashtable<String, Object> headers_raw)
        {
            HttpHeaders headers = new HttpHeaders(headers_raw);
            AdjustConfig config = new AdjustConfig();

            config.token = headers.getStringIgnoreCaseOrDefault("app_token", null);
            config.secretId = headers.getStringIgnoreCaseOrDefault("app_secretID", null);
            config.info1 = headers.getStringIgnoreCaseOrDefault("app_secret1", null);
            config.info2 = headers.getStringIgnoreCaseOrDefault("app_secret2", null);
            config.info3 = headers.getStringIgnoreCaseOrDefault("app_secret3", null);
            config.info4 = headers.getStringIgnoreCaseOrDefault("app_secret4", null);

            // purchases
            config.eventPurchase = headers.getStringIgnoreCaseOrDefault("event_purchase", null);
            config.eventFirstPurchase = headers.getStringIgnoreCaseOrDefault("event_first_purchase", null);
            config.eventSecondPurchase = headers.getStringIgnoreCaseOrDefault("event_second_purchase", null);
            config.eventThirdPurchase = headers.getStringIgnoreCaseOrDefault("event_third_purchase", null);
            // eventLargePurchase comes from the event_spent_credits entry, not from a key named
            // after the field.
            config.eventLargePurchase = headers.getStringIgnoreCaseOrDefault("event_spent_credits", null);
            
            // level up
            config.eventLevel2 = headers.getStringIgnoreCaseOrDefault("event_level2", null);
            config.eventLevel10 = headers.getStringIgnoreCaseOrDefault("event_level10", null);
            config.eventLevel15 = headers.getStringIgnoreCaseOrDefault("event_level15", null);
            config.eventLevel40 = headers.getStringIgnoreCaseOrDefault("event_level40", null);
            config.eventLevel60 = headers.getStringIgnoreCaseOrDefault("event_level60", null);
            config.eventLevel90 = headers.getStringIgnoreCaseOrDefault("event_level90", null);
            config.eventFullRegistration = headers.getStringIgnoreCaseOrDefault("event_full_registration", null);

            // daily bonus
            config.eventBonusDailyDay1 = headers.getStringIgnoreCaseOrDefault("event_bonus_daily_day1", null);
            config.eventBonusDailyDay2 = headers.getStringIgnoreCaseOrDefault("event_bonus_daily_day2", null);
            config.eventBonusDailyDay3 = headers.getStringIgnoreCaseOrDefault("event_bonus_daily_day3", null);
            config.eventBonusDailyDay4 = headers.getStringIgnoreCaseOrDefault("event_bonus_daily_day4", null);
            config.eventBonusDailyDay5 = headers.getStringIgnoreCaseOrDefault("event_bonus_daily_day5", null);

            // vip levelup
            config.eventVipBronze = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_bronze", null);
            config.eventVipSilver = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_silver", null);
            config.eventVipGold = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_gold", null);
            config.eventVipDiamond = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_diamond", null);
            config.eventVipPlatinum = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_platinum", null);
            config.eventVipRuby = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_ruby", null);
            config.eventVipBlack = headers.getStringIgnoreCaseOrDefault("event_vip_level_up_black", null);
            
            return config;
        }
    }
}
