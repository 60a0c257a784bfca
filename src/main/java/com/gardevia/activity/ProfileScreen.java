/*
 * Activity that shows one player's profile. onCreate sizes every view from the real screen size
 * and creates the static uiHandler, then passes the "data" intent extra to setProfileData, which
 * fills the views and decides whether the profile is the user's own or another player's. On
 * another player's profile, onClick sends friend, chat, block and report requests through
 * SocketManager and GameMessageSender. On the user's own profile it opens the name dialog and the
 * image pick, crop and upload chain, which returns through onActivityResult. The static
 * onChatHistory and onChatMessage fill chatMessages, the list behind the chat dialog's
 * ChatAdapter. onResume and onPause publish uiHandler to GameState.uiHandler, and finish tears the
 * dialogs and that handler down.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import app.locale.LocaleContextWrapper;
import app.adapter.ChatAdapter;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.ui.callbacks.ProfileImmersiveModeListener;
import app.ui.callbacks.NameSubmitListener;
import app.ui.callbacks.ProfileCloseListener;
import app.ui.callbacks.ProfileErrorListener;
import app.ui.callbacks.ProfilePermissionErrorListener;
import app.ui.callbacks.ProfileMessageHandler;
import app.ui.callbacks.ProfilePermissionListener;
import app.ui.callbacks.ProfileSaveClickListener;
import app.ui.callbacks.ProfileSaveListener;
import app.ui.callbacks.ProfileScreenClickListener;
import app.ui.callbacks.ProfileUploadListener;
import app.ui.callbacks.TouchBlockListener;
import app.model.CatalogItem;
import app.model.LabelRow;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.MultipartUploadRequest;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;
import com.karumi.dexter.Dexter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A single onClick serves as the click listener for the tabs, the four action frames and icons,
 * the first info icon, the edit-avatar button and the close button, and it dispatches on the view
 * id.
 */
public class ProfileScreen extends Activity implements View.OnClickListener {

    /**
     * Kept so showAvatarDialog skips rebuilding while this dialog is already showing, and so
     * finish can dismiss it.
     */
    public Dialog avatarDialog;
    public TextView memberSinceText;
    public TextView uniqueIdText;
    public LinearLayout messageLayout;
    public TextView editAvatarButton;
    /**
     * Set from Build.VERSION.SDK_INT near the end of onCreate and read by onWindowFocusChanged; it
     * stays 0 until then, so the immersive flags are not reapplied before that point.
     */
    public int sdkVersion;
    public CircleImageView userImage;
    public Dialog reportDialog;

    public FrameLayout headerFrame;
    public ImageView closeButton;
    public ImageView glowImage;
    public Dialog uploadDialog;
    public ImageView flagImage;
    public TextView levelText;
    /**
     * The four tab labels tap1..tap4, bound in onCreate; selectTab highlights one of them by
     * index.
     */
    public TextView[] tabTexts = new TextView[4];
    /**
     * Index i holds back_frm(i+1). By their use in onClick, index 0 is add or remove friend, 1 is
     * chat, 2 is block or unblock and 3 is report.
     */
    public FrameLayout[] actionFrames = new FrameLayout[4];
    /**
     * The icons back_icon1..back_icon4, in the same order as actionFrames; onClick treats a click
     * on an icon the same as a click on its frame.
     */
    public ImageView[] actionIcons = new ImageView[4];
    public SeekBar levelSeekBar;
    public TextView levelProgressText;
    public ImageView vipImage;
    /**
     * The five small badges vip_icon1..vip_icon5. setProfileData fills them from one row of
     * vipDrawableSets and dims some of them.
     */
    public ImageView[] vipIcons = new ImageView[5];
    public Dialog editNameDialog;
    public LinearLayout diamondLayout;
    public Dialog secondaryDialog;

    public RecyclerView chatRecycler;
    public ChatAdapter chatAdapter;
    /**
     * Four score frames frm1..frm4; onCreate only sizes them.
     */
    public FrameLayout[] scoreFrames = new FrameLayout[4];
    public TextView[] scoreTitles = new TextView[4];
    /**
     * Only three score texts are kept: [0] played and [1] won for the selected tab, and [2] the
     * "fc" counter; score_point4 is sized in onCreate but not stored here.
     */
    public TextView[] scorePoints = new TextView[3];
    /**
     * Five recent-result slots win1..win5. showWinLoss writes one slot per list entry, so the
     * lists it is given are expected to hold at most five entries.
     */
    public TextView[] winIndicators = new TextView[5];
    public TextView titleView;
    public RecyclerView avatarRecycler;
    public AvatarAdapter avatarAdapter;
    /**
     * The shared GameState instance that supplies scaleTo720, scaleTo1280 and scaleFloatHeight for
     * converting design sizes to pixels.
     */
    public GameState sizeScaler = GameState.getInstance();
    public String logTag = ">>PROFILE ";
    /**
     * The same list object is handed to AvatarAdapter, so anything added here appears in the
     * avatar grid once the adapter is notified.
     */
    public ArrayList<CatalogItem> avatarItems = new ArrayList<>();
    /**
     * While false, onBackPressed ignores the back key.
     */
    public boolean backEnabled = true;
    /**
     * The four relationship flags below are read from the server in setProfileData; onClick then
     * uses isFriend and iBlockedOpponent to choose which request to send.
     */
    public boolean oppUserBlock = false;
    public boolean iBlockedOpponent = false;
    public boolean isFriend = false;
    public boolean friendRequestSent = false;
    /**
     * Set from flags._iscom in setProfileData and sent as 1 or 0 with a friend request.
     */
    public boolean isComputer = false;

    /**
     * Row r is used for VIP level r+1 and holds the six vipBadges minus the badge at index r, in
     * the same order. For example, level 3 uses row 2: daimondp, rhombusp, hexagonp, emeraldp,
     * tonk_masterp.
     */
    public int[][] vipDrawableSets = {
            {R.drawable.rhombusp, R.drawable.trapezoidp, R.drawable.hexagonp, R.drawable.emeraldp, R.drawable.tonk_masterp},
            {R.drawable.daimondp, R.drawable.trapezoidp, R.drawable.hexagonp, R.drawable.emeraldp, R.drawable.tonk_masterp},
            {R.drawable.daimondp, R.drawable.rhombusp, R.drawable.hexagonp, R.drawable.emeraldp, R.drawable.tonk_masterp},
            {R.drawable.daimondp, R.drawable.rhombusp, R.drawable.trapezoidp, R.drawable.emeraldp, R.drawable.tonk_masterp},
            {R.drawable.daimondp, R.drawable.rhombusp, R.drawable.trapezoidp, R.drawable.hexagonp, R.drawable.tonk_masterp},
            {R.drawable.daimondp, R.drawable.rhombusp, R.drawable.trapezoidp, R.drawable.hexagonp, R.drawable.emeraldp}
    };

    /**
     * vipBadges[vip_lvl - 1] becomes the main VIP badge. With six entries, only vip_lvl values 1
     * to 6 index into this array and into vipDrawableSets.
     */
    public int[] vipBadges = {
            R.drawable.daimondp, R.drawable.rhombusp, R.drawable.trapezoidp,
            R.drawable.hexagonp, R.drawable.emeraldp, R.drawable.tonk_masterp
    };
    /**
     * Built once at construction from GameState.baseUrl; this is the address the multipart image
     * upload is posted to.
     */
    public String uploadUrl = GameState.baseUrl + "profileUpload";
    /**
     * Shared by the static chat handlers, both send paths in the chat dialog and ChatAdapter. Rows
     * with index 0 are the user's own messages and rows with index 1 come from others.
     */
    public ArrayList<LabelRow> chatMessages = new ArrayList<>();
    /**
     * Only element 0 is checked, in onActivityResult for request 101; the edit-avatar click lists
     * the same two permissions inline.
     */
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Matches the literal 1001 that onActivityResult treats as the image-pick result, which it
     * then passes on to the crop activity.
     */
    public int pickImageRequest = 1001;
    public int storageRequest = 1002;
    public FontLoader fonts;

    /**
     * Created in onCreate and shown before each network action here. finish calls dismiss on it
     * without a null check, so onCreate must have run before finish.
     */
    public LoadingDialog progressHelper;
    /**
     * Played and won totals per game type, read from "counters" in setProfileData. Tabs 1 to 4
     * show the keep, set, open and tonk pairs respectively.
     */
    public long totalKeepPlayed;
    public long totalKeepWon;
    public long totalSetPlayed;
    public long totalSetWon;
    public long totalOpenPlayed;
    public long totalOpenWon;
    public long totalTonkPlayed;
    public long totalTonkWon;
    public String userId;
    /**
     * Recent results for the first three tabs; the fourth tab shows lastTournamentWinLoss.
     * setProfileData replaces both lists on every call.
     */
    public ArrayList<String> lastWinLoss;
    public ArrayList<String> lastTournamentWinLoss;
    /**
     * Static, and shared through GameState.uiHandler; finish() sets it to null.
     */
    public static Handler uiHandler;
    public Dialog chatDialog;
    /**
     * Obtained in onCreate; every click handler here starts by calling its playClickSound.
     */
    public SessionHelper sessionHelper;
    /**
     * Holds the last decoded crop result after it has been passed to uploadProfileImage.
     */
    public Bitmap pendingBitmap;

    /**
     * Static entry point that takes the screen explicitly. An empty JSON object opens the chat
     * dialog over the existing list unchanged. Otherwise the rows are rebuilt from the "msg" array
     * and then the dialog is opened. A JSONException anywhere stops the parse and is logged; rows
     * added before the failure stay in the list.
     */
    public static void onChatHistory(ProfileScreen screen, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.length() == 0) {
                screen.showChatDialog();
            } else {
                json.getJSONArray("uid");
                PrefrenceManager.getUserId();
                JSONArray msgArray = json.getJSONArray("msg");
                screen.chatMessages.clear();
                // Each element becomes one LabelRow: "spn" is the sender's name, "spp" is the
                // picture path and "body" is the text. A three-element array produces three rows
                // in the same order.
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject item = msgArray.getJSONObject(i);
                    LabelRow row = new LabelRow();
                    // The sender id "s" equal to the stored user id gives index 0 (own message);
                    // any other sender gives index 1.
                    if (PrefrenceManager.getUserId().equals(item.getString("s"))) {
                        row.index = 0;
                    } else {
                        row.index = 1;
                    }
                    row.label = item.getString("spn");
                    // The server sends a picture path, and GameState.toFullUrl turns it into the
                    // address stored in description.
                    row.description = GameState.toFullUrl(item.getString("spp"));
                    row.detail = item.getString("body");
                    // Rows are appended; chatMessages is cleared before each history load.
                    screen.chatMessages.add(row);
                }
                // showChatDialog creates a new ChatAdapter over chatMessages whenever the dialog
                // is not already showing, so the refreshed rows appear when it opens.
                screen.showChatDialog();
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(screen, screen.logTag, "HandlePersonalData", e);
            e.printStackTrace();
        }
    }

    /**
     * Appends one live message, using the keys "pn" and "pp" where the history uses "spn" and
     * "spp". If the chat dialog has never been built, the row just waits in chatMessages and
     * appears when showChatDialog next creates the adapter.
     */
    public static void onChatMessage(ProfileScreen screen, String response) {
        try {
            JSONObject json = new JSONObject(response);
            LabelRow row = new LabelRow();
            row.detail = json.getString("body");
            row.label = json.getString("pn");
            row.description = GameState.toFullUrl(json.getString("pp"));
            // The same ownership rule as in onChatHistory, written with the comparison the other
            // way round: the user's own id gives index 0 and any other sender gives index 1.
            if (json.getString("s").equals(PrefrenceManager.getUserId())) {
                row.index = 0;
            } else {
                row.index = 1;
            }
            screen.chatMessages.add(row);
            // The adapter and recycler exist only after showChatDialog has run once. Scrolling to
            // size() - 1 shows the new row; with four rows already present it becomes row 4 and
            // the view scrolls to position 4.
            if (screen.chatAdapter != null && screen.chatRecycler != null) {
                screen.chatAdapter.notifyDataSetChanged();
                screen.chatRecycler.scrollToPosition(screen.chatMessages.size() - 1);
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(screen, screen.logTag, "HandlePersonalChat", e);
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the avatar picker dialog, but only when it is not already showing; a second
     * call while it is open does nothing. Sizes are given in 1280×720 design units and converted
     * by sizeScaler.
     */
    public final void showAvatarDialog() {
        if (avatarDialog == null || !avatarDialog.isShowing()) {
            avatarDialog = new Dialog(ProfileScreen.this, R.style.DailogTheme);
            avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            avatarDialog.setContentView(R.layout.select_avatar);
            avatarDialog.setCancelable(false);
            avatarDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) avatarDialog.findViewById(R.id.header).getLayoutParams();
            headerParams.height = sizeScaler.scaleTo720(120);
            TextView titleText = avatarDialog.findViewById(R.id.invite_play_txt);
            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.bottomMargin = sizeScaler.scaleTo720(20);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(60));
            titleText.setTypeface(FontLoader.boogalooTypeface);

            ImageView closeImage = avatarDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeImage.getLayoutParams();
            closeParams.width = sizeScaler.scaleTo1280(90);
            closeParams.height = sizeScaler.scaleTo720(90);
            closeParams.bottomMargin = sizeScaler.scaleTo720(10);
            closeParams.rightMargin = sizeScaler.scaleTo1280(30);

            avatarRecycler = avatarDialog.findViewById(R.id.avatar_recycler);
            LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) avatarRecycler.getLayoutParams();
            recyclerParams.width = sizeScaler.scaleTo1280(1100);
            // The avatar grid has four columns, so eight catalog items fill two rows.
            avatarRecycler.setLayoutManager(new GridLayoutManager(ProfileScreen.this, 4));
            // A fresh adapter is created on each build, but it wraps the same avatarItems list, so
            // the data is shared with earlier builds.
            avatarAdapter = new AvatarAdapter(avatarItems, ProfileScreen.this);
            avatarRecycler.setAdapter(avatarAdapter);

            // The close button plays the click sound and dismisses the dialog through
            // PrefrenceManager; the dialog itself is not cancelable.
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    PrefrenceManager.dismissDialog(avatarDialog);
                }
            });
            PrefrenceManager.showDialog(avatarDialog);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Builds the personal chat dialog over chatMessages when it is not already showing, wires the
     * keyboard action and the send button to the same send steps, and opens scrolled to the newest
     * row.
     */
    public final void showChatDialog() {
        if (chatDialog == null || !chatDialog.isShowing()) {
            chatDialog = new Dialog(ProfileScreen.this, R.style.DailogTheme);
            chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            chatDialog.setContentView(R.layout.personal_chat_popup);
            chatDialog.setCancelable(false);
            // Dialog windows are not focusable for text input by default. Clearing these two flags
            // lets the EditText gain focus and bring up the soft keyboard.
            chatDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            chatDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) chatDialog.findViewById(R.id.main_bg).getLayoutParams();
            mainParams.width = sizeScaler.scaleTo1280(862);
            // The dialog height goes through scaled, which uses GameState.realScreenHeight
            // directly, while the width uses sizeScaler.scaleTo1280.
            mainParams.height = scaled(535);

            TextView titleText = chatDialog.findViewById(R.id.title);
            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.topMargin = scaled(30);
            titleText.setText(getString(R.string.messages));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(45));
            titleText.setTypeface(FontLoader.boogalooTypeface);

            ImageView closeImage = chatDialog.findViewById(R.id.close);
            FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeImage.getLayoutParams();
            closeParams.width = scaled(67);
            closeParams.height = scaled(68);
            closeParams.topMargin = scaled(30);
            closeParams.rightMargin = sizeScaler.scaleTo1280(20);

            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) chatDialog.findViewById(R.id.msg_linear).getLayoutParams();
            linearParams.topMargin = scaled(110);
            chatDialog.findViewById(R.id.msg_linear).setPadding(0, 0, sizeScaler.scaleTo1280(10), 0);

            chatRecycler = chatDialog.findViewById(R.id.msg_recycler);
            LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) chatRecycler.getLayoutParams();
            recyclerParams.height = scaled(345);
            recyclerParams.leftMargin = sizeScaler.scaleTo1280(25);
            recyclerParams.rightMargin = sizeScaler.scaleTo1280(10);

            LinearLayout.LayoutParams chatFrameParams = (LinearLayout.LayoutParams) chatDialog.findViewById(R.id.chat_frm).getLayoutParams();
            chatFrameParams.width = sizeScaler.scaleTo1280(705);
            chatFrameParams.height = scaled(54);

            EditText chatInput = chatDialog.findViewById(R.id.editname);
            LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) chatInput.getLayoutParams();
            inputParams.width = sizeScaler.scaleTo1280(565);
            inputParams.leftMargin = sizeScaler.scaleTo1280(30);
            chatInput.setPadding(sizeScaler.scaleTo1280(6), 0, 0, 0);
            chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(28));
            chatInput.setTypeface(FontLoader.boogalooTypeface);
            chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // && binds tighter than ||, so this reads as (a key event with the Enter key)
                    // or (the IME Done action). A Done action with a null event still sends the
                    // message.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        String message = chatInput.getText().toString().trim();
                        // Input that is empty or only whitespace is ignored. Returning false
                        // leaves the editor's default handling in place.
                        if (message.equals("")) {
                            return false;
                        }
                        // The server receives the trimmed text, while the local row below stores
                        // the field text untrimmed.
                        GameMessageSender.sendChatMessage(userId, message);
                        LabelRow row = new LabelRow();
                        row.detail = chatInput.getText().toString();
                        row.label = PrefrenceManager.getUserName();
                        row.description = GameState.toFullUrl(PrefrenceManager.getProfilePic());
                        // Index 0 marks the row as the user's own message, the same rule the
                        // incoming handlers use.
                        row.index = 0;
                        chatMessages.add(row);
                        // After the add, the new row is at size() - 1; with five earlier rows,
                        // position 5 is inserted and scrolled to.
                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                        chatRecycler.scrollToPosition(chatMessages.size() - 1);
                        chatInput.setText("");
                    }
                    // Returns false in every case, so the keyboard keeps its default behaviour
                    // after a send.
                    return false;
                }
            });

            TextView sendButton = chatDialog.findViewById(R.id.send);
            LinearLayout.LayoutParams sendParams = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
            sendParams.width = sizeScaler.scaleTo1280(98);
            // The same arithmetic as scaled(50), written inline: realScreenHeight × 50 / 720.
            sendParams.height = GameState.realScreenHeight * 50 / 720;
            sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(28));
            sendButton.setTypeface(FontLoader.boogalooTypeface);

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    PrefrenceManager.dismissDialog(chatDialog);
                }
            });

            // Repeats the keyboard send path: it plays the click sound, ignores blank input, sends
            // the trimmed text, appends the row and clears the field.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionHelper.playClickSound();
                    String message = chatInput.getText().toString().trim();
                    if (message.equals("")) {
                        return;
                    }
                    GameMessageSender.sendChatMessage(userId, message);
                    LabelRow row = new LabelRow();
                    row.detail = chatInput.getText().toString();
                    row.label = PrefrenceManager.getUserName();
                    row.description = GameState.toFullUrl(PrefrenceManager.getProfilePic());
                    row.index = 0;
                    chatMessages.add(row);
                    chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                    chatRecycler.scrollToPosition(chatMessages.size() - 1);
                    chatInput.setText("");
                }
            });

            // Orientation 1 is RecyclerView.VERTICAL and false means not reversed, so older
            // messages sit above newer ones.
            chatRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
            chatAdapter = new ChatAdapter(chatMessages, ProfileScreen.this);
            chatRecycler.setAdapter(chatAdapter);
            chatMessages.size();
            // The dialog opens scrolled to the newest message.
            chatRecycler.scrollToPosition(chatMessages.size() - 1);
            PrefrenceManager.showDialog(chatDialog);
        }
    }

    /**
     * Converts a size on the 720-unit scale to pixels using GameState.realScreenHeight.
     * Multiplying before dividing keeps precision, and the cast truncates the result. With
     * realScreenHeight at 1080, scaled(117) is 1080 × 117 / 720 = 175.5, which gives 175.
     */
    public final int scaled(int value) {
        return (int) (GameState.realScreenHeight * value / 720);
    }

    public ImageView[] iconImages = new ImageView[3];
    public TextView[] infoTexts = new TextView[3];
    /**
     * Writes the bitmap as JPEG at quality 90 to <external files dir>/RenbeZo/Image-<type>.jpg,
     * then uploads that file when a network is available. With no network, the file is still
     * written but nothing is sent.
     */
    public final void uploadProfileImage(Bitmap bitmap, String type) {
        // The target folder under the app's external files directory is created if it is missing;
        // mkdirs returning false because the folder already exists is ignored.
        File file = new File(getExternalFilesDir(null) + "/" + "RenbeZo");
        file.mkdirs();
        String imageName = "Image-" + type + ".jpg";
        File imageFile = new File(file, imageName);
        // Any earlier image with the same type name is deleted, so each upload replaces the
        // previous local file.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // JPEG at quality 90. The stream is flushed and closed only when compress returns
            // without throwing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (SocketManager.isNetworkAvailable(this)) {
            // When the stored profile picture URL contains either of the two sign-in provider
            // substrings, an "AFGI" socket request carrying that URL is sent before the upload.
            if (PrefrenceManager.getProfilePic().contains("facebook") || PrefrenceManager.getProfilePic().contains("google")) {
                String fullUrl = PrefrenceManager.getProfilePic();
                JSONObject request = new JSONObject();
                try {
                    JSONObject data = new JSONObject();
                    data.put("image", fullUrl);
                    request.put("en", "AFGI");
                    request.put("data", data);
                    SocketManager.sendRequest(request, "AFGI");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The loader stays up while the upload runs; ProfileErrorListener and
            // ProfileUploadListener receive the outcome.
            progressHelper.show();
            progressHelper.setMessage("Uploading...");
            MultipartUploadRequest multipartRequest = new MultipartUploadRequest(this, uploadUrl, imageFile, imageFile.getName(), new ProfileErrorListener(this), new ProfileUploadListener(this));
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            PrefrenceManager manager;
            // The shared PrefrenceManager instance is read while holding the class lock.
            synchronized (PrefrenceManager.class) {
                manager = PrefrenceManager.instance;
            }
            // This call replaces the policy set two lines above, so the request actually runs with
            // a 30 s timeout, one retry and a backoff multiplier of 1.0.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // Enqueuing returns at once; the request runs asynchronously and reports back through
            // the two listeners passed to its constructor.
            manager.getRequestQueue().add(multipartRequest);
        }
    }

    @Override
    public void finish() {
        // removeCallbacksAndMessages(null) drops every pending message and post on this handler,
        // including the delayed VIP animation runnable from setProfileData.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (Dashboard.dashboardHandler != null) {
            // The dashboard's handler, when present, is sent message 1058 as this screen closes.
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
        // The socket popups are closed inside try so that any exception there is only logged, and
        // the dialog cleanup and super.finish below still run.
        try {
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
            if (SocketManager.reconnectPopup != null) {
                SocketManager.reconnectPopup.dismiss();
            }
            SocketManager.reconnectPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each dialog this screen may have opened is dismissed if it is showing, so no dialog
        // window is left attached to the finished activity.
        if (editNameDialog != null && editNameDialog.isShowing()) {
            editNameDialog.dismiss();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.dismiss();
        }
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
        }
        progressHelper.dismiss();
        // Cleared here so the next profile screen does not start in view-only mode.
        GameState.viewingOnly = false;
        super.finish();
        // Called after super.finish: 0 means no enter animation for the screen returning to view,
        // and transition_out animates this screen's exit.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Fills the screen from a response whose "data" object holds the profile. Steps run in this
     * order: flags, country flag, ownership, name and currencies, relationship buttons, counters,
     * level, picture, recent results, VIP badges. A missing or mistyped key throws JSONException,
     * which stops the method at that step, leaves the later views unfilled and logs the error.
     */
    public final void setProfileData(String response) {
        // New empty lists are made on every call. If the response has no "track", tab clicks
        // afterwards show the "-" placeholder rather than stale results.
        lastWinLoss = new ArrayList<>();
        lastTournamentWinLoss = new ArrayList<>();
        lastWinLoss.clear();
        lastTournamentWinLoss.clear();
        try {
            JSONObject json = new JSONObject(response).getJSONObject("data");
            if (json.has("flags")) {
                // Only a value of exactly 1 counts as a computer player; without a "flags" object,
                // isComputer keeps its previous value.
                isComputer = json.getJSONObject("flags").getInt("_iscom") == 1;
            }
            String flagUrl = GameState.toFullUrl(json.getString("ccf"));
            Glide.with(getApplicationContext()).load(flagUrl).apply(new RequestOptions().placeholder(R.drawable.default_flag)).into(flagImage);
            userId = json.getString("_id");
            // On the user's own profile, the edit-avatar button is shown and icon1 becomes an
            // enabled edit button. On anyone else's profile, the button is hidden and icon1 shows
            // a disabled done image.
            if (userId.equals(PrefrenceManager.getUserId())) {
                editAvatarButton.setVisibility(View.VISIBLE);
                iconImages[0].setBackgroundResource(R.drawable.btn_edit);
                iconImages[0].setEnabled(true);
            } else {
                editAvatarButton.setVisibility(View.GONE);
                iconImages[0].setBackgroundResource(R.drawable.btn_done);
                iconImages[0].setEnabled(false);
            }
            // View-only mode overrides the branch above, so the user's own profile is locked too.
            if (GameState.viewingOnly) {
                editAvatarButton.setVisibility(View.GONE);
                iconImages[0].setBackgroundResource(R.drawable.btn_done);
                iconImages[0].setEnabled(false);
            }
            // On the user's own profile, the stored user name is updated from the server's "pn".
            if (userId.equals(PrefrenceManager.getUserId())) {
                PrefrenceManager.setUserName(json.getString("pn"));
            }
            infoTexts[0].setText(json.getString("pn"));
            infoTexts[1].setText(PrefrenceManager.formatNumber(json.getLong("gold")));
            infoTexts[2].setText(PrefrenceManager.formatNumber(json.getLong("gems")));
            memberSinceText.setText(getString(R.string.member_since) + " " + json.getString("cd"));
            uniqueIdText.setText(getString(R.string.player_unique) + " " + json.getString("unique_id"));
            // This comparison ignores case, unlike the equals checks above. For another player,
            // the unique id is hidden, the message layout is shown and frames 0 to 2 are made
            // visible; with four frames the loop runs for i = 0, 1 and 2, and frame 3 keeps its
            // layout visibility.
            if (!json.getString("_id").equalsIgnoreCase(PrefrenceManager.getUserId())) {
                uniqueIdText.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                int i = 0;
                while (i < actionFrames.length - 1) {
                    actionFrames[i].setVisibility(View.VISIBLE);
                    i++;
                }
                isFriend = json.getBoolean("MyFreind");
                friendRequestSent = json.getBoolean("SendFreindRequest");
                oppUserBlock = json.getBoolean("OppUserBlock");
                iBlockedOpponent = json.getBoolean("IBlockOppUser");
                // Either block direction switches icon 0 to the add image, and if the players are
                // not friends, the friend frame is greyed and disabled. For example, oppUserBlock
                // true, iBlockedOpponent false and isFriend false gives a disabled frame 0 and,
                // through the else branch below, a disabled chat frame 1.
                if (oppUserBlock || iBlockedOpponent) {
                    actionIcons[0].setImageResource(R.drawable.ic_add_user);
                    if (!isFriend) {
                        actionFrames[0].setBackgroundResource(R.drawable.btn_disable_profile);
                        actionFrames[0].setEnabled(false);
                        actionIcons[0].setEnabled(false);
                    }
                }
                if (oppUserBlock) {
                    actionFrames[1].setBackgroundResource(R.drawable.btn_disable_profile);
                    actionFrames[1].setEnabled(false);
                    actionIcons[1].setEnabled(false);
                }
                // When the user has blocked this player, the block icon becomes unblock and chat
                // is disabled. Otherwise the block icon is shown, and chat is enabled unless the
                // other player has blocked the user.
                if (iBlockedOpponent) {
                    actionIcons[2].setImageResource(R.drawable.ic_unblock);
                    actionFrames[1].setBackgroundResource(R.drawable.btn_disable_profile);
                    actionFrames[1].setEnabled(false);
                    actionIcons[1].setEnabled(false);
                } else {
                    actionIcons[2].setImageResource(R.drawable.ic_block);
                    actionFrames[1].setBackgroundResource(oppUserBlock ? R.drawable.btn_disable_profile : R.drawable.btn_back);
                    actionFrames[1].setEnabled(!oppUserBlock);
                    actionIcons[1].setEnabled(!oppUserBlock);
                }
                // Friends get the remove icon, so a click on frame 0 sends "RF" instead of a
                // friend request.
                if (isFriend) {
                    actionIcons[0].setImageResource(R.drawable.ic_remove);
                }
                // A pending request is applied last and wins over the lines above: even the remove
                // icon set for a friend is replaced by a disabled add button.
                if (friendRequestSent) {
                    actionFrames[0].setBackgroundResource(R.drawable.btn_disable_profile);
                    actionIcons[0].setImageResource(R.drawable.ic_add_user);
                    actionFrames[0].setEnabled(false);
                    actionIcons[0].setEnabled(false);
                }
            } else {
                uniqueIdText.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
            }
            // The eight totals feed the tabs; "fc" goes straight into the third score text and
            // does not change with the tab.
            JSONObject counters = json.getJSONObject("counters");
            totalKeepPlayed = counters.getLong("thkp");
            totalKeepWon = counters.getLong("thkw");
            totalSetPlayed = counters.getLong("thsp");
            totalSetWon = counters.getLong("thsw");
            totalOpenPlayed = counters.getLong("thop");
            totalOpenWon = counters.getLong("thow");
            totalTonkPlayed = counters.getLong("thtp");
            totalTonkWon = counters.getLong("thtw");
            scorePoints[2].setText(PrefrenceManager.formatNumber(counters.getLong("fc")));
            JSONObject level = json.getJSONObject("level");
            // lvl_txt is formatted with the current level "clvl", and "per" is the percent used
            // for the seek bar.
            levelText.setText(getString(R.string.lvl_txt, level.getInt("clvl")));
            int progress = level.getInt("per");
            levelSeekBar.setProgress(progress);
            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) levelProgressText.getLayoutParams();
            // Moves the percent label along the 241-unit seek bar; the -13 matches the starting
            // margin set in onCreate. For per = 50: 50 × 2.41 - 13 = 107.5, truncated to 107, then
            // scaled by scaleTo1280. At 100 the margin is 228.
            progressParams.leftMargin = sizeScaler.scaleTo1280((int) (((double) progress) * 2.41d - 13.0d));
            levelProgressText.setLayoutParams(progressParams);
            levelProgressText.setText(progress + "%");
            // The score texts start with the keep totals, matching tab 1, which is selected below.
            scorePoints[0].setText(PrefrenceManager.formatNumber(totalKeepPlayed));
            scorePoints[1].setText(PrefrenceManager.formatNumber(totalKeepWon));
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(json.getString("pp"))).into(userImage);
            if (json.has("track")) {
                JSONObject track = json.getJSONObject("track");
                JSONArray lastWL = track.getJSONArray("lastWL");
                // Gson builds an ArrayList for a List type, which these casts rely on. Both
                // "lastWL" and "lastTWL" must be present when "track" exists, or parsing stops
                // here.
                lastWinLoss = (ArrayList<String>) new Gson().fromJson(lastWL.toString(), new TypeToken<List<String>>() {
                }.getType());
                JSONArray lastTWL = track.getJSONArray("lastTWL");
                lastTournamentWinLoss = (ArrayList<String>) new Gson().fromJson(lastTWL.toString(), new TypeToken<List<String>>() {
                }.getType());
                // Only the general list is shown now, because tab 1 is the tab selected at the end
                // of this method.
                showWinLoss(lastWinLoss);
            }
            // vip_lvl must be between 1 and 6, the range that vipBadges and vipDrawableSets cover.
            int vipLevel = json.getJSONObject("vip_level").getInt("vip_lvl");
            // Pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5, so the badge scales about its own
            // center from 1.2 down to 1.0. It bounces, repeats forever and reverses direction on
            // each repeat.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnim.setDuration(800);
            scaleAnim.setStartOffset(1000);
            scaleAnim.setFillAfter(false);
            scaleAnim.setInterpolator(new BounceInterpolator());
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setRepeatCount(-1);
            // A full turn about its own center every 3.6 s at constant speed, repeated forever; it
            // is applied to the glow image.
            RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnim.setFillAfter(false);
            rotateAnim.setDuration(3600);
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setInterpolator(new LinearInterpolator());
            vipImage.setBackgroundResource(vipBadges[vipLevel - 1]);
            // Icons of lower VIP tiers are dimmed
            for (int i = 0; i < vipIcons.length; i++) {
                vipIcons[i].setImageResource(vipDrawableSets[vipLevel - 1][i]);
                // Slots below vipLevel - 1 are dimmed. For vipLevel 3, slots 0 and 1 (daimondp and
                // rhombusp) get alpha 0.5 and slots 2 to 4 get 1.0.
                vipIcons[i].setAlpha(i < vipLevel - 1 ? 0.5f : 1.0f);
            }
            // uiHandler must already exist, which onCreate ensures by creating it before calling
            // this method. Both animations start 1.5 s after the post unless finish clears the
            // handler first.
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    vipImage.startAnimation(scaleAnim);
                    glowImage.startAnimation(rotateAnim);
                }
            }, 1500);
            selectTab(0);
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "setProfileData", e);
            e.printStackTrace();
        }
    }

    /**
     * Gives the tab at index the selected background and every other tab the unselected one. An
     * index outside 0 to 3 leaves all four unselected.
     */
    public final void selectTab(int index) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setBackgroundResource(index == i ? R.drawable.select_tap : R.drawable.unselect_tap);
        }
    }

    /**
     * Hides and clears all five slots first, so results from the previous tab never remain. An
     * empty list shows a single "-" in the first slot. Otherwise each entry i fills slot i: "w" in
     * any case shows W on the win background, and any other value shows L. For example,
     * ["w","l","W"] shows W L W, and slots 3 and 4 stay hidden.
     */
    public final void showWinLoss(ArrayList<String> dataList) {
        dataList.size();
        for (int i = 0; i < winIndicators.length; i++) {
            // Resource id 0 removes any background set earlier.
            winIndicators[i].setBackgroundResource(0);
            winIndicators[i].setVisibility(View.GONE);
        }
        if (dataList.size() == 0) {
            winIndicators[0].setVisibility(View.VISIBLE);
            winIndicators[0].setText("-");
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            winIndicators[i].setVisibility(View.VISIBLE);
            if (dataList.get(i).equalsIgnoreCase("w")) {
                winIndicators[i].setText("W");
                winIndicators[i].setBackgroundResource(R.drawable.bg_win);
            } else {
                winIndicators[i].setText("L");
                winIndicators[i].setBackgroundResource(R.drawable.bg_loss);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            data.toString();
            if (requestCode == 203) {
                // The crop result is read under the extra key that CropImageActivity uses for its
                // result.
                CropImage.ActivityResult result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                Uri uri = result.getUri();
                try {
                    // ImageDecoder exists only from API 28, so older devices decode through
                    // MediaStore.Images.Media.getBitmap.
                    if (Build.VERSION.SDK_INT < 28) {
                        pendingBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } else {
                        ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), uri);
                        pendingBitmap = ImageDecoder.decodeBitmap(source);
                    }
                    // The type is the app name string, so the file is always named Image-<app
                    // name>.jpg and each new crop replaces the last one.
                    uploadProfileImage(pendingBitmap, getString(R.string.app_name));
                } catch (Exception e) {
                    GameMessageSender.sendExceptionLog(this, logTag, "onActivityResult", e);
                    e.printStackTrace();
                }
            } else if (requestCode == 1001) {
                // The chooser dialog is closed before the cropper opens on top.
                if (uploadDialog != null) {
                    PrefrenceManager.dismissDialog(uploadDialog);
                }
                Uri sourceUri = data.getData();
                CropImageOptions options = new CropImageOptions();
                // A fixed aspect ratio is turned on and every other crop option keeps its default;
                // validate checks the options before they are sent.
                options.fixAspectRatio = true;
                options.validate();
                options.validate();
                Intent cropIntent = new Intent();
                cropIntent.setClass(this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                // Source and options go inside a bundle under the extra keys CropImageActivity
                // reads; its result comes back here as request 203.
                cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(cropIntent, 203);
            }
        } else if (requestCode == 101 && ContextCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            showAvatarDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        sessionHelper.playClickSound();
        switch (view.getId()) {
            // Each tab highlights itself, picks a results list and shows that game type's played
            // and won totals. Tabs 1 to 3 share lastWinLoss, and tab 4 shows lastTournamentWinLoss
            // with the tonk totals.
            case R.id.tap1:
                selectTab(0);
                showWinLoss(lastWinLoss);
                scorePoints[0].setText(PrefrenceManager.formatNumber(totalKeepPlayed));
                scorePoints[1].setText(PrefrenceManager.formatNumber(totalKeepWon));
                return;
            case R.id.tap2:
                selectTab(1);
                showWinLoss(lastWinLoss);
                scorePoints[0].setText(PrefrenceManager.formatNumber(totalSetPlayed));
                scorePoints[1].setText(PrefrenceManager.formatNumber(totalSetWon));
                return;
            case R.id.tap3:
                selectTab(2);
                showWinLoss(lastWinLoss);
                scorePoints[0].setText(PrefrenceManager.formatNumber(totalOpenPlayed));
                scorePoints[1].setText(PrefrenceManager.formatNumber(totalOpenWon));
                return;
            case R.id.tap4:
                selectTab(3);
                showWinLoss(lastTournamentWinLoss);
                scorePoints[0].setText(PrefrenceManager.formatNumber(totalTonkPlayed));
                scorePoints[1].setText(PrefrenceManager.formatNumber(totalTonkWon));
                return;
            case R.id.back_frm1:
            case R.id.back_icon1:
                // Send a friend request, or remove the player from the friend list
                if (!isFriend) {
                    progressHelper.show();
                    progressHelper.setMessage(getString(R.string.loader_msg));
                    // The computer flag is sent as 1 for a computer player and 0 otherwise.
                    GameMessageSender.sendFriendRequest(PrefrenceManager.getUserId(), userId, isComputer ? 1 : 0);
                    actionFrames[0].setBackgroundResource(R.drawable.btn_disable_profile);
                    actionIcons[0].setImageResource(R.drawable.ic_add_user);
                    actionFrames[0].setEnabled(false);
                    actionIcons[0].setEnabled(false);
                    // The button is greyed and disabled, and friendRequestSent is set without
                    // waiting for a reply.
                    friendRequestSent = true;
                } else {
                    // Removing a friend sends an acknowledged "RF" request carrying the other
                    // player's id; unlike the request branch, the button state is not changed
                    // here.
                    progressHelper.show();
                    progressHelper.setMessage(getString(R.string.loader_msg));
                    JSONObject removeRequest = new JSONObject();
                    JSONObject removeData = new JSONObject();
                    try {
                        removeData.put("oppid", userId);
                        removeRequest.put("en", "RF");
                        removeRequest.put("data", removeData);
                        SocketManager.sendRequestAck(removeRequest, "RF");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case R.id.back_frm2:
            case R.id.back_icon2:
                // Open the personal chat with this player
                JSONObject chatRequest = new JSONObject();
                JSONObject chatData = new JSONObject();
                try {
                    // Only the "OCH" request is sent from here. The dialog itself is opened by
                    // onChatHistory through showChatDialog.
                    chatRequest.put("en", "OCH");
                    chatData.put("r", userId);
                    chatRequest.put("data", chatData);
                    SocketManager.sendRequest(chatRequest, "OCH");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.back_frm3:
            case R.id.back_icon3:
                // The loader is shown for both actions. A player not yet blocked is sent an
                // acknowledged "BU" request; an already blocked one goes through
                // GameMessageSender.sendUnblockUser.
                progressHelper.show();
                progressHelper.setMessage(getString(R.string.loader_msg));
                if (!iBlockedOpponent) {
                    JSONObject blockRequest = new JSONObject();
                    JSONObject blockData = new JSONObject();
                    try {
                        blockData.put("oppid", userId);
                        blockRequest.put("en", "BU");
                        blockRequest.put("data", blockData);
                        SocketManager.sendRequestAck(blockRequest, "BU");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                GameMessageSender.sendUnblockUser(userId);
                return;
            case R.id.back_frm4:
            case R.id.back_icon4:
                // Builds the report dialog only when it is not already showing, and sizes it with
                // the same header and close measurements as this screen.
                if (reportDialog == null || !reportDialog.isShowing()) {
                    reportDialog = new Dialog(ProfileScreen.this, R.style.DailogTheme);
                    reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    reportDialog.setContentView(R.layout.feedback_dialogue);
                    reportDialog.setCancelable(false);
                    reportDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    reportDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) reportDialog.findViewById(R.id.header).getLayoutParams();
                    relParams.height = scaled(117);
                    TextView titleText = reportDialog.findViewById(R.id.title);
                    FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
                    titleParams.bottomMargin = scaled(10);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(50));
                    titleText.setTypeface(FontLoader.boogalooTypeface);
                    FrameLayout.LayoutParams titleParams2 = (FrameLayout.LayoutParams) titleText.getLayoutParams();
                    titleParams2.bottomMargin = scaled(10);
                    ImageView closeBtn = reportDialog.findViewById(R.id.close);
                    FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
                    closeParams.width = scaled(88);
                    closeParams.height = scaled(83);
                    closeParams.topMargin = scaled(10);
                    closeParams.rightMargin = sizeScaler.scaleTo1280(10);
                    FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) reportDialog.findViewById(R.id.center_main_linear).getLayoutParams();
                    centerParams.topMargin = scaled(60);
                    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) reportDialog.findViewById(R.id.top_linear).getLayoutParams();
                    topParams.topMargin = scaled(60);
                    // The user-name row is hidden, but its field is still filled with the user's
                    // own name and disabled.
                    reportDialog.findViewById(R.id.username_frm).setVisibility(View.GONE);
                    EditText usernameField = reportDialog.findViewById(R.id.username);
                    usernameField.setText(PrefrenceManager.getUserName());
                    usernameField.setEnabled(false);
                    FrameLayout.LayoutParams userParams = (FrameLayout.LayoutParams) usernameField.getLayoutParams();
                    userParams.width = sizeScaler.scaleTo1280(433);
                    userParams.leftMargin = sizeScaler.scaleTo1280(71);
                    userParams.height = sizeScaler.scaleTo720(64);
                    usernameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(26));
                    usernameField.setTypeface(FontLoader.boogalooTypeface);
                    LinearLayout.LayoutParams emailFrmParams = (LinearLayout.LayoutParams) reportDialog.findViewById(R.id.email_frm).getLayoutParams();
                    emailFrmParams.width = sizeScaler.scaleTo1280(504);
                    emailFrmParams.height = scaled(64);
                    EditText emailField = reportDialog.findViewById(R.id.email);
                    emailField.setEnabled(false);
                    // The disabled email field first holds the viewed player's id; for any login
                    // type other than "guest", it is then replaced with the user's own email.
                    emailField.setText(userId);
                    FrameLayout.LayoutParams emailParams = (FrameLayout.LayoutParams) emailField.getLayoutParams();
                    emailParams.width = sizeScaler.scaleTo1280(433);
                    emailParams.height = scaled(64);
                    emailParams.leftMargin = sizeScaler.scaleTo1280(71);
                    emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(26));
                    emailField.setTypeface(FontLoader.boogalooTypeface);
                    LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) reportDialog.findViewById(R.id.textarea).getLayoutParams();
                    editTextParams.width = sizeScaler.scaleTo1280(1036);
                    editTextParams.height = scaled(264);
                    editTextParams.topMargin = sizeScaler.scaleTo720(30);
                    EditText feedbackField = reportDialog.findViewById(R.id.feedback);
                    FrameLayout.LayoutParams feedbackParams = (FrameLayout.LayoutParams) feedbackField.getLayoutParams();
                    feedbackParams.width = sizeScaler.scaleTo1280(1030);
                    feedbackParams.height = scaled(260);
                    feedbackField.setPadding(sizeScaler.scaleTo1280(20), scaled(20), sizeScaler.scaleTo1280(20), scaled(20));
                    feedbackField.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(26));
                    feedbackField.setTypeface(FontLoader.boogalooTypeface);
                    TextView sendBtn = reportDialog.findViewById(R.id.send);
                    LinearLayout.LayoutParams sendParams = (LinearLayout.LayoutParams) sendBtn.getLayoutParams();
                    sendParams.width = sizeScaler.scaleTo1280(198);
                    sendParams.height = scaled(83);
                    sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(36));
                    sendBtn.setTypeface(FontLoader.boogalooTypeface);
                    sendBtn.setPadding(0, 0, 0, sizeScaler.scaleTo720(14));
                    if (!PrefrenceManager.getLoginType().equals("guest")) {
                        emailField.setText(PrefrenceManager.getEmail());
                        emailField.setFocusable(false);
                        emailField.setFocusableInTouchMode(false);
                        emailField.setClickable(false);
                    }
                    // ProfileSaveListener is given the feedback field, and ProfileCloseListener
                    // handles closing.
                    sendBtn.setOnClickListener(new ProfileSaveListener(this, feedbackField));
                    closeBtn.setOnClickListener(new ProfileCloseListener(this));
                    titleText.setText(getString(R.string.report));
                    PrefrenceManager.showDialog(reportDialog);
                }
                return;
            case R.id.icon1:
                // Opens the edit-name dialog prefilled with the stored user name, unless it is
                // already showing.
                if (editNameDialog == null || !editNameDialog.isShowing()) {
                    editNameDialog = new Dialog(ProfileScreen.this, R.style.DailogTheme);
                    editNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    editNameDialog.setContentView(R.layout.editname_dialog);
                    editNameDialog.setCancelable(false);
                    editNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    editNameDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) editNameDialog.findViewById(R.id.background).getLayoutParams();
                    backgroundParams.width = scaled(746);
                    backgroundParams.height = scaled(418);
                    TextView titleText = editNameDialog.findViewById(R.id.title);
                    FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
                    titleParams.topMargin = scaled(20);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(44));
                    titleText.setTypeface(FontLoader.boogalooTypeface);
                    ImageView closeImg = editNameDialog.findViewById(R.id.close);
                    FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeImg.getLayoutParams();
                    closeParams.width = scaled(66);
                    closeParams.height = scaled(68);
                    closeParams.topMargin = scaled(20);
                    closeParams.rightMargin = sizeScaler.scaleTo1280(12);
                    FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) editNameDialog.findViewById(R.id.center_linear).getLayoutParams();
                    centerParams.height = scaled(295);
                    centerParams.topMargin = scaled(100);
                    EditText nameField = editNameDialog.findViewById(R.id.editname);
                    LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameField.getLayoutParams();
                    nameParams.width = scaled(690);
                    nameParams.height = scaled(110);
                    nameParams.leftMargin = sizeScaler.scaleTo1280(10);
                    nameField.setText(PrefrenceManager.getUserName());
                    nameField.setPadding(scaled(20), 0, 0, 0);
                    TextView yesBtn = editNameDialog.findViewById(R.id.yes);
                    LinearLayout.LayoutParams yesParams = (LinearLayout.LayoutParams) yesBtn.getLayoutParams();
                    yesParams.width = sizeScaler.scaleTo1280(170);
                    yesParams.height = scaled(84);
                    yesParams.topMargin = scaled(50);
                    yesBtn.setPadding(0, 0, 0, scaled(10));
                    yesBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(34));
                    yesBtn.setTypeface(FontLoader.boogalooTypeface);
                    // The close image is wired to ProfileSaveClickListener, and NameSubmitListener
                    // reads nameField when the yes button is pressed.
                    closeImg.setOnClickListener(new ProfileSaveClickListener(this));
                    yesBtn.setOnClickListener(new NameSubmitListener(this, nameField));
                    PrefrenceManager.showDialog(editNameDialog);
                }
                return;
            case R.id.edit_avatar:
                // Asks for both storage permissions. The outcome goes to ProfilePermissionListener
                // and errors go to ProfilePermissionErrorListener.
                Dexter.withActivity(this)
                        .withPermissions("android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                        .withListener(new ProfilePermissionListener(this))
                        .withErrorListener(new ProfilePermissionErrorListener(this))
                        .onSameThread()
                        .check();
                return;
            case R.id.close:
                // Goes through this class's finish override, so dialogs and the handler are torn
                // down before the activity closes.
                finish();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.profile_screen);
        GameState.trackScreen("PROFILE");
        // Replaces the uncaught-exception handler for the whole process, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        if (PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(logTag);
        }
        sessionHelper = SessionHelper.getInstance(this);
        progressHelper = new LoadingDialog(this);
        fonts = new FontLoader(this);
        // Messages for this screen are handled by ProfileMessageHandler. The handler is stored in
        // the static field, and onResume and onPause publish it to GameState.uiHandler.
        uiHandler = new Handler(new ProfileMessageHandler(this));

        headerFrame = findViewById(R.id.header);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) findViewById(R.id.header).getLayoutParams();
        headerParams.height = scaled(117);
        titleView = findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.bottomMargin = scaled(10);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(50));
        titleView.setTypeface(FontLoader.boogalooTypeface);
        ((FrameLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = scaled(10);

        closeButton = findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = scaled(88);
        closeParams.height = scaled(83);
        closeParams.topMargin = scaled(10);
        closeParams.rightMargin = sizeScaler.scaleTo1280(10);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) findViewById(R.id.top).getLayoutParams();
        topParams.width = sizeScaler.scaleTo1280(1050);
        topParams.height = scaled(325);
        topParams.topMargin = scaled(20);

        userImage = findViewById(R.id.user_img);
        FrameLayout.LayoutParams userImageParams = (FrameLayout.LayoutParams) userImage.getLayoutParams();
        userImageParams.width = userImageParams.height = scaled(218);

        flagImage = findViewById(R.id.flag);
        FrameLayout.LayoutParams flagParams = (FrameLayout.LayoutParams) flagImage.getLayoutParams();
        flagParams.width = sizeScaler.scaleTo1280(60);
        flagParams.height = scaled(36);
        flagParams.leftMargin = sizeScaler.scaleTo1280(-28);

        editAvatarButton = findViewById(R.id.edit_avatar);
        FrameLayout.LayoutParams editAvatarParams = (FrameLayout.LayoutParams) editAvatarButton.getLayoutParams();
        editAvatarParams.width = scaled(180);
        editAvatarParams.height = scaled(56);
        editAvatarButton.setPadding(0, 0, 0, scaled(10));
        editAvatarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(22));
        editAvatarButton.setTypeface(FontLoader.boogalooTypeface);

        levelText = findViewById(R.id.level_txt);
        ((LinearLayout.LayoutParams) levelText.getLayoutParams()).topMargin = scaled(4);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(22));
        levelText.setTypeface(FontLoader.boogalooTypeface);

        levelSeekBar = findViewById(R.id.seekBar);
        FrameLayout.LayoutParams seekParams = (FrameLayout.LayoutParams) levelSeekBar.getLayoutParams();
        seekParams.width = sizeScaler.scaleTo1280(241);
        seekParams.height = scaled(15);
        seekParams.topMargin = scaled(6);

        levelProgressText = findViewById(R.id.progress_lvl_txt);
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) levelProgressText.getLayoutParams();
        progressParams.width = scaled(27);
        progressParams.height = scaled(22);
        progressParams.topMargin = scaled(22);
        progressParams.leftMargin = sizeScaler.scaleTo1280(-13);
        levelProgressText.setPadding(0, 0, 0, scaled(2));
        levelProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(12));
        levelProgressText.setTypeface(FontLoader.boogalooTypeface);

        // Views are found by building id names such as "txt1" and "icon1". The layout must define
        // each of them; otherwise getIdentifier returns 0, findViewById returns null, and the next
        // line that uses the view fails.
        for (int i = 0; i < infoTexts.length; i++) {
            infoTexts[i] = findViewById(getResources().getIdentifier("txt" + (i + 1), "id", getPackageName()));
            iconImages[i] = findViewById(getResources().getIdentifier("icon" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) infoTexts[i].getLayoutParams();
            infoParams.width = sizeScaler.scaleTo1280(191);
            infoParams.height = scaled(45);
            infoParams.leftMargin = sizeScaler.scaleTo1280(32);
            infoTexts[i].setPadding(0, 0, sizeScaler.scaleTo1280(20), 0);
            infoTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(24));
            infoTexts[i].setTypeface(FontLoader.boogalooTypeface);
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconImages[i].getLayoutParams();
            iconParams.width = iconParams.height = scaled(69);
            iconParams.leftMargin = sizeScaler.scaleTo1280(-80);
        }

        memberSinceText = findViewById(R.id.mem_date);
        ((LinearLayout.LayoutParams) memberSinceText.getLayoutParams()).topMargin = scaled(10);
        memberSinceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(25));
        memberSinceText.setTypeface(FontLoader.boogalooTypeface);

        glowImage = findViewById(R.id.glow);
        FrameLayout.LayoutParams glowParams = (FrameLayout.LayoutParams) glowImage.getLayoutParams();
        glowParams.width = glowParams.height = scaled(120);

        vipImage = findViewById(R.id.ston_vip);
        FrameLayout.LayoutParams vipParams = (FrameLayout.LayoutParams) vipImage.getLayoutParams();
        vipParams.width = vipParams.height = scaled(85);

        diamondLayout = findViewById(R.id.diamond_pattie);
        LinearLayout.LayoutParams diamondParams = (LinearLayout.LayoutParams) diamondLayout.getLayoutParams();
        diamondParams.width = sizeScaler.scaleTo1280(458);
        diamondParams.rightMargin = sizeScaler.scaleTo1280(4);

        for (int i = 0; i < vipIcons.length; i++) {
            vipIcons[i] = findViewById(getResources().getIdentifier("vip_icon" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams vipIconParams = (LinearLayout.LayoutParams) vipIcons[i].getLayoutParams();
            vipIconParams.height = vipIconParams.width = scaled(85);
        }

        for (int i = 0; i < actionFrames.length; i++) {
            actionFrames[i] = findViewById(getResources().getIdentifier("back_frm" + (i + 1), "id", getPackageName()));
            actionIcons[i] = findViewById(getResources().getIdentifier("back_icon" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) actionFrames[i].getLayoutParams();
            frameParams.width = scaled(88);
            frameParams.height = scaled(83);
            FrameLayout.LayoutParams actionIconParams = (FrameLayout.LayoutParams) actionIcons[i].getLayoutParams();
            actionIconParams.height = actionIconParams.width = scaled(47);
            // The second action icon sits with a 4-unit bottom margin; the other three use 10.
            actionIconParams.bottomMargin = scaled(i == 1 ? 4 : 10);
            actionFrames[i].setOnClickListener(this);
            actionIcons[i].setOnClickListener(this);
        }

        LinearLayout centerLayout = findViewById(R.id.center_frm);
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
        centerParams.topMargin = scaled(-20);
        centerParams.width = sizeScaler.scaleTo1280(1237);
        centerParams.height = scaled(187);
        centerLayout.setPadding(sizeScaler.scaleTo1280(30), scaled(30), sizeScaler.scaleTo1280(30), scaled(30));

        for (int i = 0; i < scoreFrames.length; i++) {
            scoreFrames[i] = findViewById(getResources().getIdentifier("frm" + (i + 1), "id", getPackageName()));
            scoreTitles[i] = findViewById(getResources().getIdentifier("score_title" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams scoreFrameParams = (LinearLayout.LayoutParams) scoreFrames[i].getLayoutParams();
            scoreFrameParams.width = sizeScaler.scaleTo1280(256);
            scoreFrameParams.height = scaled(124);
            // Only the first score frame has no left margin; each later frame is spaced 20 units
            // from the one before it.
            scoreFrameParams.leftMargin = sizeScaler.scaleTo1280(i > 0 ? 20 : 0);
            ((FrameLayout.LayoutParams) scoreTitles[i].getLayoutParams()).topMargin = scaled(10);
            scoreTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(30));
            scoreTitles[i].setTypeface(FontLoader.boogalooTypeface);
            // Only the first three score fields are kept in scorePoints
            if (i < scorePoints.length) {
                scorePoints[i] = findViewById(getResources().getIdentifier("score_point" + (i + 1), "id", getPackageName()));
                FrameLayout.LayoutParams pointParams = (FrameLayout.LayoutParams) scorePoints[i].getLayoutParams();
                pointParams.width = sizeScaler.scaleTo1280(220);
                pointParams.height = scaled(46);
                pointParams.bottomMargin = scaled(20);
                scorePoints[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(30));
                scorePoints[i].setTypeface(FontLoader.boogalooTypeface);
            }
            tabTexts[i] = findViewById(getResources().getIdentifier("tap" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabTexts[i].getLayoutParams();
            tabParams.width = sizeScaler.scaleTo1280(264);
            tabParams.height = scaled(69);
            // A -40 left margin makes each tab after the first overlap the one before it.
            tabParams.leftMargin = sizeScaler.scaleTo1280(i > 0 ? -40 : 0);
            tabTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(30));
            tabTexts[i].setTypeface(FontLoader.boogalooTypeface);
            tabTexts[i].setOnClickListener(this);
        }

        // The fourth score text is sized here but never stored or written to by this class.
        FrameLayout.LayoutParams point4Params = (FrameLayout.LayoutParams) findViewById(R.id.score_point4).getLayoutParams();
        point4Params.width = sizeScaler.scaleTo1280(220);
        point4Params.height = scaled(46);
        point4Params.bottomMargin = scaled(20);

        for (int i = 0; i < winIndicators.length; i++) {
            winIndicators[i] = findViewById(getResources().getIdentifier("win" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams winParams = (LinearLayout.LayoutParams) winIndicators[i].getLayoutParams();
            winParams.width = winParams.height = scaled(30);
            winParams.leftMargin = sizeScaler.scaleTo1280(i == 0 ? 0 : 9);
            winIndicators[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(24));
            winIndicators[i].setTypeface(FontLoader.boogalooTypeface);
        }

        uniqueIdText = findViewById(R.id.unique_id);
        messageLayout = findViewById(R.id.msg_lin);
        uniqueIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(36));
        uniqueIdText.setTypeface(FontLoader.boogalooTypeface);
        iconImages[0].setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editAvatarButton.setOnClickListener(this);
        levelSeekBar.setOnTouchListener(new TouchBlockListener(this));
        // Message 1058 goes to the globally published handler both before and after the profile
        // data loads.
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1058);
        }
        Intent intent = null;
        try {
            intent = getIntent();
        } catch (Exception e) {
            GameMessageSender.sendExceptionLog(this, logTag, "onCreate", e);
            e.printStackTrace();
        }
        if (intent != null) {
            // The profile JSON arrives as the "data" string extra of the launching intent.
            setProfileData(intent.getStringExtra("data"));
        }
        sdkVersion = Build.VERSION.SDK_INT;
        // Immersive full-screen flags
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        // ProfileImmersiveModeListener receives the decor view so it can respond when the system
        // UI visibility changes.
        decorView.setOnSystemUiVisibilityChangeListener(new ProfileImmersiveModeListener(this, decorView));
        if (GameState.uiHandler != null) {
            GameState.uiHandler.sendEmptyMessage(1058);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GameState.uiHandler = uiHandler;
        SocketManager.activity = this;
        SocketManager.context = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = uiHandler;
        SocketManager.activity = this;
        SocketManager.context = this;
        PrefrenceManager.isAppInForeground = true;
        if (GameState.seatLookupDone) {
            GameState.findOwnSeat();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Grid adapter over the avatar catalog; getItemCount() returns the item count.
     */
    public class AvatarAdapter extends RecyclerView.Adapter {
        /**
         * The list passed in by showAvatarDialog, which is the screen's avatarItems.
         */
        public ArrayList<CatalogItem> items;
        public Context context;
        public ProfileScreen screen = ProfileScreen.this;

        public AvatarAdapter(ArrayList<CatalogItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
            Glide.with(context).load(GameState.toFullUrl(items.get(position).getImageUrl())).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).apply(new RequestOptions().skipMemoryCache(true)).into(avatarHolder.avatarImage);
            if (items.get(position).getPrice().intValue() > 0) {
                avatarHolder.goldIcon.setVisibility(View.VISIBLE);
                avatarHolder.priceText.setText(PrefrenceManager.formatNumber(items.get(position).getPrice().intValue()));
            } else {
                avatarHolder.goldIcon.setVisibility(View.GONE);
                avatarHolder.priceText.setText(ProfileScreen.this.getString(R.string.free));
            }
            avatarHolder.avatarImage.setOnClickListener(new ProfileScreenClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView attaches the item itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.changed_avatar_item, parent, false);
            return new AvatarViewHolder(view);
        }

        /**
         * Sizes its item views once, when the holder is created, so recycled holders keep their
         * measurements between binds.
         */
        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarImage;
            public ImageView goldIcon;
            public TextView priceText;

            public AvatarViewHolder(View view) {
                super(view);
                avatarImage = view.findViewById(R.id.profile_pic);
                FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) view.findViewById(R.id.main_linear).getLayoutParams();
                mainParams.leftMargin = mainParams.rightMargin = sizeScaler.scaleTo1280(20);
                mainParams.topMargin = sizeScaler.scaleTo720(20);
                LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) avatarImage.getLayoutParams();
                avatarParams.width = sizeScaler.scaleTo1280(151);
                avatarParams.height = sizeScaler.scaleTo720(151);
                ((LinearLayout.LayoutParams) view.findViewById(R.id.gold_linear).getLayoutParams()).topMargin = scaled(6);
                goldIcon = view.findViewById(R.id.icon_gold);
                LinearLayout.LayoutParams goldParams = (LinearLayout.LayoutParams) goldIcon.getLayoutParams();
                goldParams.width = sizeScaler.scaleTo1280(57);
                goldParams.height = sizeScaler.scaleTo720(57);
                priceText = view.findViewById(R.id.ammount);
                ((LinearLayout.LayoutParams) priceText.getLayoutParams()).leftMargin = sizeScaler.scaleTo1280(10);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeScaler.scaleFloatHeight(28));
                priceText.setTypeface(FontLoader.boogalooTypeface);
            }
        }
    }
}
