/*
 * Handles a dashboard click chosen by the integer given at construction: 0 requests a rewarded
 * video ad, 1 shows a loader and asks for status, and 2 builds and shows the scratch card dialog.
 * Every click first plays the click sound, and the buy dialog is dismissed after whichever branch
 * ran. The scratch card branch stores its views, the picked reward and a pulse animation in static
 * Dashboard fields. It also hands the picked reward index to the video and close listeners it
 * attaches to the dialog.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;
import app.network.FontLoader;
import app.network.GameState;
import app.network.ScratchView;

import java.util.Random;

public class DashboardActionListener implements View.OnClickListener {
    private final Dashboard dashboard;
    /**
     * Selects the branch in onClick; values other than 0, 1 and 2 only play the sound and dismiss
     * the buy dialog.
     */
    private final int action;

    public DashboardActionListener(Dashboard dashboard, int action) {
        this.dashboard = dashboard;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        this.dashboard.adManager.playClickSound();
        Dashboard dashboard = this.dashboard;
        int action = this.action;

        if (action != 0) {
            if (action == 1) {
                dashboard.loader.setMessage("Please Wait...");
                dashboard.loader.show();
                GameMessageSender.sendGetStatus();
            } else if (action == 2) {
                // Only build the scratch card dialog when it is not already on screen
                if (dashboard.dialog4 == null || !dashboard.dialog4.isShowing()) {
                    GameState.isScratchCard = false;
                    // A new dialog is built each time and replaces the old reference in dialog4,
                    // which the guard above checks on the next click.
                    dashboard.dialog4 = new Dialog(dashboard, R.style.DailogTheme);
                    dashboard.dialog4.requestWindowFeature(1);
                    dashboard.dialog4.setContentView(R.layout.scratch_card);
                    dashboard.dialog4.setCancelable(false);
                    dashboard.dialog4.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    MagicTextView magicTextView = (MagicTextView) dashboard.dialog4.findViewById(R.id.title_txt);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) magicTextView.getLayoutParams();
                    // Each dimension below is passed through scaleWidth or a screenScaler method
                    // instead of being used as a raw value.
                    layoutParams.topMargin = dashboard.scaleWidth(20);
                    magicTextView.setPadding(dashboard.screenScaler.scaleTo1280(10), dashboard.scaleWidth(10), dashboard.screenScaler.scaleTo1280(10), dashboard.scaleWidth(10));
                    magicTextView.setTextSize(0, dashboard.screenScaler.scaleFloatHeight(40.0F));
                    magicTextView.setTypeface(FontLoader.boogalooTypeface);
                    Dashboard.avatarImage = (ImageView) dashboard.dialog4.findViewById(R.id.close);
                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) Dashboard.avatarImage.getLayoutParams();
                    layoutParams2.width = dashboard.scaleWidth(88);
                    layoutParams2.height = dashboard.scaleWidth(83);
                    layoutParams2.topMargin = dashboard.scaleWidth(10);
                    layoutParams2.rightMargin = dashboard.scaleWidth(10);
                    layoutParams2.topMargin = layoutParams2.rightMargin = dashboard.scaleWidth(10);
                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) dashboard.dialog4.findViewById(R.id.top_scratch).getLayoutParams();
                    // Width and height get the same scaled value, keeping the element square; the
                    // scratch background and chips icon below follow the same pattern.
                    layoutParams3.width = layoutParams3.height = dashboard.scaleWidth(426);
                    LinearLayout linearLayout = (LinearLayout) dashboard.dialog4.findViewById(R.id.scratch_back);
                    FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                    layoutParams4.width = layoutParams4.height = dashboard.scaleWidth(330);
                    ImageView imageView = (ImageView) dashboard.dialog4.findViewById(R.id.congo_txt);
                    LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams5.width = dashboard.scaleWidth(297);
                    layoutParams5.height = dashboard.scaleWidth(52);
                    ((LinearLayout.LayoutParams) dashboard.dialog4.findViewById(R.id.chips_linear).getLayoutParams()).topMargin = dashboard.scaleWidth(30);
                    View chipsIcon = dashboard.dialog4.findViewById(R.id.chips_icon);
                    LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) chipsIcon.getLayoutParams();
                    layoutParams6.width = layoutParams6.height = dashboard.scaleWidth(57);
                    TextView textView = (MagicTextView) dashboard.dialog4.findViewById(R.id.earn_chips);
                    ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = dashboard.screenScaler.scaleTo1280(10);
                    textView.setTextSize(0, dashboard.screenScaler.scaleFloatHeight(60.0F));
                    textView.setTypeface(FontLoader.boogalooTypeface);
                    Dashboard.rewardLayout = (FrameLayout) dashboard.dialog4.findViewById(R.id.scratch_frm);
                    // The scratch view is added to the reward frame disabled, and nothing in this
                    // method enables it.
                    dashboard.gameHelper = new ScratchView(true, dashboard);
                    Dashboard.rewardLayout.addView(dashboard.gameHelper);
                    dashboard.gameHelper.setEnabled(false);
                    dashboard.backImage = (ImageView) dashboard.dialog4.findViewById(R.id.scratch_txt);
                    FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) dashboard.backImage.getLayoutParams();
                    layoutParams7.width = dashboard.screenScaler.scaleTo1280(271);
                    layoutParams7.height = dashboard.scaleWidth(153);
                    GameState.scratchRewards.toString();
                    Dashboard.coinCountText = (MagicTextView) dashboard.dialog4.findViewById(R.id.btn3);
                    FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) Dashboard.coinCountText.getLayoutParams();
                    layoutParams8.width = dashboard.screenScaler.scaleTo1280(268);
                    layoutParams8.height = dashboard.scaleWidth(88);
                    layoutParams8.bottomMargin = dashboard.scaleWidth(36);
                    Dashboard.coinCountText.setPadding(0, 0, 0, dashboard.screenScaler.scaleTo720(10));
                    Dashboard.coinCountText.setTextSize(0, dashboard.screenScaler.scaleFloatHeight(36.0F));
                    Dashboard.coinCountText.setTypeface(FontLoader.boogalooTypeface);
                    // The button under the card starts with the watch-video label and gets the
                    // video listener further down.
                    Dashboard.coinCountText.setText(dashboard.getString(R.string.watch_video));
                    // Picks a reward uniformly from GameState.scratchRewards; with three entries
                    // the index is 0, 1 or 2. Random.nextInt throws IllegalArgumentException on an
                    // empty list, so at least one reward must be loaded before action 2 runs.
                    int nextInt2 = new Random().nextInt(GameState.scratchRewards.size());
                    // The picked amount is kept in the static Dashboard.animationDuration and
                    // shown, formatted, in the earn_chips text.
                    Dashboard.animationDuration = GameState.scratchRewards.get(nextInt2);
                    textView.setText(PrefrenceManager.formatNumber(Dashboard.animationDuration));
                    // Grows the button to 110 percent on both axes, each pass lasting 500 ms as
                    // set below.
                    Dashboard.pulseAnimation2 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
                    Dashboard.pulseAnimation2.setInterpolator(new LinearInterpolator());
                    Dashboard.pulseAnimation2.setFillAfter(false);
                    Dashboard.pulseAnimation2.setDuration(500L);
                    Dashboard.pulseAnimation2.setRepeatMode(2);
                    Dashboard.pulseAnimation2.setRepeatCount(-1);
                    Dashboard.coinCountText.startAnimation(Dashboard.pulseAnimation2);
                    // Both listeners get the same index, so the watch-video and close paths refer
                    // to the same picked reward.
                    Dashboard.coinCountText.setOnClickListener(new DashboardVideoClickListener(dashboard,nextInt2));
                    Dashboard.avatarImage.setOnClickListener(new DashboardDialogClickListener(dashboard,nextInt2));
                    // Cleared for each newly built card, before the dialog is shown.
                    Dashboard.isRewardShown = false;
                    dashboard.dialog4.show();
                }
            }
        } else {
            // Action 0 clears the scratch card flag, as action 2 does, then shows the loader
            // before requesting the ad.
            GameState.isScratchCard = false;
            dashboard.loader.show();
            dashboard.loader.setMessage(dashboard.getString(R.string.video_loading));
            Dashboard.iabHelper.showRewardedAd();
        }
        // Runs after every branch, including action 2 when the scratch dialog is already showing.
        this.dashboard.buyDialog.dismiss();
    }
}
