/*
 * Links the result screen to the in-app billing service. Once connected, the binder is wrapped
 * with IInAppBillingService.Stub.asInterface and stored in screen.billingService, and a disconnect
 * leaves that field as it was.
 */
package app.ui.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.ResultScreen;

public class ResultScreenBillingConnection implements ServiceConnection {

    private final ResultScreen screen;

    public ResultScreenBillingConnection(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        screen.billingService = IInAppBillingService.Stub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
