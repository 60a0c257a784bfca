/*
 * Handles taps on dashboard dialog buttons and picks the action from the int type given at
 * construction. Each tap plays the click sound and dismisses the shared level-up dialog. After
 * that, type 5 posts message 1149 to the dashboard handler if the converter is unlocked. Type 7
 * builds, sizes and shows the private-table unlock dialog in dashboard.dialog3. Any other type
 * stops after the sound and the dismissal. The listener keeps no state of its own; it reads and
 * writes fields on the Dashboard and the static GameState flag.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;
import app.util.ViewUtils;

public class DashboardDialogListener implements View.OnClickListener {
    public final Dashboard dashboard;
    /**
     * Picks the branch in onClick; only 5 and 7 do more than close the level-up dialog.
     */
    public final int type;

    public DashboardDialogListener(Dashboard dashboard, int type) {

        this.dashboard = dashboard;
        this.type = type;
    }

    public void onClick(View v) {
        this.dashboard.adManager.playClickSound();
        // Runs for every type, so the level-up dialog is closed before any follow-up message or
        // new dialog.
        PrefrenceManager.dismissDialog(Dashboard.levelUpDialog);
        switch (this.type) {
            case 5:
                // If the converter is still locked, the tap ends here and nothing is posted.
                if (Dashboard.converterUnlocked) {
                    Dashboard.dashboardHandler.sendEmptyMessage(1149);
                    return;
                }
                return;
            case 7:
                // Two guards stop the unlock dialog from being built twice: the static flag blocks
                // repeats once it has been shown, and the isShowing check blocks a second copy
                // while dialog3 is still on screen.
                if (!GameState.unlockDialogShown) {
                    if (this.dashboard.dialog3 == null || !this.dashboard.dialog3.isShowing()) {
                        // The flag is set before the dialog is built, so every later type-7 tap
                        // returns early while it stays true.
                        GameState.unlockDialogShown = true;
                        // A new Dialog replaces whatever dialog3 held before. Because it is not
                        // cancelable, the back key does not close it, and only the close button
                        // wired below can be tapped to leave.
                        this.dashboard.dialog3 = new Dialog(this.dashboard, R.style.DailogTheme);
                        this.dashboard.dialog3.requestWindowFeature(1);
                        this.dashboard.dialog3.setContentView(R.layout.private_table_unlock);
                        this.dashboard.dialog3.setCancelable(false);
                        // Set on the window attributes before show, so the dialog enters and
                        // leaves with PauseDialogAnimation.
                        this.dashboard.dialog3.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) this.dashboard.dialog3.findViewById(R.id.unlock_txt).getLayoutParams();
                        titleParams.width = this.dashboard.screenScaler.scaleTo1280(688);
                        titleParams.height = this.dashboard.scaleHeight(92);
                        titleParams.topMargin = this.dashboard.scaleHeight(20);
                        ImageView closeBtn = (ImageView) this.dashboard.dialog3.findViewById(R.id.close);
                        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
                        // Widths elsewhere go through screenScaler.scaleTo1280, but the close
                        // button takes both sides from scaleHeight, so its shape follows the
                        // screen height alone.
                        closeParams.width = this.dashboard.scaleHeight(88);
                        closeParams.height = this.dashboard.scaleHeight(83);
                        closeParams.topMargin = this.dashboard.scaleHeight(10);
                        closeParams.rightMargin = this.dashboard.screenScaler.scaleTo1280(10);
                        FrameLayout.LayoutParams lockParams = (FrameLayout.LayoutParams) ((ImageView) this.dashboard.dialog3.findViewById(R.id.lock)).getLayoutParams();
                        FrameLayout.LayoutParams layoutParams2 = lockParams;
                        // The same scaled value goes to width and height, so the lock stays
                        // square; if scaleHeight(350) returned 280, both sides would be 280.
                        int size = this.dashboard.scaleHeight(350);
                        lockParams.height = size;
                        layoutParams2.width = size;
                        lockParams.topMargin = this.dashboard.scaleHeight(8);
                        // Parallel arrays: index i holds the frame, glow, lock image and
                        // background found for that index.
                        FrameLayout[] lockFrames = new FrameLayout[2];
                        ImageView[] locksGlow = new ImageView[2];
                        ImageView[] lockImgs = new ImageView[2];
                        ImageView[] bgImgs = new ImageView[2];
                        for (int i = 0; i < 2; i++) {

                            // Views are looked up by resource-id name instead of R.id constants,
                            // because the name is put together at run time from a prefix and i +
                            // 1.
                            lockFrames[i] = (FrameLayout) ViewUtils.findViewByName(this.dashboard, this.dashboard.getResources(), ViewUtils.newBuilder("lock_frm").append(i + 1).toString(), "id", this.dashboard.dialog3);
                            locksGlow[i] = (ImageView) ViewUtils.findViewByName(this.dashboard, this.dashboard.getResources(), ViewUtils.concat("glow", i + 1), "id", this.dashboard.dialog3);
                            lockImgs[i] = (ImageView) ViewUtils.findViewByName(this.dashboard, this.dashboard.getResources(), ViewUtils.concat("lock", i + 1), "id", this.dashboard.dialog3);
                            bgImgs[i] = (ImageView) ViewUtils.findViewByName(this.dashboard, this.dashboard.getResources(), ViewUtils.concat("bg", i + 1), "id", this.dashboard.dialog3);
                            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) locksGlow[i].getLayoutParams();
                            // Reuses size, so after the loop it holds the glow size, not the lock
                            // size set above.
                            size = this.dashboard.scaleHeight(530);
                            params2.height = size;
                            params2.width = size;
                            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) lockImgs[i].getLayoutParams();
                            layoutParams3.height = this.dashboard.scaleHeight(296);
                            layoutParams3.width = layoutParams3.height;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImgs[i].getLayoutParams();
                            params.width = this.dashboard.scaleHeight(358);
                            params.height = this.dashboard.scaleHeight(366);
                            params.topMargin = this.dashboard.scaleHeight(16);
                        }
                        // The three arrows start invisible; they are later handed to
                        // dashboard.animateView together with the hidden second lock frame.
                        ImageView[] arr = new ImageView[3];
                        for (int i2 = 0; i2 < 3; i2++) {

                            arr[i2] = (ImageView) ViewUtils.findViewByName(this.dashboard, this.dashboard.getResources(), ViewUtils.newBuilder("arrow").append(i2 + 1).toString(), "id", this.dashboard.dialog3);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arr[i2].getLayoutParams();
                            params.width = this.dashboard.screenScaler.scaleTo1280(83);
                            LinearLayout.LayoutParams layoutParams = params;
                            layoutParams.height = this.dashboard.scaleHeight(128);
                            arr[i2].setVisibility(View.INVISIBLE);
                        }
                        // The second lock frame starts hidden while the first one stays visible.
                        lockFrames[1].setVisibility(View.INVISIBLE);
                        closeBtn.setOnClickListener(new DashboardDialogDismissListener(this.dashboard));
                        // One Animation object drives both glows, so they turn in step: one full 0
                        // to 360 degree turn every 3600 ms at constant speed, repeating without
                        // end.
                        Animation sharedAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                        sharedAnimation.setDuration(3600);
                        sharedAnimation.setInterpolator(new LinearInterpolator());
                        sharedAnimation.setRepeatCount(Animation.INFINITE);
                        sharedAnimation.setFillAfter(false);
                        locksGlow[0].setVisibility(View.VISIBLE);
                        locksGlow[0].startAnimation(sharedAnimation);
                        locksGlow[1].setVisibility(View.VISIBLE);
                        locksGlow[1].startAnimation(sharedAnimation);
                        // Called before show, with start index 0 and the views prepared above.
                        this.dashboard.animateView(0, arr, lockFrames[1]);
                        // Shown last, after every size, listener and animation has been set.
                        this.dashboard.dialog3.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
