/*
 * Receives the hashes HTTP response. On HTTP OK with non-empty text, it stores the raw and parsed
 * forms on the loader and completes the fetch task. Otherwise it fails the task with the status
 * code and the task's error title.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

/**
 * Parses the hashes response and continues the GameIconLoader pipeline.
 */
public class HashesResponseHandler implements MessageSink {
    public final FetchHashesTask task;

    public HashesResponseHandler(FetchHashesTask task) {
        this.task = task;
    }

    @Override
    public void send(String response, Hashtable context, int httpCode) {
        if (httpCode == NetworkCallContext.HTTP_OK && response != null && !response.isEmpty()) {
            this.task.loader.hashesJson = response;
            // The parsed value may be of any JSON type; zipFileNameIfStale reads it through
            // PathLookup and treats an IllegalArgumentException as stale.
            this.task.loader.hashesData = JsonUtils.parse(response);
            this.task.complete();
        } else {
            this.task.accept(httpCode, this.task.errorTitle);
        }
    }
}
