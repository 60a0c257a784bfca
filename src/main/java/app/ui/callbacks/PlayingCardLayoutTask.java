/*
 * Appends one ScreenPoint per hand card of a Playing screen to its deckCards list, in hand order.
 * Each point is built from the card's absolute left, its absolute top and a shifted left. Points
 * are only added and never cleared, so a second run appends another full set after the first.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

import app.model.ScreenPoint;

public class PlayingCardLayoutTask implements Runnable {
    public final Playing playing;
    public PlayingCardLayoutTask(Playing playing) { this.playing = playing; }
    @Override public void run() {
        for (int i = 0; i < playing.handCards.length; i++) {
            int absX = playing.getAbsoluteLeft(playing.handCards[i]);
            int absY = playing.getAbsoluteTop(playing.handCards[i]);
            // The third coordinate is the card's left edge shifted by scaleTo1280(13).
            int absX2 = playing.getAbsoluteLeft(playing.handCards[i]) + playing.screenScaler.scaleTo1280(13);
            ScreenPoint sp = new ScreenPoint(absX, absY, absX2);
            playing.getAbsoluteLeft(playing.handCards[i]);
            playing.getAbsoluteTop(playing.handCards[i]);
            playing.getAbsoluteLeft(playing.handCards[i]);
            playing.screenScaler.scaleTo1280(10);
            playing.deckCards.add(sp);
        }
    }
}
