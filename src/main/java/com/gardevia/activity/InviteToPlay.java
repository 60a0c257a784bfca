/*
 * Runs a three-tab invite screen: onCreate parses the intent's "data" JSON into a player list
 * ("pl_list") and a friend list ("fr_list"), and a RecyclerView shows whichever list the selected
 * tab copies into displayedPlayers. The third tab shows a search box instead, whose id goes out
 * through GameMessageSender. View sizes come from design dimensions scaled to the screen, some
 * through scaleToScreen against a 720-pixel height and some through the shared GameState scaler.
 * The static handler and SocketManager's context and activity fields are published in onCreate,
 * onPause and onResume, and finish clears the handler and dismisses any open socket dialogs before
 * closing.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleContextWrapper;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.PlayerSummary;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.InviteToPlayClickListener;
import app.ui.callbacks.InviteToPlayEditorActionListener;
import app.ui.callbacks.InviteToPlayImmersiveListener;
import app.ui.callbacks.InviteToPlayMessageHandler;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;

public class InviteToPlay extends Activity implements View.OnClickListener {
    /**
     * Index into tabs of the highlighted tab, from 0 to 2; refreshTabs reads it, so it must be set
     * before that call.
     */
    public int selectedTab = 0;
    public FontLoader fonts;
    public TextView title;
    public ImageView closeButton;
    /**
     * Filled in onCreate from the ids tap1 to tap3, in the same order as the indices used by
     * selectedTab.
     */
    public TextView[] tabs = new TextView[3];
    public LinearLayout searchFrame;
    public ImageView searchIcon;
    public EditText playerIdInput;
    public ImageView searchButton;
    public RecyclerView buddiesRecycler;
    public TextView errorMsg;
    public PlayerAdapter adapter;
    public LoadingDialog loader;
    public String inviteData;
    public GameState scaler = GameState.getInstance();
    /**
     * Backing list of the adapter, whose getItemCount and onBindViewHolder read it directly;
     * change it only by copying into it and then notifying the adapter.
     */
    public ArrayList<PlayerSummary> displayedPlayers = new ArrayList<>();
    /**
     * Filled from "pl_list" in onCreate; it stays the empty initial list if parsing throws
     * JSONException.
     */
    public ArrayList<PlayerSummary> playerList = new ArrayList<>();
    public ArrayList<PlayerSummary> friendList = new ArrayList<>();
    public ArrayList<PlayerSummary> extraList = new ArrayList<>();
    public String logTag = ">>>INVITE";
    /**
     * Static so other code can post to this screen; it is also published as GameState.uiHandler,
     * and finish clears its pending messages and nulls it.
     */
    public static Handler handler;
    public boolean backEnabled = true;
    public int sdkVersion;
    public SessionHelper sessionHelper;
    /**
     * Time in elapsedRealtime milliseconds of the last accepted click, used by onClick to drop
     * repeated taps.
     */
    public long lastClickTime = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource lookup on this screen goes through the wrapped context, so it is swapped
        // in before the base class sees the context.
        Context context = LocaleContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    /**
     * Copies the given list rather than keeping a reference, so later edits to displayedPlayers
     * never touch playerList or friendList. The adapter and tabs must exist before this runs,
     * which is why onCreate calls it only after both are set up.
     */
    public final void showPlayers(ArrayList<PlayerSummary> list) {
        this.displayedPlayers.clear();
        this.displayedPlayers.addAll(list);
        this.displayedPlayers.size();
        this.adapter.notifyDataSetChanged();
        refreshTabs();
        // 0 is View.VISIBLE and 8 is View.GONE, so the error message appears only when the copied
        // list is empty; with three players it stays hidden.
        int i = this.displayedPlayers.size() == 0 ? 0 : 8;
        this.errorMsg.setVisibility(i);
    }

    /**
     * Integer scaling against a 720 baseline, multiplying first so small values keep precision.
     * For example, realScreenHeight 1080 and value 117 give 1080*117/720 = 175 (175.5 truncated).
     */
    public final int scaleToScreen(int value) {
        return GameState.realScreenHeight * value / 720;
    }

    public final void refreshTabs() {
        // Gives only the tab at selectedTab the selected background, so exactly one of the three
        // is highlighted after each call.
        for(int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].setBackgroundResource(i == this.selectedTab ? R.drawable.select_tap : R.drawable.unselect_tap);
        }
    }

    @Override
    public void finish() {
        // Drops queued messages before nulling the static handler, so nothing already posted
        // reaches this closing screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
            SocketManager.challengeDialog.dismiss();
        }

        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
            SocketManager.connectionLossDialog.dismiss();
        }

        // Tells the dashboard this screen is closing, if the dashboard's handler currently exists.
        if (Dashboard.dashboardHandler != null) {
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }

        if (SocketManager.reconnectPopup != null) {
            SocketManager.reconnectPopup.dismiss();
        }

        // Relies on onCreate having created the loader; the search action shows it, and this is
        // the only place in this class that dismisses it.
        this.loader.dismiss();
        super.finish();
        // Called after super.finish so the exit animation applies to this closing activity.
        this.overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    public void onBackPressed() {
        // While backEnabled is false the back key does nothing, and the close button is the only
        // way out.
        if (this.backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Debounces every button on the screen: a tap at 1000 ms followed by one at 1300 ms gives
        // a gap of 300, under 500, so the second is ignored and plays no click sound.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 500L) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.sessionHelper.playClickSound();
            switch (v.getId()) {
                case R.id.close:
                    this.finish();
                    break;
                case R.id.search_btn:
                    String identifier = this.playerIdInput.getText().toString().trim();
                    // A field holding only spaces trims to empty and gets the toast; duration 0 is
                    // Toast.LENGTH_SHORT.
                    if (!identifier.equals("")) {
                        this.loader.show();
                        this.loader.setMessage(this.getString(R.string.loader_msg));
                        // Player ids always carry the "PI" prefix
                        if (!identifier.startsWith("PI")) {
                            // Typing "42" sends "PI42", and the corrected id is written back into
                            // the field so the user sees what was searched.
                            identifier = "PI" + identifier;
                            this.playerIdInput.setText(identifier);
                        }

                        GameMessageSender.sendUnblockFriend(identifier);
                    } else {
                        Toast.makeText(this.getApplicationContext(), "Invalid Id.", 0).show();
                    }
                    break;
                // The first two tabs go through showPlayers, which refreshes the highlight and the
                // empty-list message as well as the rows.
                case R.id.tap1:
                    this.selectedTab = 0;
                    this.showPlayers(this.playerList);
                    this.searchFrame.setVisibility(View.GONE);
                    break;
                case R.id.tap2:
                    this.selectedTab = 1;
                    this.showPlayers(this.friendList);
                    this.searchFrame.setVisibility(View.GONE);
                    break;
                // The search tab clears the rows directly instead of calling showPlayers, so the
                // error message stays hidden even though the list is empty.
                case R.id.tap3:
                    this.selectedTab = 2;
                    this.refreshTabs();
                    this.errorMsg.setVisibility(View.GONE);
                    this.searchFrame.setVisibility(View.VISIBLE);
                    // Resets the field to the bare prefix each time this tab is opened.
                    this.playerIdInput.setText("PI");
                    this.displayedPlayers.clear();
                    this.adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.invite_to_play);
        GameState.trackScreen("INVITE");
        // Installed before any setup, so a crash anywhere in the rest of onCreate is already
        // handled by CrashRestartHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        this.sessionHelper = SessionHelper.getInstance(this);
        this.loader = new LoadingDialog(this);
        this.fonts = new FontLoader(this);
        if(PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(this.logTag);
        }

        View headerFrame = this.findViewById(R.id.header);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams)headerFrame.getLayoutParams();
        // On a 720-pixel-high screen the header stays 117 pixels; on 1080 it becomes 175.
        headerParams.height = this.scaleToScreen(117);
        this.title = (TextView)this.findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams)this.title.getLayoutParams();
        titleParams.bottomMargin = this.scaleToScreen(10);
        this.title.setTextSize(0, this.scaler.scaleFloatHeight(50.0F));
        this.title.setTypeface(FontLoader.boogalooTypeface);
        titleParams = (FrameLayout.LayoutParams)this.title.getLayoutParams();
        titleParams.bottomMargin = this.scaleToScreen(10);
        this.closeButton = (ImageView)this.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams)this.closeButton.getLayoutParams();
        closeParams.width = this.scaleToScreen(88);
        closeParams.height = this.scaleToScreen(83);
        closeParams.topMargin = this.scaleToScreen(10);
        closeParams.rightMargin = this.scaler.scaleTo1280(10);
        View tapLinear = this.findViewById(R.id.tap_linear);
        LinearLayout.LayoutParams tapLinearParams = (LinearLayout.LayoutParams)tapLinear.getLayoutParams();
        tapLinearParams.leftMargin = this.scaler.scaleTo1280(6);

        for(int i = 0; i < this.tabs.length; ++i) {
            // Ids are looked up by name, so the layout must define tap1, tap2 and tap3, the same
            // ids onClick switches on.
            this.tabs[i] = (TextView)this.findViewById(this.getResources().getIdentifier("tap" + (i + 1), "id", this.getPackageName()));
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams)this.tabs[i].getLayoutParams();
            tabParams.width = this.scaler.scaleTo1280(264);
            tabParams.height = this.scaleToScreen(69);
            // Every tab after the first gets a negative left margin, so neighbouring tabs overlap
            // slightly.
            tabParams.leftMargin = i > 0 ? this.scaler.scaleTo1280(-25) : 0;
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is used as raw pixels, as
            // in the other setTextSize calls here.
            this.tabs[i].setTextSize(0, this.scaler.scaleFloatHeight(34.0F));
            this.tabs[i].setTypeface(FontLoader.boogalooTypeface);
            this.tabs[i].setOnClickListener(this);
        }

        View centerFrame = this.findViewById(R.id.center_frm);
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams)centerFrame.getLayoutParams();
        centerParams.width = this.scaler.scaleTo1280(1272);
        centerParams.height = this.scaleToScreen(542);
        centerParams.topMargin = this.scaleToScreen(-20);
        centerFrame.setPadding(this.scaler.scaleTo1280(30), this.scaleToScreen(30), this.scaler.scaleTo1280(30), this.scaleToScreen(30));
        this.buddiesRecycler = (RecyclerView)this.findViewById(R.id.buddies_recycler);
        this.searchFrame = (LinearLayout)this.findViewById(R.id.search_frm);
        RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams)this.searchFrame.getLayoutParams();
        searchParams.width = this.scaler.scaleTo1280(504);
        searchParams.height = this.scaleToScreen(48);
        this.searchFrame.setPadding(this.scaler.scaleTo1280(6), 0, 0, 0);
        this.searchIcon = (ImageView)this.findViewById(R.id.search_icon);
        LinearLayout.LayoutParams searchIconParams = (LinearLayout.LayoutParams)this.searchIcon.getLayoutParams();
        searchIconParams.height = searchIconParams.width = this.scaleToScreen(26);
        this.playerIdInput = (EditText)this.findViewById(R.id.player_id);
        LinearLayout.LayoutParams idParams = (LinearLayout.LayoutParams)this.playerIdInput.getLayoutParams();
        idParams.width = this.scaler.scaleTo1280(370);
        this.playerIdInput.setPadding(this.scaler.scaleTo1280(10), 0, 0, 0);
        this.playerIdInput.setTextSize(0, this.scaler.scaleFloatHeight(22.0F));
        this.playerIdInput.setTypeface(FontLoader.boogalooTypeface);
        this.playerIdInput.setText("PI");
        // Puts the cursor after the prefilled prefix so typing appends to it.
        Selection.setSelection(this.playerIdInput.getText(), this.playerIdInput.getText().length());
        // The action set here is the one InviteToPlayEditorActionListener receives when the
        // keyboard's action key is pressed.
        this.playerIdInput.setImeOptions(6);
        this.playerIdInput.setOnEditorActionListener(new InviteToPlayEditorActionListener(this));
        this.searchButton = (ImageView)this.findViewById(R.id.search_btn);
        LinearLayout.LayoutParams searchButtonParams = (LinearLayout.LayoutParams)this.searchButton.getLayoutParams();
        searchButtonParams.width = this.scaler.scaleTo1280(100);
        searchButtonParams.height = this.scaleToScreen(44);
        this.errorMsg = (TextView)this.findViewById(R.id.error_msg);
        this.errorMsg.setTextSize(0, this.scaler.scaleFloatHeight(30.0F));
        this.errorMsg.setTypeface(FontLoader.boogalooTypeface);
        this.closeButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        Intent dataIntent = this.getIntent();
        if(dataIntent != null) {
            this.inviteData = dataIntent.getStringExtra("data");
        }

        try {
            // The lists sit under an inner "data" object of the extra named "data"; a missing key
            // throws JSONException, which is logged, and any list not yet assigned stays empty.
            JSONObject jData = (new JSONObject(this.inviteData)).getJSONObject("data");
            JSONArray jArray = jData.getJSONArray("pl_list");
            // The raw cast holds because Gson builds an ArrayList when asked for a List type.
            this.playerList = (ArrayList)(new Gson()).fromJson(jArray.toString(), (new TypeToken<List<PlayerSummary>>() {
            }).getType());
            jArray = jData.getJSONArray("fr_list");
            this.friendList = (ArrayList)(new Gson()).fromJson(jArray.toString(), (new TypeToken<List<PlayerSummary>>() {
            }).getType());
        } catch (JSONException ex) {
            GameMessageSender.sendExceptionLog(this, this.logTag, "onCreate", ex);
            ex.printStackTrace();
        }

        // Created before the handler is published in onPause and onResume, and before the first
        // showPlayers.
        handler = new Handler(new InviteToPlayMessageHandler(this));
        // Orientation 1 is vertical, and the layout is not reversed.
        this.buddiesRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.adapter = new PlayerAdapter(this);
        this.buddiesRecycler.setAdapter(this.adapter);
        // The screen opens on the first tab, which matches the initial selectedTab of 0.
        showPlayers(playerList);
        SocketManager.context = this;
        SocketManager.activity = this;
        this.sdkVersion = Build.VERSION.SDK_INT;
        // Immersive sticky full-screen flags
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = this.getWindow().getDecorView();
        // The listener gets the decor view so it can apply the flags again when the system bars
        // change.
        decorView.setOnSystemUiVisibilityChangeListener(new InviteToPlayImmersiveListener(this, decorView));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both pause and resume publish this screen's handler. Only the foreground flag differs
        // between them.
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Published again on every resume, so this screen's handler and activity replace whatever
        // another screen set while this one was in the background.
        GameState.uiHandler = handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen flags are applied again whenever the window regains focus on API 19 or
        // later.
        if(this.sdkVersion >= 19 && hasFocus) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

    }

    /**
     * Reads the outer activity's displayedPlayers for both item count and binding, so it always
     * shows the list that showPlayers last copied.
     */
    public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        /**
         * Captures the outer activity, so the adapter and each listener it creates can reach the
         * screen's state.
         */
        public InviteToPlay inviteToPlay = InviteToPlay.this;

        public PlayerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.budies_item_model, parent, false);
            return new PlayerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PlayerViewHolder playerViewHolder = (PlayerViewHolder)viewHolder;
            // Position indexes displayedPlayers directly, so that list must not change without a
            // matching notify call.
            PlayerSummary player = displayedPlayers.get(position);
            playerViewHolder.name.setText(player.getPlayerName());
            Glide.with(this.context).load(player.getProfilePic()).into(playerViewHolder.avatar);
            // The flag image is loaded from the player's country code value, and default_flag is
            // shown if that load fails.
            Glide.with(this.context).load(player.getCcfCode()).error(R.drawable.default_flag).into(playerViewHolder.flag);
            playerViewHolder.chips.setText(PrefrenceManager.formatNumber(player.getGold()));
            // Shows a one-based rank: the row at position 0 displays 1.
            playerViewHolder.index.setText(PrefrenceManager.formatNumber(position + 1));
            // A new listener is attached on every bind, so a recycled view never keeps a stale
            // player or position.
            playerViewHolder.inviteButton.setOnClickListener(new InviteToPlayClickListener(this, player, playerViewHolder, position));
            // Enabled state is reapplied on each bind, since a recycled row may still carry the
            // state of a previous player.
            playerViewHolder.inviteButton.setEnabled(player.enabled);
        }

        @Override
        public int getItemCount() {
            return displayedPlayers.size();
        }

        /**
         * All sizing happens once per inflated row in the constructor, using the same design
         * dimensions and scaling as the activity.
         */
        public class PlayerViewHolder extends RecyclerView.ViewHolder {
            public TextView index;
            public CircleImageView avatar;
            public TextView name;
            public ImageView flag;
            public TextView chips;
            public TextView inviteButton;

            public PlayerViewHolder(View itemView) {
                super(itemView);
                View frameLayout = itemView.findViewById(R.id.pattie);
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
                flp.width = scaler.scaleTo1280(1212);
                flp.height = scaleToScreen(94);
                // Gives each row a small equal margin on both sides.
                flp.leftMargin = flp.rightMargin = scaler.scaleTo1280(3);
                this.index = (TextView)itemView.findViewById(R.id.index);
                this.index.setTextSize(0, scaler.scaleFloatHeight(40.0F));
                this.index.setTypeface(fonts.boogalooTypeface);
                this.avatar = (CircleImageView)itemView.findViewById(R.id.user_img);
                LinearLayout.LayoutParams userImageParams = (LinearLayout.LayoutParams)this.avatar.getLayoutParams();
                // Same formula as scaleToScreen(84): a 1080-pixel-high screen gives a 126-pixel
                // square avatar.
                userImageParams.height = userImageParams.width = GameState.realScreenHeight * 84 / 720;
                this.name = (TextView)itemView.findViewById(R.id.user_name);
                // The variable is reused for several views' params; each assignment edits that
                // view's own layout params in place.
                userImageParams = (LinearLayout.LayoutParams)this.name.getLayoutParams();
                userImageParams.leftMargin = scaler.scaleTo1280(10);
                this.name.setTextSize(0, scaler.scaleFloatHeight(36.0F));
                this.name.setTypeface(fonts.boogalooTypeface);
                this.flag = (ImageView)itemView.findViewById(R.id.user_flag);
                flp = (FrameLayout.LayoutParams)this.flag.getLayoutParams();
                flp.width = scaler.scaleTo1280(103);
                flp.height = scaleToScreen(60);
                View tempChipIconImage = itemView.findViewById(R.id.chips_icon);
                userImageParams = (LinearLayout.LayoutParams)tempChipIconImage.getLayoutParams();
                userImageParams.width = userImageParams.height = scaleToScreen(58);
                this.chips = (TextView)itemView.findViewById(R.id.user_chips);
                userImageParams = (LinearLayout.LayoutParams)this.chips.getLayoutParams();
                userImageParams.leftMargin = scaler.scaleTo1280(6);
                this.chips.setTextSize(0, scaler.scaleFloatHeight(40.0F));
                this.chips.setTypeface(fonts.boogalooTypeface);
                this.inviteButton = (TextView)itemView.findViewById(R.id.join_btn);
                // The row layout's button text is replaced with the invite string for this screen.
                this.inviteButton.setText(InviteToPlay.this.getString(R.string.invite));
                flp = (FrameLayout.LayoutParams)this.inviteButton.getLayoutParams();
                flp.width = scaler.scaleTo1280(198);
                flp.height = scaleToScreen(83);
                // Bottom padding of 10 design pixels: on a 1080-pixel-high screen that is
                // 1080*10/720 = 15.
                this.inviteButton.setPadding(0, 0, 0, GameState.realScreenHeight * 10 / 720);
                this.inviteButton.setTextSize(0, scaler.scaleFloatHeight(30.0F));
                this.inviteButton.setTypeface(fonts.boogalooTypeface);
            }
        }
    }
}
