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
        // The animated value must be a Float. Math.floor returns a double, so 12.7 shows as
        // "12.0".
        game.gemsText.setText("" + Math.floor(((Float) animation.getAnimatedValue()).floatValue()));
    }
}
