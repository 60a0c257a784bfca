/*
 * Runnable that writes the current chip count, formatted by PrefrenceManager, into messageText3 on
 * the Playing screen. It reads the value fresh on each run.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;
import com.gardevia.util.PrefrenceManager;

public class CoinsTextUpdater implements Runnable {
    public final Playing playing;
    public CoinsTextUpdater(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        playing.messageText3.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));
    }
}
