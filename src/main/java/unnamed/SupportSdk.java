/*
 * Process-wide entry point for the support SDK, reached through the static instance. Building it
 * turns on vector resource compatibility and installs a default CookieManager for all URL
 * connections. Each init stores a SupportConfig connection, then asks for the FAQ context tree
 * from its root id. contextListener stores that tree in searchContext. The static launchers start
 * the contact, chat and search activities; search and error display read state that init set up.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import resources.R;
import com.torvanor.iagent.activities.ChatActivity;
import com.torvanor.iagent.activities.ContactActivity;
import com.torvanor.iagent.activities.SearchActivity;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

import org.json.JSONObject;

public final class SupportSdk {

    /**
     * Created when the class loads, so the constructor's global settings take effect then.
     */
    public static SupportSdk instance = new SupportSdk();

    public boolean initialized = false;
    public String serverUrl;
    public JSONObject serverJson;
    /**
     * Null until a context reply arrives; startSearchActivity passes whatever value is present at
     * call time.
     */
    public ContextNode searchContext;
    public String lastNickname = "";
    public SupportConfig connection;
    public PersistedSettings listener = new PersistedSettings();
    /** Takes the FAQ context tree that each init asks iHELP for as the search context. */
    public final ResultListener contextListener = new ResultListener() {
        @Override
        public void onProgress(int progress) {
            // A failed load is only logged, and searchContext keeps its old value.
            SupportSdkLogger.logError("FAQ contexts not loaded: " + progress);
        }

        @Override
        public void onResult(ContextNode contextNode) {
            searchContext = contextNode;
        }

        /** Nothing else is notified. */
        @Override
        public void setCallback(ChangeEvent callback) {
        }
    };

    public SupportSdk() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        CookieHandler.setDefault(new CookieManager());
    }

    public static void startContactActivity(Context context, ArrayList<Pair<String, String>> parameters) {
        ArrayList<String> list = new ArrayList<String>();

        // Flattens pairs into an alternating list: (a,1),(b,2) becomes a,1,b,2.
        for (Pair<String, String> pair : parameters) {
            list.add(pair.first);
            list.add(pair.second);
        }

        Intent intent = new Intent(context, ContactActivity.class);
        // NEW_TASK lets these launchers start an activity from a context that is not itself an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("customParameters", list);
        context.startActivity(intent);
    }

    public static void startChatActivity(Context context, String nickname, String apiToken) {
        // The token is a static field on SupportConfig, set before the chat activity starts.
        SupportConfig.apiToken = apiToken;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nickname", nickname);
        intent.putExtra("ichat", true);
        context.startActivity(intent);
    }

    public static void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("context", instance.searchContext);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showApiError(int code, Context context) {
        // The code is not used in the message. The text comes from the connection, so an init must
        // have run first.
        Toast.makeText(context, instance.connection.localization.translate("ERROR.API"), Toast.LENGTH_LONG).show();
    }

    /**
     * Each init call replaces the listener and builds a new connection. The boolean resource sets
     * a static flag shared by all SupportConfig users.
     */
    public void initWithUrl(Context context, String url, PersistedSettings listener) {
        this.listener = listener;
        serverUrl = url;
        // The static flag is set before the new SupportConfig is built.
        SupportConfig.enabled = context.getResources().getBoolean(R.bool.ignoreSSL);
        connection = new SupportConfig(context, url);
        // The reply arrives through contextListener, which sets searchContext.
        new ContextClient(contextListener).requestContexts(connection.faqRootContextId);
    }

    public void initWithJson(Context context, JSONObject json, PersistedSettings listener) {
        this.listener = listener;
        serverJson = json;
        SupportConfig.enabled = context.getResources().getBoolean(R.bool.ignoreSSL);
        connection = new SupportConfig(context, json);
        new ContextClient(contextListener).requestContexts(connection.faqRootContextId);
    }

}
