/*
 * Posts a help-article evaluation as JSON to the evaluate resource. The reply comes back as a
 * Message to its handler, which relays it to the MailCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackSubmitter
{
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds this
     * object, and results are handled on that thread.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            handleResult(msg);
        }
    };

    private final MailCallback callback;

    public FeedbackSubmitter(MailCallback callback)
    {
        this.callback = callback;
    }

    private void handleResult(Message msg)
    {
        // An arg1 of 0 signals completion; any other value goes to onProgress.
        if (msg.arg1 == 0)
        {
            callback.onComplete();
        }
        else
        {
            callback.onProgress(msg.arg1);
        }
    }

    public void sendEvaluation(boolean helpful, String number, int rating, String comment)
    {
        Map<String, String> params = new HashMap<String, String>();
        // The boolean and the int are sent as strings, e.g. true and 4 become "true" and "4".
        params.put("type", "" + helpful);
        params.put("questionNumber", number);
        params.put("evaluation", "" + rating);
        params.put("comment", comment);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Content-Transfer-Encoding", "gzip");

        String resource = "evaluate?" + SupportConfig.agentQuery();

        MailClient.forProvider(MailClient.MailProvider.IHELP).postText(resource, new JSONObject(params).toString(), headers, handler);
    }
}
