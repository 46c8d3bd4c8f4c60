package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's message (see FirebaseMessaging): its address, id, data and time to live.
 */
public class RemoteMessage {
    public final String to;
    public final String messageId;
    public final Map<String, String> data;
    public final int ttl;

    public RemoteMessage(Builder builder) {
        to = builder.to;
        messageId = builder.messageId;
        data = builder.data;
        ttl = builder.ttl;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new HashMap<>();
        private int ttl;

        /**
         * Takes any address; Firebase's Builder throws IllegalArgumentException for an empty one.
         */
        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder setTtl(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(this);
        }
    }
}
