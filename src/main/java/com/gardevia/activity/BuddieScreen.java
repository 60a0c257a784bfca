/*
 * Shows the player's friends in four tabs over a single RecyclerView. onCreate sizes every view,
 * against a 720-high design through scaleToScreen or through the scaler's scaleTo1280, and reads
 * the reply from the intent. It then parses the reply with parseBuddyLists into three lists and
 * shows the online one. Each tab click sets selectedTab, and showBuddies copies the chosen list
 * into BuddieListAdapter, which reads selectedTab to decide each row's action button. Messages for
 * the screen go to sharedHandler (a BuddieMessageHandler), which onResume and onPause publish to
 * GameState.uiHandler and finish clears.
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

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.model.PlayerSummary;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.BuddieBlockClickListener;
import app.ui.callbacks.BuddieFriendClickListener;
import app.ui.callbacks.BuddieMessageHandler;
import app.ui.callbacks.BuddieSearchListener;
import app.ui.callbacks.BuddieUiVisibilityListener;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friends screen, opened by the BH reply with the reply in the "data" extra. Four tabs: online and
 * offline friends (a friend at a table can be joined), blocked players (unblock), and a search by
 * player id ("PI…") that can send a friend request. Tapping a row opens that player's profile.
 */
public class BuddieScreen extends Activity implements View.OnClickListener {
    /**
     * Static so other code can post to the live screen; finish removes its pending messages and
     * sets it to null, and onCreate builds a new one.
     */
    public static Handler sharedHandler;

    /**
     * Index of the active tab, 0 to 3: it picks the highlighted tab in refreshTabs and the action
     * button mode in onBindViewHolder, so it must be set before showBuddies is called.
     */
    public int selectedTab = 0;
    public FontLoader fonts;
    public TextView title;
    public ImageView closeButton;
    /**
     * Filled in onCreate from the ids tap1 to tap4; its length of 4 drives both the set-up loop
     * and refreshTabs.
     */
    public TextView[] tabs = new TextView[4];
    public LinearLayout searchFrame;
    public ImageView searchIcon;
    public EditText playerIdInput;
    public ImageView searchButton;
    public RecyclerView buddiesRecycler;
    public TextView errorMsg;
    public BuddieListAdapter adapter;
    public LoadingDialog loader;
    public SessionHelper sessionHelper;
    /**
     * Shared scaling helper; its scaleTo1280 sizes widths and horizontal margins, while
     * scaleToScreen below sizes heights.
     */
    public GameState scaler = GameState.getInstance();
    /**
     * The BH reply as received; parseBuddyLists reads its "data" object.
     */
    public String dataJson;
    /**
     * Each list is replaced as a whole by parseBuddyLists; showBuddies only copies from them, so
     * the adapter never holds these objects.
     */
    public ArrayList<PlayerSummary> onlineBuddies = new ArrayList<>();
    public ArrayList<PlayerSummary> offlineBuddies = new ArrayList<>();
    public ArrayList<PlayerSummary> blockedBuddies = new ArrayList<>();
    /**
     * Names this screen in the table session request and in the exception log.
     */
    public String logTag = ">>>BUDDIES ";
    public boolean backEnabled = true;
    /**
     * Read once in onCreate and compared in onWindowFocusChanged.
     */
    public int sdkVersion;
    /**
     * Last accepted tap on a row or its button; both row listeners drop taps within 1000 ms.
     */
    public long lastTapTime = 0;
    /**
     * Set only by onClick and kept apart from lastTapTime, so a row tap never blocks a tab or
     * button click.
     */
    public long lastClickTime = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource and string lookup of this activity goes through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Reads {"data":{"online":[...],"offline":[...],"blocked":[...]}} (PlayerSummary entries; tbid
     * is set for a friend sitting at a table). A list that fails to parse stays as it was.
     */
    public final void parseBuddyLists() {
        try {
            // A missing "data" object throws JSONException here, before any list is replaced.
            JSONObject data = new JSONObject(dataJson).getJSONObject("data");
            // The lists are replaced in order, so if "offline" is missing the new online list is
            // kept while offline and blocked keep their old content.
            onlineBuddies = new Gson().fromJson(data.getJSONArray("online").toString(), new TypeToken<ArrayList<PlayerSummary>>() {
            }.getType());
            offlineBuddies = new Gson().fromJson(data.getJSONArray("offline").toString(), new TypeToken<ArrayList<PlayerSummary>>() {
            }.getType());
            blockedBuddies = new Gson().fromJson(data.getJSONArray("blocked").toString(), new TypeToken<ArrayList<PlayerSummary>>() {
            }.getType());
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, logTag, "parseBuddyLists", e);
            e.printStackTrace();
        }
    }

    /**
     * Copies the list into the adapter's own list, so later clears never touch the tab lists.
     */
    public final void showBuddies(ArrayList<PlayerSummary> list) {
        // Clearing and refilling the adapter's own list keeps its reference, so
        // notifyDataSetChanged rebinds every row with the new entries.
        adapter.buddies.clear();
        adapter.buddies.addAll(list);
        adapter.notifyDataSetChanged();
        refreshTabs();
        // An empty tab shows errorMsg in place of rows; the search tab hides it again right after
        // this call.
        errorMsg.setVisibility(adapter.buddies.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public final int scaleToScreen(int value) {
        // Integer scaling from a 720-high design: on a 1080-high screen, 117 gives 1080 * 117 /
        // 720 = 175.5, cut to 175.
        return GameState.realScreenHeight * value / 720;
    }

    public final void refreshTabs() {
        for (int i = 0; i < tabs.length; i++) {
            // Only the selected tab gets select_tap; all others are reset to unselect_tap, so a
            // previous highlight never lingers.
            tabs[i].setBackgroundResource(i == selectedTab ? R.drawable.select_tap : R.drawable.unselect_tap);
        }
    }

    /**
     * Sends the search for the typed player id, with the "PI" prefix added when it is missing.
     */
    public final void searchPlayer() {
        String identifier = playerIdInput.getText().toString().trim();
        // Only an empty entry is refused; because the text is trimmed, a field of spaces counts as
        // empty, while a bare "PI" passes.
        if (identifier.equals("")) {
            Toast.makeText(getApplicationContext(), "INVALID Id.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loader stays up after the request is sent; finish dismisses it at the latest.
        loader.show();
        loader.setMessage(getString(R.string.loader_msg));
        // For example "12345" becomes "PI12345", and the field is updated to show the completed
        // id.
        if (!identifier.startsWith("PI")) {
            identifier = "PI" + identifier;
            playerIdInput.setText(identifier);
        }
        GameMessageSender.sendUnblockFriend(identifier);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buddie_screen);
        GameState.trackScreen("BUDDIES");
        // From here on, uncaught exceptions on any thread without its own handler go to
        // CrashRestartHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        sessionHelper = SessionHelper.getInstance(this);
        loader = new LoadingDialog(this);
        fonts = new FontLoader(this);
        // The table session request is sent only while PrefrenceManager reports a connection.
        if (PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(logTag);
        }

        // Heights go through scaleToScreen and widths through scaler.scaleTo1280, so the layout
        // keeps its design proportions on any screen size.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) findViewById(R.id.header).getLayoutParams();
        headerParams.height = scaleToScreen(117);
        title = (TextView) findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) title.getLayoutParams();
        titleParams.bottomMargin = scaleToScreen(10);
        // Unit 0 is pixels, so the already scaled sizes are applied as they are.
        title.setTextSize(0, scaler.scaleFloatHeight(50.0F));
        title.setTypeface(FontLoader.boogalooTypeface);
        closeButton = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = scaleToScreen(88);
        closeParams.height = scaleToScreen(83);
        closeParams.topMargin = scaleToScreen(10);
        closeParams.rightMargin = scaler.scaleTo1280(10);
        LinearLayout.LayoutParams tapLinearParams = (LinearLayout.LayoutParams) findViewById(R.id.tap_linear).getLayoutParams();
        tapLinearParams.leftMargin = scaler.scaleTo1280(6);
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are found by the ids tap1 to tap4; onClick switches on the same ids.
            tabs[i] = (TextView) findViewById(getResources().getIdentifier("tap" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabs[i].getLayoutParams();
            tabParams.width = scaler.scaleTo1280(264);
            tabParams.height = scaleToScreen(69);
            // Every tab after the first is pulled 25 design units left so the tab shapes overlap.
            tabParams.leftMargin = scaler.scaleTo1280(i > 0 ? -25 : 0);
            tabs[i].setTextSize(0, scaler.scaleFloatHeight(34.0F));
            tabs[i].setTypeface(FontLoader.boogalooTypeface);
            tabs[i].setOnClickListener(this);
        }

        View centerFrame = findViewById(R.id.center_frm);
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) centerFrame.getLayoutParams();
        centerParams.width = scaler.scaleTo1280(1272);
        centerParams.height = scaleToScreen(542);
        centerParams.topMargin = scaleToScreen(-20);
        centerFrame.setPadding(scaler.scaleTo1280(30), scaleToScreen(30), scaler.scaleTo1280(30), scaleToScreen(30));
        buddiesRecycler = (RecyclerView) findViewById(R.id.buddies_recycler);
        searchFrame = (LinearLayout) findViewById(R.id.search_frm);
        RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) searchFrame.getLayoutParams();
        searchParams.width = scaler.scaleTo1280(504);
        searchParams.height = scaleToScreen(48);
        searchFrame.setPadding(scaler.scaleTo1280(6), 0, 0, 0);
        // The search row stays hidden until the search tab is chosen in onClick.
        searchFrame.setVisibility(View.GONE);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        LinearLayout.LayoutParams searchIconParams = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
        searchIconParams.height = searchIconParams.width = scaleToScreen(26);
        playerIdInput = (EditText) findViewById(R.id.player_id);
        LinearLayout.LayoutParams idParams = (LinearLayout.LayoutParams) playerIdInput.getLayoutParams();
        idParams.width = scaler.scaleTo1280(370);
        playerIdInput.setPadding(scaler.scaleTo1280(10), 0, 0, 0);
        playerIdInput.setTextSize(0, scaler.scaleFloatHeight(22.0F));
        playerIdInput.setTypeface(FontLoader.boogalooTypeface);
        // Starts with the prefix and the cursor after it, so typing appends the number.
        playerIdInput.setText("PI");
        Selection.setSelection(playerIdInput.getText(), playerIdInput.getText().length());
        playerIdInput.setImeOptions(6);
        // The keyboard action set above is delivered to BuddieSearchListener.
        playerIdInput.setOnEditorActionListener(new BuddieSearchListener(this));
        searchButton = (ImageView) findViewById(R.id.search_btn);
        LinearLayout.LayoutParams searchButtonParams = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
        searchButtonParams.width = scaler.scaleTo1280(100);
        searchButtonParams.height = scaleToScreen(44);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        errorMsg.setTextSize(0, scaler.scaleFloatHeight(30.0F));
        errorMsg.setTypeface(FontLoader.boogalooTypeface);
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            dataJson = intent.getStringExtra("data");
        }
        // Parsing comes before the adapter is built, so the first showBuddies call already has the
        // online list.
        parseBuddyLists();
        // The handler exists before onResume publishes it to GameState.uiHandler.
        sharedHandler = new Handler(new BuddieMessageHandler(this));
        buddiesRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new BuddieListAdapter(this);
        buddiesRecycler.setAdapter(adapter);
        showBuddies(onlineBuddies);
        // SocketManager is pointed at this screen at creation and again on every pause and resume.
        SocketManager.context = this;
        SocketManager.activity = this;
        sdkVersion = Build.VERSION.SDK_INT;
        // The same decor flags are set again in onWindowFocusChanged; the listener registered
        // below is given the decor view to work on.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new BuddieUiVisibilityListener(this, decorView));
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        sessionHelper.playClickSound();
        // Ids tap1 to tap4 map to tabs 0 to 3; each of the first three hides the search row and
        // shows its stored list.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.search_btn:
                searchPlayer();
                break;
            case R.id.tap1:
                selectedTab = 0;
                searchFrame.setVisibility(View.GONE);
                showBuddies(onlineBuddies);
                break;
            case R.id.tap2:
                selectedTab = 1;
                searchFrame.setVisibility(View.GONE);
                showBuddies(offlineBuddies);
                break;
            case R.id.tap3:
                selectedTab = 2;
                searchFrame.setVisibility(View.GONE);
                showBuddies(blockedBuddies);
                break;
            case R.id.tap4:
                // The search tab starts empty with the bare prefix in the field.
                selectedTab = 3;
                searchFrame.setVisibility(View.VISIBLE);
                playerIdInput.setText("PI");
                Selection.setSelection(playerIdInput.getText(), playerIdInput.getText().length());
                showBuddies(new ArrayList<PlayerSummary>());
                errorMsg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while backEnabled is false.
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Removing pending messages before nulling the handler stops queued replies from reaching
        // a closing screen.
        if (sharedHandler != null) {
            sharedHandler.removeCallbacksAndMessages(null);
            sharedHandler = null;
        }
        // Dialogs held in SocketManager are dismissed here so none stays on screen after this
        // activity.
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing()) {
            SocketManager.challengeDialog.dismiss();
        }
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
            SocketManager.connectionLossDialog.dismiss();
        }
        // Dashboard's handler is sent message 1058 each time this screen closes.
        if (Dashboard.dashboardHandler != null) {
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
        if (SocketManager.reconnectPopup != null) {
            SocketManager.reconnectPopup.dismiss();
        }
        // The loader is dismissed before super.finish so it is not left attached to a finished
        // window.
        loader.dismiss();
        super.finish();
        // No enter animation for the screen below; this one leaves with transition_out.
        overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the pause follows finish, sharedHandler is already null, so GameState.uiHandler is
        // set to null too.
        GameState.uiHandler = sharedHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        // The app is marked as in the background on every pause and back in the foreground on
        // resume.
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = sharedHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        // findOwnSeat runs only once GameState.seatLookupDone has been set.
        if (GameState.seatLookupDone) {
            GameState.findOwnSeat();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API level 19 and later the decor flags from onCreate are set again each time the
        // window regains focus.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Rows of the selected tab. The action button joins a friend's table (tabs 0 and 1, only for a
     * friend at a table), unblocks (tab 2) or sends a friend request (tab 3, only for a player
     * with no friendship, request or block either way).
     */
    public class BuddieListAdapter extends RecyclerView.Adapter<BuddieListAdapter.BuddieItemHolder> {
        public BuddieScreen screen;
        public ArrayList<PlayerSummary> buddies = new ArrayList<>();

        public BuddieListAdapter(BuddieScreen screen) {
            this.screen = screen;
        }

        @Override
        public BuddieItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.budies_item_model, parent, false);
            return new BuddieItemHolder(view);
        }

        @Override
        public void onBindViewHolder(BuddieItemHolder holder, int position) {
            PlayerSummary buddy = buddies.get(position);
            holder.name.setText(buddy.getPlayerName());
            // Glide shows default_user while the picture loads, and default_flag when the flag
            // image from the ccf code fails to load.
            Glide.with(screen).load(buddy.getProfilePic()).placeholder(R.drawable.default_user).into(holder.avatar);
            Glide.with(screen).load(buddy.getCcfCode()).error(R.drawable.default_flag).into(holder.flag);
            holder.chips.setText(PrefrenceManager.formatNumber(buddy.getGold()));
            // Row numbers start at 1, so position 0 shows 1.
            holder.index.setText(PrefrenceManager.formatNumber(position + 1));
            // The mode follows the screen's current selectedTab, so onClick sets the tab before
            // showBuddies triggers the rebind.
            switch (selectedTab) {
                case 0:
                case 1:
                    holder.actionButton.setText(getString(R.string.join));
                    // A friend with a null tableId is not at a table, so its join button is hidden
                    // rather than disabled.
                    holder.actionButton.setVisibility(buddy.getTableId() != null ? View.VISIBLE : View.GONE);
                    holder.actionButton.setEnabled(buddy.enabled);
                    break;
                case 2:
                    holder.actionButton.setText("UNBLOCK");
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setEnabled(buddy.enabled);
                    break;
                default:
                    holder.actionButton.setText("ADD");
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setEnabled(buddy.muted && buddy.enabled);
                    break;
            }
            // Fresh listeners are set on every bind, so a recycled holder never keeps the previous
            // row's player or position.
            holder.actionButton.setOnClickListener(new BuddieBlockClickListener(this, position, holder, buddy));
            holder.itemView.setOnClickListener(new BuddieFriendClickListener(this, buddy));
        }

        @Override
        public int getItemCount() {
            return buddies.size();
        }

        public class BuddieItemHolder extends RecyclerView.ViewHolder {
            public TextView index;
            public CircleImageView avatar;
            public TextView name;
            public ImageView flag;
            public TextView chips;
            public TextView actionButton;

            public BuddieItemHolder(View itemView) {
                super(itemView);
                FrameLayout.LayoutParams rowParams = (FrameLayout.LayoutParams) itemView.findViewById(R.id.pattie).getLayoutParams();
                // Row width and margins scale on the 1280 base and the height on the 720 base,
                // matching the center frame sized in onCreate.
                rowParams.width = scaler.scaleTo1280(1212);
                rowParams.height = scaleToScreen(94);
                rowParams.leftMargin = rowParams.rightMargin = scaler.scaleTo1280(3);
                index = (TextView) itemView.findViewById(R.id.index);
                index.setTextSize(0, scaler.scaleFloatHeight(40.0F));
                index.setTypeface(FontLoader.boogalooTypeface);
                avatar = (CircleImageView) itemView.findViewById(R.id.user_img);
                LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) avatar.getLayoutParams();
                avatarParams.height = avatarParams.width = scaleToScreen(84);
                name = (TextView) itemView.findViewById(R.id.user_name);
                ((LinearLayout.LayoutParams) name.getLayoutParams()).leftMargin = scaler.scaleTo1280(10);
                name.setTextSize(0, scaler.scaleFloatHeight(36.0F));
                name.setTypeface(FontLoader.boogalooTypeface);
                flag = (ImageView) itemView.findViewById(R.id.user_flag);
                FrameLayout.LayoutParams flagParams = (FrameLayout.LayoutParams) flag.getLayoutParams();
                flagParams.width = scaler.scaleTo1280(103);
                flagParams.height = scaleToScreen(60);
                LinearLayout.LayoutParams chipIconParams = (LinearLayout.LayoutParams) itemView.findViewById(R.id.chips_icon).getLayoutParams();
                chipIconParams.width = chipIconParams.height = scaleToScreen(58);
                chips = (TextView) itemView.findViewById(R.id.user_chips);
                ((LinearLayout.LayoutParams) chips.getLayoutParams()).leftMargin = scaler.scaleTo1280(6);
                chips.setTextSize(0, scaler.scaleFloatHeight(40.0F));
                chips.setTypeface(FontLoader.boogalooTypeface);
                actionButton = (TextView) itemView.findViewById(R.id.join_btn);
                FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) actionButton.getLayoutParams();
                buttonParams.width = scaler.scaleTo1280(198);
                buttonParams.height = scaleToScreen(83);
                // Equal to scaleToScreen(10), written out with the same 720 base.
                actionButton.setPadding(0, 0, 0, GameState.realScreenHeight * 10 / 720);
                actionButton.setTextSize(0, scaler.scaleFloatHeight(30.0F));
                actionButton.setTypeface(FontLoader.boogalooTypeface);
            }
        }
    }
}
