/*
 * Handles a click on one entry of a Dashboard.MoreGamesAdapter list. It plays the click sound,
 * then asks the dashboard's PackageManager whether that entry's package is installed. If it is,
 * the app is launched through its launch intent; if not, the package name goes to
 * GameState.openPlayStore.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.gardevia.activity.Dashboard;

import app.network.GameState;

public class AppLaunchClickListener implements View.OnClickListener {

    public final Dashboard.MoreGamesAdapter item;
    /**
     * Index into item.items. It is read when the click happens, not when the listener is built, so
     * the list must still hold an entry at this index at click time.
     */
    public final int position;

    public AppLaunchClickListener(Dashboard.MoreGamesAdapter _MoreGamesAdapter, int index) {
        this.item = _MoreGamesAdapter;
        position = index;
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before either branch runs.
        this.item.dashboard.adManager.playClickSound();
        Activity activity = this.item.dashboard;
        String packageName = this.item.items.get(position).getPackageName();
        PackageManager packageManager = activity.getPackageManager();
        // the app is installed if its package info can be found
        boolean check = true;
        try {
            // Only whether this call succeeds or throws NameNotFoundException matters; the
            // returned PackageInfo is not kept.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            check = false;
        }
        if (check) {
            Intent intent;
            // The package name is read from the list again rather than reusing packageName, so
            // both reads must resolve to the same entry.
            intent = this.item.dashboard.getPackageManager().getLaunchIntentForPackage(this.item.items.get(position).getPackageName());
            this.item.dashboard.startActivity(intent);
        } else {
            GameState.openPlayStore(this.item.dashboard, this.item.items.get(position).getPackageName());
        }
    }
}
