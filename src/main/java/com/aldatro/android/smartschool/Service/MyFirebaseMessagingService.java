package com.aldatro.android.smartschool.Service;

import com.aldatro.android.smartschool.NotificationList;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives push messages and keeps each one for the signed-in user, so that the notifications
 * screen can list it; the badge count goes up by one per message until that screen is opened.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification message = remoteMessage.getNotification();
        // Messages without a notification part, such as data-only messages, are neither kept nor
        // counted.
        if (message == null) {
            return;
        }
        NotificationList notification = new NotificationList();
        // The id is the time of receipt in milliseconds, so two messages received in the same
        // millisecond get the same id.
        notification.setId(String.valueOf(System.currentTimeMillis()));
        notification.setTitle(message.getTitle());
        // A message may come with a title only; the list shows it with an empty body.
        notification.setMsg(message.getBody() == null ? "" : message.getBody());
        // 12-hour clock with AM/PM, in the default locale and time zone.
        notification.setDate(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date()));
        notification.setUsername(AppPreference.getUserName(this));
        new DatabaseHandler(this).addNotification_Msg(notification);
        // Counted only after the row is stored, so the badge matches the rows added.
        AppPreference.setBadge_count(this, AppPreference.getBadge_count(this) + 1);
    }
}
