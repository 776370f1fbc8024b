/*
 * Receives Firebase Cloud Messaging callbacks for the SDK. For each incoming data message, its
 * metadata is copied into the data map under fixed keys, and the enriched map goes to
 * CloudMessagingControl.parseMessages. Messages whose data payload is absent or empty are dropped.
 * A refreshed token triggers a push-token report through LogReportControl.
 */
package com.talmeren.sdk.core.thirdparty.firebase;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.firebase.messaging.RemoteMessage;
import com.talmeren.sdk.core.control.CloudMessagingControl;
import com.talmeren.sdk.core.control.LogReportControl;

import java.util.Map;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String tag = FirebaseMessagingService.class.getSimpleName();

    @WorkerThread
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @WorkerThread
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage == null) {
            return;
        }

        try {
            Map<String, String> data = remoteMessage.getData();

            // [BEGIN] Parse messages
            if ((data != null)
                    && (data.size() > 0)) {
                // Each metadata field is added only when present: strings must be non-empty and
                // numbers positive, so a ttl of 0 adds no google.message_ttl key while a ttl of
                // 3600 adds "3600".
                String value = remoteMessage.getMessageId();
                if (!TextUtils.isEmpty(value)) {
                    // Writes into the map returned by getData, so a payload key with the same name
                    // is overwritten.
                    data.put("google.message_id", value);
                }

                value = remoteMessage.getMessageType();
                if (!TextUtils.isEmpty(value)) {
                    data.put("google.message_type", value);
                }

                int ttl = remoteMessage.getTtl();
                if (ttl > 0) {
                    data.put("google.message_ttl", "" + ttl);
                }

                int priority = remoteMessage.getPriority();
                if (priority > 0) {
                    data.put("google.delivered_priority", "" + priority);
                }

                int describeContents = remoteMessage.describeContents();
                if (describeContents > 0) {
                    data.put("google.describe_contents", "" + describeContents);
                }

                int originalPriority = remoteMessage.getOriginalPriority();
                if (originalPriority > 0) {
                    data.put("google.original_priority", "" + originalPriority);
                }

                long sentTime = remoteMessage.getSentTime();
                if (sentTime > 0L) {
                    data.put("google.sent_time", "" + sentTime);
                }

                value = remoteMessage.getFrom();
                if (!TextUtils.isEmpty(value)) {
                    data.put("from", value);
                }

                value = remoteMessage.getTo();
                if (!TextUtils.isEmpty(value)) {
                    data.put("to", value);
                }

                value = remoteMessage.getCollapseKey();
                if (!TextUtils.isEmpty(value)) {
                    data.put("collapse_key", value);
                }

                // The parser receives the payload keys plus whichever metadata keys were added
                // above.
                CloudMessagingControl.parseMessages(this, data);
            }
            // [END] Parse messages
        } catch (Exception e) {
            // Any failure while copying or parsing is logged and the message is dropped, so the
            // service callback returns normally.
            BlackLog.showLogE(tag, "onMessageReceived Exception: " + e.toString());
        }
    }

    @WorkerThread
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        BlackLog.showLogI(tag, "onNewToken() -> Refreshed FireBase Token: " + token);
        // Runs after the base class has handled the new token.
        reportNewToken(token);
    }

    private void reportNewToken(String token) {
        // The report is given this service as its context, not the token string.
        LogReportControl.reportPushToken(this);
    }
}
