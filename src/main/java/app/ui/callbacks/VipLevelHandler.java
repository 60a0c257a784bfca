/*
 * Handler callback for the VIP level screen that turns message codes into loader and back-key
 * changes. Codes 1067 and 1118 turn backEnabled off, and 1058 turns it back on. Codes 1118 and
 * 1120 show the loader with a message, 1058 and 1063 dismiss it, and 1059 finishes the screen.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.VipLevel;

public class VipLevelHandler implements Handler.Callback {

    public final VipLevel level;

    public VipLevelHandler(VipLevel level) {

        this.level = level;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1058:
                this.level.sessionHelper.dismiss();
                this.level.backEnabled = true;
                break;
            case 1059:
                this.level.finish();
                break;
            case 1063:
                this.level.sessionHelper.dismiss();
                break;
            case 1067:
                this.level.backEnabled = false;
                break;
            case 1118:
                this.level.backEnabled = false;
                this.level.sessionHelper.show();
                this.level.sessionHelper.setMessage(this.level.getString(R.string.reconnecting_msg));
                break;
            case 1120:
                // Dismisses the loader first if it is visible, so it is shown again with the
                // loading message.
                if (this.level.sessionHelper.visible) {
                    this.level.sessionHelper.dismiss();
                }
                this.level.sessionHelper.show();
                this.level.sessionHelper.setMessage(this.level.getString(R.string.loader_msg));
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; unlisted codes are
        // ignored.
        return false;
    }
}
