package app.ui.callbacks;

import android.animation.ValueAnimator;

import com.gardevia.activity.MiniGame;

public class MiniGameAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final MiniGame game;

    public MiniGameAnimatorListener(MiniGame game) {
        this.game = game;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float. Math.floor returns a double, so it is cast to int
        // and 12.7 shows as "12".
        game.gemsText.setText("" + (int) Math.floor(((Float) animation.getAnimatedValue()).floatValue()));
    }
}
