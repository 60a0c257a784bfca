/*
 * Consumes every touch by returning true, so the view's own touch handling, clicks included, never
 * receives the event.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.gardevia.activity.ProfileScreen;

public class TouchBlockListener implements View.OnTouchListener {
    public TouchBlockListener(ProfileScreen profileScreen) {}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
