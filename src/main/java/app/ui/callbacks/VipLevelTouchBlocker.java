package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.gardevia.activity.VipLevel;

/**
 * Consumes every touch, so the VIP progress bar only displays and cannot be dragged.
 */
public class VipLevelTouchBlocker implements View.OnTouchListener {
    public VipLevelTouchBlocker(VipLevel vipLevel) {}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
