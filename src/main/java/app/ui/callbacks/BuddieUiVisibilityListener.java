/*
 * Re-applies a fixed system UI visibility value to the stored view whenever the system reports a
 * change in which the flag with bit value 4 is clear.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.BuddieScreen;

public class BuddieUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final View view;
    public BuddieUiVisibilityListener(BuddieScreen buddieScreen, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        if ((i & 4) == 0) {
            this.view.setSystemUiVisibility(5894);
        }
    }
}
