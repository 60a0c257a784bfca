/*
 * Reacts to numbered messages on the gems converter screen. Code 1134 carries a JSON response
 * whose data object holds the gold gained and the player's new gem and gold totals. These are
 * stored through PrefrenceManager, then a staged animation plays: the convert sound, one
 * GemsConverterSlotRunnable per gem view, a 1.5 s ValueAnimator with GemsConverterAnimListener,
 * and delayed anim and gold runnables on the shared static uiHandler. The other handled codes only
 * show or dismiss the loader, and 1059 also closes the screen.
 */
package app.ui.callbacks;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.GemsConverter;
import com.gardevia.util.PrefrenceManager;

import app.network.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GemsConverterMessageHandler
 * Handler for messages received by the gems converter
 */
public class GemsConverterMessageHandler implements Handler.Callback {
    public final GemsConverter converter;

    public GemsConverterMessageHandler(final GemsConverter converter) {
        this.converter = converter;
    }

    /**
     * called when game message is received
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1134: {
                String TAG = converter.logTag;
                String str = msg.obj.toString();
                // The loader is dismissed before parsing, so it closes even when the JSON cannot
                // be read.
                converter.loaderHelper.dismiss();

                //player backs
                converter.backSlots[0].setBackgroundResource(R.drawable.converter_slot_anim);
                converter.backSlots[1].setBackgroundResource(R.drawable.converter_slot_anim);
                converter.backSlots[2].setBackgroundResource(R.drawable.converter_slot_anim);

                // The keys are read in the order gold, usergems, usergold. A missing key jumps to
                // the outer catch, which skips the sound and all animations while keeping any
                // totals already stored.
                try {
                    JSONObject rsp = new JSONObject(msg.obj.toString());
                    long gold = rsp.getJSONObject("data").getLong("gold");
                    PrefrenceManager.setGems(rsp.getJSONObject("data").getLong("usergems"));
                    PrefrenceManager.setGold(rsp.getJSONObject("data").getLong("usergold"));
                    SessionHelper sessionHelper = converter.gameManager;

                    // Sound errors are caught on their own so that a failing play call does not
                    // stop the animations below.
                    try {
                        if (PrefrenceManager.isSoundOn() && sessionHelper.canPlay(sessionHelper.context)) {
                            SessionHelper.soundPool.play(SessionHelper.convertSound, sessionHelper.volume, sessionHelper.volume, 1, 0, 1.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // start one gem animation per item, 200 ms apart
                    for (int i = 0; i < converter.gemViews.length; i++) {
                        // The delay is i * 200 ms; for example, three gem views start at 0, 200
                        // and 400 ms.
                        GemsConverter.uiHandler.postDelayed(new GemsConverterSlotRunnable(converter, i), i * 200);
                    }

                    int startGems;
                    try {
                        // The start value is the newly stored total plus data.gems, so the counter
                        // runs from the old count down to the new one; usergems 40 and gems 25
                        // give 65 → 40. Without a gems key it starts at 0 instead.
                        startGems = (int) (PrefrenceManager.getGems() + rsp.getJSONObject("data").getInt("gems"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        startGems = 0;
                    }

                    // count the gems down to the new total
                    ValueAnimator animator = ValueAnimator.ofInt(startGems, (int) PrefrenceManager.getGems());
                    animator.setDuration(1500L);
                    animator.addUpdateListener(new GemsConverterAnimListener(converter));
                    animator.start();

                    Handler handler = GemsConverter.uiHandler;
                    if (handler != null) {
                        // The anim runnable fires at 500 ms while the counter is still running.
                        // The gold runnable gets data.gold at 2500 ms, after the 1500 ms counter
                        // has finished.
                        handler.postDelayed(new GemsConverterAnimRunnable(converter), 500L);
                    }
                    Handler goldHandler = GemsConverter.uiHandler;
                    if (goldHandler != null) {
                        goldHandler.postDelayed(new GemsConverterGoldRunnable(converter, gold), 2500L);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            // 1120 and 1118 both show the loader, with the loading and reconnecting texts
            // respectively.
            case 1120:
                converter.loaderHelper.show();
                converter.loaderHelper.setMessage(converter.getString(R.string.loader_msg));
                break;

            case 1118:
                converter.loaderHelper.show();
                converter.loaderHelper.setMessage(converter.getString(R.string.reconnecting_msg));
                break;

            case 1059:
                converter.loaderHelper.dismiss();
                converter.finish();
                break;

            case 1058:
                converter.loaderHelper.dismiss();
                break;
        }

        // Returning false lets the Handler's own handleMessage also run for every code.
        return false;
    }
}
