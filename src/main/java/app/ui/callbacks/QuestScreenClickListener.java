/*
 * Plays the click sound and dismisses the static quest dialog held by QuestScreen, whatever view
 * was clicked.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.QuestScreen;

public class QuestScreenClickListener implements View.OnClickListener {
    private final QuestScreen screen;

    public QuestScreenClickListener(QuestScreen screen) {
        this.screen = screen;
    }
    @Override
    public void onClick(View view) {
        this.screen.controller.playClickSound();
        QuestScreen.questDialog.dismiss();
    }
}
