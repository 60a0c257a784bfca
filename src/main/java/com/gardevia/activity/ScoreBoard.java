/*
 * Shows the scores of a two- or three-player game from the launching intent's "data" JSON: a
 * header with each player's avatar, name and points against the target point, and a RecyclerView
 * with one row per round. onCreate sizes every view from 720-based design values, installs a crash
 * handler, and parses point, activePlayerCount and roundScores. An empty score list is reported
 * and closes the screen. Otherwise ScoreAdapter lists the rounds and showScores fills the header
 * from the last round's entries. onResume and onPause publish scoreHandler as GameState.uiHandler
 * and this activity to SocketManager. finish clears the handler, notifies the dashboard with
 * message 1058, dismisses the dialogs and runs the exit transition.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.RoundScore;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.ScoreBoardListTypeToken;
import app.ui.callbacks.ScoreBoardMessageHandler;
import app.ui.callbacks.ScoreBoardSystemUiListener;

import app.locale.LocaleContextWrapper;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ScoreBoard — displays the player scores for a two- or three-player game.
 */
public class ScoreBoard extends Activity implements View.OnClickListener {

    /**
     * trackScreen receives the trimmed value "SCORE". The untrimmed value is the prefix in
     * exception logs.
     */
    public String TAG = "SCORE ";

    // Global handler for scoreboard message processing
    public static Handler scoreHandler;

    // ── Dependencies ──────────────────────────────────────────────────────
    public SessionHelper controller;
    /**
     * Created in onCreate, but this class never calls it after that.
     */
    public FontLoader fontHelper;
    /**
     * Created in onCreate and dismissed in finish.
     */
    public LoadingDialog dialogHelper;
    public GameState screenScale = GameState.getInstance();

    // ── Views ─────────────────────────────────────────────────────────────
    public ImageView closeButton;
    /**
     * Both are sized and given a font in onCreate. roundText belongs to the two-player header and
     * roundTextTwo to the three-player one. No text is set on either here.
     */
    public TextView roundText, roundTextTwo;
    /**
     * showScores makes exactly one of these visible, chosen by activePlayerCount.
     */
    public LinearLayout scoreHeaderTwo, scoreHeaderThree;
    public RecyclerView scoreRecycler;

    // Two-player header arrays
    public CircleImageView[] twoPlayerAvatars = new CircleImageView[2];
    /**
     * Index i holds the player at position i of a round's score list. A round with more than two
     * entries would index past these arrays in showScores.
     */
    public TextView[] twoPlayerNames = new TextView[2];
    public TextView[] twoPlayerPoints = new TextView[2];

    // Three-player header arrays
    public CircleImageView[] threePlayerAvatars = new CircleImageView[3];
    /**
     * These are the three-player versions, filled by index in the same way. A round with more than
     * three entries would run past them.
     */
    public TextView[] threePlayerNames = new TextView[3];
    public TextView[] threePlayerPoints = new TextView[3];

    // ── State ─────────────────────────────────────────────────────────────
    public int sdkVersion;
    /**
     * The outer list has one entry per round and the inner list one RoundScore per player, in
     * header order. onCreate replaces it with the parsed list, and it stays empty if parsing fails
     * before that.
     */
    public ArrayList<ArrayList<RoundScore>> roundScores = new ArrayList<>();
    /**
     * This is the target shown beside each player's points. The value 50 remains only if parsing
     * fails before "point" is read.
     */
    public int point = 50;
    /**
     * Selects the two- or three-player layout in showScores and in row binding. Any other value
     * leaves both headers and all rows unfilled.
     */
    public int activePlayerCount = 2;
    /**
     * While false, onBackPressed ignores the back key. Nothing in this class sets it to false.
     */
    public boolean backAllowed = true;

    /**
     * Scales a value given in 720-based design space to device pixels.
     */
    public final int scale(int basePx) {
        // Multiplying first truncates only once. With realScreenHeight 1440, scale(117) = 168480
        // / 720 = 234.
        return GameState.realScreenHeight * basePx / 720;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleContextWrapper before the activity uses it, so
        // strings such as point_score resolve through the wrapped context.
        Context updatedContext = LocaleContextWrapper.wrap(newBase);
        super.attachBaseContext(updatedContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        // This replaces the process-wide default handler for uncaught exceptions with one built on
        // this activity, and it stays installed after this screen finishes.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        GameState.trackScreen(TAG.trim());

        // Initialize dependencies
        fontHelper = new FontLoader(this);
        controller = SessionHelper.getInstance(this);
        dialogHelper = new LoadingDialog(this);

        // ── Header ────────────────────────────────────────────────────────
        View headerLayout = findViewById(R.id.header);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // On a 720-pixel-high screen scale returns its input unchanged, so the header is 117 px.
        headerParams.height = scale(117);

        TextView titleText = findViewById(R.id.title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.bottomMargin = scale(10);
        // Unit 0 is pixels, so the scaled height value is the final text size.
        titleText.setTextSize(0, screenScale.scaleFloatHeight(50.0F));
        titleText.setTypeface(FontLoader.boogalooTypeface);

        // titleParams2 is the same LayoutParams object as titleParams, so the bottom margin stays
        // scale(10).
        FrameLayout.LayoutParams titleParams2 = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParams2.bottomMargin = scale(10);

        closeButton = findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = scale(88);
        closeParams.height = scale(83);
        closeParams.topMargin = scale(10);
        // Vertical sizes go through scale, while horizontal margins and widths go through
        // screenScale.scaleTo1280.
        closeParams.rightMargin = screenScale.scaleTo1280(10);

        // ── Two-Player Score Header ───────────────────────────────────────
        scoreHeaderTwo = findViewById(R.id.score_header_two);
        FrameLayout.LayoutParams scoreTwoParams = (FrameLayout.LayoutParams) scoreHeaderTwo.getLayoutParams();
        scoreTwoParams.width = screenScale.scaleTo1280(1234);
        scoreTwoParams.height = scale(140);

        LinearLayout[] twoLinearLayouts = new LinearLayout[2];
        LinearLayout[] twoNameLinearLayouts = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            // The ids linear1 and linear2 are resolved by name. Each must exist in the layout, or
            // the setPadding call fails on null.
            twoLinearLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("linear" + (i + 1), "id", getPackageName()));
            twoLinearLayouts[i].setPadding(screenScale.scaleTo1280(10), scale(10), screenScale.scaleTo1280(10), scale(10));

            twoPlayerAvatars[i] = (CircleImageView) findViewById(getResources().getIdentifier("user_img" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) twoPlayerAvatars[i].getLayoutParams();
            // Two-player avatars are 120 design units square, against 100 in the three-player
            // header.
            avatarParams.height = scale(120);
            avatarParams.width = scale(120);

            twoNameLinearLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("player_name_linear" + (i + 1), "id", getPackageName()));
            twoNameLinearLayouts[i].setPadding(screenScale.scaleTo1280(10), scale(10), screenScale.scaleTo1280(10), scale(10));

            twoPlayerNames[i] = (TextView) findViewById(getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));
            twoPlayerNames[i].setTextSize(0, screenScale.scaleFloatHeight(30.0F));
            twoPlayerNames[i].setTypeface(FontLoader.boogalooTypeface);

            twoPlayerPoints[i] = (TextView) findViewById(getResources().getIdentifier("player_point" + (i + 1), "id", getPackageName()));
            twoPlayerPoints[i].setTextSize(0, screenScale.scaleFloatHeight(30.0F));
            twoPlayerPoints[i].setTypeface(FontLoader.boogalooTypeface);
        }

        roundText = findViewById(R.id.round_txt);
        roundText.setTextSize(0, screenScale.scaleFloatHeight(50.0F));
        roundText.setTypeface(FontLoader.boogalooTypeface);

        // ── Three-Player Score Header ─────────────────────────────────────
        scoreHeaderThree = findViewById(R.id.score_header_three);
        FrameLayout.LayoutParams scoreThreeParams = (FrameLayout.LayoutParams) scoreHeaderThree.getLayoutParams();
        scoreThreeParams.width = screenScale.scaleTo1280(1234);
        scoreThreeParams.height = scale(140);

        roundTextTwo = findViewById(R.id.round_txt2);
        roundTextTwo.setTypeface(FontLoader.boogalooTypeface);
        roundTextTwo.setTextSize(0, screenScale.scaleFloatHeight(40.0F));

        LinearLayout[] threeLinearLayouts = new LinearLayout[3];
        LinearLayout[] threeNameLinearLayouts = new LinearLayout[3];
        // The bound is threePlayerAvatars.length, which is 3, the same length as every array this
        // loop fills.
        for (int i = 0; i < threePlayerAvatars.length; i++) {
            threeLinearLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("three_linear" + (i + 1), "id", getPackageName()));
            threeLinearLayouts[i].setPadding(screenScale.scaleTo1280(10), scale(10), screenScale.scaleTo1280(10), scale(10));

            threePlayerAvatars[i] = (CircleImageView) findViewById(getResources().getIdentifier("user_img_three" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) threePlayerAvatars[i].getLayoutParams();
            avatarParams.height = scale(100);
            avatarParams.width = scale(100);

            threeNameLinearLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("three_player_name_linear" + (i + 1), "id", getPackageName()));
            threeNameLinearLayouts[i].setPadding(screenScale.scaleTo1280(10), scale(10), screenScale.scaleTo1280(10), scale(10));

            threePlayerNames[i] = (TextView) findViewById(getResources().getIdentifier("three_player_name" + (i + 1), "id", getPackageName()));
            threePlayerNames[i].setTextSize(0, screenScale.scaleFloatHeight(30.0F));
            threePlayerNames[i].setTypeface(FontLoader.boogalooTypeface);

            threePlayerPoints[i] = (TextView) findViewById(getResources().getIdentifier("three_player_point" + (i + 1), "id", getPackageName()));
            threePlayerPoints[i].setTextSize(0, screenScale.scaleFloatHeight(30.0F));
            threePlayerPoints[i].setTypeface(FontLoader.boogalooTypeface);
        }

        // ── Round Score Recycler ──────────────────────────────────────────
        scoreRecycler = findViewById(R.id.score_recycle);

        // Set up listeners
        closeButton.setOnClickListener(this);

        // Initialize message handler
        scoreHandler = new Handler(new ScoreBoardMessageHandler(this));

        // Parse incoming intent bundle data
        Intent intent = getIntent();
        if (intent != null) {
            // The payload must be an object whose "data" object holds an int "point", an int
            // "activeuer" and a "score" array of per-round arrays of player scores.
            String scorePayload = intent.getStringExtra("data");
            try {
                JSONObject responseJson = new JSONObject(scorePayload);
                JSONObject dataObj = responseJson.getJSONObject("data");

                point = dataObj.getInt("point");
                // The key is read exactly as spelled, "activeuer".
                activePlayerCount = dataObj.getInt("activeuer");

                // Populate historical round scores
                JSONArray scoreArray = dataObj.getJSONArray("score");
                // ScoreBoardListTypeToken supplies the nested list type that Gson needs to build
                // the list of rounds.
                roundScores = new Gson().fromJson(scoreArray.toString(),
                        new ScoreBoardListTypeToken(this).getType());

                // An empty score array is reported and closes the screen instead of showing an
                // empty table.
                if (roundScores.size() == 0) {
                    // Report the empty score list together with the server payload
                    final JSONObject data = new JSONObject();
                    // data holds responseJson by reference, so the "version" field added on the
                    // next line is part of the report.
                    data.put("serverdata", responseJson);
                    responseJson.put("version", GameState.appVersion);
                    GameMessageSender.sendExceptionReport(this, data);

                    // finish runs inside onCreate. There is no return, so the immersive setup
                    // below still executes.
                    finish(); // abort activity if historical points are absent
                } else {
                    // Initialize score row adapter and populate views
                    scoreRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    // The adapter shares the roundScores list object, so its row count follows
                    // that list's size.
                    ScoreAdapter scoreAdapter = new ScoreAdapter(activePlayerCount, roundScores);
                    scoreRecycler.setAdapter(scoreAdapter);
                    // The header uses the last round's entries. With 4 rounds it reads index 3.
                    showScores(roundScores.get(roundScores.size() - 1));
                    int initialScoreCount = roundScores.size();
                }
            } catch (Exception ex) {
                // Any exception from parsing or filling views lands here. The logged size is 0 if
                // parsing failed before roundScores was replaced.
                GameMessageSender.sendExceptionLog(this, TAG, "setScorData " + roundScores.size(), ex);
                ex.printStackTrace();
            }
        }

        // Android API >= 19 immersive mode configuration
        sdkVersion = Build.VERSION.SDK_INT;
        // onWindowFocusChanged applies the same flags again when focus returns.
        // ScoreBoardSystemUiListener handles later visibility changes.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new ScoreBoardSystemUiListener(this, decorView));
    }

    /**
     * Populates the scorecard headers for two or three players.
     *
     * @param scoreList Current round player point assignments
     */
    public final void showScores(ArrayList<RoundScore> scoreList) {
        // In both branches, list entry i goes to header slot i, and the other header is hidden so
        // only one shows.
        if (activePlayerCount == 2) {
            scoreHeaderTwo.setVisibility(View.VISIBLE);
            scoreHeaderThree.setVisibility(View.GONE);

            for (int i = 0; i < scoreList.size(); i++) {
                RoundScore s = scoreList.get(i);

                // Load avatar images
                Glide.with(this).load(s.getProfilePic()).into(twoPlayerAvatars[i]);

                // Populate player names
                twoPlayerNames[i].setText(s.getPlayerName());

                // Format the score against the game's target points
                String formattedPoint = getString(R.string.point_score, s.getPoints(), Integer.valueOf(point));
                twoPlayerPoints[i].setText(formattedPoint);
            }
        }
        // Three-player layout
        else if (activePlayerCount == 3) {
            scoreHeaderTwo.setVisibility(View.GONE);
            scoreHeaderThree.setVisibility(View.VISIBLE);

            for (int i = 0; i < scoreList.size(); i++) {
                RoundScore s = scoreList.get(i);

                String logLine = TAG + " point i= " + i + " " + s.getPoints();

                // Load avatar images
                Glide.with(this).load(s.getProfilePic()).into(threePlayerAvatars[i]);

                // Populate player names
                threePlayerNames[i].setText(s.getPlayerName());

                // Format the score against the game's target points
                String formattedPoint = getString(R.string.point_score, s.getPoints(), Integer.valueOf(point));
                threePlayerPoints[i].setText(formattedPoint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click plays the sound first. Only a click on the view with id close finishes the
        // screen.
        controller.playClickSound();
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // onPause and onResume write the same statics, so they keep pointing at this screen after
        // it pauses, until another screen overwrites them.
        super.onPause();

        // Reinstate message handler
        GameState.uiHandler = scoreHandler;
        // Reassign context parameters
        SocketManager.context = this;
        SocketManager.activity = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reinstate message handler
        GameState.uiHandler = scoreHandler;
        // Reassign context parameters
        SocketManager.context = this;
        SocketManager.activity = this;

    }

    @Override
    public void finish() {
        // Cleanup screen references
        if (scoreHandler != null) {
            scoreHandler.removeCallbacksAndMessages(null);
            scoreHandler = null;
        }

        // Notify the dashboard
        if (Dashboard.dashboardHandler != null) {
            // This runs on every finish, including the early finish from onCreate when the score
            // list is empty.
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }

        // Dismiss all pop-up dialogs
        if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
            SocketManager.connectionLossDialog.dismiss();
        }
        // reconnectPopup is dismissed without an isShowing check, unlike connectionLossDialog.
        if (SocketManager.reconnectPopup != null) {
            SocketManager.reconnectPopup.dismiss();
        }
        // dialogHelper is set in onCreate before any path reaches finish, so it is not null here.
        dialogHelper.dismiss();

        super.finish();
        // Runs after super.finish, with no enter animation and transition_out as the exit
        // animation.
        overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Verify system view visibility for Android API >= 19
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            // Restore full screen immersive view settings
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    // ==========================================
    // ScoreAdapter & ViewHolder
    // ==========================================

    /**
     * ScoreAdapter — displays historical scores in a row element.
     */
    public class ScoreAdapter extends RecyclerView.Adapter {
        /**
         * This is the list object passed in, shared with ScoreBoard.roundScores, and getItemCount
         * returns its size.
         */
        public ArrayList<ArrayList<RoundScore>> rows;

        /**
         * The activePlayerCount argument is not stored. Binding reads ScoreBoard's own
         * activePlayerCount field.
         */
        public ScoreAdapter(int activePlayerCount, ArrayList<ArrayList<RoundScore>> rows) {
            this.rows = rows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same layout, which holds both the two- and three-player
            // containers. Binding picks which one shows.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_player_score_item, parent, false);
            return new ScoreRowHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
            ScoreRowHolder holder = (ScoreRowHolder) genericHolder;

            // activePlayerCount here is the enclosing ScoreBoard's field, already set from the
            // payload before the adapter was built.
            if (activePlayerCount == 2) {
                holder.twoPlayerItem.setVisibility(View.VISIBLE);
                holder.threePlayerItem.setVisibility(View.GONE);

                // Assign zebra patterns
                holder.twoPlayerItem.setBackgroundResource(
                        ((position % 2) == 0) ? R.drawable.two_player_score_item : R.drawable.two_player_item_score_sec);

                ArrayList<RoundScore> roundScoreRows = rows.get(position);
                // In the two-player row, column 2 holds the round number and columns 0 and 1 the
                // players. Position 0 shows "1".
                holder.twoTitleViews[2].setText(String.valueOf(position + 1)); // Set round index label

                // Assign player round points
                for (int i = 0; i < activePlayerCount; i++) {
                    // Each round must have at least activePlayerCount entries, or get(i) throws
                    // IndexOutOfBoundsException.
                    holder.twoTitleViews[i].setText(String.valueOf(roundScoreRows.get(i).getRoundPoints()));
                }
            } else if (activePlayerCount == 3) {
                holder.twoPlayerItem.setVisibility(View.GONE);
                holder.threePlayerItem.setVisibility(View.VISIBLE);

                // Assign zebra patterns
                holder.threePlayerItem.setBackgroundResource(
                        ((position % 2) == 0) ? R.drawable.three_player_score_item : R.drawable.three_player_item_score_sec);

                // Columns: threeTitleViews[0] gets the 1-based round number, and [1] to [3] get
                // each player's getRoundPoints(), shifted by one.
                ArrayList<RoundScore> roundScoreRows = rows.get(position);
                holder.threeTitleViews[0].setText(String.valueOf(position + 1)); // Set round index label

                // Assign player round points
                for (int i = 0; i < activePlayerCount; i++) {
                    holder.threeTitleViews[i + 1].setText(String.valueOf(roundScoreRows.get(i).getRoundPoints()));
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row per round, so an empty list shows no rows. onCreate finishes the screen in
            // that case anyway.
            return rows.size();
        }

        /**
         * ScoreRowHolder — handles laid out score items.
         */
        public class ScoreRowHolder extends RecyclerView.ViewHolder {
            public LinearLayout twoPlayerItem, threePlayerItem;
            /**
             * threeTitleViews maps to ids title1 to title4, and twoTitleViews to two_title1 to
             * two_title3.
             */
            public TextView[] threeTitleViews = new TextView[4],
                    twoTitleViews = new TextView[3];

            public ScoreRowHolder(View view) {
                super(view);

                // Initialize child containers
                twoPlayerItem = view.findViewById(R.id.two_player_item);
                threePlayerItem = view.findViewById(R.id.three_player_item);

                // Apply scale params
                FrameLayout.LayoutParams twoParams = (FrameLayout.LayoutParams) twoPlayerItem.getLayoutParams();
                twoParams.topMargin = scale(10);
                twoParams.width = screenScale.scaleTo1280(1234);
                twoParams.height = scale(74);

                FrameLayout.LayoutParams threeParams = (FrameLayout.LayoutParams) threePlayerItem.getLayoutParams();
                threeParams.topMargin = scale(10);
                threeParams.width = screenScale.scaleTo1280(1234);
                threeParams.height = scale(74);

                // The three-player container starts hidden. onBindViewHolder sets both containers'
                // visibility when the count is 2 or 3.
                threePlayerItem.setVisibility(View.GONE);

                // Configure title text sizes and fonts
                for (int i = 0; i < threeTitleViews.length; i++) {
                    // getResources and getPackageName resolve to the enclosing ScoreBoard. One
                    // loop fills both arrays, and the i < 3 guard stops twoTitleViews at its
                    // length while threeTitleViews gets four views.
                    threeTitleViews[i] = view.findViewById(getResources().getIdentifier("title" + (i + 1), "id", getPackageName()));
                    threeTitleViews[i].setTextSize(0, screenScale.scaleFloatHeight(30.0F));
                    threeTitleViews[i].setTypeface(FontLoader.boogalooTypeface);

                    if (i < twoTitleViews.length) {
                        twoTitleViews[i] = view.findViewById(getResources().getIdentifier("two_title" + (i + 1), "id", getPackageName()));
                        twoTitleViews[i].setTextSize(0, screenScale.scaleFloatHeight(30.0F));
                        twoTitleViews[i].setTypeface(FontLoader.boogalooTypeface);
                    }
                }
            }
        }
    }
}
