package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's client (firebase-messaging is not served as used): the
 * device token is made once per process, and upstream messages go to an outbox in memory, as no
 * FCM server is reachable here.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();
    public final List<RemoteMessage> outbox = new ArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public void send(RemoteMessage message) {
        synchronized (outbox) {
            outbox.add(message);
        }
    }
}
