/*
 * Click handler for the HowToPlay tutorial that plays the last token automatically. It disables
 * that token's tile, adds its value to answerList, resolving a j token through resolveJoker, and
 * places the tile. It then resets the board, hides the hint and clear button, and disables input.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.HowToPlay;
import com.gardevia.util.ImageViewClass;

public class HowToPlayClickListener implements View.OnClickListener {
    public final HowToPlay howToPlay;
    public HowToPlayClickListener(HowToPlay howToPlay) {
        this.howToPlay = howToPlay;
    }

    @Override
    public void onClick(View v) {
        howToPlay.soundPlayer.playClickSound();
        howToPlay.selectedValue = "";
        // selectedIndex points at the last token while it is placed and is set to -1 afterwards.
        // tokens must be non-empty, or these index lookups throw.
        howToPlay.selectedIndex = howToPlay.tokens.size() - 1;
        howToPlay.tiles[howToPlay.tokens.size() - 1].setEnabled(false);
        String tokenValue = howToPlay.tokens.get(howToPlay.selectedIndex).equals("j") ? howToPlay.resolveJoker(howToPlay.tokens.get(howToPlay.selectedIndex)) : howToPlay.tokens.get(howToPlay.selectedIndex);
        howToPlay.answerList.add(tokenValue);
        ImageViewClass tile = howToPlay.tiles[howToPlay.tokens.size() - 1];
        howToPlay.placeTile(tile, howToPlay.parentLayout, 0, howToPlay.answerList, tokenValue, howToPlay.tokens);
        howToPlay.setButtonsEnabled(false, false);
        howToPlay.resetBoard();
        howToPlay.hintView.setVisibility(View.GONE);
        howToPlay.updateDisplay();
        howToPlay.clearButton.setVisibility(View.GONE);
        howToPlay.selectedValue = "";
        howToPlay.selectedIndex = -1;
        howToPlay.setInputEnabled(false);
    }
}
