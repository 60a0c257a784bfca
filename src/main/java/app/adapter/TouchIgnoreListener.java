/*
 * Consumes every touch on its view by returning true; the adapter argument is ignored.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

public class TouchIgnoreListener implements View.OnTouchListener {
    public TouchIgnoreListener(PlayingQuestAdapter set) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
