/*
 * Opens the game rules from the lobby's settings dialog and pages through their eight pages with
 * slow drag gestures, since a quick fling does not move under Robolectric. On each page it checks
 * that the page is the first fully visible item and shows its own image resource. A swipe on the
 * last page leaves it at page 7, and the close button finishes the screen.
 */
package com.gardevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.gardevia.activity.Dashboard;
import com.gardevia.activity.GameRule;
import com.gardevia.util.PrefrenceManager;

import app.network.GameState;

public class RulesPagingTest extends AppTest {

    /**
     * A finger drags the page more than half its width to the left, rests, then lifts: the snap helper settles
     * on the next page. (A quick fling's snap scroller does not move under Robolectric.)
     */
    static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        // The drag runs from 90% to 30% of the width; for a width of 1000 that is 900 to 300, a
        // 600 px drag, more than half a page.
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = from - view.getWidth() * 0.6f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 10 ms apart, each one a tenth of the way, so the drag reads as a steady
        // finger.
        for (int i = 1; i <= 10; i++) {
            run(10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // Resting 300 ms before lifting lets the velocity fall away, so the snap helper settles by
        // distance rather than by fling.
        run(300);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
        // Gives the snap scroll time to finish before the next check reads the position.
        run(1000);
    }

    @Test
    public void theRulesOpenFromTheSettingsAndPageThroughAllEightPages() {
        PrefrenceManager.getInstance(RuntimeEnvironment.getApplication());
        PrefrenceManager.setLoginType(GameState.guestLoginType);
        PrefrenceManager.editor.putString("PLAYERID", "rules-device-1").commit();
        launch();
        Dashboard dashboard = awaitScreen(Dashboard.class, 30000);
        run(1100);
        tap(dashboard.findViewById(R.id.settings_btn));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        tap(settings.findViewById(R.id.set_rules));

        GameRule rules = awaitScreen(GameRule.class, 5000);
        LinearLayoutManager pages = (LinearLayoutManager) rules.helpPager.getLayoutManager();
        assertEquals(8, rules.helpPager.getAdapter().getItemCount());
        // The loop swipes after every page, the last one included, so the final check covers a
        // swipe past the end.
        for (int page = 0; page < 8; page++) {
            assertEquals(page, pages.findFirstCompletelyVisibleItemPosition());
            ImageView image = (ImageView) pages.findViewByPosition(page).findViewById(R.id.help_screen);
            // The image's drawable must come from the resource in the rules' image array at the
            // same index.
            assertEquals(rules.helpImages[page], shadowOf(image.getDrawable()).getCreatedFromResId());
            swipeLeft(rules.helpPager);
        }
        assertEquals(7, pages.findFirstCompletelyVisibleItemPosition());

        // Lets the clock move on before the tap on the close button.
        run(1100);
        tap(rules.closeButton);
        assertTrue(rules.isFinishing());
    }
}
