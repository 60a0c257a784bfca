/*
 * Dispatches handler messages for a GameRule screen by their what code. Each branch either toggles
 * whether back is allowed, shows or dismisses the dialog helper with reconnecting or loading text,
 * or finishes the screen. Codes not listed are ignored.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.GameRule;

public class GameRuleMessageHandler implements Handler.Callback {
    public final GameRule rule;

    public GameRuleMessageHandler(GameRule rule2) {
        this.rule = rule2;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1058:
                String tag = this.rule.logTag;
                this.rule.dialogHelper.dismiss();
                this.rule.backEnabled = true;
                break;
            case 1059:
                this.rule.finish();
                break;
            case 1063:
                this.rule.dialogHelper.dismiss();
                break;
            case 1067:
                String logTag = this.rule.logTag;
                this.rule.backEnabled = false;
                break;
            case 1118:
                this.rule.backEnabled = false;
                this.rule.dialogHelper.show();
                this.rule.dialogHelper.setMessage(this.rule.getString(R.string.reconnecting_msg));
                break;
            case 1120:
                // A dialog that is already visible is dismissed first, so it is shown afresh with
                // the loading text.
                if (this.rule.dialogHelper.visible) {
                    this.rule.dialogHelper.dismiss();
                }
                this.rule.dialogHelper.show();
                this.rule.dialogHelper.setMessage(this.rule.getString(R.string.loader_msg));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
