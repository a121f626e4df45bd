/*
 * Plain holder for one stored push notification: MyFirebaseMessagingService sets every field
 * through the setters and passes it to DatabaseHandler.addNotification_Msg, and the accessors only
 * read or assign.
 */
package com.aldatro.android.smartschool;

/**
 * A push notification kept on the device for one user.
 */
public class NotificationList {

    /**
     * As that service fills them, id is the receive time in milliseconds, date follows dd/MM/yyyy
     * hh:mm a, and msg is empty rather than null for a message without body.
     */
    String id, title, msg, date, username;

    public NotificationList() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
