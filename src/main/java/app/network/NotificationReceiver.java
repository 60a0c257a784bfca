/*
 * Handles alarm broadcasts that carry a DAILY extra. DAILYNOTIFICATION posts a daily-bonus
 * notification. HOURLYNOTIFICATION posts a magic-reward notification when the app is not in the
 * foreground; when it is, it cancels and re-arms the same alarm for later. Notifications are never
 * posted while the app is in the foreground. They use a high-importance channel on Android 8 and
 * later and open the splash screen when tapped. Whether the app is in the foreground is decided by
 * scanning the running processes for this package.
 */
package app.network;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


import com.gardevia.R;
import com.gardevia.activity.SplashScreen;

import java.util.List;
import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    public NotificationManager notificationManager;
    public String logPrefix = ">>>RECIEVER ";
    @Override public void onReceive(Context context, Intent intent) {
        String dataOFAlarm = "";
        // Broadcasts without the extra, or with a value matching neither case, do nothing.
        if (intent != null && intent.hasExtra("DAILY")) {
            dataOFAlarm = intent.getStringExtra("DAILY");

            switch (dataOFAlarm) {
                case "DAILYNOTIFICATION":
                    showNotification(context, "Collect Daily Bonus", "Your Daily Bonus is ready to cliam please Collect and Play Game.");
                    break;
                case "HOURLYNOTIFICATION":
                    boolean isForground = isAppInForeground(context);
                    if (isForground) {
                        // App is open: push the reminder back by two hours
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


                        Intent myIntent = new Intent(context, NotificationReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarm.cancel(pendingIntent);
                        Intent intent1 = new Intent(context, NotificationReceiver.class);
                        intent1.setAction("custome_event");
                        intent1.putExtra("DAILY", "HOURLYNOTIFICATION");

                        // Request code 4 with FLAG_UPDATE_CURRENT updates a matching pending
                        // broadcast's extras instead of creating a second one.
                        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context.getApplicationContext(), 4, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // (60 * 60) * 1000 * 2 = 7,200,000 ms from the current wall-clock time;
                        // RTC_WAKEUP wakes the device when it fires.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 60) * 1000 * 2, pendingIntent1);

                    } else{
                        showNotification(context, "Collect Magic Reward", "Your Magic Reward is ready to cliam please Collect and Play Game.");
                    }

                    break;

            }

        }

    }

    /**
     * Returns at once while the app is in the foreground. The notification manager is fetched on
     * first use and kept in the field for later calls.
     */
    public final void showNotification(Context context, String title, String msg) {
        boolean inForeground = isAppInForeground(context);

        if (inForeground)
            return;
        if (notificationManager == null)
           notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = context.getString(R.string.no_internat);
        CharSequence name = context.getString(R.string.no_internet_msg);

        NotificationCompat.Builder builder;

        // Channels exist from API 26; the channel is created only if it does not exist yet. On
        // older versions, setPriority takes the place of channel importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chanel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (chanel == null) {

                chanel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                chanel.enableVibration(true);
                notificationManager.createNotificationChannel(chanel);
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            Intent intent1 = new Intent(context, SplashScreen.class);
            intent1.putExtra("COME", "FROM NOTI.");
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, 0);

            builder.setContentTitle(title);
            builder.setSmallIcon(R.mipmap.noti_icon);
            builder.setContentText(msg);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
        } else {

            builder = new NotificationCompat.Builder(context);
            Intent intent1 = new Intent(context, SplashScreen.class);
            intent1.putExtra("COME", "FROM NOTI.");
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, 0);

            builder.setContentTitle(title);
            builder.setSmallIcon(R.mipmap.noti_icon);
            builder.setContentText(msg);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notification = builder.build();
        // The fixed id 666 makes each new notification replace the previous one from this
        // receiver.
        notificationManager.notify(666, notification);
    }

    public boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for a running process of this package that is in the foreground.
        List<ActivityManager.RunningAppProcessInfo> taskInfo = am.getRunningAppProcesses();
        boolean isActivityFound = false;
        // If getRunningAppProcesses returns null, the loop does not run and the result is false.
        for (int i = 0; taskInfo != null && i < taskInfo.size(); i++) {
            if (taskInfo.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equalsIgnoreCase(taskInfo.get(i).processName)) {
                isActivityFound = true;
                // Pushing the index past any list size ends the loop after the first match.
                i = 100000;
                continue;
            }
        }
        if (isActivityFound) {
            return true;
        } else {
            return false;
        }
    }
}
