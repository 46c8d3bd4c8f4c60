/*
 * Loads FAQ entries from the IHELP endpoint and reports them to a callback. requestFaqs builds the
 * query and sends a GET whose reply arrives at the handler. The handler passes the message to
 * handleResponse, which parses the JSON array with parseFaqs. The callback then gets the list
 * through onFinished, or a numeric code through onProgress.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FaqClient {

    public final CallbackListener callback;

    public FaqClient(CallbackListener callback) {
        this.callback = callback;
    }

    public static void dispatchMessage(FaqClient client, Message message) {
        client.handleResponse(message);
    }

    public void requestFaqs(String order, String limit, String context, String search) {
        String uri = "faqs?order=" + order;
        try {
            uri += "&limit=" + limit;
            // Only context and search are URL-encoded; order and limit are appended exactly as
            // given.
            uri += "&context=" + URLEncoder.encode(context, "utf-8");
            uri += "&search=" + URLEncoder.encode(search, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        HashMap headers = new HashMap<>();
        headers.put("Content-Transfer-Encoding", "gzip");

        // The shared agent query is appended after the FAQ parameters on every request.
        MailClient.getInstance(MailClient.Endpoint.IHELP).get(uri + "&" + SupportConfig.agentQuery(),
          headers,
          handler);
    }

    public final void handleResponse(Message message) {
        // An arg1 of 0 marks a reply whose obj is the JSON text; any other arg1 goes to onProgress
        // unchanged.
        if (message.arg1 == 0) {
            FaqList faqs = parseFaqs((String) message.obj);
            if (faqs != null) {
                callback.onFinished(faqs);
            } else {
                // When a reply arrives but cannot be parsed, onProgress gets code 2.
                callback.onProgress(2);
            }
        } else {
            callback.onProgress(message.arg1);
        }
    }

    /**
     * Returns null if the text is not a JSON array. If any single entry fails to parse, the whole
     * list is dropped and null is returned. An empty array gives an empty FaqList.
     */
    public static FaqList parseFaqs(String data) {
        JSONArray list = SupportJsonUtils.parseArray(data);
        FaqList faqs = new FaqList();

        if (list != null) {
            int i = 0;
            while (i < list.length()) {
                try {
                    FaqEntry faq = FaqParser.parseFaq(list.getJSONObject(i));
                    faqs.entries.add(faq);
                    i++;
                } catch (JSONException e) {
                    return null;
                }
            }
            return faqs;

        } else {
            return null;
        }
    }

    /**
     * The field is set when the client is built, so requestFaqs can pass it to the GET.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FaqClient.dispatchMessage(FaqClient.this, message);
        }
    };

}
