/*
 * Dispatches network messages for ProfileScreen by their what code and changes the screen's fields
 * and views directly. Most branches first dismiss progressHelper, then parse msg.obj as JSON and
 * read its "data" object or array. The results feed profile data, chat history and single chat
 * messages, and the avatar list and purchased avatar. They also set the block, unblock and
 * remove-friend states of the actionFrames and actionIcons buttons, and build a report
 * confirmation as secondaryDialog. Connection-state codes toggle backEnabled and the loader. JSON
 * errors go to GameMessageSender.sendExceptionLog with an operation tag and are printed; every
 * branch ends by returning false.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevia.R;
import com.gardevia.activity.ProfileScreen;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.GameMessageSender;
import app.model.CatalogItem;
import app.network.FontLoader;
import app.network.GameState;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;


/**
 * Handles messages for the ProfileScreen activity.
 */
public class ProfileMessageHandler implements Handler.Callback {
    public final ProfileScreen screen; // Reference to ProfileScreen

    public ProfileMessageHandler(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1120) {
            // A loader that is already visible is dismissed first, so show() always starts from a
            // hidden loader.
            if (screen.progressHelper.visible) {
                screen.progressHelper.dismiss();
            }
            screen.progressHelper.show();
            screen.progressHelper.setMessage(screen.getString(R.string.loader_msg));
        } else if (msg.what == 1118) {
            // Back navigation stays disabled after 1118 or 1067 until 1058 sets backEnabled true
            // again.
            screen.backEnabled = false;
            screen.progressHelper.show();
            screen.progressHelper.setMessage(screen.getString(R.string.reconnecting_msg));
        } else if (msg.what == 1067) {
            String mTAG = screen.logTag;
            screen.backEnabled = false;
        } else if (msg.what == 1058) {
            String mTAG = screen.logTag;
            screen.progressHelper.dismiss();
            screen.backEnabled = true;
        } else if (msg.what == 1044) {
            String mTAG = screen.logTag;
            msg.obj.toString();
            screen.progressHelper.dismiss();
            // The avatar dialog closes before parsing, so it closes even when the JSON is bad.
            if (screen.avatarDialog != null && screen.avatarDialog.isShowing())
                PrefrenceManager.dismissDialog(screen.avatarDialog);
            try {
                JSONObject updateObject = new JSONObject(msg.obj.toString());
                JSONObject oppProfileData = null;
                oppProfileData = updateObject.getJSONObject("data");
                String updatedAvatar = oppProfileData.getString("img");
                // The new image path goes back to the server as field "pp" in a fresh object. It
                // is then loaded through Glide from GameState.toFullUrl into userImage and saved
                // with setProfilePic.
                JSONObject updateObject2 = new JSONObject();
                updateObject2.put("pp", updatedAvatar);
                GameMessageSender.sendUserProfileUpdate(updateObject2);
                Glide.with(screen.getApplicationContext()).load(GameState.toFullUrl(updatedAvatar)).into(screen.userImage);
                PrefrenceManager.setProfilePic(oppProfileData.getString("img"));
            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "PURCHASEDAVATAR", JsonObje);
                JsonObje.printStackTrace();
            }
        } else if (msg.what == 1043) {
            String mTAG = screen.logTag;
            msg.obj.toString();
            screen.progressHelper.dismiss();
            // The raw response string is handed to setProfileData unparsed. The edit-name dialog
            // is closed only after the profile is refreshed.
            screen.setProfileData(msg.obj.toString());
            if (screen.editNameDialog != null && screen.editNameDialog.isShowing())
                PrefrenceManager.dismissDialog(screen.editNameDialog);
        } else if (msg.what == 1026) {
            String mTAG = screen.logTag;
            screen.progressHelper.dismiss();
            try {
                JSONObject data = new JSONObject(msg.obj.toString())
                        .getJSONObject("data");
                // Only a true flag changes state; false leaves the buttons as they were. Blocking
                // swaps icon 2 to the unblock image and disables frames and icons 0 and 1 with the
                // disabled background; 1025 reverses these same steps.
                if (data.getBoolean("flag")) {
                    screen.iBlockedOpponent = true;
                    screen.actionIcons[2].setImageResource(R.drawable.ic_unblock);
                    screen.actionFrames[0].setBackgroundResource(R.drawable.btn_disable_profile);
                    screen.actionFrames[0].setEnabled(false);
                    screen.actionIcons[0].setEnabled(false);
                    screen.actionFrames[1].setBackgroundResource(R.drawable.btn_disable_profile);
                    screen.actionFrames[1].setEnabled(false);
                    screen.actionIcons[1].setEnabled(false);
                }

            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "BLOCKUSER", JsonObje);
                JsonObje.printStackTrace();
            }
        } else if (msg.what == 1022) {
            String mTAG = screen.logTag;
            msg.obj.toString();
            screen.progressHelper.dismiss();
            try {
                JSONObject totalObject = new JSONObject(msg.obj.toString());
                JSONObject dataObject = totalObject.getJSONObject("data");
                mTAG = screen.logTag;
                boolean status = dataObject.getBoolean("flag");
                if (dataObject.getBoolean("flag")) {
                    // Inside this branch flag is true, so the expression always yields false and
                    // isFriend becomes false. Frame 0 and icon 0 then switch to the add-user look.
                    screen.isFriend = dataObject.getBoolean("flag") ? false : true;
                    screen.actionFrames[0].setBackgroundResource(R.drawable.btn_back);
                    screen.actionIcons[0].setImageResource(R.drawable.ic_add_user);
                }
            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "REMOVEFRIEND", JsonObje);
                JsonObje.printStackTrace();
            }
        } else if (msg.what == 1032) {
            String mTAG = screen.logTag;
            screen.progressHelper.dismiss();
            // chatMessages is emptied before parsing, so it stays empty if the JSON fails.
            screen.chatMessages.clear();
            try {
                JSONObject updateObject = new JSONObject(msg.obj.toString());
                JSONObject oppProfileData = null;
                oppProfileData = updateObject.getJSONObject("data");
                ProfileScreen.onChatHistory(screen, oppProfileData.toString());
            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "GETMYALLMSG", JsonObje);
                JsonObje.printStackTrace();
            }
        } else if (msg.what == 1030) {
            String mTAG = screen.logTag;
            screen.progressHelper.dismiss();
            try {
                JSONObject updateObject = new JSONObject(msg.obj.toString());
                JSONObject oppProfileData = null;
                oppProfileData = updateObject.getJSONObject("data");
                // Unlike 1032, a single message is passed on without clearing chatMessages.
                ProfileScreen.onChatMessage(screen, oppProfileData.toString());
            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "PERSONALCHAT", JsonObje);
                JsonObje.printStackTrace();
            }
        } else if (msg.what == 1052) {
            screen.progressHelper.dismiss();
            String mTAG = screen.logTag;
            if (screen.reportDialog != null && screen.reportDialog.isShowing())
                screen.reportDialog.dismiss();
            String title = screen.getString(R.string.feedback_title);
            String message = screen.getString(R.string.report_msg);
            String okText = screen.getString(R.string.btn_ok);
            // Show a single-button alert unless one is already on screen
            if (screen.secondaryDialog == null || !screen.secondaryDialog.isShowing()) {
                screen.secondaryDialog = new Dialog(screen, R.style.DailogTheme);
                screen.secondaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                screen.secondaryDialog.setContentView(R.layout.alert_popup);
                // setCancelable(false) stops back presses and outside taps from dismissing the
                // alert.
                screen.secondaryDialog.setCancelable(false);
                screen.secondaryDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

                FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) screen.secondaryDialog
                        .findViewById(R.id.background).getLayoutParams();
                // Sizes are given in design units and scaled by screen.scaled or sizeScaler to fit
                // the device.
                backgroundParams.width = screen.scaled(746);
                backgroundParams.height = screen.scaled(418);

                TextView titleView = (TextView) screen.secondaryDialog.findViewById(R.id.title);
                ((FrameLayout.LayoutParams) titleView.getLayoutParams()).topMargin = screen.scaled(20);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.sizeScaler.scaleFloatHeight(44.0F));
                titleView.setTypeface(FontLoader.boogalooTypeface);

                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) ((ImageView) screen.secondaryDialog
                        .findViewById(R.id.close)).getLayoutParams();
                closeParams.width = screen.scaled(66);
                closeParams.height = screen.scaled(68);
                closeParams.topMargin = screen.scaled(20);
                // The close button's right margin and the button widths go through scaleTo1280;
                // the other sizes go through scaled.
                closeParams.rightMargin = screen.sizeScaler.scaleTo1280(12);

                FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) screen.secondaryDialog
                        .findViewById(R.id.center_linear).getLayoutParams();
                centerParams.height = screen.scaled(295);
                centerParams.topMargin = screen.scaled(100);

                TextView msgView = (TextView) screen.secondaryDialog.findViewById(R.id.msg);
                LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) msgView.getLayoutParams();
                msgParams.height = screen.scaled(211);
                msgParams.width = screen.scaled(690);
                msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.sizeScaler.scaleFloatHeight(35.0F));
                msgView.setTypeface(FontLoader.boogalooTypeface);

                ((LinearLayout.LayoutParams) screen.secondaryDialog.findViewById(R.id.button_linear).getLayoutParams())
                        .topMargin = screen.scaled(10);

                TextView yesView = (TextView) screen.secondaryDialog.findViewById(R.id.yes);
                LinearLayout.LayoutParams yesParams = (LinearLayout.LayoutParams) yesView.getLayoutParams();
                yesParams.width = screen.sizeScaler.scaleTo1280(155);
                yesParams.height = screen.scaled(77);
                yesView.setPadding(0, 0, 0, screen.scaled(10));
                yesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.sizeScaler.scaleFloatHeight(34.0F));
                yesView.setTypeface(FontLoader.boogalooTypeface);

                TextView noView = (TextView) screen.secondaryDialog.findViewById(R.id.no);
                LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams) noView.getLayoutParams();
                noParams.width = screen.sizeScaler.scaleTo1280(155);
                noParams.height = screen.scaled(77);
                noParams.leftMargin = screen.sizeScaler.scaleTo1280(10);
                noView.setPadding(0, 0, 0, screen.scaled(10));
                noView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.sizeScaler.scaleFloatHeight(34.0F));
                noView.setTypeface(FontLoader.boogalooTypeface);
                // Hiding the no button leaves yes as the only button shown.
                noView.setVisibility(View.GONE);

                // An okText equal to "I Am Here" gets text size 28 instead of the 34 set above.
                // Any other label keeps 34.
                if (okText.equals("I Am Here")) {
                    yesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.sizeScaler.scaleFloatHeight(28.0F));
                } else {
                    yesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.sizeScaler.scaleFloatHeight(34.0F));
                }
                // ProfileDismissListener handles the only visible button.
                yesView.setOnClickListener(new ProfileDismissListener(screen));
                // Texts are filled in after all sizing, then PrefrenceManager.showDialog displays
                // the alert.
                titleView.setText(title);
                msgView.setText(message);
                yesView.setText(okText);
                PrefrenceManager.showDialog(screen.secondaryDialog);
            }
        } else if (msg.what == 1042) {
            String mTAG = screen.logTag;
            msg.obj.toString();
            screen.progressHelper.dismiss();
            try {
                JSONObject updateObject = new JSONObject(msg.obj.toString());
                JSONArray oppProfileData = updateObject.getJSONArray("data");
                // The old list is cleared before Gson builds a new one. On a parse error
                // avatarItems stays that cleared list, and showAvatarDialog still opens below.
                screen.avatarItems.clear();
                // Gson builds an ArrayList for a List type, which is what this cast relies on.
                screen.avatarItems = (ArrayList<CatalogItem>) new Gson()
                        .fromJson(oppProfileData.toString(), new AvatarListToken(screen).getType());
            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "AVATARLIST", JsonObje);
                JsonObje.printStackTrace();
            }
            screen.showAvatarDialog();
        } else if (msg.what == 1064) {
            String mTAG = screen.logTag;
            screen.progressHelper.dismiss();
            // 1064 disables only frame and icon 0; the other actions keep their state.
            screen.actionFrames[0].setEnabled(false);
            screen.actionIcons[0].setEnabled(false);
        } else if (msg.what == 1063) {
            screen.progressHelper.dismiss();
        } else if (msg.what == 1059) {
            // 1059 finishes the screen without dismissing progressHelper.
            screen.finish();
        } else if (msg.what == 1025) {
            String mTAG = screen.logTag;
            msg.obj.toString();
            screen.progressHelper.dismiss();
            try {
                JSONObject totalObject = new JSONObject(msg.obj.toString());
                JSONObject dataObject = totalObject.getJSONObject("data");
                // Unblocking restores icon 2 to the block image and gives frames and icons 0 and 1
                // the btn_back background and enabled state again.
                if (dataObject.getBoolean("flag")) {
                    screen.actionIcons[2].setImageResource(R.drawable.ic_block);
                    screen.iBlockedOpponent = false;
                    screen.actionFrames[0].setBackgroundResource(R.drawable.btn_back);
                    screen.actionFrames[0].setEnabled(true);
                    screen.actionIcons[0].setEnabled(true);
                    screen.actionFrames[1].setBackgroundResource(R.drawable.btn_back);
                    screen.actionFrames[1].setEnabled(true);
                    screen.actionIcons[1].setEnabled(true);
                }
            } catch (JSONException JsonObje) {
                GameMessageSender.sendExceptionLog(screen, screen.logTag, "UNBLOCKUSER", JsonObje);
                JsonObje.printStackTrace();
            }
        }
        // Returning false also lets the Handler's own handleMessage run, as Handler.Callback
        // defines.
        return false;
    }
}
