package app.ui.effects;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The moves of a row of chips flying from one view to another (Playing's boot collection into the
 * pot, the mini game's win into the gems icon). The caller sizes {@link #animations} and sets
 * {@link #count} to its number of chip views, lays the chip views at the top-left of the start
 * frame, fills the moves with {@link #createAnimations} and starts animations[i] on chip view i.
 */
public class ChipAnimation {
    /**
     * Length of one chip's flight, in ms.
     */
    public static final long DURATION = 600L;
    /**
     * Delay between two chips taking off, in ms, so the chips follow one another and the last one
     * lands last.
     */
    public static final long STAGGER = 50L;

    public TranslateAnimation[] animations;
    public int count;

    /**
     * Builds one move per chip from the start point to the target point, both given in screen
     * coordinates (start x, target x, start y, target y). A chip sits at the start point, so each
     * move goes from its own place by the distance between the two points.
     */
    public void createAnimations(int fromX, int toX, int fromY, int toY) {
        for (int i = 0; i < count; i++) {
            TranslateAnimation animation = new TranslateAnimation(0.0f, (float) (toX - fromX), 0.0f, (float) (toY - fromY));
            animation.setDuration(DURATION);
            animation.setStartOffset(i * STAGGER);
            animation.setInterpolator(new LinearInterpolator());
            // Not kept at the target: the listeners hide each chip when its flight ends.
            animation.setFillAfter(false);
            animations[i] = animation;
        }
    }
}
