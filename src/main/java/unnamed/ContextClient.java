package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The support SDK's FAQ context loader: asks iHELP for a context with its subcontexts ("contexts",
 * as FaqClient asks for a context's FAQs), named in the device's language, and hands the tree on as
 * ContextNodes (the SDK's search context).
 */
public class ContextClient {

    public final ResultListener callback;

    public ContextClient(ResultListener callback) {
        this.callback = callback;
    }

    public void requestContexts(String context) {
        String uri = "contexts?context=";
        try {
            uri += URLEncoder.encode(context, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", Locale.getDefault().getLanguage());

        MailClient.create(MailClient.MailProvider.IHELP).get(uri + "&" + SupportConfig.agentQuery(), headers, handler);
    }

    /** arg1 0 brings the body; one that is no JSON object is reported as status 2, other statuses as they are. */
    public final void handleResponse(Message message) {
        if (message.arg1 == 0) {
            JSONObject json = SupportJsonUtils.parseJson((String) message.obj);
            if (json != null) {
                callback.onResult(parseContext(json));
            } else {
                callback.onProgress(2);
            }
        } else {
            callback.onProgress(message.arg1);
        }
    }

    /** A context: its id (defaultName), its name in the language asked (localizedName) and its subcontexts (children). */
    public static ContextNode parseContext(JSONObject data) {
        ContextNode node = new ContextNode();
        node.defaultName = SupportJsonUtils.getString("defaultName", data);
        node.localizedName = SupportJsonUtils.getString("localizedName", data);
        node.children = new ArrayList<>();
        JSONArray children = SupportJsonUtils.getJsonArray("children", data);
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if (child != null) {
                node.children.add(parseContext(child));
            }
        }
        return node;
    }

    /** Bound to the Looper of the thread that creates the client (the SDK's start runs on the main thread). */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            handleResponse(message);
        }
    };
}
