// Stand-in for Firebase Dynamic Links (FirebaseDynamicLinks, which the code names app.links.DynamicLinks):
// there is no link service here to expand short links, so the link handed over is the launching
// intent's data Uri as it is; without one the task's result is null, as in the real library.
package app.links;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class DynamicLinks {
    static DynamicLinks instance;

    public static synchronized DynamicLinks getInstance() {
        if (instance == null) {
            instance = new DynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
