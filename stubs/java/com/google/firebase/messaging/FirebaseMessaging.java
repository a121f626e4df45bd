// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), whose token service
// can't be had here. getToken() hands back, through the real Task of play-services-tasks, a
// token made on this device: a random UUID made once and kept in the app's SharedPreferences
// ("com.google.firebase.messaging", key "token"), so it stays the same for the app. The app's
// context is taken from the running ActivityThread; if there is none, the token lives as long
// as the process.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging sInstance;
    private static String sProcessToken;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public Task<String> getToken() {
        // The task is already complete; FCM's finishes only once its server hands out a token.
        return Tasks.forResult(token());
    }

    private static synchronized String token() {
        Application app = currentApplication();
        if (app == null) {
            if (sProcessToken == null) {
                sProcessToken = UUID.randomUUID().toString();
            }
            return sProcessToken;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** ActivityThread.currentApplication(), a hidden framework call, read by reflection. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
