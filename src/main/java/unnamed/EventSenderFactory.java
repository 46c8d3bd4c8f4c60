/*
 * Builds impression and tag senders that buffer events in a per-type file queue inside the app's
 * files directory, capped at maxKeptEvents. Each sender gets a callback with two jobs: turning a
 * raw event pair into a timestamped item, and handing a flushed batch to the ConnectionManager.
 * The requested mode picks the sender class that decides when batches are flushed. Tags and
 * impressions are wired identically except for item type, file, target queue method and the final
 * boolean given to the sender.
 */
package unnamed;

import ie.nordavex.extremepush.api.model.ImpressionItem;
import ie.nordavex.extremepush.api.model.TagItem;

import java.io.File;
import java.util.List;

/**
 * Factory responsible for creating impression and tag sender instances
 * backed by a file based queue.
 */
public class EventSenderFactory {

    private static final String TAGS_FILE = "tags_log.txt";
    private static final String IMPRESSIONS_FILE = "imps_log.txt";
    private static final String TAG = "v85";

    public static String getTag() {
        return TAG;
    }

    public static ActivityEventSink createImpressionSender(
            final ConnectionManager connectionManager,
            ActivityEventSink.Mode mode,
            int maxKeptEvents) {
        // The impression and tag queues use different file names, so their persisted logs stay
        // separate.
        File file = new File(connectionManager.getContext().getFilesDir(), IMPRESSIONS_FILE);
        FileBackedLog<ImpressionItem> queue = new FileBackedLog<>(file, maxKeptEvents);
        QueueCallback<ImpressionItem> callback =
                new QueueCallback<ImpressionItem>() {
                    @Override
                    public void onItems(List<ImpressionItem> items) {
                        try {
                            // A null or empty batch is skipped without any call to the
                            // ConnectionManager.
                            if (items != null && !items.isEmpty()) {
                                connectionManager.queueImpressions(items);
                            }
                        } catch (Exception e) {
                            PushLog.error(getTag(), getTag() + "error sending elements");
                        }
                    }

                    @Override
                    public ImpressionItem onEvent(String messageCode, String eventId) {
                        // The timestamp is in whole seconds because integer division truncates, so
                        // 12345 ms becomes 12.
                        return new ImpressionItem(System.currentTimeMillis() / 1000, messageCode, eventId);
                    }
                };
        // Any mode other than INSTANT or MANUAL, including values added later, falls through to
        // the lifecycle-driven subscriber.
        switch (mode) {
            case INSTANT:
                return new InstantSender<>(queue, callback, false);
            case MANUAL:
                return new CallbackForwarder<>(queue, callback, false);
            default:
                return new ActivityLifecycleSubscriber<>(queue, callback, false);
        }
    }

    public static ActivityEventSink createTagSender(
            final ConnectionManager connectionManager,
            ActivityEventSink.Mode mode,
            int maxKeptEvents) {
        File file = new File(connectionManager.getContext().getFilesDir(), TAGS_FILE);
        FileBackedLog<TagItem> queue = new FileBackedLog<>(file, maxKeptEvents);
        QueueCallback<TagItem> callback =
                new QueueCallback<TagItem>() {
                    @Override
                    public void onItems(List<TagItem> items) {
                        try {
                            if (items != null && !items.isEmpty()) {
                                connectionManager.queueTags(items);
                            }
                        } catch (Exception e) {
                            PushLog.error(getTag(), getTag() + "error sending elements");
                        }
                    }

                    @Override
                    public TagItem onEvent(String tagKey, String tagValue) {
                        return new TagItem(System.currentTimeMillis() / 1000, tagKey, tagValue);
                    }
                };
        switch (mode) {
            case INSTANT:
                // Tag senders get true as the last argument, while impression senders get false.
                return new InstantSender<>(queue, callback, true);
            case MANUAL:
                return new CallbackForwarder<>(queue, callback, true);
            default:
                return new ActivityLifecycleSubscriber<>(queue, callback, true);
        }
    }
}
