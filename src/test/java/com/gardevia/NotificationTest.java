/*
 * Checks the reminder alarm that the splash schedules on start, then fires it by hand in two cases
 * that differ only in the process importance the test reports. With the app's process cached in
 * the background, the receiver shows one notification, and opening that notification starts the
 * splash with a marker extra and removes the notification. With the process in the foreground, no
 * notification is shown and a new alarm is set at least two hours after the firing. The helpers
 * seed the saved login, read the alarm managers and fill the activity manager's task and process
 * lists that stand for where the player is.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.SplashScreen;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import app.network.NotificationReceiver;

public class NotificationTest extends AppTest {

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

    /** The alarm service as the given context sees it (a screen's localized context has an instance of its own here). */
    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the app to its lobby and returns the reminder alarm the splash scheduled, checked for its time and target. */
    static ShadowAlarmManager.ScheduledAlarm startAndFindTheReminder(String device) {
        // A saved guest login with a device id lets the splash go straight to the lobby, so the
        // splash's alarm is scheduled without any login screen.
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", device).commit();
        // Taken before launch, so the alarm must fall between before plus two hours and now plus
        // two hours; for example, before 1,000 and scheduling at 1,500 gives 7,201,500, which lies
        // inside both bounds.
        long before = System.currentTimeMillis();
        SplashScreen splash = launch();
        awaitScreen(Dashboard.class, 30000);
        // Read through the splash's own context, because its alarm manager instance holds the
        // alarm; exactly one alarm must be there.
        assertEquals(1, alarms(splash).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(splash).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + TWO_HOURS && alarm.triggerAtTime <= System.currentTimeMillis() + TWO_HOURS);
        // The alarm must fire a broadcast, not start an activity, and its saved intent must name
        // the notification receiver.
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    /** The app's task in the recents list, its process at {@code importance}. */
    static void appIs(int importance) {
        // Only the top activity is filled in; the task list then holds just this one task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), Dashboard.class);
        // Process id 1 and no package list; only the importance set below varies between the
        // tests.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Both lists replace whatever the shadow activity manager held before, so the app sees
        // exactly one task and one process.
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void theReminderFiresWhileTheAppIsAwayShowsAndOpensTheApp() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = startAndFindTheReminder("noti-device-1");
        // the player has left the app: its task stays in recents, its process is in the background
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // Sending the pending intent fires the broadcast at once, without moving the clock by two
        // hours; the short run lets the receiver handle it.
        alarm.operation.send();
        run(300);

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // The notification is looked up by id 666, the id it is posted under, and its title and
        // text come from the notification extras.
        Notification shown = shadowOf(notifications()).getNotification(666);
        assertEquals("Collect Magic Reward", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).startsWith("Your Magic Reward is ready"));

        // Opening the notification must bring up the splash with the "COME" extra and leave no
        // notification posted.
        shown.contentIntent.send();
        SplashScreen splash = awaitScreen(SplashScreen.class, 5000);
        assertEquals("FROM NOTI.", splash.getIntent().getStringExtra("COME"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void whileThePlayerIsInTheAppTheReminderWaitsTwoMoreHours() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = startAndFindTheReminder("noti-device-2");
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        long fired = System.currentTimeMillis();
        alarm.operation.send();
        run(300);

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // The new alarm is read from the application's alarm manager, not the splash's, since that
        // is where the receiver's rescheduling lands.
        ShadowAlarmManager rescheduled = alarms(RuntimeEnvironment.getApplication());
        assertEquals(1, rescheduled.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm later = rescheduled.getNextScheduledAlarm();
        assertTrue(later.triggerAtTime >= fired + TWO_HOURS);
        // The "DAILY" extra on the new alarm's intent marks it as the repeating reminder.
        assertEquals("HOURLYNOTIFICATION", shadowOf(later.operation).getSavedIntent().getStringExtra("DAILY"));
    }
}
