/*
 * Sends a question as JSON to the help service and turns the asynchronous reply into callback
 * events. askQuestion posts {"text": question} through MailClient with the handler as the reply
 * target. The handler passes each message to handleResponse, which either parses a success payload
 * or forwards a status code. The handler uses the no-argument Handler constructor, so it binds to
 * the Looper of the thread that constructs this client.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionClient {

    public final AnswerListener callback;
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            handleResponse(message);
        }
    };

    public QuestionClient(AnswerListener callback) {
        this.callback = callback;
    }

    /**
     * Maps emotion, response and standardQuestion to title, subtitle and description, then appends
     * each entry of the faqs array. A failure while reading faqs is only logged, and any items
     * read so far are kept; null is returned only when the output does not parse.
     */
    public static StringListRecord parseAnswer(String output) {
        final JSONObject json = SupportJsonUtils.parseJson(output);
        final StringListRecord achievement = new StringListRecord();
        if (json == null) return null;
        achievement.title = SupportJsonUtils.getString("emotion", json);
        achievement.subtitle = SupportJsonUtils.getString("response", json);
        achievement.description = SupportJsonUtils.getString("standardQuestion", json);
        try {
            final JSONArray items = SupportJsonUtils.getJsonArray("faqs", json);
            for (int i = 0; i < items.length(); i++) {
                achievement.items.add(items.getString(i));
            }
        } catch (Exception e) { //Ignore items if format wrong
            SupportSdkLogger.logMessage("Wrong Json Format");
        }
        return achievement;
    }

    public final void handleResponse(Message msg) {
        // An arg1 of 0 means success with the body string in obj. An unparsable body is reported
        // as progress code 2, and any nonzero arg1 is forwarded unchanged.
        if (msg.arg1 == 0) {
            final StringListRecord achievement =  parseAnswer((String) msg.obj);
            if (achievement == null) {
                callback.onProgress(2);
            } else {
                callback.onResult(achievement);
            }
        } else {
            callback.onProgress(msg.arg1);
        }
    }


    public void askQuestion(final String question) {
        final Map<String, Object> textRequest = new HashMap<>();
        textRequest.put("text", question);

        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Content-Transfer-Encoding", "gzip");

        final JSONObject map = new JSONObject(textRequest);
        // With no agent selected, agentQuery is empty and the path ends in "ask/?".
        MailClient
                .forProvider(MailClient.MailProvider.IHELP)
                .postText("ask/?" + SupportConfig.agentQuery(), map.toString(), headers, handler);
    }

}
