package app.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event on the view it is attached to.
 */
public class TouchBlocker implements View.OnTouchListener {

    public TouchBlocker(QuestAdapter screen) {
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning true consumes the touch, so views underneath never receive it.
        return true;
    }
}
