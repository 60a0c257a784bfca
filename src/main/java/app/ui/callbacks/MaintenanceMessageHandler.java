/*
 * Message callback for the maintenance screen that ignores every message and returns false, so
 * normal Handler processing still runs.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.activity.Maintenance;

public class MaintenanceMessageHandler  implements Handler.Callback {


    public MaintenanceMessageHandler(final Maintenance activity) {

    }

    @Override
    public boolean handleMessage(final Message msg) {
        return false;
    }
}
