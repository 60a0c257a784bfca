package app.ui.callbacks;

import com.gardevia.activity.Playing;

public class PlayingPlayerPassLayoutRunnable implements Runnable {

    private final Playing playing;

    public PlayingPlayerPassLayoutRunnable(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        // The move starts a third of the way across discardView. For example, a width of 90 starts
        // 30 px in.
        int startX = playing.getAbsoluteLeft(playing.discardView) + (playing.discardView.getWidth() / 3);
        int startY = playing.getAbsoluteTop(playing.discardView);
        int x = playing.getAbsoluteLeft(playing.bottomRobotTxt);
        int y = playing.getAbsoluteTop(playing.bottomRobotTxt);
        Playing.animateFlyingLabel(playing, playing.bottomRobotTxt, x, y, startX, startY, 0, playing.passLabel);
    }
}
