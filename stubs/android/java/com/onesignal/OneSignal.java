// Stand-in for OneSignal (com.onesignal.OneSignal, OneSignal 3.x): push registration on this machine.
// The player id is a random UUID made once per process; there is no push token, so registrationId is
// null. idsAvailable answers on the main looper.
package com.onesignal;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static String userId;

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static void idsAvailable(final IdsAvailableHandler handler) {
        synchronized (OneSignal.class) {
            if (userId == null) {
                userId = UUID.randomUUID().toString();
            }
        }
        final String id = userId;
        MAIN.post(() -> handler.idsAvailable(id, null));
    }
}
