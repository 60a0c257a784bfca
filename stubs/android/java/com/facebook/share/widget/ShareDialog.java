// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog, facebook-share): shares a link
// on this machine through the system share sheet (ACTION_SEND with the title, quote and link), then
// reports success to the registered FacebookCallback on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Activity activity;
    public FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    // Link content is the only kind this stand-in can share.
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        if (content.quote != null) {
            text.append(content.quote).append('\n');
        }
        if (content.contentUrl != null) {
            text.append(content.contentUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.contentTitle)
                .putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        activity.startActivity(Intent.createChooser(send, content.contentTitle));
        final FacebookCallback<Sharer.Result> callback = this.callback;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
