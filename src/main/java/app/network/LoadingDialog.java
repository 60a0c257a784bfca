/*
 * Shows a non-cancelable themed dialog with an animated spinner and an optional text line, sized
 * from the screen height. show posts its work to the activity's UI thread, while dismiss acts at
 * once. Both set the visible and isLoading flags before touching the dialog, and the posted
 * runnable checks visible, so a dismiss that lands before the runnable runs keeps the dialog
 * hidden. The static isLoading flag is shared by every instance, so it reflects the last show or
 * dismiss made on any of them.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevia.R;

public class LoadingDialog {
    public Activity activity;
    public Dialog dialog;
    public FontLoader fontHelper;

    public TextView message;
    public AnimationDrawable animation;
    public ImageView spinner;
    /**
     * Read by the runnable that show posts, so the latest show or dismiss call decides whether
     * that runnable shows anything.
     */
    public boolean visible = false;
    public static boolean isLoading;
    public GameState scaler = GameState.getInstance();

    public LoadingDialog(Activity act) {
        activity = act;
        fontHelper = new FontLoader(act);

        dialog = new Dialog(act, R.style.DailogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.preloader);
        dialog.setCancelable(false);

        spinner = dialog.findViewById(R.id.loader);
        message = dialog.findViewById(R.id.text);
        message.setVisibility(View.GONE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(40));
        message.setTypeface(FontLoader.boogalooTypeface);

        AnimationDrawable spinnerAnimation = (AnimationDrawable) spinner.getBackground();
        RelativeLayout.LayoutParams columnParameters = (RelativeLayout.LayoutParams) spinner.getLayoutParams();

        // Integer math on the real screen height against a 720 base: at 1080 pixels, 205*1080/720
        // gives 307 (307.5 truncated) for both width and height, keeping the spinner square.
        columnParameters.width = columnParameters.height = 205*GameState.realScreenHeight/720;

        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) message.getLayoutParams();
        // Same 720-based scaling: a 1080-pixel screen gives a 105-pixel top margin.
        msgParams.topMargin = 70*GameState.realScreenHeight/720;
    }

    public void dismiss() {
        visible = false;
        isLoading = false;

        // Only dismiss while the owning activity is still alive
        ContextWrapper contextWrapper = (ContextWrapper) dialog.getContext();
        Context baseContext = contextWrapper.getBaseContext();
        // A themed Dialog wraps the context it was given, so the base context is the activity when
        // one was passed; only then can isFinishing and isDestroyed be checked.
        if(baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;
            if (!activity.isFinishing()
                && !activity.isDestroyed()
                && dialog.isShowing()
            ) {
                try{
                    dialog.dismiss();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            }
        } else {
            // With no activity to check, the dialog is dismissed whenever it is showing, and any
            // exception is only logged.
            try {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        visible = true;
        isLoading = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (dialog != null) {
                        // Returning early avoids a second show and restarting the animation, and
                        // keeps a loader dismissed before this runs from showing.
                        if (dialog.isShowing() || !visible) {
                            return;
                        }
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }

                        // The spinner's background animation is looked up on the first show and
                        // reused on later shows.
                        if (animation == null) {
                            animation = (AnimationDrawable) spinner.getBackground();
                        }
                        animation.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the loader with this message; like setMessage, call it on the UI thread.
     */
    public void show(String msg) {
        // The message is set on the calling thread, while the dialog itself is shown later by the
        // posted runnable.
        setMessage(msg);
        show();
    }

    public void setMessage(String msg) {
        try {
            message.setText(msg);
            // The text view starts GONE; once a message is set it stays visible for later shows,
            // including plain show().
            message.setVisibility(View.VISIBLE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
