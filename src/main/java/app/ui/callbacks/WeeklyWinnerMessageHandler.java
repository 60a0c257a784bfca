package app.ui.callbacks;

import com.gardevia.activity.WeeklyWinner;

import app.network.LoadingDialog;

/**
 * Callback that processes messages for the WeeklyWinner screen.
 * Updates the progress dialog and the back navigation flag.
 */
public class WeeklyWinnerMessageHandler implements  android.os.Handler.Callback {
    public final WeeklyWinner winner;

    public WeeklyWinnerMessageHandler(WeeklyWinner winner) {
        // Within this handler, back navigation is re-enabled only by message 1058.
        this.winner = winner;
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        switch (message.what) {

            // Hide the dialog and allow back navigation
            case 1058: {
                this.winner.utilHelper.dismiss();
                this.winner.backAllowed = true;
                break;
            }
            
            // Lock back navigation
            case 1067: {
                this.winner.backAllowed = false;
                break;
            }

            // Lock back navigation and show the reconnecting message
            case 1118: {
                this.winner.backAllowed = false;
                this.winner.utilHelper.show();
                this.winner.utilHelper.setMessage(this.winner.getString(com.gardevia.R.string.reconnecting_msg));
                break;
            }

            // Show the loader
            case 1120: {
                LoadingDialog dialog = this.winner.utilHelper;
                // dismiss runs only when visible is true. show and the loader text follow in
                // either case.
                if (dialog.visible) {
                    dialog.dismiss();
                }
                this.winner.utilHelper.show();
                this.winner.utilHelper.setMessage(this.winner.getString(com.gardevia.R.string.loader_msg));
                break;
            }

            // Hide the progress dialog
            case 1063: {
                this.winner.utilHelper.dismiss();
                break;
            }

            // Finish this activity
            case 1059: {
                // The activity finishes without dismissing utilHelper first.
                this.winner.finish();
                break;
            }

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run for every message as well.
        return false;
    }
}
