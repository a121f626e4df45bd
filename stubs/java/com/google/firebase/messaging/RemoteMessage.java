// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), whose token service
// can't be had here: one push message. It is made from the extras FCM would deliver (a Bundle):
// "gcm.n.title" / "gcm.n.body" (or "gcm.notification.title" / "gcm.notification.body") make the
// notification; every other String extra, except those starting "google." or "gcm." and
// "from", "message_type" and "collapse_key", is the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        String title = extra("title");
        String body = extra("body");
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    private String extra(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    public static class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
