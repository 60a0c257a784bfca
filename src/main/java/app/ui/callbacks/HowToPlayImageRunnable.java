package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.HowToPlay;
import com.gardevia.util.PrefrenceManager;

/**
 * Runnable setting the image resource of one page.
 */
public class HowToPlayImageRunnable implements Runnable {
    /**
     * The associated activity.
     */
    public final HowToPlay play;
    /**
     * The index of the image to load.
     */
    public final int index;

    /**
     * Creates a new runnable.
     *
     * @param play the activity
     * @param index the target index
     */
    public HowToPlayImageRunnable(HowToPlay play, int index){
        this.play = play;
        this.index = index;
    }

    @Override
    public void run() {
        // index must fit both pageImages and imageNames. Any failure, including an out-of-range
        // index, is caught and printed.
        int i = index;
        try {
            play.pageImages[i].setImageResource(play.getDrawableId(
                    play.imageNames.get(i)));
            // Only the runnable for the last image shows the "current/total" counter and scrolls
            // back to page 0.
            if (index == play.imageNames.size() - 1) {
                play.pageCounter.setVisibility(View.VISIBLE);
                play.pageCounter.setText(
                        PrefrenceManager.formatNumber(play.currentPage) + "/" +
                                play.totalPages);
                play.scrollToPage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
