/*
 * Runs a leaderboard screen that puts the top three players in podium frames and lists the rest in
 * a RecyclerView, under three tabs. onCreate sizes every view against the real screen size, finds
 * the podium views by names with suffixes 1 to 3, and, if GameState.rummyPlayers is still null,
 * fills it from the intent's JSON. showEntries copies a GameState list into the entries list that
 * it shares with the adapter, moves the first three players onto the podium and leaves the rest
 * for the list. A tab shows its cached GameState list, or opens the loading dialog and calls
 * GameMessageSender.sendLeaderboard when that list is missing. onPause and onResume hand the
 * static handler and this activity to GameState and SocketManager, and finish clears them and
 * closes any open socket dialogs.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.model.PlayerDetail;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.LeaderBoardHandler;
import app.ui.callbacks.LeaderBoardSystemUiListener;
import app.util.ViewUtils;


import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;

public class LeaderBoard extends Activity implements View.OnClickListener {

    /**
     * SCALER OBJ
     */
    public GameState scaler = GameState.getInstance();
    /**
     * List shared by reference with the adapter, which reads it directly. showEntries refills it
     * in place, so it must never be reassigned after the adapter is built. After a call it holds
     * only the players ranked fourth and below.
     */
    public ArrayList<PlayerDetail> entries;
    /**
     * Index 0 to 2 of each podium array is rank 1 to 3. onCreate fills them from layout ids with
     * suffixes 1 to 3 (player_name1, flag2 and so on).
     */
    public TextView[] playerNames = new TextView[3];
    public TextView noMorePlayerText;
    public TextView[] tabs = new TextView[3];
    public FrameLayout[] rankFrames = new FrameLayout[3];
    public CircleImageView[] avatars = new CircleImageView[3];
    public TextView[] rankLabels = new TextView[3];
    public TextView[] chipCounts = new TextView[3];
    public ImageView[] leafImages = new ImageView[3];
    public ImageView[] flagImages = new ImageView[3];
    public TextView[] levelLabels = new TextView[3];
    public ImageView crownImage;
    public RecyclerView leaderRecycler;
    public LeaderBoardAdapter adapter;
    public ImageView closeButton;
    public MagicTextView titleText;
    public FontLoader fontHolder;
    public SessionHelper tracker;
    public String logTag = ">>LEADERBOARD ";
    /**
     * onBackPressed ignores the back key while this is false.
     */
    public boolean backEnabled = true;
    public LoadingDialog loadingDialog;
    /**
     * Platform SDK level, read in onCreate and checked in onWindowFocusChanged.
     */
    public int os;
    /**
     * Raw JSON from the "data" extra of the launching intent. It is only read while
     * GameState.rummyPlayers is null.
     */
    public String jsonData;

    /**
     * Static, so other code can reach the screen through it. Each onCreate creates it anew,
     * onResume and onPause publish it as GameState.uiHandler, and finish drops its pending
     * messages and nulls it.
     */
    public static Handler handler;

    /**
     * Pulses the image in width only, from full size to 90% around its centre and back, 1000 ms
     * each way, repeating until cleared. Because fillAfter is false, clearAnimation returns the
     * view to its normal scale.
     */
    public final void startAnimationBounce(ImageView image) {
        ScaleAnimation scale = new ScaleAnimation(1, 0.9f, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setFillAfter(false);
        scale.setRepeatCount(-1);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setInterpolator(new LinearInterpolator());
        image.startAnimation(scale);
    }

    /**
     * Passes the new base context through LocaleContextWrapper before the Activity keeps it, so
     * later getString calls resolve through the wrapped context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Scale the value according to height
     */
    public final int scaleHeight(int val) {
        // Integer maths against a 720 base, multiplying first so small values keep their
        // precision, with the result truncated toward zero. With realScreenHeight at 1080, 117
        // gives 175 (175.5 truncated) and -20 gives -30.
        return (int) val * GameState.realScreenHeight / 720;
    }

    /**
     * Fills the podium and the list from players. It copies into entries first, so removing the
     * podium players below changes only the copy and the GameState list can be shown again on a
     * later tab press.
     */
    public final void showEntries(ArrayList<PlayerDetail> players) {
        entries.clear();
        entries.addAll(players);
        int playerLen = entries.size();
        // More than three players: each of the three slots takes the current head of entries and
        // removes it. For example, with 5 players, slots 0 to 2 get players 1 to 3 and the list
        // keeps 2 rows, ranked 4 and 5.
        if (entries.size() > 3) {
            for (int i = 0; i < rankFrames.length; i++) {
                if (playerLen > 0) {
                    rankFrames[i].setVisibility(View.VISIBLE);
                    Glide.with(this).load(entries.get(0).getProfilePic()).into(avatars[i]);
                    playerNames[i].setText(entries.get(0).getPlayerName());
                    chipCounts[i].setText(PrefrenceManager.formatNumber(entries.get(0).getGold()));
                    levelLabels[i].setText(getString(R.string.lvl_txt, entries.get(0).getLevel().getLevel()));
                    Glide.with(this).load(entries.get(0).getCcfCode()).placeholder(R.drawable.default_flag).into(flagImages[i]);
                    // Removing the head moves the next player to index 0 for the next slot, so
                    // get(0) is always the right player.
                    entries.remove(0);
                    startAnimationBounce(leafImages[i]);
                }
            }
            noMorePlayerText.setVisibility(View.GONE);
        }
        else {
            for (int i = 0; i < rankFrames.length; i++) {
                if (i < entries.size()) {
                    rankFrames[i].setVisibility(View.VISIBLE);
                    Glide.with(this).load(entries.get(i).getProfilePic()).into(avatars[i]);
                    playerNames[i].setText(entries.get(i).getPlayerName());
                    chipCounts[i].setText(PrefrenceManager.formatNumber(entries.get(i).getGold()));
                    levelLabels[i].setText(getString(R.string.lvl_txt, entries.get(i).getLevel().getLevel()));
                    Glide.with(this).load(entries.get(i).getCcfCode()).into(flagImages[i]);
                    startAnimationBounce(leafImages[i]);
                } else {
                    if (leafImages[i].getAnimation() != null) {
                        leafImages[i].clearAnimation();
                    }
                    rankFrames[i].setVisibility(View.GONE);
                }
            }
            entries.clear();
            noMorePlayerText.setVisibility(View.VISIBLE);
        }
        // Returns the list to the top before the adapter is told that the whole of entries has
        // changed.
        leaderRecycler.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the tab at index tapPressed as selected and every other tab as unselected. It is
     * called after each tab press whether the data is cached or still being requested.
     */
    public final void adjustTabs(int tapPressed) {
        int i;
        for (i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundResource(tapPressed == i ? R.drawable.select_tap : R.drawable.unselect_tap);
        }
    }

    /**
     * Drops the handler's pending messages and nulls it, so nothing is posted to this screen after
     * it closes. It then closes the loading dialog and any open SocketManager dialogs before
     * finishing.
     */
    @Override
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (((SocketManager.alertDialog != null) && (SocketManager.alertDialog.isShowing())))
            SocketManager.alertDialog.dismiss();
        if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
            SocketManager.challengeDialog.dismiss();
        if (Dashboard.dashboardHandler != null)
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        if (SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();
        loadingDialog.dismiss();
        super.finish();
        // Runs after super.finish so that the exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.transition_out);

    }

    @Override
    public void onBackPressed() {
        if (backEnabled)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, the close button included.
        tracker.playClickSound();
        switch (v.getId()) {
            case R.id.tap1:
                // This tab checks for an empty list rather than null because onCreate always
                // leaves rummyPlayers non-null, replacing a failed parse with an empty list.
                // Otherwise a loading dialog is shown and data is requested.
                if (GameState.rummyPlayers.size() == 0) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.loader_msg));
                    GameMessageSender.sendLeaderboard(1);
                } else {
                    showEntries(GameState.rummyPlayers);
                }
                adjustTabs(0);
                break;
            case R.id.tap2:
                // Only a null list triggers a request here. An empty cached list is shown as it
                // is, which hides all podium frames and shows the no-more-players text.
                if (GameState.otherPlayers == null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.loader_msg));
                    GameMessageSender.sendLeaderboard(1);
                } else {
                    showEntries(GameState.otherPlayers);
                }
                adjustTabs(1);
                break;
            case R.id.tap3:
                if (GameState.tempPlayers == null) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.loader_msg));
                    GameMessageSender.sendLeaderboard(2);
                } else {
                    showEntries(GameState.tempPlayers);
                }
                adjustTabs(2);
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        GameState.trackScreen("LEADERBOARD");
        // Uncaught exceptions on any thread from here on go to CrashRestartHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        /**
         * INITIALIZING OBJECTS
         */
        tracker = SessionHelper.getInstance(this);
        this.fontHolder = new FontLoader(this);
        loadingDialog = new LoadingDialog(this);
        // The table-session message is sent only while a connection is reported.
        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(logTag);
        View header = findViewById(R.id.header);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        headerParams.height = scaleHeight(117);
        titleText = (MagicTextView) findViewById(R.id.title);
        FrameLayout.LayoutParams titleTextParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleTextParams.bottomMargin = scaleHeight(10);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(50));
        titleText.setTypeface(FontLoader.boogalooTypeface);
        FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParam.bottomMargin = scaleHeight(10);
        closeButton = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonParams.width = scaleHeight(88);
        closeButtonParams.height = scaleHeight(83);
        closeButtonParams.topMargin = scaleHeight(10);
        closeButtonParams.rightMargin = scaler.scaleTo1280(10);
        View tapLinear = findViewById(R.id.tap_linear);
        LinearLayout.LayoutParams tapLinearParams = (LinearLayout.LayoutParams) tapLinear.getLayoutParams();
        tapLinearParams.leftMargin = scaler.scaleTo1280(6);
        // Tabs after the first get a negative left margin of -25 in 1280 units, so they overlap
        // the tab before them.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (TextView) ViewUtils.findViewByName(this, getResources(), "tap" + (i + 1), "id");
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabs[i].getLayoutParams();
            tabParams.width = scaler.scaleTo1280(264);
            tabParams.height = scaleHeight(69);
            tabParams.leftMargin = scaler.scaleTo1280(i > 0 ? -25 : 0);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(34));
            tabs[i].setTypeface(FontLoader.boogalooTypeface);
            tabs[i].setOnClickListener(this);
            rankFrames[i] = (FrameLayout) ViewUtils.findViewByName(this, getResources(), "rank_frm" + (i + 1), "id");
        }
        View centerFrame = findViewById(R.id.center_frm);
        LinearLayout.LayoutParams centerFrameParams = (LinearLayout.LayoutParams) centerFrame.getLayoutParams();
        centerFrameParams.width = scaler.scaleTo1280(1272);
        centerFrameParams.height = scaleHeight(542);
        // Negative top margin pulls the centre frame up by 20 units so that it overlaps the header
        // area.
        centerFrameParams.topMargin = scaleHeight(-20);
        centerFrame.setPadding(scaler.scaleTo1280(30), scaleHeight(30), scaler.scaleTo1280(30), scaleHeight(30));
        // For podium slot i, views are looked up by name with suffix i+1, both through
        // getIdentifier and through ViewUtils.findViewByName, and then sized and given the font.
        for (int i = 0; i < chipCounts.length; i++) {
            View rank = findViewById(getResources().getIdentifier("rank" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams rankParams = (FrameLayout.LayoutParams) rank.getLayoutParams();
            rankParams.width = scaler.scaleTo1280(526);
            rankParams.height = scaleHeight(154);
            View imageFrame = findViewById(getResources().getIdentifier("image_frm" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams imageFrameParams = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
            imageFrameParams.width = scaler.scaleTo1280(180);
            imageFrameParams.bottomMargin = scaleHeight(8);
            View imageFrame2 = ViewUtils.findViewByName(this, getResources(), "image_frm" + (i + 1), "id");
            imageFrame2.setPadding(0, scaleHeight(4), 0, 0);
            leafImages[i] = (ImageView) ViewUtils.findViewByName(this, getResources(), "leaf" + (i + 1), "id");
            FrameLayout.LayoutParams leafParams = (FrameLayout.LayoutParams) leafImages[i].getLayoutParams();
            leafParams.width = scaler.scaleTo1280(133);
            leafParams.height = scaleHeight(78);
            avatars[i] = (CircleImageView) ViewUtils.findViewByName(this, getResources(), "user_img" + (i + 1), "id");
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) avatars[i].getLayoutParams();
            avatarParams.width = avatarParams.height = scaleHeight(86);
            rankLabels[i] = (TextView) ViewUtils.findViewByName(this, getResources(), "rank_img" + (i + 1), "id");
            FrameLayout.LayoutParams rankLabelParams = (FrameLayout.LayoutParams) rankLabels[i].getLayoutParams();
            rankLabelParams.width = scaler.scaleTo1280(111);
            rankLabelParams.height = scaleHeight(41);
            rankLabelParams.bottomMargin = scaleHeight(14);
            rankLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(14));
            rankLabels[i].setTypeface(FontLoader.boogalooTypeface);
            rankLabels[i].setPadding(0, 0, 0, scaleHeight(16));
            View inner = findViewById(getResources().getIdentifier("inner_lin" + (i + 1), "id", getPackageName()));
            FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams) inner.getLayoutParams();
            innerParams.width = scaler.scaleTo1280(320);
            innerParams.height = scaleHeight(111);
            innerParams.rightMargin = scaler.scaleTo1280(20);
            innerParams.bottomMargin = scaleHeight(6);
            flagImages[i] = (ImageView) ViewUtils.findViewByName(this, getResources(), "flag" + (i + 1), "id");
            LinearLayout.LayoutParams flagParams = (LinearLayout.LayoutParams) flagImages[i].getLayoutParams();
            flagParams.width = scaler.scaleTo1280(103);
            flagParams.height = scaleHeight(60);
            levelLabels[i] = (TextView) ViewUtils.findViewByName(this, getResources(), "level" + (i + 1), "id");
            levelLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(24));
            levelLabels[i].setTypeface(FontLoader.boogalooTypeface);
            playerNames[i] = (TextView) ViewUtils.findViewByName(this, getResources(), "player_name" + (i + 1), "id");
            playerNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(26));
            playerNames[i].setTypeface(FontLoader.boogalooTypeface);
            View icon = findViewById(getResources().getIdentifier("chip_icon" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = iconParams.height = scaleHeight(46);
            chipCounts[i] = (TextView) ViewUtils.findViewByName(this, getResources(), "player_chips" + (i + 1), "id");
            chipCounts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(26));
            chipCounts[i].setTypeface(FontLoader.boogalooTypeface);
        }
        crownImage = (ImageView) findViewById(R.id.crown);
        FrameLayout.LayoutParams crownParams = (FrameLayout.LayoutParams) crownImage.getLayoutParams();
        crownParams.width = scaler.scaleTo1280(78);
        crownParams.height = scaleHeight(61);
        View line = findViewById(R.id.line);
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
        lineParams.width = scaler.scaleTo1280(2);
        lineParams.height = scaleHeight(494);
        lineParams.leftMargin = lineParams.rightMargin = scaler.scaleTo1280(14);
        leaderRecycler = (RecyclerView) findViewById(R.id.leader_recycler);
        noMorePlayerText = (TextView) findViewById(R.id.no_more_player);
        noMorePlayerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(40));
        noMorePlayerText.setTypeface(FontLoader.boogalooTypeface);
        noMorePlayerText.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        // The handler is created before showEntries runs. Messages it receives go through
        // LeaderBoardHandler with this activity.
        handler = new Handler(new LeaderBoardHandler(this));
        // entries must exist before the adapter is built, because the adapter keeps this same list
        // object.
        entries = new ArrayList<>();
        leaderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LeaderBoardAdapter(entries, LeaderBoard.this);
        leaderRecycler.setAdapter(adapter);
        // Parses the intent JSON only the first time. Later launches reuse the cached list. The
        // expected shape is data.global_lb as an array that Gson maps to PlayerDetail.
        if (GameState.rummyPlayers == null) {
            Intent intent = getIntent();
            if (intent != null) {
                jsonData = intent.getStringExtra("data");
            }

            try {
                // A missing extra becomes "{}", so getJSONObject("data") throws JSONException.
                // That exception is logged here, and the check below then sets an empty list.
                JSONObject jsonObject = new JSONObject(jsonData != null ? jsonData : "{}");
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("global_lb");
                Gson gson = new Gson();
                Type type = new TypeToken<List<PlayerDetail>>() {}.getType();
                GameState.rummyPlayers = gson.fromJson(jsonArray.toString(), type);
            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(this, logTag, "onCreate", e);
                e.printStackTrace();
            }
            // Makes sure rummyPlayers is not null before showEntries, even after a parse failure.
            if (GameState.rummyPlayers == null) {
                GameState.rummyPlayers = new ArrayList<>();
            }
        }
        showEntries(GameState.rummyPlayers);
        os = Build.VERSION.SDK_INT;
        // Hides the status and navigation bars in sticky immersive mode.
        // LeaderBoardSystemUiListener receives later visibility changes of the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new LeaderBoardSystemUiListener(this, decorView));
    }

    /**
     * Keeps this activity and handler registered as current even when paused, and records that the
     * app is no longer in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        SocketManager.activity = this;
        SocketManager.context = this;
        GameState.uiHandler = handler;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketManager.activity = this;
        SocketManager.context = this;
        GameState.uiHandler = handler;
        PrefrenceManager.isAppInForeground = true;
        // Looks up the player's own seat again only once GameState reports that the seat lookup
        // has been done.
        if (GameState.seatLookupDone) {
            GameState.findOwnSeat();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // IMMERSIVE_STICKY exists from API 19. Immersive mode is set again each time the window
        // regains focus, because dialogs and other windows can bring the system bars back.
        if (os >= 19) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Binds the players ranked fourth and below. Its items list is the activity's entries list, so
     * showEntries must call notifyDataSetChanged after refilling it.
     */
    public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.LeaderBoardViewHolder> {
        public ArrayList<PlayerDetail> items;
        public Context context;

        public LeaderBoardAdapter(ArrayList<PlayerDetail> items, Context context) {
            this.context = context;
            this.items = items;
        }

        @Override
        public LeaderBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewUtils.inflate(parent, R.layout.item_leader_board, parent, false);
            return new LeaderBoardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LeaderBoardViewHolder holder, int position) {
            PlayerDetail item = items.get(position);
            holder.goldText.setText(PrefrenceManager.formatNumber(item.getGold()));
            holder.levelText.setText(getString(R.string.lvl_txt, item.getLevel().getLevel()));
            holder.nameText.setText(item.getPlayerName());
            Glide.with(context).load(item.getProfilePic()).into(holder.avatar);
            Glide.with(context).load(item.getCcfCode()).placeholder(R.drawable.default_flag).into(holder.flagImage);
            if (item.getId().equals(PrefrenceManager.getUserId())) {
                holder.mainLayout.setBackgroundResource(R.drawable.leaderboard_you);
            } else {
                holder.mainLayout.setBackgroundResource(R.drawable.bg_normal_leaderboard);
            }
            // Position 0 shows rank "4", because the top three are on the podium.
            holder.rankText.setText("" + (3 + (position + 1)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout mainLayout;
            public MagicTextView rankText;
            public CircleImageView avatar;
            public ImageView flagImage;
            public TextView nameText;
            public TextView levelText;
            public TextView goldText;

            /**
             * Sizes each row and its children once, when the holder is created, not on every bind.
             * The flag height and gold-text padding use scaleTo720, while the other heights use
             * scaleHeight.
             */
            public LeaderBoardViewHolder(View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.main);
                LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
                mainParams.width = scaler.scaleTo1280(643);
                mainParams.height = scaleHeight(94);
                mainParams.topMargin = mainParams.bottomMargin = scaleHeight(5);
                rankText = (MagicTextView) itemView.findViewById(R.id.rank);
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(25));
                rankText.setTypeface(fontHolder.boogalooTypeface);
                avatar = (CircleImageView) itemView.findViewById(R.id.user_img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatar.getLayoutParams();
                layoutParams.width = layoutParams.height = scaleHeight(75);
                View nameLyt = itemView.findViewById(R.id.player_name_linear);
                LinearLayout.LayoutParams nameParam = (LinearLayout.LayoutParams) nameLyt.getLayoutParams();
                nameParam.leftMargin = scaler.scaleTo1280(8);
                nameText = (TextView) itemView.findViewById(R.id.user_name);
                levelText = (TextView) itemView.findViewById(R.id.user_level);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(26));
                nameText.setTypeface(fontHolder.boogalooTypeface);
                levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(26));
                levelText.setTypeface(fontHolder.boogalooTypeface);
                flagImage = (ImageView) itemView.findViewById(R.id.flag);
                LinearLayout.LayoutParams flagParams = (LinearLayout.LayoutParams) flagImage.getLayoutParams();
                flagParams.width = scaler.scaleTo1280(103);
                flagParams.height = scaler.scaleTo720(60);
                View goldImg = itemView.findViewById(R.id.gold_icon);
                LinearLayout.LayoutParams goldImgParams = (LinearLayout.LayoutParams) goldImg.getLayoutParams();
                goldImgParams.width = goldImgParams.height = scaleHeight(46);
                goldImgParams.leftMargin = scaler.scaleTo1280(20);
                goldText = (TextView) itemView.findViewById(R.id.user_gold);
                LinearLayout.LayoutParams goldParam = (LinearLayout.LayoutParams) goldText.getLayoutParams();
                goldParam.leftMargin = scaler.scaleTo1280(10);
                goldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(30));
                goldText.setTypeface(fontHolder.boogalooTypeface);
                goldText.setPadding(0, 0, 0, scaler.scaleTo720(10));
            }
        }
    }
}
