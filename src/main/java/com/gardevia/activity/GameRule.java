/*
 * Shows the game rules as a horizontal pager of eight help images, plus a close button. The
 * RecyclerView uses a horizontal layout manager, a snap helper so that one page settles at a time,
 * and a page indicator decoration. Clicks are debounced to one per second. While the screen is
 * resumed or paused, its handler and the activity are registered in GameState and SocketManager
 * statics, as on other screens. finish flushes the handler and closes leftover socket dialogs.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import app.ui.callbacks.GameRuleMessageHandler;
import app.ui.callbacks.GameRuleImmersiveModeListener;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.PageIndicatorDecoration;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import app.locale.LocaleContextWrapper;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

public class GameRule extends Activity implements View.OnClickListener
{
    public GameState               app                = GameState.getInstance();
    public RecyclerView            helpPager;
    public ImageView               closeButton;
    public FontLoader              fontHelper;
    public Handler                 handler;
    /**
     * Also used as the name in the table session message sent from onCreate.
     */
    public String                  logTag             = ">>>GAMERULE ";
    public SessionHelper           soundHelper;
    public int                     sdkVersion;
    public boolean                 backEnabled = true;
    /**
     * Page order follows this array, and its length is the page count, so adding a drawable here
     * adds a page.
     */
    public int[]                   helpImages = {
            R.drawable.helpone,
            R.drawable.helptwo,
            R.drawable.helpthree,
            R.drawable.helpfour,
            R.drawable.helpfive,
            R.drawable.helpsix,
            R.drawable.helpseven,
            R.drawable.helpeight
    };
    public LoadingDialog dialogHelper;
    /**
     * Starts at 0, so the first click is accepted as soon as the device has been up for more than
     * a second.
     */
    public long lastClickTime = 0L;

    @Override
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void finish()
    {
        // Flushing messages
        dialogHelper.dismiss();
        // A null token clears every queued message, so none reach the closed screen.
        if(handler!=null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(SocketManager.reconnectPopup != null)
            SocketManager.reconnectPopup.dismiss();

        if (SocketManager.challengeDialog!=null && SocketManager.challengeDialog.isShowing())
        {
            SocketManager.challengeDialog.dismiss();
        }
        if (SocketManager.connectionLossDialog!=null && SocketManager.connectionLossDialog.isShowing())
        {
            SocketManager.connectionLossDialog.dismiss();
        }

        super.finish();
        overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    public void onBackPressed(){ if(backEnabled) super.onBackPressed(); }

    @Override
    public void onClick(View v)
    {
        // A click within 1000 ms of the last accepted one is dropped without sound. For example,
        // with the last click at 5000 a click at 5600 is ignored and one at 6100 is accepted. Only
        // accepted clicks update the timestamp.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L)
            return;
        this.lastClickTime = SystemClock.elapsedRealtime();
        // The sound plays for any accepted click, even from a view with no case below.
        this.soundHelper.playClickSound();

        switch (v.getId())
        {

            case R.id.close:
                finish();
                // finish has already set a transition; this call follows it with R.anim.none as
                // the enter animation.
                overridePendingTransition(R.anim.none, R.anim.transition_out);
                break;

            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rule);
        soundHelper = SessionHelper.getInstance(this);
        fontHelper  =   new FontLoader(this);
        this.dialogHelper = new LoadingDialog(this);

        GameState.trackScreen("GAMERULE");
        // Registering exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));

        if (PrefrenceManager.isConnected())
            GameMessageSender.sendTableSession(logTag);

        this.helpPager = (RecyclerView) findViewById(R.id.help_viewpager);
        this.closeButton = (ImageView) findViewById(R.id.close);
        ((FrameLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).height =  120 * GameState.realScreenHeight / 720;
        FrameLayout.LayoutParams closeparams = ((FrameLayout.LayoutParams) this.closeButton.getLayoutParams());
        // Width and height are both scaled from screen height, so the button stays square (135
        // pixels at a height of 1080).
        closeparams.width  = 90 * GameState.realScreenHeight / 720;
        closeparams.height = 90 * GameState.realScreenHeight / 720;
        closeparams.rightMargin = 10 * GameState.realScreenHeight / 720;
        closeparams.bottomMargin = 10 * GameState.realScreenHeight / 720;

        TextView inviteplaybtn = (TextView) findViewById(R.id.invite_play_txt);
        FrameLayout.LayoutParams inviteparams = ((FrameLayout.LayoutParams) inviteplaybtn.getLayoutParams());
        inviteparams.bottomMargin = 5 * GameState.realScreenHeight / 720;
        inviteplaybtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.app.scaleFloatHeight(60));
        inviteplaybtn.setTypeface(FontLoader.boogalooTypeface);

        this.closeButton.setOnClickListener(this);
        // Initializing message handler
        this.handler = new Handler(new GameRuleMessageHandler(this));
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new GameRuleImmersiveModeListener(this, decorView));

        helpPager.setAdapter(new HelpPagerAdapter());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so pages scroll sideways.
        helpPager.setLayoutManager(new LinearLayoutManager(this, 0, false));
        helpPager.addItemDecoration(new PageIndicatorDecoration());
        // Snapping stops a fling on a single page instead of between two pages.
        new PagerSnapHelper().attachToRecyclerView(helpPager);
    }

    public void onPause()
    {
        super.onPause();
        // Set in onPause as well, so messages still route to this screen's handler while it is
        // paused.
        GameState.uiHandler			= handler;
        SocketManager.context		= this;
        SocketManager.activity		= this;
        PrefrenceManager.isAppInForeground = false;
    }

    public void onResume()
    {
        super.onResume();
        GameState.uiHandler = this.handler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        // A seat lookup deferred while away is run on return.
        if(GameState.seatLookupDone)
            GameState.findOwnSeat();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again when focus returns because the system can drop immersive mode,
        // for example after a dialog closes.
        if (sdkVersion >= 19 && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            // hide nav bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public class HelpPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public LayoutInflater inflater;

        public class HelpPageViewHolder extends RecyclerView.ViewHolder {
            public ImageView helpImage;

            public HelpPageViewHolder(View itemView) {
                super(itemView);
                helpImage = (ImageView) itemView.findViewById(R.id.help_screen);
            }
        }

        public HelpPagerAdapter(){
            // "layout_inflater" is the system service name for LayoutInflater; it is looked up
            // once here and reused for every page.
            this.inflater = (LayoutInflater) getApplicationContext().getSystemService("layout_inflater");
        }

        @Override
        public int getItemCount() {
            // Tied to the array length, so each position passed to onBindViewHolder stays a valid
            // index.
            return helpImages.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int position) {
            // attachToRoot is false because RecyclerView adds the page view itself.
            View view = this.inflater.inflate(R.layout.help_pager_item, vg, false);
            return new HelpPageViewHolder(view);
        }

        /**
         * position indexes helpImages directly and must stay below the count returned by getItemCount().
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HelpPageViewHolder) holder).helpImage.setImageResource(helpImages[position]);
        }
    }
}
