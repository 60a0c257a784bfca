/*
 * Handles messages posted to the daily bonus activity's handler, acting on msg.what. Code 1041
 * runs the collect path: it dismisses the loader, logs analytics, schedules a notification one day
 * ahead and reads the new bonus from the JSON reply into bonus.totalBonus. It then hides the
 * panels and plays a grow-and-fade animation on mainFrame, whose end is handled by
 * DailyBonusCloseListener. The other codes show or dismiss the loader, re-enable buttons, show an
 * alert or finish the activity, all by writing the DailyBonus fields directly.
 */
package app.ui.callbacks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.gardevia.R;
import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.network.GameState;
import app.network.NotificationReceiver;

public class DailyBonusHandler implements Handler.Callback {
    /**
     * The activity whose loader, panels, animations, totalBonus and dayIndex the cases below read
     * and write.
     */
    private final DailyBonus bonus;

    public DailyBonusHandler(DailyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1041:
                bonus.loader.dismiss();
                String jsonString = msg.obj.toString();
                // This is read before the reply is parsed, so the Gold value logged is the
                // totalBonus held before this message.
                long gold = bonus.totalBonus;
                Bundle bundle = new Bundle();
                bundle.putString("Gold", String.valueOf(gold));
                GameState.analytics.logEvent("DailyBonusCollect", bundle);
                AlarmManager alarmManager = (AlarmManager) bonus.getSystemService(Context.ALARM_SERVICE);
                Intent notificationIntent = new Intent(bonus.getApplicationContext(), NotificationReceiver.class);
                // Request code 2 with FLAG_UPDATE_CURRENT identifies this broadcast; cancel drops
                // an alarm registered with a matching pending intent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(bonus.getApplicationContext(), 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                Intent alarmIntent = new Intent(bonus, NotificationReceiver.class);
                alarmIntent.setAction("custome_event");
                alarmIntent.putExtra("DAILY", "DAILYNOTIFICATION");
                PendingIntent intent = PendingIntent.getBroadcast(bonus.getApplicationContext(), 2, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarm = (AlarmManager) bonus.getSystemService(Context.ALARM_SERVICE);
                // INTERVAL_DAY is 86,400,000 ms, so a collect at time T sets one wakeup broadcast
                // at T + 86,400,000 ms; set fires once and does not repeat.
                alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, intent);
                try {
                    JSONObject object = new JSONObject(jsonString);
                    JSONObject data = object.getJSONObject("data");
                    // On a JSON failure, totalBonus keeps its earlier value and the exit
                    // animation still runs.
                    bonus.totalBonus = data.getLong("bonus");
                } catch (JSONException e) {
                    GameMessageSender.sendExceptionLog(bonus, bonus.logTag, "CollectDailyBonus", e);
                    e.printStackTrace();
                }
                bonus.dayBonusPanel.startAnimation(bonus.chatExitAnim);
                bonus.dayBonusPanel.setVisibility(View.GONE);

                bonus.friendBonusPanel.startAnimation(bonus.giftExitAnim);
                bonus.friendBonusPanel.setVisibility(View.GONE);

                bonus.bottomLayout.startAnimation(bonus.maintenanceOutAnim);
                bonus.bottomLayout.setVisibility(View.GONE);

                // Scales from 1x to 3x around the view's centre (pivot 0.5, 0.5 of itself) while
                // the alpha animation fades from 1 to 0, both over 1000 ms; fillAfter false leaves
                // no transform once they end.
                ScaleAnimation currentRewardAnim = new ScaleAnimation(1, 3, 1, 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                currentRewardAnim.setDuration(1000);
                currentRewardAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                currentRewardAnim.setFillAfter(false);

                AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
                alphaAnim.setDuration(1000);
                alphaAnim.setInterpolator(new LinearInterpolator());
                alphaAnim.setFillAfter(false);

                AnimationSet animation = new AnimationSet(true);
                animation.addAnimation(currentRewardAnim);
                animation.addAnimation(alphaAnim);
                animation.setAnimationListener(new DailyBonusCloseListener(bonus));

                bonus.mainFrame.startAnimation(animation);

                // Only days 2, 4 and 6 send 1089 to the Dashboard handler; days 2 and 4 also log
                // an event with an empty bundle, and any other dayIndex does nothing here.
                int day = bonus.dayIndex;
                if (day == 2) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1089);
                    Bundle bundleDay2 = new Bundle();
                    GameState.analytics.logEvent("Day2CollectBonus", bundleDay2);
                } else if (day == 4) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1089);
                    Bundle bundleDay4 = new Bundle();
                    GameState.analytics.logEvent("Day4CollectBonus", bundleDay4);
                } else if (day == 6) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1089);
                }
                break;
            // Three codes share this branch: the loader closes and the activity's buttons are
            // enabled again.
            case 1058:
            case 1063:
            case 1067:
                bonus.loader.dismiss();
                bonus.setButtonsEnabled(true);
                break;
            case 1059:
                bonus.finish();
                break;
            case 1073:
                bonus.loader.dismiss();
                bonus.showAlert(bonus.getString(R.string.alert), bonus.getString(R.string.video_err_msg), bonus.getString(R.string.btn_ok));
                break;
            case 1118:
                bonus.loader.show();
                bonus.loader.setMessage(bonus.getString(R.string.reconnecting_msg));
                break;
            case 1119:
                bonus.loader.show();
                bonus.loader.setMessage(bonus.getString(R.string.loader_msg));
                // Besides showing the loader, this sends video flag 1 through GameMessageSender.
                GameMessageSender.sendVideoFlag(1);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, per the
        // Handler.Callback contract.
        return false;
    }
}
