// Stand-in for Firebase's RemoteMessage, built from a Bundle of strings: keys google.message_id,
// google.message_type, google.message_ttl, google.delivered_priority, google.original_priority,
// google.sent_time, from, to, collapse_key fill those fields; every other key is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteMessage {
    private static final List<String> FIELDS = Arrays.asList("google.message_id", "google.message_type",
            "google.message_ttl", "google.delivered_priority", "google.original_priority", "google.sent_time",
            "from", "to", "collapse_key");

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** A new mutable map on each call. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Only the nine listed keys are left out, so other keys starting with google. or gcm.
            // land in the data, where Firebase leaves those out.
            if (!FIELDS.contains(key)) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    public String getMessageType() {
        return bundle.getString("google.message_type");
    }

    public int getTtl() {
        return (int) number("google.message_ttl");
    }

    public int getPriority() {
        return (int) number("google.delivered_priority");
    }

    public int getOriginalPriority() {
        return (int) number("google.original_priority");
    }

    public long getSentTime() {
        return number("google.sent_time");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public int describeContents() {
        return 0;
    }

    private long number(String key) {
        String value = bundle.getString(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
