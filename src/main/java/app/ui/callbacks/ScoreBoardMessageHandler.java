package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.ScoreBoard;

/**
 * Handler for score board messages, provides callbacks for the different message codes
 */
public class ScoreBoardMessageHandler implements Handler.Callback {
    public final ScoreBoard board;

    public ScoreBoardMessageHandler(final ScoreBoard board) {
        this.board = board;
    }

    @Override
    /**
     * Handles incoming game messages
     */
    public boolean handleMessage(final Message msg) {

        // Codes not listed fall through with no effect. The TAG reads in 1058 and 1067 have
        // no effect on the board.
        switch (msg.what) {

            case 1059:
                board.dialogHelper.dismiss();
                board.finish();
                break;

            case 1058:
                String TAG = board.TAG;
                board.dialogHelper.dismiss();
                board.backAllowed = true;
                break;

            case 1067:
                String tag = board.TAG;
                board.backAllowed = false;
                break;

            case 1063:
                board.dialogHelper.dismiss();
                break;

            // Back navigation is blocked while reconnecting, and 1058 is the only code here that
            // allows it again.
            case 1118:
                board.backAllowed = false;
                board.dialogHelper.show();
                board.dialogHelper.setMessage(board.getString(R.string.reconnecting_msg));
                break;

        }

        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }
}
