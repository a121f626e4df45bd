/*
 * Runs as a foreground service that keeps the CPU awake with a partial wake lock while showing a
 * "Downloading..." notification, which opens SmartSchoolMenuActivityFinal when tapped.
 * onStartCommand acquires the lock, makes sure the notification channel exists and promotes the
 * service to the foreground; onDestroy and onTaskRemoved release the lock and stop the service.
 * The lock is acquired without a timeout, so it stays held until one of those two callbacks runs.
 */
package com.aldatro.android.smartschool.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.R;

public class ForegroundService extends Service {
    /**
     * Shared by onStartCommand, which replaces it, and the two teardown callbacks, which release
     * it if it is still held.
     */
    PowerManager.WakeLock wl;

    public ForegroundService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
     }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Each start command creates and acquires a new lock into the same field, releasing any
        // earlier one first.
        if (wl != null && wl.isHeld())
            wl.release();
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wl.acquire();
        // On Android 8.0 and later the channel must exist before startForeground posts a
        // notification that names CHANNEL_ID.
        createNotificationChannel();

        Intent notificationIntent = new Intent(getApplicationContext(), SmartSchoolMenuActivityFinal.class);
        // REORDER_TO_FRONT brings an existing menu activity instance forward instead of starting
        // another one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Downloading...")
                .setContentText("")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.download_manager_icon)
                .setContentIntent(pendingIntent)
                .build();
        // The notification id is fixed at 1, so repeated start commands update the same
        // notification.
        startForeground(1, notification);
        // START_NOT_STICKY means the system does not recreate the service after it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wl != null) {
            if (wl.isHeld())
                wl.release();
        }
        Intent lintent = new Intent(this, ForegroundService.class);
        stopService(lintent);
        stopSelf();
        Log.i("Service_stop","service_stops");

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (wl != null) {
            if (wl.isHeld())
                wl.release();
        }
        Intent lintent = new Intent(this,ForegroundService.class);
        stopService(lintent);
        stopSelf();
    }
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Creating a channel whose ID already exists only updates its name and description, so calling
     * this on every start is harmless. Below Android 8.0 there are no channels, and nothing is
     * done.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
