/*
 * Handles the end of one card's animation in MiniGame; each card gets its own listener with its
 * index and the won amount. Index 0 triggers the win display: a "+ amount" label slides from
 * winText's position toward the gems icon, then a MiniGameWon analytics event is logged. The last
 * index stops and hides every card. Any other index only hides its own card.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.gardevia.activity.MiniGame;
import com.gardevia.util.PrefrenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.network.GameState;
import app.util.ViewUtils;

public class MiniGameAnimListener implements Animation.AnimationListener {
    public final MiniGame game;
    public final int index;
    public final long amount;

    public MiniGameAnimListener(MiniGame gameInstance, int idx, long value) {
        this.game = gameInstance;
        this.index = idx;
        this.amount = value;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each card hides itself first, before either branch below runs.
        game.cardImages[this.index].setVisibility(View.GONE);
        int idx = this.index;

        if (idx == 0) {
            MiniGame g = this.game;
            long value = this.amount;
            // Both views go through prepareView before their screen positions are read.
            g.prepareView(g.gemsIcon);
            g.prepareView(g.winText);
            // Distance is the gems icon's screen Y minus winText's. For example, an icon at 200
            // and text at 800 give -600, which moves the text 600 px up onto the icon.
            int slideDistance = g.getScreenY(g.gemsIcon) - g.getScreenY(g.winText);
            TranslateAnimation slideAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) slideDistance);
            slideAnim.setDuration(1500L);
            slideAnim.setFillAfter(false);
            slideAnim.setInterpolator(new LinearInterpolator());
            slideAnim.setAnimationListener(new MiniGameWinTextAnimationListener(g));
            g.winText.setText(ViewUtils.newBuilder("+ ").append(PrefrenceManager.formatNumber(value)).toString());
            g.winText.setVisibility(View.VISIBLE);
            g.winText.bringToFront();
            g.winText.startAnimation(slideAnim);
            String lastMsg = g.lastMessage;

            StringBuilder gameLabel = new StringBuilder();
            // The event name field depends only on isDeckMode: REDBLACK when it is set, HIGHLOW
            // otherwise.
            if (g.isDeckMode) {
                gameLabel.append("REDBLACK");
            } else {
                gameLabel.append("HIGHLOW");
            }

            FirebaseAnalytics analytics = GameState.analytics;
            Bundle bundle = ViewUtils.bundleOf("name", gameLabel.toString());
            // Gold carries String.valueOf(lastMessage), so a null message is logged as the text
            // "null"; the won amount itself is not in the event.
            bundle.putString("Gold", String.valueOf(lastMsg));
            GameState.analytics.logEvent("MiniGameWon", bundle);
            return;
        }

        int last = this.game.cardImages.length - 1;
        // With a single card, index 0 is also the last index, but the branch above returns first,
        // so this cleanup does not run.
        if (idx != last) {
            return;
        }

        int i = 0;
        int length = this.game.cardImages.length;

        while (i < length) {
            // An animation is cleared only if one is attached, then the card is hidden either way.
            if (this.game.cardImages[i].getAnimation() != null) {
                this.game.cardImages[i].clearAnimation();
            }
            this.game.cardImages[i].setVisibility(View.GONE);
            i++;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
