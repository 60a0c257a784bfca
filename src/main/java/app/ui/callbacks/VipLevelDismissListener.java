/*
 * Listener on the VIP level screen that plays the click sound and dismisses its info dialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.VipLevel;

public class VipLevelDismissListener implements View.OnClickListener {
    public final VipLevel level;

    public VipLevelDismissListener(VipLevel level) {
        this.level = level;
    }

    public void onClick(View v) {
        this.level.audioPlayer.playClickSound();
        this.level.infoDialog.dismiss();
    }
}
