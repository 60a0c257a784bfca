/*
 * Shows a game tournament screen in one of two states, picked by the "en" field of the JSON passed
 * in the launching intent: a lobby grid of entry boot values, or a knockout bracket of player
 * avatars. The bracket has two rounds for three-player tables and three rounds for two-player
 * tables. onCreate sizes every view through initViews and then parses the intent; later updates
 * arrive through the static uiHandler, whose callback is a TournamentMessageHandler.
 * handleTournamentData rebuilds the round lists and fills bracket slots through setRound1Player,
 * setRound2Player and setRound3Player, each placed at group * playerCount + seat. GameState
 * statics carry state across screens: pendingJoin and seatJson drive a table invite in onResume,
 * and finish clears the static handler.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.locale.LocaleContextWrapper;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.ui.callbacks.TournamentClickListener;
import app.ui.callbacks.TournamentVisibilityListener;
import app.ui.callbacks.TournamentMessageHandler;
import app.ui.callbacks.TournamentEntryClickListener;
import app.ui.callbacks.TournamentCloseClickListener;
import app.ui.callbacks.TournamentPlayListener;
import app.ui.callbacks.TournamentEmptyListener;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;
import com.jetradarmobile.snowfall.SnowfallView;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the tournament lobby and bracket; it also acts as the click listener for the close,
 * help and player-count views.
 */
public class Tournament extends Activity implements View.OnClickListener {
    /**
     * Created only in setupBootData, so it stays null unless the screen was opened with the "LT"
     * event; the player-count toggles in onClick call it directly.
     */
    public TournamentAdapter listAdapter;
    public SnowfallView snowView;
    public RecyclerView tableList;
    /**
     * Static so other classes can post to this screen; onCreate creates it after initViews,
     * onResume and onPause copy it into GameState.uiHandler, and finish clears it to null.
     */
    public static Handler uiHandler;
    public FrameLayout map3Frame;
    public FrameLayout map2Frame;
    public FrameLayout headerLayout;
    public LinearLayout pointLayout;
    /**
     * The two player-count toggles, found by the ids s_point1 and s_point2; onClick maps the first
     * to two players and the second to three.
     */
    public TextView[] pointTexts = new TextView[2];
    public ImageView modeTag;
    public Dialog exitDialog;
    public RelativeLayout startFrame;
    public ImageView topLine;
    public Animation transitionIn;
    public TextView titleText;
    public ImageView helpButton;
    public ImageView closeButton;
    public LinearLayout threePlayerLayout;
    /**
     * Round-one slots of the three-player bracket, nine in all: index group * 3 + seat, so three
     * tables of three seats.
     */
    public CircleImageView[] threePlayerAvatars = new CircleImageView[9];
    public TextView[] threePlayerNames = new TextView[9];
    public ImageView[] threePlayerTags = new ImageView[9];
    public ImageView[] threePlayerDraws = new ImageView[9];
    public AVLoadingIndicatorView[] threePlayerLoaders = new AVLoadingIndicatorView[9];
    /**
     * One frame and one draw marker per three-player round-one table, found only in the first
     * three passes of the nine-slot loop.
     */
    public LinearLayout[] threePlayerFrames = new LinearLayout[3];
    /**
     * Round-two (final) slots of the three-player bracket; handleTournamentData indexes them with
     * group * 3 + seat, so that value must stay below 3.
     */
    public CircleImageView[] threeFirstAvatars = new CircleImageView[3];
    public TextView[] threeFirstNames = new TextView[3];
    public ImageView[] threeFirstTags = new ImageView[3];
    public LinearLayout row2Layout;
    public FrameLayout mapScreen;
    public ImageView arrowImage;
    public CircleImageView winnerAvatar;
    public FrameLayout glowFrame;
    public ImageView winTag;
    public LinearLayout winnerNameLayout;
    public TextView winnerName;
    public TextView winnerChips;
    public FrameLayout timerFrame;
    public ImageView timerImage;
    /**
     * Two connector images above the two-player bracket, mirrored left and right by initViews.
     */
    public ImageView[] twoTopLines = new ImageView[2];
    public LinearLayout twoPlayerLayout;
    /**
     * Round-one slots of the two-player bracket, eight in all: index group * 2 + seat, so four
     * tables of two seats.
     */
    public CircleImageView[] twoPlayerAvatars = new CircleImageView[8];
    public TextView[] twoPlayerNames = new TextView[8];
    public ImageView[] twoPlayerTags = new ImageView[8];
    public AVLoadingIndicatorView[] twoPlayerLoaders = new AVLoadingIndicatorView[8];
    /**
     * One frame per two-player round-one table; the matching draw markers are in twoPlayerDraws.
     */
    public LinearLayout[] twoPlayerFrames = new LinearLayout[4];
    public ImageView[] twoPlayerDraws = new ImageView[4];
    /**
     * Round-two slots of the two-player bracket, four seats over two tables, indexed group * 2 +
     * seat.
     */
    public CircleImageView[] twoSecondAvatars = new CircleImageView[4];
    public TextView[] twoSecondNames = new TextView[4];
    public ImageView[] twoSecondTags = new ImageView[4];
    public LinearLayout[] twoSecondFrames = new LinearLayout[2];
    public ImageView[] twoSecondDraws = new ImageView[2];
    /**
     * Round-three slots of the two-player bracket, indexed by the player's position in the
     * round-three JSON array rather than by group and seat.
     */
    public CircleImageView[] twoFinalAvatars = new CircleImageView[2];
    public TextView[] twoFinalNames = new TextView[2];
    public ImageView[] twoFinalTags = new ImageView[2];
    public ImageView line2Image;
    public LinearLayout secondTwoPlayerLayout;
    public TextView waitText;
    public Dialog helpDialog;
    public int sdkVersion;

    public GameState gameState;
    public SessionHelper dataStore;
    public LoadingDialog loaderHelper;
    public FontLoader fontHelper;

    /**
     * Decides what the close button does: while false, onClick shows the exit dialog; once true,
     * it logs out and finishes. handleTournamentData sets it back to false for each round-two and
     * round-three table, so the WINTOUR branch sets it to true only after that call.
     */
    public boolean isWinner = false;
    /**
     * Read by handleTournamentData to attach the transitionIn animation to the bracket; both the
     * TD and WINTOUR branches set it to false first.
     */
    public boolean isAnimationEnabled = false;
    public boolean firstLoad = true;

    /**
     * Tournament mode read from the "mode" field in setupBootData; the values 2 and 5 each pick a
     * mode tag image, and any other value leaves the tag unchanged.
     */
    public int gameMode = 2;
    /**
     * The list the lobby grid shows; it points at bootValues2 or bootValues3 depending on the
     * selected player count.
     */
    public ArrayList<BootValue> currentBoots = new ArrayList<>();
    public ArrayList<BootValue> bootValues2 = new ArrayList<>();
    public ArrayList<BootValue> bootValues3 = new ArrayList<>();
    /**
     * Players parsed for each round; handleTournamentData clears and refills all three, and their
     * sizes drive the close button and the wait message.
     */
    public ArrayList<TournamentPlayer> round1Players = new ArrayList<>();
    public ArrayList<TournamentPlayer> round2Players = new ArrayList<>();
    public ArrayList<TournamentPlayer> round3Players = new ArrayList<>();
    /**
     * Set once handleTournamentData runs; until then the close button finishes the screen at once,
     * with no confirmation dialog.
     */
    public boolean isDataReceived = false;
    /**
     * Tournament "_id" from the bracket JSON; onResume sends it with the seat invite, so it is
     * only meaningful after handleTournamentData has run.
     */
    public String tournamentId = "";
    /**
     * Seats per table, 2 or 3, read from "ms" in the bracket data or set by the lobby toggles; it
     * chooses which view arrays every slot method writes to.
     */
    public int playerCount = 2;
    /**
     * Set in onPause and cleared in onResume; while true, animateTimer hides the countdown and
     * starts no further steps.
     */
    public boolean isInBackground = false;
    public long lastTick = 0;

    /**
     * Countdown images indexed by the timeLeft argument of animateTimer, 0 to 4; index 5 is never
     * read because that value ends the countdown.
     */
    public int[] countdownDrawables = new int[]{
            R.drawable.txt5, R.drawable.txt4, R.drawable.txt3, R.drawable.txt2, R.drawable.txt1
    };

    /**
     * Takes the GameState singleton at construction so it is ready before onCreate calls
     * initViews, which uses it for scaling.
     */
    public Tournament() {
        this.gameState = GameState.getInstance();
    }

    /**
     * Builds the screen and then sets it up from the intent's JSON event; uiHandler is created
     * after initViews so that any message it handles finds its views already bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        GameState.trackScreen("TOURNAMENT");
        GameState.isTournamentOpen = true;

        dataStore = SessionHelper.getInstance(this);
        loaderHelper = new LoadingDialog(this);
        fontHelper = new FontLoader(this);
        // Any uncaught exception on any thread from now on goes to CrashRestartHandler, which
        // holds this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(Tournament.this));

        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(">>>TOURNAMENT ");

        // Stored for handleTournamentData; transitionOut is loaded here but finish uses the
        // resource id directly.
        transitionIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transition_in);
        Animation transitionOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.transition_out);

        initViews();

        uiHandler = new Handler(new TournamentMessageHandler(this));

        winnerNameLayout.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();

        // Sends message code 1059 to the first existing handler of the Playing or LiveTable
        // screens, or 1058 to the dashboard when neither exists; only one handler gets the
        // message.
        if (Playing.uiHandler != null)
            Playing.uiHandler.sendEmptyMessage(1059);
        else if (LiveTable.handler != null)
            LiveTable.handler.sendEmptyMessage(1059);
        else if (Dashboard.dashboardHandler != null)
            Dashboard.dashboardHandler.sendEmptyMessage(1058);

        // The "data" extra is a JSON string whose "en" field picks the mode: LT for the lobby, TD
        // for the bracket, WINTOUR for the bracket plus a winner banner. Any other event leaves
        // the screen with only the common setup.
        if (intent != null) {
            String jsonData = intent.getStringExtra("data");

            try {
                JSONObject jsonRoot = new JSONObject(jsonData);
                String eventName = jsonRoot.getString("en");
                switch (eventName) {
                    case "LT":
                        // Lobby mode: fills the boot-value grid, hides the snowfall and shows the
                        // start frame that holds the grid.
                        setupBootData(jsonData);
                        snowView.setVisibility(View.GONE);
                        startFrame.setVisibility(View.VISIBLE);
                        break;
                    case "TD":
                        // Clears pendingReturn; seatJson is kept only while pendingJoin is set, so
                        // that onResume can still send the pending table invite.
                        boolean isReturning = GameState.pendingReturn;
                        GameState.pendingReturn = false;
                        if (!GameState.pendingJoin)
                            GameState.seatJson = "";
                        helpButton.setVisibility(View.GONE);
                        isAnimationEnabled = false;
                        // In TD events the bracket object sits under "data".
                        handleTournamentData(jsonData, "data");
                        snowView.setVisibility(View.GONE);
                        break;
                    // Winner event: every pending flag and the saved seat are cleared, so onResume
                    // sends no invite.
                    case "WINTOUR":
                        GameState.pendingReturn = false;
                        GameState.pendingJoin = false;
                        GameState.pendingWinner = false;
                        GameState.seatJson = "";
                        helpButton.setVisibility(View.GONE);
                        isAnimationEnabled = false;
                        // In WINTOUR events the bracket sits under "tourdata", while "data" holds
                        // the winner's "pp" picture and "pn" name, and the root holds the "winbv"
                        // prize.
                        handleTournamentData(jsonData, "tourdata");
                        snowView.setVisibility(View.VISIBLE);
                        closeButton.setEnabled(true);
                        // Set after handleTournamentData, which resets isWinner to false while it
                        // parses rounds two and three; the order makes the close button take the
                        // winner exit path.
                        isWinner = true;
                        winnerNameLayout.setVisibility(View.VISIBLE);
                        JSONObject winData = jsonRoot.getJSONObject("data");
                        Glide.with(getApplicationContext()).load(GameState.toFullUrl(winData.getString("pp"))).into(winnerAvatar);
                        winnerName.setText(winData.getString("pn"));
                        winnerChips.setText(PrefrenceManager.formatNumber(jsonRoot.getLong("winbv")));
                        // The prize is read again as a long and logged as the "TournamentWin"
                        // analytics event, with the value as a string under "bv".
                        long winAmount = jsonRoot.getLong("winbv");
                        Bundle winBundle = new Bundle();
                        winBundle.putString("bv", String.valueOf(winAmount));
                        GameState.analytics.logEvent("TournamentWin", winBundle);
                        break;
                }
            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(this, ">>>TOURNAMENT ", "onCreate", e);
                e.printStackTrace();
            }
        }

        // Sent whenever the dashboard handler exists, even if the dashboard already received 1058
        // from the chain above.
        if (Dashboard.dashboardHandler != null)
            Dashboard.dashboardHandler.sendEmptyMessage(1058);

        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);

        // The listener gets the decor view so it can act on it when the system UI visibility
        // changes.
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new TournamentVisibilityListener(this, decorView));
    }

    /**
     * Binds every view and sizes it for the screen: heights and vertical margins go through
     * scaleDp, widths and horizontal margins through gameState.scaleTo1280, and text sizes through
     * scaleFloatHeight in pixels (unit 0). This runs inside onCreate before the first layout pass,
     * so changing the params objects in place takes effect without calling setLayoutParams.
     */
    public final void initViews() {
        headerLayout = findViewById(R.id.header);
        titleText = findViewById(R.id.invite_play_txt);
        closeButton = findViewById(R.id.close);
        helpButton = findViewById(R.id.help);

        this.map2Frame = findViewById(R.id.map_player2);
        this.map3Frame = findViewById(R.id.map_player3);

        FrameLayout.LayoutParams holder = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
        holder.height = scaleDp(117);

        holder = (FrameLayout.LayoutParams) helpButton.getLayoutParams();
        holder.width = scaleDp(88);
        holder.height = scaleDp(83);
        holder.leftMargin = gameState.scaleTo1280(10);
        holder.topMargin = scaleDp(10);

        // From here titleText refers to the view with id title, not invite_play_txt.
        titleText = findViewById(R.id.title);
        holder = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        holder.bottomMargin = scaleDp(10);
        titleText.setTextSize(0, gameState.scaleFloatHeight(50.0f));
        titleText.setTypeface(FontLoader.boogalooTypeface);

        closeButton = findViewById(R.id.close);
        holder = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        holder.width = scaleDp(88);
        holder.height = scaleDp(83);
        holder.topMargin = scaleDp(10);
        holder.rightMargin = gameState.scaleTo1280(10);

        holder = (FrameLayout.LayoutParams) findViewById(R.id.map_frm).getLayoutParams();
        holder.topMargin = scaleDp(100);
        startFrame = findViewById(R.id.start_frm);

        RelativeLayout.LayoutParams relLayout = (RelativeLayout.LayoutParams) findViewById(R.id.mode_rel).getLayoutParams();
        relLayout.width = gameState.scaleTo1280(1036);
        relLayout.height = scaleDp(60);
        relLayout.topMargin = scaleDp(20);

        TextView modeTxt = findViewById(R.id.mode_txt);
        RelativeLayout.LayoutParams relParent = (RelativeLayout.LayoutParams) modeTxt.getLayoutParams();
        relParent.leftMargin = gameState.scaleTo1280(40);
        modeTxt.setTextSize(0, gameState.scaleFloatHeight(32.0f));
        modeTxt.setTypeface(FontLoader.boogalooTypeface);
        modeTag = findViewById(R.id.mode_tag);

        TextView playerTxt = findViewById(R.id.player_txt);
        relParent = (RelativeLayout.LayoutParams) playerTxt.getLayoutParams();
        relParent.leftMargin = gameState.scaleTo1280(40);
        playerTxt.setTextSize(0, gameState.scaleFloatHeight(32.0f));
        playerTxt.setTypeface(FontLoader.boogalooTypeface);

        pointLayout = findViewById(R.id.point_lin);
        relParent = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
        relParent.rightMargin = gameState.scaleTo1280(50);
        relParent.width = gameState.scaleTo1280(144);
        relParent.height = scaleDp(57);

        // The ids s_point1 and s_point2 are built by name; getIdentifier returns 0 for a name the
        // layout lacks, which makes findViewById return null and the next line throw.
        for (int idx = 0; idx < pointTexts.length; idx++) {
            pointTexts[idx] = findViewById(getResources().getIdentifier("s_point" + (idx + 1), "id", getPackageName()));
            pointTexts[idx].setTextSize(0, gameState.scaleFloatHeight(25.0f));
            pointTexts[idx].setTypeface(FontLoader.boogalooTypeface);
            pointTexts[idx].setOnClickListener(this);
        }

        tableList = findViewById(R.id.table_slot);

        mapScreen = findViewById(R.id.map_screen);
        snowView = findViewById(R.id.snow);
        topLine = findViewById(R.id.line_top);
        holder = (FrameLayout.LayoutParams) topLine.getLayoutParams();
        holder.topMargin = scaleDp(110);
        holder.width = gameState.scaleTo1280(832);
        holder.height = scaleDp(142);

        threePlayerLayout = findViewById(R.id.first_lin_three_player);
        holder = (FrameLayout.LayoutParams) threePlayerLayout.getLayoutParams();
        holder.topMargin = scaleDp(20);

        // One pass per three-player round-one slot (ids player1 to player9 and matching loaders,
        // tags and names); each "you" tag starts hidden until setRound1Player matches the current
        // user.
        for (int idx = 0; idx < threePlayerAvatars.length; idx++) {
            CircleImageView c3Img = findViewById(getResources().getIdentifier("player" + (idx + 1), "id", getPackageName()));
            threePlayerAvatars[idx] = c3Img;
            threePlayerLoaders[idx] = findViewById(getResources().getIdentifier("loader" + (idx + 1), "id", getPackageName()));
            threePlayerTags[idx] = findViewById(getResources().getIdentifier("tag" + (idx + 1), "id", getPackageName()));
            threePlayerNames[idx] = findViewById(getResources().getIdentifier("player_name" + (idx + 1), "id", getPackageName()));

            FrameLayout.LayoutParams holder2 = (FrameLayout.LayoutParams) threePlayerAvatars[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(80);
            holder2 = (FrameLayout.LayoutParams) threePlayerLoaders[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(60);
            holder2 = (FrameLayout.LayoutParams) threePlayerTags[idx].getLayoutParams();
            holder2.width = scaleDp(68);
            holder2.height = scaleDp(19);
            threePlayerTags[idx].setVisibility(View.INVISIBLE);
            threePlayerNames[idx].setTextSize(0, gameState.scaleFloatHeight(22.0f));
            threePlayerNames[idx].setTypeface(FontLoader.boogalooTypeface);

            // Only the first three passes bind a table frame and draw marker, because nine seats
            // sit at three tables; each table after the frm_l id gets a scaled left margin of 50.
            if (idx < 3) {
                LinearLayout.LayoutParams tableParams = (LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("frm_l" + (idx + 1), "id", getPackageName())).getLayoutParams();
                tableParams.leftMargin = gameState.scaleTo1280(50);
                threePlayerFrames[idx] = findViewById(getResources().getIdentifier("linear" + (idx + 1), "id", getPackageName()));
                holder2 = (FrameLayout.LayoutParams) threePlayerFrames[idx].getLayoutParams();
                holder2.width = gameState.scaleTo1280(356);
                holder2.height = scaleDp(144);
                threePlayerDraws[idx] = findViewById(getResources().getIdentifier("draw" + (idx + 1), "id", getPackageName()));
                holder2 = (FrameLayout.LayoutParams) threePlayerDraws[idx].getLayoutParams();
                holder2.width = gameState.scaleTo1280(307);
                holder2.height = scaleDp(124);
            }
        }

        row2Layout = findViewById(R.id.row2);
        holder = (FrameLayout.LayoutParams) row2Layout.getLayoutParams();
        holder.topMargin = scaleDp(-10);
        holder.leftMargin = gameState.scaleTo1280(10);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) findViewById(R.id.linear4).getLayoutParams();
        layoutParams2.width = gameState.scaleTo1280(356);
        layoutParams2.height = scaleDp(144);

        // Three round-two slots for the three-player bracket, ids f_player1 to f_player3.
        for (int idx = 0; idx < threeFirstAvatars.length; idx++) {
            threeFirstAvatars[idx] = findViewById(getResources().getIdentifier("f_player" + (idx + 1), "id", getPackageName()));
            threeFirstNames[idx] = findViewById(getResources().getIdentifier("fplayer_name" + (idx + 1), "id", getPackageName()));
            threeFirstTags[idx] = findViewById(getResources().getIdentifier("f_tag" + (idx + 1), "id", getPackageName()));

            FrameLayout.LayoutParams holder2 = (FrameLayout.LayoutParams) threeFirstAvatars[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(80);
            holder2 = (FrameLayout.LayoutParams) threeFirstTags[idx].getLayoutParams();
            holder2.width = scaleDp(68);
            holder2.height = scaleDp(19);
            threeFirstNames[idx].setTextSize(0, gameState.scaleFloatHeight(22.0f));
            threeFirstNames[idx].setTypeface(FontLoader.boogalooTypeface);
            threeFirstTags[idx].setVisibility(View.INVISIBLE);
        }

        // Arrow and winner banner: the winner avatar sits over the user_fire image inside
        // glowFrame, and handleTournamentData moves the glow to the bottom right for two-player
        // tournaments.
        arrowImage = findViewById(R.id.arrow);
        LinearLayout.LayoutParams arrowHolder = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
        arrowHolder.width = gameState.scaleTo1280(36);
        arrowHolder.height = scaleDp(69);
        arrowHolder.topMargin = scaleDp(-24);
        winnerAvatar = findViewById(R.id.winner_user);

        glowFrame = findViewById(R.id.glow);
        holder = (FrameLayout.LayoutParams) glowFrame.getLayoutParams();
        holder.leftMargin = gameState.scaleTo1280(10);
        holder.bottomMargin = scaleDp(16);

        FrameLayout.LayoutParams holder2 = (FrameLayout.LayoutParams) findViewById(R.id.user_fire).getLayoutParams();
        holder2.width = scaleDp(252);
        holder2.height = scaleDp(187);
        holder2.bottomMargin = scaleDp(20);
        winnerAvatar = findViewById(R.id.winner_user);

        holder = (FrameLayout.LayoutParams) winnerAvatar.getLayoutParams();
        holder.width = holder.height = scaleDp(160);
        holder.leftMargin = gameState.scaleTo1280(2);
        holder.bottomMargin = scaleDp(12);
        winTag = findViewById(R.id.win_tag);

        holder = (FrameLayout.LayoutParams) winTag.getLayoutParams();
        holder.width = gameState.scaleTo1280(284);
        holder.height = scaleDp(102);
        holder.bottomMargin = scaleDp(-14);
        winnerNameLayout = findViewById(R.id.player_name_linear);
        holder = (FrameLayout.LayoutParams) winnerNameLayout.getLayoutParams();
        holder.leftMargin = gameState.scaleTo1280(240);
        holder.bottomMargin = scaleDp(30);
        winnerName = findViewById(R.id.player_name);
        winnerName.setTextSize(0, gameState.scaleFloatHeight(32.0f));
        winnerName.setTypeface(FontLoader.boogalooTypeface);

        LinearLayout.LayoutParams linHolder = (LinearLayout.LayoutParams) findViewById(R.id.gold_icon).getLayoutParams();
        linHolder.width = linHolder.height = scaleDp(30);
        winnerChips = findViewById(R.id.player_chip);
        winnerChips.setTextSize(0, gameState.scaleFloatHeight(30.0f));
        winnerChips.setTypeface(FontLoader.boogalooTypeface);
        timerFrame = findViewById(R.id.timer_frm);
        timerImage = findViewById(R.id.timer_txt);

        // Connector lines mirrored around the center: the first gets a scaled left margin of -280,
        // the second +280.
        for (int idx = 0; idx < twoTopLines.length; idx++) {
            twoTopLines[idx] = findViewById(getResources().getIdentifier("two_player_top_line" + (idx + 1), "id", getPackageName()));
            holder2 = (FrameLayout.LayoutParams) twoTopLines[idx].getLayoutParams();
            holder2.width = gameState.scaleTo1280(294);
            holder2.height = scaleDp(75);
            holder2.topMargin = scaleDp(150);
            if (idx == 0) {
                holder2.leftMargin = gameState.scaleTo1280(-280);
            } else {
                holder2.leftMargin = gameState.scaleTo1280(280);
            }
        }

        twoPlayerLayout = findViewById(R.id.first_lin_two_player);
        holder = (FrameLayout.LayoutParams) twoPlayerLayout.getLayoutParams();
        holder.topMargin = scaleDp(20);

        // One pass per two-player round-one slot, ids player_two1 to player_two8.
        for (int idx = 0; idx < twoPlayerAvatars.length; idx++) {
            twoPlayerAvatars[idx] = findViewById(getResources().getIdentifier("player_two" + (idx + 1), "id", getPackageName()));
            twoPlayerLoaders[idx] = findViewById(getResources().getIdentifier("loader_two" + (idx + 1), "id", getPackageName()));
            twoPlayerTags[idx] = findViewById(getResources().getIdentifier("tag_two" + (idx + 1), "id", getPackageName()));
            twoPlayerNames[idx] = findViewById(getResources().getIdentifier("player_name_two" + (idx + 1), "id", getPackageName()));

            holder2 = (FrameLayout.LayoutParams) twoPlayerAvatars[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(80);
            holder2 = (FrameLayout.LayoutParams) twoPlayerLoaders[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(60);
            holder2 = (FrameLayout.LayoutParams) twoPlayerTags[idx].getLayoutParams();
            holder2.width = scaleDp(68);
            holder2.height = scaleDp(19);

            twoPlayerTags[idx].setVisibility(View.INVISIBLE);
            twoPlayerNames[idx].setTextSize(0, gameState.scaleFloatHeight(22.0f));
            twoPlayerNames[idx].setTypeface(FontLoader.boogalooTypeface);

            // Only the first four passes bind a table frame and draw marker, since eight seats sit
            // at four tables; the first table gets no left margin and the others 40 scaled.
            if (idx < 4) {
                LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("frm_l_two" + (idx + 1), "id", getPackageName())).getLayoutParams();
                innerParams.leftMargin = gameState.scaleTo1280(idx == 0 ? 0 : 40);
                twoPlayerFrames[idx] = findViewById(getResources().getIdentifier("linear_two" + (idx + 1), "id", getPackageName()));
                holder2 = (FrameLayout.LayoutParams) twoPlayerFrames[idx].getLayoutParams();
                holder2.width = gameState.scaleTo1280(238);
                holder2.height = scaleDp(144);
                twoPlayerDraws[idx] = findViewById(getResources().getIdentifier("draw_two" + (idx + 1), "id", getPackageName()));
                holder2 = (FrameLayout.LayoutParams) twoPlayerDraws[idx].getLayoutParams();
                holder2.width = gameState.scaleTo1280(238);
                holder2.height = scaleDp(144);
            }
        }

        line2Image = findViewById(R.id.line2);
        holder = (FrameLayout.LayoutParams) line2Image.getLayoutParams();
        holder.topMargin = scaleDp(60);
        holder.width = gameState.scaleTo1280(573);
        holder.height = scaleDp(75);

        secondTwoPlayerLayout = findViewById(R.id.sec_two_player_lin);
        holder = (FrameLayout.LayoutParams) secondTwoPlayerLayout.getLayoutParams();
        holder.topMargin = scaleDp(-30);

        holder = (FrameLayout.LayoutParams) findViewById(R.id.linear_two).getLayoutParams();
        holder.bottomMargin = scaleDp(60);
        holder.width = gameState.scaleTo1280(238);
        holder.height = scaleDp(144);

        holder = (FrameLayout.LayoutParams) findViewById(R.id.arrow_2player).getLayoutParams();
        holder.bottomMargin = scaleDp(120);
        holder.leftMargin = gameState.scaleTo1280(140);
        holder.width = gameState.scaleTo1280(34);
        holder.height = scaleDp(69);

        // Two-player round-two slots; the first two passes also bind the two table frames, with
        // the second table placed 330 scaled units to the right.
        for (int idx = 0; idx < twoSecondAvatars.length; idx++) {
            twoSecondAvatars[idx] = findViewById(getResources().getIdentifier("splayer_two" + (idx + 1), "id", getPackageName()));
            twoSecondNames[idx] = findViewById(getResources().getIdentifier("splayer_name_two" + (idx + 1), "id", getPackageName()));
            twoSecondTags[idx] = findViewById(getResources().getIdentifier("stag_two" + (idx + 1), "id", getPackageName()));

            holder2 = (FrameLayout.LayoutParams) twoSecondAvatars[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(80);
            holder2 = (FrameLayout.LayoutParams) twoSecondTags[idx].getLayoutParams();
            holder2.width = scaleDp(68);
            holder2.height = scaleDp(19);
            twoSecondTags[idx].setVisibility(View.INVISIBLE);
            twoSecondNames[idx].setTextSize(0, gameState.scaleFloatHeight(22.0f));
            twoSecondNames[idx].setTypeface(FontLoader.boogalooTypeface);

            if (idx < 2) {
                LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("sfrm_l_two" + (idx + 1), "id", getPackageName())).getLayoutParams();
                innerParams.leftMargin = gameState.scaleTo1280(idx == 0 ? 0 : 330);
                twoSecondFrames[idx] = findViewById(getResources().getIdentifier("slinear_two" + (idx + 1), "id", getPackageName()));
                holder2 = (FrameLayout.LayoutParams) twoSecondFrames[idx].getLayoutParams();
                holder2.width = gameState.scaleTo1280(238);
                holder2.height = scaleDp(144);
                twoSecondDraws[idx] = findViewById(getResources().getIdentifier("sdraw_two" + (idx + 1), "id", getPackageName()));
                holder2 = (FrameLayout.LayoutParams) twoSecondDraws[idx].getLayoutParams();
                holder2.width = gameState.scaleTo1280(238);
                holder2.height = scaleDp(144);
            }
        }

        // Two final slots of the two-player bracket, filled by setRound3Player.
        for (int idx = 0; idx < twoFinalAvatars.length; idx++) {
            twoFinalAvatars[idx] = findViewById(getResources().getIdentifier("fplayer_two" + (idx + 1), "id", getPackageName()));
            twoFinalNames[idx] = findViewById(getResources().getIdentifier("fplayer_name_two" + (idx + 1), "id", getPackageName()));
            twoFinalTags[idx] = findViewById(getResources().getIdentifier("ftag_two" + (idx + 1), "id", getPackageName()));

            holder2 = (FrameLayout.LayoutParams) twoFinalAvatars[idx].getLayoutParams();
            holder2.width = holder2.height = scaleDp(80);
            holder2 = (FrameLayout.LayoutParams) twoFinalTags[idx].getLayoutParams();
            holder2.width = scaleDp(68);
            holder2.height = scaleDp(19);
            twoFinalTags[idx].setVisibility(View.INVISIBLE);
            twoFinalNames[idx].setTextSize(0, gameState.scaleFloatHeight(22.0f));
            twoFinalNames[idx].setTypeface(FontLoader.boogalooTypeface);
        }

        // Hidden until handleTournamentData decides whether the bracket is still waiting for
        // players or for a round to finish.
        waitText = findViewById(R.id.wait_txt);
        holder = (FrameLayout.LayoutParams) waitText.getLayoutParams();
        holder.bottomMargin = scaleDp(40);
        holder.leftMargin = gameState.scaleTo1280(40);
        waitText.setPadding(gameState.scaleTo1280(6), scaleDp(6), gameState.scaleTo1280(6), scaleDp(6));
        waitText.setTextSize(0, gameState.scaleFloatHeight(25.0f));
        waitText.setTypeface(FontLoader.boogalooTypeface);
        waitText.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        ImageView lineImg = findViewById(R.id.line);
        // Layout mode 2 hides the mode text, divider, player-count selector and player label, so
        // the lobby then offers only the two-player boot list.
        if (GameState.layoutMode == 2) {
            modeTxt.setVisibility(View.GONE);
            lineImg.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            playerTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the base context with LocaleContextWrapper so resources and strings resolve in the
     * app's chosen locale.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Rebuilds the bracket from jsonData[dataKey]: reads the id and seat count, shows the matching
     * two- or three-player map, then walks "round1", "round2" and (two-player only) "round3". Each
     * non-empty player object becomes a TournamentPlayer placed at group * playerCount + seat,
     * except round three, which uses array position. After parsing, the round sizes decide whether
     * the close button is enabled and what the wait text says.
     */
    public final void handleTournamentData(String jsonData, String dataKey) {
        round1Players.clear();
        round2Players.clear();
        round3Players.clear();
        helpButton.setVisibility(View.INVISIBLE);
        isDataReceived = true;
        modeTag.setVisibility(View.GONE);
        startFrame.setVisibility(View.GONE);
        if (isAnimationEnabled) {
            mapScreen.setAnimation(transitionIn);
            mapScreen.setVisibility(View.VISIBLE);
        } else {
            mapScreen.setVisibility(View.VISIBLE);
        }

        // Any missing key raises JSONException; the catch below skips the rest of the parse, but
        // the close-button and wait-text logic after it still runs on whatever lists were filled.
        try {
            JSONObject root = new JSONObject(jsonData);
            JSONObject dataObj = root.getJSONObject(dataKey);

            tournamentId = dataObj.getString("_id");
            playerCount = dataObj.getInt("ms");
            // Two-player layout: the winner glow moves to the bottom right and the two-player map
            // replaces the three-player one.
            if (playerCount == 2) {
                FrameLayout.LayoutParams glowHolder = (FrameLayout.LayoutParams) glowFrame.getLayoutParams();
                glowHolder.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                glowHolder.rightMargin = gameState.scaleTo1280(30);
                glowHolder.bottomMargin = scaleDp(16);

                FrameLayout.LayoutParams nameHolder = (FrameLayout.LayoutParams) winnerNameLayout.getLayoutParams();
                nameHolder.leftMargin = gameState.scaleTo1280(240);
                nameHolder.bottomMargin = scaleDp(30);

                map2Frame.setVisibility(View.VISIBLE);
                map3Frame.setVisibility(View.GONE);
            } else {
                this.map3Frame.setVisibility(View.VISIBLE);
                this.map2Frame.setVisibility(View.GONE);
            }

            JSONArray round1Array = dataObj.getJSONArray("round1");
            JSONArray round2Array = dataObj.getJSONArray("round2");

            // The table index picks the frame and draw marker, so "round1" may hold at most four
            // tables for two players and three for three players. An empty "tbid" gives the
            // waiting background; otherwise the live-table background is used. A "winid" equal to
            // drow shows the draw marker.
            for (int idx = 0; idx < round1Array.length(); ++idx) {
                if (round1Array.getJSONObject(idx).length() != 0) {
                    if (playerCount == 2) {
                        twoPlayerDraws[idx].setVisibility(round1Array.getJSONObject(idx).getString("winid").equals("drow") ? View.VISIBLE : View.GONE);
                        twoPlayerFrames[idx].setBackgroundResource(round1Array.getJSONObject(idx).getString("tbid").isEmpty() ? R.drawable.bg_bet2 : R.drawable.tournament_live_table);
                    } else {
                        threePlayerDraws[idx].setVisibility(round1Array.getJSONObject(idx).getString("winid").equals("drow") ? View.VISIBLE : View.GONE);
                        threePlayerFrames[idx].setBackgroundResource(round1Array.getJSONObject(idx).getString("tbid").isEmpty() ? R.drawable.bg_t : R.drawable.tournament_live_table);
                    }
                }

                // Read even when the table object is empty, so each entry of "round1" must still
                // carry a "player" array.
                JSONArray player1Array = round1Array.getJSONObject(idx).getJSONArray("player");

                for (int pIdx = 0; pIdx < player1Array.length(); ++pIdx) {
                    if (player1Array.getJSONObject(pIdx).length() != 0) {
                        TournamentPlayer tourPlayer = new TournamentPlayer();
                        tourPlayer.playerName = player1Array.getJSONObject(pIdx).getString("pn");
                        tourPlayer.userId = player1Array.getJSONObject(pIdx).getString("uid");
                        tourPlayer.pictureUrl = GameState.toFullUrl(player1Array.getJSONObject(pIdx).getString("pp"));
                        tourPlayer.group = player1Array.getJSONObject(pIdx).getInt("group");
                        tourPlayer.seat = player1Array.getJSONObject(pIdx).getInt("si");
                        round1Players.add(tourPlayer);

                        // Once round two has started, round-one loaders are hidden at once instead
                        // of waiting for each avatar to finish loading.
                        if (round2Array.length() != 0) {
                            if (playerCount == 3)
                                threePlayerLoaders[(tourPlayer.group * playerCount) + tourPlayer.seat].setVisibility(View.GONE);
                            else
                                twoPlayerLoaders[(tourPlayer.group * playerCount) + tourPlayer.seat].setVisibility(View.GONE);
                        }

                        // Example: a three-player seat with group 2 and seat 1 lands in slot 2 * 3
                        // + 1 = 7; a two-player seat with group 3 and seat 1 also lands in slot 7,
                        // the second seat of the fourth table.
                        setRound1Player(tourPlayer, (tourPlayer.group * playerCount) + tourPlayer.seat);
                    }
                }
            }
            // Round-two tables get a background and draw marker only in two-player tournaments;
            // the three-player bracket has a single final table without these views.
            for (int idx = 0; idx < round2Array.length() && round2Array.length() != 0; ++idx) {
                if (round2Array.getJSONObject(idx).length() != 0 && playerCount == 2) {
                    twoSecondFrames[idx].setBackgroundResource(round2Array.getJSONObject(idx).getString("tbid").isEmpty() ? R.drawable.bg_bet2 : R.drawable.tournament_live_table);
                    twoSecondDraws[idx].setVisibility(round2Array.getJSONObject(idx).getString("winid").equals("drow") ? View.VISIBLE : View.GONE);
                }

                JSONArray player2Array = round2Array.getJSONObject(idx).getJSONArray("player");
                isWinner = false;

                for (int pIdx = 0; pIdx < player2Array.length(); ++pIdx) {
                    if (player2Array.getJSONObject(pIdx).length() != 0) {
                        TournamentPlayer tourPlayer = new TournamentPlayer();
                        tourPlayer.playerName = player2Array.getJSONObject(pIdx).getString("pn");
                        tourPlayer.userId = player2Array.getJSONObject(pIdx).getString("uid");
                        tourPlayer.pictureUrl = GameState.toFullUrl(player2Array.getJSONObject(pIdx).getString("pp"));
                        tourPlayer.seat = player2Array.getJSONObject(pIdx).getInt("si");
                        tourPlayer.group = player2Array.getJSONObject(pIdx).getInt("group");
                        setRound2Player(tourPlayer, (tourPlayer.group * playerCount) + tourPlayer.seat);
                        round2Players.add(tourPlayer);
                    }
                }
            }

            // Only two-player tournaments have a third round; the three-player data is not asked
            // for "round3".
            if (playerCount == 2) {
                JSONArray round3Array = dataObj.getJSONArray("round3");

                for (int idx = 0; idx < round3Array.length(); ++idx) {
                    if (round3Array.length() != 0) {
                        JSONArray player3Array = round3Array.getJSONObject(idx).getJSONArray("player");
                        isWinner = false;

                        for (int pIdx = 0; pIdx < player3Array.length(); ++pIdx) {
                            if (player3Array.getJSONObject(pIdx).length() != 0) {
                                TournamentPlayer tourPlayer = new TournamentPlayer();
                                tourPlayer.playerName = player3Array.getJSONObject(pIdx).getString("pn");
                                tourPlayer.userId = player3Array.getJSONObject(pIdx).getString("uid");
                                tourPlayer.pictureUrl = GameState.toFullUrl(player3Array.getJSONObject(pIdx).getString("pp"));
                                // The array position, 0 or 1, is the slot, so "round3" players
                                // need no group or seat.
                                setRound3Player(tourPlayer, pIdx);
                                round3Players.add(tourPlayer);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, ">>>TOURNAMENT ", "HandleTournamentData", e);
            e.printStackTrace();
        }

        // Close stays enabled until round one nearly fills: below 7 players for two-player tables
        // and below 8 for three-player ones. Example: two-player with 6 players gives enabled;
        // with 8 it gives disabled.
        closeButton.setEnabled(round1Players.size() < (playerCount == 2 ? 7 : 8));

        // Once round one holds 8 or more players, an open exit confirmation is closed.
        if (round1Players.size() >= 8 && exitDialog != null && exitDialog.isShowing())
            PrefrenceManager.dismissDialog(exitDialog);

        // A partly filled round two re-enables close. Otherwise a non-empty round three leaves
        // close enabled only while it holds fewer or more than 2 players. Example: two-player with
        // 8, 4 and 1 gives enabled; with 8, 4 and 2 it gives disabled.
        if (round2Players.size() != (playerCount == 2 ? 4 : 3) && round2Players.size() > 0) {
            closeButton.setEnabled(true);
        } else if (round3Players.size() > 0) {
            closeButton.setEnabled(round3Players.size() != 2);
        }

        int r1Size = round1Players.size();
        int r2Size = round2Players.size();
        int r3Size = round3Players.size();

        // The wait text shows the first round that is not full. Example: two-player with 5
        // round-one players shows required_player_msg with 8 - 5 = 3; a full round one with a
        // short round two shows waiting_msg_tourney; a complete bracket hides the text.
        if (round1Players.size() != (playerCount == 3 ? 9 : 8)) {
            waitText.setVisibility(View.VISIBLE);
            waitText.setText(getString(R.string.required_player_msg, (playerCount == 2 ? 8 : 9) - round1Players.size()));
        } else if (round2Players.size() != (playerCount == 3 ? 3 : 4)) {
            waitText.setVisibility(View.VISIBLE);
            waitText.setText(getString(R.string.waiting_msg_tourney));
        } else if (round3Players.size() != 2 && round3Players.size() > 0) {
            waitText.setVisibility(View.VISIBLE);
            waitText.setText(getString(R.string.waiting_msg_tourney));
        } else {
            waitText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a round-one slot to its empty look: loader shown, default bordered avatar and the
     * placeholder player name. pos is a slot index in the array for the current playerCount.
     */
    public final void setEmptySlot(int pos) {
        if (playerCount == 3) {
            threePlayerLoaders[pos].setVisibility(View.VISIBLE);
            threePlayerAvatars[pos].setImageResource(R.drawable.default_user_boarder);
            threePlayerNames[pos].setText(getString(R.string.player_txt));
        } else {
            twoPlayerLoaders[pos].setVisibility(View.VISIBLE);
            twoPlayerAvatars[pos].setImageResource(R.drawable.default_user_boarder);
            twoPlayerNames[pos].setText(getString(R.string.player_txt));
        }
    }

    /**
     * Loads a picture into a round-two slot (threeFirstAvatars or twoSecondAvatars, chosen by
     * playerCount) and sets that slot's name to the placeholder text.
     */
    public final void loadPlayerAvatar(int pos, String avatarUrl) {
        if (playerCount == 3) {
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(avatarUrl)).into(threeFirstAvatars[pos]);
            threeFirstNames[pos].setText(getString(R.string.player_txt));
        } else {
            Glide.with(getApplicationContext()).load(GameState.toFullUrl(avatarUrl)).into(twoSecondAvatars[pos]);
            twoSecondNames[pos].setText(getString(R.string.player_txt));
        }
    }

    /**
     * Scales a size from a 720-unit reference by realScreenHeight. Multiplying first means
     * integer division drops only the final fraction. Example: realScreenHeight 1080 and value
     * 117 give 126,360 / 720 = 175.
     */
    public final int scaleDp(int value) {
        return GameState.realScreenHeight * value / 720;
    }

    /**
     * Routes clicks from the close, help and player-count views; each case first plays the click
     * sound.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.close:
                dataStore.playClickSound();
                // Before any bracket data has arrived nothing is at stake, so close simply
                // finishes.
                if (!isDataReceived) {
                    finish();
                    break;
                }

                // A non-winner gets a non-cancelable exit confirmation; if one is already showing,
                // the click is ignored rather than stacking a second dialog.
                if (!isWinner) {
                    if (exitDialog != null && exitDialog.isShowing())
                        break;

                    exitDialog = new Dialog(this, R.style.DailogTheme);
                    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    exitDialog.setContentView(R.layout.alert_popup);
                    exitDialog.setCancelable(false);
                    exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

                    FrameLayout.LayoutParams fHolder = (FrameLayout.LayoutParams) exitDialog.findViewById(R.id.background).getLayoutParams();
                    fHolder.width = scaleDp(746);
                    fHolder.height = scaleDp(418);

                    TextView tv = exitDialog.findViewById(R.id.title);
                    fHolder = (FrameLayout.LayoutParams) tv.getLayoutParams();
                    fHolder.topMargin = scaleDp(20);
                    tv.setTextSize(0, gameState.scaleFloatHeight(44.0f));
                    tv.setTypeface(FontLoader.boogalooTypeface);

                    ImageView iv = exitDialog.findViewById(R.id.close);
                    FrameLayout.LayoutParams dkImgParam = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    dkImgParam.width = dkImgParam.height = scaleDp(37);
                    dkImgParam.topMargin = scaleDp(30);
                    dkImgParam.rightMargin = gameState.scaleTo1280(30);

                    FrameLayout.LayoutParams fHolder2 = (FrameLayout.LayoutParams) exitDialog.findViewById(R.id.center_linear).getLayoutParams();
                    fHolder2.height = scaleDp(295);
                    fHolder2.topMargin = scaleDp(100);
                    TextView textView = exitDialog.findViewById(R.id.msg);
                    LinearLayout.LayoutParams dkTxtParam = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    dkTxtParam.height = scaleDp(211);
                    dkTxtParam.width = scaleDp(690);
                    textView.setTextSize(0, gameState.scaleFloatHeight(35.0f));
                    textView.setTypeface(FontLoader.boogalooTypeface);

                    LinearLayout.LayoutParams lnrParams = (LinearLayout.LayoutParams) exitDialog.findViewById(R.id.button_linear).getLayoutParams();
                    lnrParams.topMargin = scaleDp(10);
                    TextView yesView = exitDialog.findViewById(R.id.yes);
                    LinearLayout.LayoutParams dkBtnParams = (LinearLayout.LayoutParams) yesView.getLayoutParams();
                    dkBtnParams.width = gameState.scaleTo1280(155);
                    dkBtnParams.height = scaleDp(77);
                    yesView.setPadding(0, 0, 0, scaleDp(15));
                    yesView.setTextSize(0, gameState.scaleFloatHeight(35.0f));
                    yesView.setTypeface(FontLoader.boogalooTypeface);
                    TextView noView = exitDialog.findViewById(R.id.no);
                    dkBtnParams = (LinearLayout.LayoutParams) noView.getLayoutParams();
                    dkBtnParams.width = gameState.scaleTo1280(155);
                    dkBtnParams.height = scaleDp(77);
                    dkBtnParams.leftMargin = gameState.scaleTo1280(10);
                    noView.setPadding(0, 0, 0, scaleDp(15));
                    noView.setTextSize(0, gameState.scaleFloatHeight(35.0f));
                    noView.setTypeface(FontLoader.boogalooTypeface);
                    noView.setVisibility(View.VISIBLE);
                    // The yes button gets TournamentEntryClickListener and no gets
                    // TournamentCloseClickListener, both holding this activity.
                    yesView.setOnClickListener(new TournamentEntryClickListener(this));
                    noView.setOnClickListener(new TournamentCloseClickListener(Tournament.this));
                    tv.setText(getString(R.string.exit));
                    yesView.setText(getString(R.string.yes));
                    noView.setText(getString(R.string.no));
                    textView.setText(getString(R.string.exit_tournament));
                    PrefrenceManager.showDialog(exitDialog);
                    break;
                }

                // Winner path: logs the exit in the table session, logs out, and finishes only
                // when Dashboard.analyticsTracker is set; otherwise the screen stays open.
                if (PrefrenceManager.isConnected())
                    GameMessageSender.sendTableSession(">>>TOURNAMENT  Winner exit");

                GameMessageSender.sendLogout();
                if (Dashboard.analyticsTracker == null)
                    break;

                if (Dashboard.dashboardHandler != null)
                    Dashboard.dashboardHandler.sendEmptyMessage(1089);

                finish();
                break;
            case R.id.help:
                dataStore.playClickSound();

                // Builds a new help dialog only when none is showing, so repeated taps open it at
                // most once.
                if (helpDialog == null || !helpDialog.isShowing()) {
                    helpDialog = new Dialog(this, R.style.DailogTheme);
                    helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    helpDialog.setContentView(R.layout.mini_game_help);
                    helpDialog.setCancelable(false);
                    helpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

                    LinearLayout.LayoutParams hshParams = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.header).getLayoutParams();
                    hshParams.height = scaleDp(120);

                    TextView tv = helpDialog.findViewById(R.id.invite_play_txt);
                    FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
                    innerParams.bottomMargin = scaleDp(20);
                    tv.setTextSize(0, gameState.scaleFloatHeight(60.0f));
                    tv.setTypeface(FontLoader.boogalooTypeface);
                    tv.setText(getString(R.string.tournament_help));

                    ImageView closeImg = helpDialog.findViewById(R.id.close);
                    FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) closeImg.getLayoutParams();
                    imgParams.width = scaleDp(88);
                    imgParams.height = scaleDp(83);
                    imgParams.topMargin = scaleDp(10);
                    imgParams.rightMargin = gameState.scaleTo1280(10);
                    closeImg.setOnClickListener(new TournamentClickListener(this));

                    TextView[] titleViews = new TextView[2];
                    RecyclerView[] listViews = new RecyclerView[2];

                    // Two titled lists, title1/recycle1 and title2/recycle2; the first is labeled
                    // for 3 players and the second for 2.
                    for (int idx = 0; idx < titleViews.length; ++idx) {
                        titleViews[idx] = helpDialog.findViewById(this.getResources().getIdentifier("title" + (idx + 1), "id", this.getPackageName()));
                        listViews[idx] = helpDialog.findViewById(this.getResources().getIdentifier("recycle" + (idx + 1), "id", this.getPackageName()));

                        titleViews[idx].setTextSize(0, gameState.scaleFloatHeight(30.0f));
                        titleViews[idx].setTypeface(FontLoader.boogalooTypeface);
                        LinearLayout.LayoutParams helpParams = (LinearLayout.LayoutParams) listViews[idx].getLayoutParams();
                        helpParams.topMargin = scaleDp(8);
                    }

                    titleViews[0].setText(getString(R.string.tourney_players_title, 3));
                    titleViews[1].setText(getString(R.string.tourney_players_title, 2));

                    View divider = helpDialog.findViewById(R.id.v);
                    LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    lineParams.bottomMargin = scaleDp(6);
                    lineParams.leftMargin = lineParams.rightMargin = gameState.scaleTo1280(6);

                    // Each list gets six help strings in order; the vertical LinearLayoutManager
                    // (orientation 1) shows them top to bottom.
                    ArrayList<String> twoPlayerItems = new ArrayList<>();
                    ArrayList<String> threePlayerItems = new ArrayList<>();
                    threePlayerItems.add(getString(R.string.tournament_help1));
                    threePlayerItems.add(getString(R.string.tournament_help2));
                    threePlayerItems.add(getString(R.string.tournament_help3));
                    threePlayerItems.add(getString(R.string.tournament_help4));
                    threePlayerItems.add(getString(R.string.tournament_help5));
                    threePlayerItems.add(getString(R.string.tournament_help6));

                    HelpAdapter threeAdapter = new HelpAdapter(threePlayerItems, this);
                    listViews[0].setLayoutManager(new LinearLayoutManager(this, 1, false));
                    listViews[0].setAdapter(threeAdapter);

                    twoPlayerItems.add(getString(R.string.tournament_help_1));
                    twoPlayerItems.add(getString(R.string.tournament_help_2));
                    twoPlayerItems.add(getString(R.string.tournament_help_3));
                    twoPlayerItems.add(getString(R.string.tournament_help_4));
                    twoPlayerItems.add(getString(R.string.tournament_help_5));
                    twoPlayerItems.add(getString(R.string.tournament_help_6));
                    HelpAdapter twoAdapter = new HelpAdapter(twoPlayerItems, this);
                    listViews[1].setLayoutManager(new LinearLayoutManager(this, 1, false));
                    listViews[1].setAdapter(twoAdapter);

                    LinearLayout linLayout = helpDialog.findViewById(R.id.help_lin);
                    LinearLayout linearLayout1 = helpDialog.findViewById(R.id.linear1);

                    // Layout mode 2 hides the three-player column and divider, and a weight sum of
                    // 1 lets the remaining column fill the row.
                    if (GameState.layoutMode == 2) {
                        linLayout.setWeightSum(1.0f);
                        linearLayout1.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    helpDialog.show();
                }
                break;
            // Switches the lobby to two-player boot values. This relies on listAdapter having been
            // created by setupBootData, and the notify makes the grid show the swapped list.
            case R.id.s_point1:
                dataStore.playClickSound();
                playerCount = 2;
                pointLayout.setBackgroundResource(R.drawable.point_one);
                currentBoots = bootValues2;
                listAdapter.notifyDataSetChanged();
                break;
            // Switches the lobby to three-player boot values in the same way.
            case R.id.s_point2:
                dataStore.playClickSound();
                playerCount = 3;
                pointLayout.setBackgroundResource(R.drawable.point_two);
                currentBoots = bootValues3;
                listAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Empty on purpose in effect: the system back button does nothing, so the screen can be left
     * only through the close paths.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Tears down everything this screen set up before closing: it clears the open flag and the
     * static handler, tells the dashboard with code 1058, and closes the socket dialogs, the local
     * dialogs and the loader.
     */
    @Override
    public void finish() {
        GameState.isTournamentOpen = false;

        // Clearing pending messages first means nothing already queued runs against a closing
        // activity, and nulling the static stops new posts from reaching it.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (Dashboard.dashboardHandler != null)
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        // reconnectPopup is dismissed without a null or showing check, so any exception it throws
        // is caught and printed, and the rest of finish still runs.
        try {
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
            SocketManager.reconnectPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();

        if (helpDialog != null && helpDialog.isShowing())
            helpDialog.dismiss();

        loaderHelper.dismiss();
        super.finish();
        // Called after super.finish so the exit uses no enter animation and the transition_out
        // animation.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Points the socket layer and GameState.uiHandler at this screen so incoming events reach it,
     * and marks the app as being in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isInBackground) {
            isInBackground = false;
        }
        SocketManager.context = Tournament.this;
        GameState.uiHandler = uiHandler;
        SocketManager.activity = Tournament.this;
        boolean isFirstJoin = GameState.pendingJoin;
        PrefrenceManager.isAppInForeground = true;
        // A pending join with a saved seat sends a table invite: the flag is cleared first so a
        // later resume does not resend it. The loader is dismissed and shown again so exactly one
        // is visible, and the invite carries tournamentId and the "_id" inside seatJson's "data".
        if (GameState.pendingJoin && !GameState.seatJson.equals("")) {
            GameState.pendingJoin = false;
            try {
                String json = GameState.seatJson;
                JSONObject dataObject = new JSONObject(json).getJSONObject("data");
                loaderHelper.dismiss();
                loaderHelper.show();
                loaderHelper.setMessage(getString(R.string.loader_msg));
                GameMessageSender.sendTargetTableInvite(tournamentId, dataObject.getString("_id"), "", "");
            } catch (JSONException e) {
                GameMessageSender.sendExceptionLog(this, ">>>TOURNAMENT ", "onResume", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the running tasks: isInBackground becomes true when the top activity of any task
     * belongs to this app's package, which stops animateTimer from showing further steps.
     */
    @Override
    public void onPause() {
        super.onPause();

        Context context = this.getApplication();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        boolean inForeground = false;
        for (int index = 0; index < taskInfo.size(); ++index) {
            if (taskInfo.get(index).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                inForeground = true;
                break;
            }
        }
        if (inForeground) {
            isInBackground = true;
        }
        // The socket layer and handler stay pointed at this screen while it is paused, and the app
        // is marked as not in the foreground.
        SocketManager.context = Tournament.this;
        GameState.uiHandler = uiHandler;
        SocketManager.activity = Tournament.this;
        PrefrenceManager.isAppInForeground = false;
    }

    /**
     * Fills one round-one slot: Glide loads the picture into the avatar for the current
     * playerCount, the name is set, and the current user gets the visible tag and a green border.
     */
    public final void setRound1Player(final TournamentPlayer tPlayer, final int pos) {
        final RequestBuilder<Drawable> loadBuilder = Glide.with(getApplicationContext()).load(tPlayer.pictureUrl);
        loadBuilder.listener(new RequestListener<Drawable>() {
            // Runs when the image arrives; it reads playerCount at that moment, so playerCount
            // must not change between the request and this callback. Returning false lets Glide
            // still set the image into the target.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (playerCount == 3) {
                    threePlayerLoaders[pos].setVisibility(View.GONE);
                    threePlayerAvatars[pos].setVisibility(View.VISIBLE);
                } else {
                    twoPlayerLoaders[pos].setVisibility(View.GONE);
                    twoPlayerAvatars[pos].setVisibility(View.VISIBLE);
                }
                return false;
            }

            // Returning false leaves failure handling to Glide; the loader stays visible for a
            // slot whose picture fails.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        loadBuilder.into(playerCount == 3 ? threePlayerAvatars[pos] : twoPlayerAvatars[pos]);


        switch (playerCount) {
            case 2:
                twoPlayerNames[pos].setText(tPlayer.playerName);

                // Compared against the stored user id, so only the local player's slot is
                // highlighted.
                if (tPlayer.userId.equals(PrefrenceManager.getUserId())) {
                    twoPlayerTags[pos].setVisibility(View.VISIBLE);
                    twoPlayerAvatars[pos].setBorderColor(Color.parseColor("#00c853"));
                }
                break;
            case 3:
                threePlayerNames[pos].setText(tPlayer.playerName);

                if (tPlayer.userId.equals(PrefrenceManager.getUserId())) {
                    threePlayerTags[pos].setVisibility(View.VISIBLE);
                    threePlayerAvatars[pos].setBorderColor(Color.parseColor("#00c853"));
                }
                break;
        }
    }

    /**
     * Same as setRound1Player for round two: the three-player bracket writes to threeFirst views,
     * the two-player bracket to twoSecond views, and there is no loader to hide.
     */
    public final void setRound2Player(final TournamentPlayer tPlayer, final int pos) {
        final RequestBuilder<Drawable> loadBuilder = Glide.with(getApplicationContext()).load(tPlayer.pictureUrl);
        loadBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (playerCount == 3) {
                    threeFirstAvatars[pos].setVisibility(View.VISIBLE);
                } else {
                    twoSecondAvatars[pos].setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        loadBuilder.into(playerCount == 3 ? threeFirstAvatars[pos] : twoSecondAvatars[pos]);

        switch (playerCount) {
            case 2:
                twoSecondNames[pos].setText(tPlayer.playerName);

                if (tPlayer.userId.equals(PrefrenceManager.getUserId())) {
                    twoSecondTags[pos].setVisibility(View.VISIBLE);
                    twoSecondAvatars[pos].setBorderColor(Color.parseColor("#00c853"));
                }
                break;
            case 3:
                threeFirstNames[pos].setText(tPlayer.playerName);

                if (tPlayer.userId.equals(PrefrenceManager.getUserId())) {
                    threeFirstTags[pos].setVisibility(View.VISIBLE);
                    threeFirstAvatars[pos].setBorderColor(Color.parseColor("#00c853"));
                }
                break;
        }
    }

    /**
     * Fills final slot pos (0 or 1) of the two-player bracket with picture, name and the
     * current-user highlight; it is used only when playerCount is 2.
     */
    public final void setRound3Player(final TournamentPlayer tPlayer, final int pos) {
        final RequestBuilder<Drawable> loadBuilder = Glide.with(getApplicationContext()).load(tPlayer.pictureUrl);
        loadBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                twoFinalAvatars[pos].setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        loadBuilder.into(twoFinalAvatars[pos]);

        twoFinalNames[pos].setText(tPlayer.playerName);
        if (tPlayer.userId.equals(PrefrenceManager.getUserId())) {
            twoFinalTags[pos].setVisibility(View.VISIBLE);
            twoFinalAvatars[pos].setBorderColor(Color.parseColor("#00c853"));
        }
    }

    /**
     * Lobby setup: reads the mode and both boot-value lists from the intent's "data", then
     * attaches a four-column grid whose adapter reads currentBoots, starting with the two-player
     * list.
     */
    public final void setupBootData(String jsonData) {
        currentBoots.clear();
        try {
            JSONObject dataObj = new JSONObject(jsonData).getJSONObject("data");
            gameMode = dataObj.getInt("mode");
            switch (gameMode) {
                case 2:
                    modeTag.setImageResource(R.drawable.straightt);
                    break;
                case 5:
                    modeTag.setImageResource(R.drawable.joker_straightt);
                    break;
            }
            // Gson turns the JSON array into BootValue objects using the "bv" and "winbv" field
            // names; a missing array key throws JSONException and skips the grid setup below.
            bootValues2 = (ArrayList<BootValue>) new Gson().fromJson(dataObj.getJSONArray("bootvalue2").toString(), new TypeToken<List<BootValue>>() {
            }.getType());
            bootValues3 = (ArrayList<BootValue>) new Gson().fromJson(dataObj.getJSONArray("bootvalue3").toString(), new TypeToken<List<BootValue>>() {
            }.getType());
            listAdapter = new TournamentAdapter(this);
            tableList.setAdapter(listAdapter);
            // Four columns per row; the notify makes the adapter read currentBoots, which now
            // points at the two-player list.
            tableList.setLayoutManager(new GridLayoutManager(this, 4));
            currentBoots = bootValues2;
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(this, ">>>TOURNAMENT ", "setPropareData", e);
            e.printStackTrace();
        }
    }

    /**
     * Shows one countdown step and chains the next. Each call pops in a scale-from-zero animation
     * lasting 1000 ms, and when it ends calls itself with timeLeft + 1, until 5 hides the timer.
     * Example: animateTimer(0) shows countdownDrawables[0], then 1, 2, 3 and 4 a second apart, and
     * the call with 5 hides the frame, about five seconds in all.
     */
    public final void animateTimer(final int timeLeft) {
        // Clearing a running animation first stops a second chain from overlapping an earlier one
        // on the same image.
        if (timerImage.getAnimation() != null)
            timerImage.clearAnimation();
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setFillAfter(false);
        scaleAnim.setDuration(1000);
        FrameLayout.LayoutParams holder = (FrameLayout.LayoutParams) timerImage.getLayoutParams();
        // The last image, index 4, gets a 401-wide box and the others 149; setLayoutParams is
        // needed here because the view has already been laid out.
        if (timeLeft == 4) {
            holder.width = gameState.scaleTo1280(401);
            holder.height = scaleDp(221);

        } else {
            holder.width = gameState.scaleTo1280(149);
            holder.height = scaleDp(221);
        }
        timerImage.setLayoutParams(holder);

        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a step that actually animated reaches this callback, so the chain ends
                // either here or in the else branch below.
                if (timeLeft == 5) {
                    timerFrame.setVisibility(View.GONE);
                } else {
                    animateTimer((timeLeft + 1));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // In the background the frame is hidden and no animation starts, so onAnimationEnd never
        // fires and the countdown stops at this step.
        if (timeLeft != 5 && !isInBackground) {
            timerFrame.setVisibility(View.VISIBLE);
            timerImage.setBackgroundResource(countdownDrawables[timeLeft]);
            timerImage.startAnimation(scaleAnim);
        } else {
            timerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Gson target for one lobby entry: "bv" is the entry boot value and "winbv" the prize shown
     * beside it.
     */
    public class BootValue {
        @SerializedName("bv")
        private long bootValue;
        @SerializedName("winbv")
        private long winBootValue;

        public long getBootValue() {
            return bootValue;
        }

        public long getWinBootValue() {
            return winBootValue;
        }
    }

    /**
     * Shows a list of help strings, one row per item, in the help dialog.
     */
    public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> items;

        public HelpAdapter(ArrayList<String> items, Context context) {
            this.items = items;
            int size = items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_game_item_help, parent, false);
            return new HelpViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HelpViewHolder) holder).itemText.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HelpViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout centerLayout;
            public TextView itemText;

            /**
             * Sizes each help row; its vertical padding is computed inline with the same height
             * formula as scaleDp.
             */
            public HelpViewHolder(View itemView) {
                super(itemView);
                centerLayout = itemView.findViewById(R.id.center_linear);
                centerLayout.setPadding(gameState.scaleTo1280(20), GameState.realScreenHeight * 20 / 720, gameState.scaleTo1280(20), GameState.realScreenHeight * 20 / 720);
                LinearLayout.LayoutParams holder = (LinearLayout.LayoutParams) itemView.findViewById(R.id.indicator).getLayoutParams();
                holder.width = holder.height = scaleDp(60);
                itemText = itemView.findViewById(R.id.txt);
                itemText.setTypeface(FontLoader.boogalooTypeface);
                itemText.setTextSize(0, gameState.scaleFloatHeight(35.0f));
            }
        }
    }

    /**
     * Lobby grid adapter that reads currentBoots on every call, so swapping that field and
     * notifying redraws the grid for the other player count.
     */
    public class TournamentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Tournament tournament = Tournament.this;

        public TournamentAdapter(Context context) {
            currentBoots.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_item, parent, false);
            return new TournamentAdapter.TournamentViewHolder(itemView);
        }

        /**
         * Binds the two amounts, a play listener holding this entry's boot value, and a lock
         * overlay. The lock hides when a fifth of the user's chips covers the boot. Example:
         * 10,000 chips give 2,000, so a 2,000 boot is open and a 2,500 boot is locked; tapping the
         * lock goes to TournamentEmptyListener.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TournamentAdapter.TournamentViewHolder tHolder = (TournamentAdapter.TournamentViewHolder) holder;
            BootValue bootValue = currentBoots.get(position);
            tHolder.betAmounts[0].setText(PrefrenceManager.formatNumber(bootValue.getBootValue()));
            tHolder.betAmounts[1].setText(PrefrenceManager.formatNumber(bootValue.getWinBootValue()));
            tHolder.playNowButton.setOnClickListener(new TournamentPlayListener(this, bootValue));
            tHolder.lockImage.setVisibility(PrefrenceManager.getChips() / 5L >= bootValue.getBootValue() ? View.GONE : View.VISIBLE);
            tHolder.lockImage.setOnClickListener(new TournamentEmptyListener(TournamentAdapter.this));
        }

        @Override
        public int getItemCount() {
            return currentBoots.size();
        }

        /**
         * Sizes a grid cell once per inflated view; the two text rows are found by id,
         * linear1/bet_txt1/bet1 and linear2/bet_txt2/bet2.
         */
        public class TournamentViewHolder extends RecyclerView.ViewHolder {

            public TextView[] betLabels = new TextView[2];
            public TextView playNowButton;
            public ImageView lockImage;
            public TextView[] betAmounts = new TextView[2];

            public TournamentViewHolder(View view) {
                super(view);

                LinearLayout[] rowLayouts = new LinearLayout[2];
                FrameLayout.LayoutParams holder = (FrameLayout.LayoutParams) view.findViewById(R.id.back).getLayoutParams();
                holder.width = gameState.scaleTo1280(291);
                holder.height = scaleDp(210);
                holder.leftMargin = holder.rightMargin = gameState.scaleTo1280(20);
                holder.topMargin = holder.bottomMargin = scaleDp(20);

                for (int idx = 0; idx < betAmounts.length; ++idx) {
                    rowLayouts[idx] = view.findViewById(getResources().getIdentifier("linear" + (idx + 1), "id", getPackageName()));
                    betLabels[idx] = view.findViewById(getResources().getIdentifier("bet_txt" + (idx + 1), "id", getPackageName()));
                    betLabels[idx].setTextSize(0, gameState.scaleFloatHeight(27.0f));
                    betLabels[idx].setTypeface(FontLoader.boogalooTypeface);
                    betAmounts[idx] = view.findViewById(getResources().getIdentifier("bet" + (idx + 1), "id", getPackageName()));
                    betAmounts[idx].setTextSize(0, gameState.scaleFloatHeight(25.0f));
                    betAmounts[idx].setTypeface(FontLoader.boogalooTypeface);
                    FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) rowLayouts[idx].getLayoutParams();

                    // The first row sits lower with right padding and the second row higher with
                    // left padding, so each label and amount is inset from opposite sides.
                    switch (idx) {
                        case 0:
                            newParams.topMargin = scaleDp(26);
                            betLabels[idx].setPadding(0, 0, gameState.scaleTo1280(18), 0);
                            betAmounts[idx].setPadding(0, 0, gameState.scaleTo1280(10), 0);
                            break;
                        case 1:
                            newParams.topMargin = scaleDp(6);
                            betLabels[idx].setPadding(gameState.scaleTo1280(18), 0, 0, 0);
                            betAmounts[idx].setPadding(gameState.scaleTo1280(18), 0, 0, 0);
                            break;
                    }
                }

                playNowButton = view.findViewById(R.id.play_now);
                playNowButton.setTextSize(0, gameState.scaleFloatHeight(28.0f));
                playNowButton.setTypeface(FontLoader.boogalooTypeface);
                holder = (FrameLayout.LayoutParams) playNowButton.getLayoutParams();
                holder.width = gameState.scaleTo1280(196);
                holder.height = scaleDp(76);
                holder.bottomMargin = scaleDp(-6);
                playNowButton.setPadding(0, 0, 0, scaleDp(16));
                // The lock image is the same width as the cell background (291 scaled) and 218
                // scaled high, so it covers the whole card.
                lockImage = view.findViewById(R.id.lock_img);
                holder = (FrameLayout.LayoutParams) lockImage.getLayoutParams();
                holder.width = gameState.scaleTo1280(291);
                holder.height = scaleDp(218);
            }
        }

    }

    /**
     * One bracket entry parsed from the round JSON; group and seat give the slot index for rounds
     * one and two, and round three leaves them at 0.
     */
    public class TournamentPlayer {
        public String playerName;
        public String userId;
        public String pictureUrl;
        public int seat;
        public int group;
    }

}
