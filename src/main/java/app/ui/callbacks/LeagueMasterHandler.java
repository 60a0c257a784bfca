/*
 * Handles LeagueMaster screen messages by msg.what, using two avatar slots: index 0 gets the local
 * player's picture and name from PrefrenceManager, and index 1 gets another player's data from a
 * JSON reply. Code 1151 stops the music service, shows the searching frame and fills slot 0. It
 * then fills slot 1 from the first non-empty entry after index 0, or starts the swap and searching
 * animations when there is none. Code 1152 clears slot 1's animations, fills it from data.ui.ui
 * and plays the opponent-found sound if sound is on. Code 1153 clears the play-now animations and
 * hides that frame; the other codes manage the loader, finish the activity or stop music.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardevia.R;
import com.gardevia.activity.LeagueMaster;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.PlayerInfo;
import app.network.GameState;
import app.network.SessionHelper;

public class LeagueMasterHandler implements Handler.Callback {
    private final LeagueMaster master;

    public LeagueMasterHandler(LeagueMaster master) {
        this.master = master;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1152:
                master.loaderHelper.dismiss();
                try {
                    String jsonString = msg.obj.toString();
                    // Set before parsing, so it stays true even if the JSON below fails.
                    master.stopped = true;
                    if (master.circleImages[1].getAnimation() != null)
                        master.circleImages[1].clearAnimation();
                    if (master.circleCopyImages[1].getAnimation() != null)
                        master.circleCopyImages[1].clearAnimation();
                    JSONObject object = new JSONObject(jsonString);
                    JSONObject data = object.getJSONObject("data");
                    // The profile sits two levels down, in data.ui.ui: pp is passed through
                    // GameState.toFullUrl and loaded as the image, and pn becomes the name text.
                    JSONObject user = data.getJSONObject("ui");
                    JSONObject details = user.getJSONObject("ui");
                    Glide.with(master.getApplicationContext()).load(GameState.toFullUrl(details.getString("pp"))).apply(new RequestOptions().placeholder(R.drawable.event_placeholder)).into(master.circleImages[1]);
                    master.playerNameTexts[1].setText(details.getString("pn"));
                    // A resource id of 0 removes the view's background, leaving only the image
                    // Glide loads.
                    master.circleImages[1].setBackgroundResource(0);
                    master.circleImages[1].setVisibility(View.VISIBLE);
                    master.circleCopyImages[1].setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The sound step runs after the JSON block, so it plays even when parsing failed,
                // and its own catch stops a playback error from leaving the handler.
                SessionHelper soundHelper = master.clickHelper;
                try {
                    if (PrefrenceManager.isSoundOn() && soundHelper.canPlay(soundHelper.context)) {
                        float volume = soundHelper.volume;
                        // Plays opponentFoundSound at the helper's volume on both channels, with
                        // priority 1, loop 0 (play once) and rate 1.0.
                        SessionHelper.soundPool.play(SessionHelper.opponentFoundSound, volume, volume, 1, 0, 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1059:
                master.loaderHelper.dismiss();
                master.finish();
                break;
            case 1064:
                master.loaderHelper.dismiss();
                break;
            case 1151:
                try {
                    master.loaderHelper.dismiss();
                    String jsonString = msg.obj.toString();
                    if (master.musicIntent != null) {
                        master.stopService(master.musicIntent);
                    }
                    master.searchingFrame.setVisibility(View.VISIBLE);
                    Glide.with(master.getApplicationContext()).load(GameState.toFullUrl(PrefrenceManager.getProfilePic())).apply(new RequestOptions().placeholder(R.drawable.default_user)).into(master.circleImages[0]);
                    master.playerNameTexts[0].setText(PrefrenceManager.getUserName());
                    JSONObject object = new JSONObject(jsonString);
                    JSONArray playerArray = object.getJSONArray("data");
                    // Index 0 is skipped, and the first later entry with any keys fills slot 1 and
                    // returns early; for data [{..}, {}, {"ui":{..}}], index 1 is empty, so index
                    // 2 is used.
                    for (int i = 0; i < playerArray.length(); i++) {
                        if (i != 0) {
                            JSONObject tempObject = playerArray.getJSONObject(i);
                            if (tempObject.length() != 0) {
                                JSONObject ui = tempObject.getJSONObject("ui");
                                // Gson takes its target type from LeagueMasterTypeToken, and each
                                // parsed player is also added to pendingItems.
                                PlayerInfo playerInfo = new Gson().fromJson(ui.toString(), new LeagueMasterTypeToken(master).getType());
                                master.pendingItems.add(playerInfo);
                                // Unlike code 1152, this loads the PlayerInfo picture URL as it
                                // is, without toFullUrl or a placeholder.
                                Glide.with(master.getApplicationContext()).load(playerInfo.getProfilePic())
                                        .apply(new RequestOptions())
                                        .into(master.circleImages[1]);
                                master.playerNameTexts[1].setText(playerInfo.getPlayerName());
                                master.circleImages[1].setBackgroundResource(0);
                                master.circleImages[1].setVisibility(View.VISIBLE);
                                master.circleCopyImages[1].setVisibility(View.INVISIBLE);
                                // an opponent is shown, so the searching animations are not started
                                return false;
                            }
                        }
                    }
                    // Reached only when no entry after index 0 has keys, which includes arrays of
                    // length 0 or 1; slot 1 then runs the swap and searching animations.
                    master.animateAvatarSwap(1);
                    master.animateSearching(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1153:
                // Each view's animation is cleared only if one is attached; only playNowFrame is
                // then hidden, and playNowText and playerChipsLayout keep their visibility.
                if (master.playNowFrame.getAnimation() != null)
                    master.playNowFrame.clearAnimation();
                if (master.playNowText.getAnimation() != null)
                    master.playNowText.clearAnimation();
                if (master.playerChipsLayout.getAnimation() != null)
                    master.playerChipsLayout.clearAnimation();
                master.playNowFrame.setVisibility(View.GONE);
                break;
            case 1118:
                master.loaderHelper.show();
                master.loaderHelper.setMessage(master.getString(R.string.reconnecting_msg));
                break;
            case 1058:
                master.loaderHelper.dismiss();
                break;
            case 1120:
                master.loaderHelper.show();
                master.loaderHelper.setMessage(master.getString(R.string.loader_msg));
                break;
            case 1067:
                if (master.musicIntent != null) {
                    master.stopService(master.musicIntent);
                }
                break;
        }
        return false;
    }
}
