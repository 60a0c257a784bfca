/*
 * Plays the click sound and closes the playing screen's chat dialog, with no debounce and without
 * touching the chat text.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Playing;

public class PlayingDismissClickListener implements View.OnClickListener {

    final Playing playing;

    public PlayingDismissClickListener(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void onClick(View view) {
        playing.soundPlayer.playClickSound();
        playing.chatDialog.dismiss();
    }
}
