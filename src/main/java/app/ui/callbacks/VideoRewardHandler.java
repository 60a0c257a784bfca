/*
 * Handles the end of a rewarded video watched from the dashboard. It closes any open buy dialog,
 * adds one to the session, daily and weekly watch counts in preferences, then tests the GameState
 * reward flags in a fixed order and runs the branch of the first one set, clearing that flag; with
 * no flag set it tracks a normal watch and asks for the standard bonus. It always ends by
 * disabling the dashboard's coin, frame1 and icon2 controls and starting a fresh bonusTimer2.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.DailyBonus;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GoldStore;
import com.gardevia.activity.LottoLandScreen;
import com.gardevia.activity.MessageScreen;
import com.gardevia.util.PrefrenceManager;

import app.ads.RewardedVideoListener;
import app.dialog.GameMessageSender;
import app.network.GameState;

public class VideoRewardHandler implements RewardedVideoListener {
    public final Dashboard dashboard;

    public VideoRewardHandler(Dashboard dashboardInstance) {
        this.dashboard = dashboardInstance;
    }

    @Override
    public void onRewardedVideoClosed() {
        boolean isScratchCard = GameState.isScratchCard;

        Dialog currentDialog = this.dashboard.buyDialog;
        // The dialog may never have been created, so it is checked for null before isShowing.
        if (currentDialog != null && currentDialog.isShowing()) {
            this.dashboard.buyDialog.dismiss();
        }

        // Session count
        int sessionVideoWatchCount = PrefrenceManager.preferences.getInt("SetSessionWatchVideoCount", 0);
        // A missing key reads as 0, so the first watch stores 1; each counter is committed
        // straight away.
        sessionVideoWatchCount++;
        PrefrenceManager.editor.putInt("SetSessionWatchVideoCount", sessionVideoWatchCount).commit();

        // Daily count
        int dailyCount = PrefrenceManager.preferences.getInt("SetDayWatchVideoCount", 0);
        dailyCount++;
        PrefrenceManager.editor.putInt("SetDayWatchVideoCount", dailyCount).commit();

        // Weekly count
        int weeklyCount = PrefrenceManager.preferences.getInt("SetWeeklyWatchVideoCount", 0);
        weeklyCount++;
        PrefrenceManager.editor.putInt("SetWeeklyWatchVideoCount", weeklyCount).commit();
 
        // Cleared before the branches below, so every reward path sees the video as finished.
        GameState.isWatchingVideo = false;

        // Only one branch runs per close; if two flags are set, the later one stays set and is
        // handled on a later close.
        if (GameState.isVideoMessage) {
            this.dashboard.loader.show();
            GameMessageSender.sendVideoMessage();
            GameState.isVideoMessage = false;
        } else if (GameState.isScratchCard) {
            GameState.isScratchCard = false;
            // A live LottoLandScreen handler means the scratch card came from the lotto screen;
            // otherwise the dashboard's own scratch card controls are reset.
            if (LottoLandScreen.uiHandler != null) {
                GameState.trackWatchVideo("Lotto Scratch");
                LottoLandScreen.lottoConfig.setEnabled(true);
                LottoLandScreen.winnerTimerText.setVisibility(View.GONE);
                LottoLandScreen.startWatchView.setEnabled(false);
                LottoLandScreen.ticketListLayout.setVisibility(View.GONE);
                if (LottoLandScreen.winnerTextView.getAnimation() != null) {
                    LottoLandScreen.winnerTextView.clearAnimation();
                }
            } else {
                this.dashboard.backImage.setVisibility(View.GONE);
                this.dashboard.gameHelper.setEnabled(true);
                Dashboard.coinCountText.setText(this.dashboard.getString(R.string.collect));
                this.dashboard.backImage.setVisibility(View.GONE);
                Dashboard.avatarImage.setEnabled(false);
                Dashboard.coinCountText.setEnabled(false);
                if (Dashboard.coinCountText.getAnimation() != null) {
                    Dashboard.coinCountText.clearAnimation();
                }
                GameState.trackWatchVideo("SCRATCH-CARD");
            }
        } else if (GameState.isFreeMiniGame) {
            GameState.trackWatchVideo("Free-Mini-Game");
            // Only types 1 and 2 send a request; any other type is just tracked and cleared.
            if (GameState.freeMiniGameType == 1) {
                GameMessageSender.sendSetSortAutoHand(true, 0);
            } else if (GameState.freeMiniGameType == 2) {
                GameMessageSender.sendSetLobbyGame(true, 0);
            }
            GameState.isFreeMiniGame = false;
        } else if (GameState.isGoldClose) {
            GameState.trackWatchVideo("From-Gold-Close");
            GameState.isGoldClose = false;
            // The gold store may be closed, so it is only notified when its handler exists.
            if (GoldStore.handler != null) {
                GoldStore.handler.sendEmptyMessage(1059);
            }
            GameMessageSender.sendVideoRewardBonus(false, 500L);
        } else if (GameState.isDailyBonusScreen) {
            GameState.isDailyBonusScreen = false;
            GameState.trackWatchVideo("DAILY BONUS");
            // The daily bonus screen is only notified when its handler exists.
            if (DailyBonus.handler != null) {
                DailyBonus.handler.sendEmptyMessage(1119);
            }
        } else if (GameState.isHourlyBonus) {
            GameState.isHourlyBonus = false;
            // The hourly, daily, level-up and magic branches differ only in the label sent with
            // GameState.rewardAmount and the flag they clear.
            GameMessageSender.sendVideoReward("Hourly Bonus", GameState.rewardAmount);
            if (MessageScreen.uiHandler != null) {
                MessageScreen.uiHandler.sendEmptyMessage(1144);
            }
        } else if (GameState.isDailyBonusReward) {
            GameState.isDailyBonusReward = false;
            GameMessageSender.sendVideoReward("Daily Bonus", GameState.rewardAmount);
            if (MessageScreen.uiHandler != null) {
                MessageScreen.uiHandler.sendEmptyMessage(1144);
            }
        } else if (GameState.isLevelUp) {
            GameState.isLevelUp = false;
            GameMessageSender.sendVideoReward("Level up", GameState.rewardAmount);
            if (MessageScreen.uiHandler != null) {
                MessageScreen.uiHandler.sendEmptyMessage(1144);
            }
        } else if (GameState.isMagicBonus) {
            GameState.isMagicBonus = false;
            GameMessageSender.sendVideoReward("Magic Bonus", GameState.rewardAmount);
            if (MessageScreen.uiHandler != null) {
                MessageScreen.uiHandler.sendEmptyMessage(1144);
            }
        } else if (GameState.isBonusPending) {
            // The only branch that passes true, with GameState.bonusDelay in place of the fixed
            // 500 ms.
            GameMessageSender.sendVideoRewardBonus(true, GameState.bonusDelay);
            GameState.isBonusPending = false;
        } else {
            GameState.trackWatchVideo("NORMAL");
            GameMessageSender.sendVideoRewardBonus(false, 500L);
        }

        // Read from the dashboard so the new timer runs for the dashboard's current dialog length.
        final long durationMs = this.dashboard.dialogDurationMillis;

        this.dashboard.coinImage.setEnabled(false);
        if (this.dashboard.coinImage.getAnimation() != null) {
            this.dashboard.coinImage.clearAnimation();
        }

        this.dashboard.frame1.setEnabled(false);
        this.dashboard.icon2.setEnabled(false);

        // The old timer is cancelled first, so two countdowns never drive the same views.
        if (this.dashboard.bonusTimer2 != null) {
            this.dashboard.bonusTimer2.cancel();
        }

        // A 1000 ms interval is passed alongside the duration, and the started timer is kept in
        // bonusTimer2 so the next close can cancel it.
        this.dashboard.bonusTimer2 = new DashboardCountdownTimer(this.dashboard, durationMs, 1000L).start();
    }
}
