/*
 * Loads the support SDK configuration from a JSON asset or object and applies it. Server sections
 * set the static service URLs and the selected agent, the style section goes to the theme config,
 * and the localization array goes to the translation map. URLs, agent id and question number are
 * static, so every instance shares them and each new configuration overwrites them; hostname and
 * faqRootContextId belong to the instance. Both constructors end in applyConfig, which only logs
 * when the JSON is null.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportConfig {
    public static boolean enabled = false;

    /**
     * Defaults used when a server section leaves port or path empty; the mail path extension is
     * always appended.
     */
    private static final String iMailPathExtension = "mails";
    private static final String iHelpDefaultPath = "/nmIQ/rest/iq/";
    private static final String iMailDefaultPath = "/api/";
    private static final String iChatDefaultPath = "/chatRest/";

    private static final String defaultPort = "443";
    public static Boolean initialized = false;

    public static String apiToken;
    public static String iMailUrl;
    public static String iHelpUrl;
    public static String iChatUrl;
    public static String agentId = "";
    public static String questionNumber = "";

    public String faqRootContextId = "";

    public static String defaultMediaType = "VIDEO";

    public String hostname;

    public final Context context;

    public final SupportThemeConfig style = new SupportThemeConfig();

    public final TranslationMap localization = new TranslationMap();
    public SupportConfig(Context context, String configFile) {
        this.context = context;
        final JSONObject json = loadConfig(configFile);
        applyConfig(json);
    }

    public SupportConfig(Context context, JSONObject json) {
        this.context = context;
        applyConfig(json);
    }

    /**
     * Query fragment for help requests: empty when no agent is selected, otherwise agent= followed
     * by the id.
     */
    public static String agentQuery() {
        return agentId.isEmpty() ? "" : "agent=" + agentId;
    }

    /**
     * A missing asset is only logged; the empty content is then handed to parseJson, and
     * applyConfig deals with a null result.
     */
    public final JSONObject loadConfig(String configFile) {
        String content = "";
        try {
            content = MailClient.readStream(context.getAssets().open(configFile));
        } catch (IOException e) {
            SupportSdkLogger.logMessage("Configuration file '" + configFile + "' not found");
        }
        return SupportJsonUtils.parseJson(content);
    }


    public final void applyConfig(JSONObject json) {
        if (json == null) {
            SupportSdkLogger.logMessage("Cannot parse json configuraion file");
            return;
        }
        // Reset before the server section so that an agent chosen by an earlier configuration does
        // not survive one that selects none.
        agentId = "";

        final JSONObject server = SupportJsonUtils.getJsonObject("server", json);
        if (server != null) applyServerConfig(server);
        final JSONObject styles = SupportJsonUtils.getJsonObject("style", json);
        if (styles != null)  style.applyJson(styles);
        final JSONArray localization = SupportJsonUtils.getJsonArray("localization", json);
        if (localization != null) applyLocalization(localization);
    }

    private void applyLocalization(JSONArray localization) {
        // The device language replaces the stored nickname when the nickname is empty or once the
        // SDK is initialized.
        if (SupportSdk.instance.lastNickname.isEmpty() || SupportSdk.instance.initialized) {
            SupportSdk.instance.lastNickname = Locale.getDefault().getLanguage();
        }
        this.localization.loadTranslations(localization);
    }


    /**
     * Indexes agents by "country-language" built from their fields, with a later agent replacing
     * an earlier one under the same key, then picks one by device locale: exact match, then
     * country alone, then language alone. For a device set to en_US the keys tried are US-en, US-
     * and -en; the last two match agents whose language or country field is empty.
     */
    public final void selectAgent(JSONArray configuration) {
        try {
            final Map<String, JSONObject> langs = new HashMap<>(0);
            final int size = configuration.length();
            for (int i = 0; i < size; i++) {
                final JSONObject agent = configuration.getJSONObject(i);
                if (agent.getString("agentId") != null) {
                    final String lang = SupportJsonUtils.getString("country", agent) + "-" + SupportJsonUtils.getString("language", agent);
                    langs.put(lang, agent);
                }
            }
            JSONObject selected = null;
            final String language = context.getResources().getConfiguration().locale.getLanguage();
            final String country = context.getResources().getConfiguration().locale.getCountry();
            final String code = country + "-" + language;
            if (langs.get(code) != null) {                          //Country and language match
                selected = langs.get(code);
            } else if (langs.get(country + "-") != null) {     //Country only
                selected = langs.get(country + "-");
            } else if (langs.get("-" + language) != null) {      //Language only
                selected = langs.get("-" + language);
            }
            // With no match, the static agent id and question number keep their earlier values,
            // and the log reports that id.
            if (selected != null) {
                questionNumber = SupportJsonUtils.getString("questionNumber", selected);
                agentId = SupportJsonUtils.getString("agentId", selected);
                faqRootContextId = SupportJsonUtils.getString("faqRootContextId", selected);
            }
            SupportSdkLogger.logMessage("Agent '" + agentId + "' selected");
        } catch (JSONException e) {
            // A malformed agent array is only logged.
            SupportSdkLogger.logError("Agent Array parsing error");
        }
    }

    public final void applyServerConfig(JSONObject server) {
        final JSONObject iHelp = SupportJsonUtils.getJsonObject("iHELP_configuration", server);
        if (iHelp != null) {
            final JSONArray agents = SupportJsonUtils.getJsonArray("configuration", iHelp);
            if (agents != null) selectAgent(agents);

            String port = SupportJsonUtils.getString("port", iHelp);
            if (port.isEmpty()) {
                port = defaultPort;
            }

            this.hostname = SupportJsonUtils.getString("hostname", iHelp);
            String path = SupportJsonUtils.getString("path", iHelp);
            if (path.isEmpty()) {
                path = iHelpDefaultPath;
            }
            iHelpUrl = ("https://" + this.hostname + ":" + port + path);
        }

        final JSONObject iMail = SupportJsonUtils.getJsonObject("iMAIL_configuration", server);
        if (iMail != null) {
            String port = SupportJsonUtils.getString("port", iMail);
            if (port.isEmpty()) {
                port = defaultPort;
            }
            String path = SupportJsonUtils.getString("path", iMail);
            if (path.isEmpty()) {
                path = iMailDefaultPath;
            }
            final String hostname = SupportJsonUtils.getString("hostname", iMail);
            final String key = SupportJsonUtils.getString("apiKey", iMail);
            iMailUrl = ("https://" + hostname + ":" + port + path  + iMailPathExtension + "?apiKey=" + key);
        }

        final JSONObject iChat = SupportJsonUtils.getJsonObject("iCHAT_configuration", server);
        if (iChat != null) {
            String port = SupportJsonUtils.getString("port", iChat);
            if (port.isEmpty()) {
                port = defaultPort;
            }
            String path = SupportJsonUtils.getString("path", iChat);
            if (path.isEmpty()) {
                path = iChatDefaultPath;
            }
            final String hostname = SupportJsonUtils.getString("hostname", iChat);
            iChatUrl = ("https://" + hostname + ":" + port + path );
        }
    }
}
