package com.google.firebase.messaging;

import java.util.Map;

// Stand-in for Firebase Cloud Messaging's RemoteMessage (the push service is not rebuilt): only the
// data payload, given to the constructor so that a test can deliver a message.
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
