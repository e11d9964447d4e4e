package com.zenvefen.weather.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Builds and posts the app's notifications on one channel (created on Android 8 and later). The
 * setters collect the options; show() builds the Notification, adds the extra flags and posts it.
 */
public class NotificationBuilder {
    public static final String CHANNEL_ID = "weather";
    private static final String CHANNEL_NAME = "天气";

    private final Context context;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;
    private int flags;

    public NotificationBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(this.context, CHANNEL_ID);
    }

    /**
     * Registers the notification channel (Android 8 and later); safe to call again.
     */
    public void initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setContent(RemoteViews remoteViews) {
        builder.setContent(remoteViews);
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /**
     * Extra Notification flags (e.g. FLAG_NO_CLEAR) added to the built notification.
     */
    public NotificationBuilder setFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /**
     * Builds the notification with the given title, text and small icon, posts it under id and
     * returns it.
     */
    public Notification show(int id, String title, String text, int smallIcon) {
        initialize();
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon);
        Notification notification = builder.build();
        notification.flags |= flags;
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
        return notification;
    }
}
