/*
 * Whenever a visibility change reports the fullscreen flag as cleared, puts the decor view back
 * into sticky immersive fullscreen with the navigation hidden. Only the decor view is kept, and
 * the Playing argument is not stored.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.Playing;

/**
 * Restores the immersive full screen mode once the system bars become visible.
 */
public class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public ImmersiveModeListener(Playing playing, View decorView){
        this.view = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A zero result of the mask means the system bars are showing, which is the only case that
        // reapplies the flags.
        if((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
