/*
 * Receives the binding of the in-app billing service for a Dashboard. On connect it turns the
 * binder into an IInAppBillingService proxy with Stub.asInterface, stores it in
 * dashboard.billingService and sets isPurchasing to true. onServiceDisconnected does nothing, so
 * both fields keep their values after a disconnect.
 */
package app.ui.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.Dashboard;

public class BillingServiceConnection3 implements ServiceConnection {
    public final Dashboard dashboard;

    public BillingServiceConnection3(Dashboard dashboard2) {
        this.dashboard = dashboard2;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.dashboard.billingService = IInAppBillingService.Stub.asInterface(iBinder);
        this.dashboard.isPurchasing = true;
    }
}
