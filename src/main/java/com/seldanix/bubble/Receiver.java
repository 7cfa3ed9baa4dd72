/*
 * Schedules a single wake-up alarm that broadcasts back to this receiver, and on that broadcast
 * posts a notification that opens AndroidLauncher. add and cancelAll both build the alarm's
 * PendingIntent through alarmIntent, so they refer to the same system record. The alarm does not
 * repeat: only the next add schedules another reminder.
 */
package com.seldanix.bubble;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Play reminders: add schedules one through AlarmManager while the game is stopped; when the alarm
 * fires, onReceive shows a notification that opens the game. cancelAll removes the scheduled alarm
 * and any shown reminder.
 */
public class Receiver extends BroadcastReceiver {
    // The reminder comes one day after the game stops.
    private static final long REMINDER_DELAY = 24L * 60 * 60 * 1000;
    /**
     * add and cancelAll must use the same code, intent target and flags so the system treats their
     * PendingIntents as one.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "reminder";

    /**
     * Each call matches any earlier PendingIntent for this receiver and code, so a second add
     * replaces the pending alarm instead of adding another. FLAG_IMMUTABLE is required from
     * Android 12 on.
     */
    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, Receiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void add(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set is inexact on newer Android versions, so the system may deliver the alarm somewhat
        // later to batch wake-ups.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REMINDER_DELAY, alarmIntent(context));
    }

    public static void cancelAll(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(context);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself removes the system's record of it as well; a later
        // add creates a new one.
        pendingIntent.cancel();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears every notification the app has posted, not only the reminder.
        notificationManager.cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a channel is required. Creating one with an existing id updates it
        // instead of adding a duplicate, so doing this on every alarm does not pile up channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is needed because the activity is launched from a notification, outside any
        // activity.
        Intent launch = new Intent(context, AndroidLauncher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once the user taps it.
        Notification notification = builder
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id makes a new reminder replace one that is still showing.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
