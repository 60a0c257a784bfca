/*
 * Receives the in-app billing service binding for a MessageScreen: once the system connects, the
 * raw IBinder is wrapped as an IInAppBillingService and stored in screen.mServices for the screen
 * to call. Disconnection leaves that field untouched.
 */
package app.ui.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.activity.MessageScreen;

public class BillingServiceConnection4 implements ServiceConnection {
    public final MessageScreen screen;

    /**
     * Constructs a new BillingServiceConnection4.
     *
     * @param screen The MessageScreen instance managing the billing service connection.
     */
    public BillingServiceConnection4(MessageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stub.asInterface turns the binder into a callable proxy.
        screen.mServices = IInAppBillingService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
