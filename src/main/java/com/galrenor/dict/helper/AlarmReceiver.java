/*
 * Builds and posts the reminder notification each time the broadcast arrives. On Android O and
 * later it first registers the channel, because notifications there must name one. Every reminder
 * uses the same notification id, so a new one replaces one still showing instead of stacking.
 */
package com.galrenor.dict.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galrenor.dict.Constants;
import com.galrenor.dict.R;
import com.galrenor.dict.activity.MainActivity;

/**
 * The daily reminder that MainActivity and SettingsActivity schedule for 22:00. It posts a
 * notification whose tap opens MainActivity with the "notification" extra, which MainActivity
 * turns into the history screen.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "daily_reminder";
    private static final int NOTIFICATION_ID = 22;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so this can run
            // on every alarm.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent openHistory = new Intent(context, MainActivity.class);
        openHistory.putExtra(Constants.TAG_OPEN_NOTIFICATION, "yes");
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent across reminders, with
        // its extras replaced each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openHistory,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_history)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
