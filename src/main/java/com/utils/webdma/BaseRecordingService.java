/*
 * Base Android service that stays running and moves itself to the foreground the first time it is
 * given a notification. Later notifications that carry a new positive id are posted through the
 * NotificationManager instead. Subclasses supply notifications by overriding createNotification.
 * The version here returns null, so startForegroundFor has no effect until it is overridden. The
 * foreground flag and notificationId are the state shared by showNotification and endForeground.
 */
package com.utils.webdma;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BaseRecordingService extends Service {

    /**
     * Set by the first showNotification call that has a notification, and cleared by
     * endForeground. While it is true, later calls can only post notifications, never call
     * startForeground.
     */
    protected boolean foreground = false;
    protected boolean ongoing = false;
    protected int notificationId = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return Service.START_STICKY;
    }

    protected Notification createNotification(int id) {
        return null;
    }

    public void showNotification(int id, Notification notification, boolean ongoing) {
        if (!foreground && notification != null) {
            foreground = true;
            notificationId = id;
            this.ongoing = ongoing;
            super.startForeground(id, notification);
        } else if (this.notificationId != id && id > 0 && notification != null) {
            this.notificationId = id;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
        }
    }

    public void startForegroundFor(int id, boolean ongoing) {
        showNotification(id, createNotification(id), ongoing);
    }

    public void endForeground(int id, boolean removeNotification) {
        // Clearing the flag lets the next showNotification call startForeground again.
        foreground = false;
        super.stopForeground(removeNotification);
    }

}
