/*
 * Shows a player's VIP level screen: a six-row table of per-level bonus percentages, a progress
 * bar toward the next level, and stones for the current and next level. onCreate inflates the
 * layout and sizes each view by scaling design units to the screen. It collects the table cells
 * into arrays, then parses the JSON string from the launching intent's "data" extra in
 * bindLevelData. While the activity is alive, onPause and onResume publish its static Handler and
 * the activity itself to GameState and SocketManager. finish clears that handler, notifies the
 * Dashboard handler, dismisses open dialogs and the loading dialog, then closes with an exit
 * animation.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.ui.callbacks.FullscreenKeeper;
import app.ui.callbacks.VipLevelDismissListener;
import app.ui.callbacks.VipLevelHandler;
import app.ui.callbacks.VipLevelTouchBlocker;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import app.util.ViewUtils;
import app.locale.LocaleContextWrapper;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own close and "how to earn" views; onClick tells them apart
 * by view id.
 */
public class VipLevel extends Activity implements View.OnClickListener
{
    /**
     * Static, so code outside this instance can post to it. It is created in onCreate, handed to
     * GameState.uiHandler in onPause and onResume, and emptied and set to null in finish.
     */
    public static Handler messageHandler;
    
    public ImageView  closeButton;
    public MagicTextView yourText;
    public MagicTextView progressText;
    public SeekBar    progressBar;
    public TextView   progressLevelText;
    public LinearLayout levelTable;
    public MagicTextView howToEarnButton;
    
    /**
     * Six table rows, indexed 0 to 5 for VIP levels 1 to 6. Each bonusTextsN array below holds the
     * five bonus cells of row N, in the order gold, gems, daily, magic, rfl as filled by
     * bindLevelData.
     */
    public LinearLayout[] rowLayouts = new LinearLayout[6];
    public TextView[] headerTexts = new TextView[6];
    public ImageView[] rowIcons = new ImageView[6];
    public MagicTextView[] rowNames = new MagicTextView[6];
    public MagicTextView[] bonusTexts1 = new MagicTextView[5];
    public MagicTextView[] bonusTexts2 = new MagicTextView[5];
    public MagicTextView[] bonusTexts3 = new MagicTextView[5];
    public MagicTextView[] bonusTexts4 = new MagicTextView[5];
    public MagicTextView[] bonusTexts5 = new MagicTextView[5];
    public MagicTextView[] bonusTexts6 = new MagicTextView[5];
    public FrameLayout currentLevelFrame;
    public ImageView currentLevelStone;
    public FrameLayout nextLevelFrame;
    public ImageView nextLevelStone;
    
    /**
     * Created in onCreate; its static boogalooTypeface is applied to most text views here.
     */
    public FontLoader analytics;
    /**
     * Used to play the click sound on the close and "how to earn" views.
     */
    public SessionHelper audioPlayer;
    /**
     * Dismissed in finish before the activity closes.
     */
    public LoadingDialog sessionHelper;
    /**
     * Kept so onClick can avoid opening a second info dialog and finish can dismiss one still
     * showing.
     */
    public Dialog infoDialog;
    /**
     * The unparsed intent "data" extra, kept after bindLevelData has consumed it.
     */
    public String rawData;
    /**
     * Shared singleton that supplies the scaleFloatHeight and scaleTo1280 helpers used for sizing.
     */
    public GameState gameState = GameState.getInstance();
    /**
     * Indexed by vip_lvl - 1, so the server level must be 1 to 6. For level 3, the current stone
     * gets index 2 and the next stone gets index 3.
     */
    public int[] levelIcons = { R.drawable.daimond, R.drawable.rhombus, R.drawable.trapezoid, R.drawable.hexagon, R.drawable.emerald, R.drawable.tonk_master };
    /**
     * Only read in onBackPressed; while it is true, the back key behaves normally.
     */
    public boolean backEnabled = true;
    /**
     * Filled in onCreate and compared in onWindowFocusChanged.
     */
    public int sdkVersion;
    
    public final int scaleWidth(int value)
    {
        // Maps a length given for a 720-unit-wide design to pixels. Multiplying before dividing
        // keeps precision under integer division. Example: with realScreenHeight 1080, 88 becomes
        // 1080 * 88 / 720 = 132.
        return GameState.realScreenHeight * value / 720;
    }
    
    /**
     * Uses the same formula as scaleWidth, mapping a 720-unit design length to pixels. Example:
     * with realScreenHeight 1440, 30 becomes 1440 * 30 / 720 = 60.
     */
    public final int scaleHeight(int value)
    {
        return GameState.realScreenHeight * value / 720;
    }
    
    /**
     * Wraps the base context before the Activity stores it, so strings such as R.string.extra are
     * resolved through the wrapped context.
     */
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }
    


    public void onBackPressed()
    {
        // When back is disabled, the key press is swallowed and the activity stays open.
        if (!backEnabled)
        {
            return;
        }
        super.onBackPressed();
    }
    
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.close:
            // The sound plays before finish, which also tears down the handler and dialogs.
            audioPlayer.playClickSound();
            finish();
            // Called after finish, so this enter/exit pair is requested after the one set inside
            // finish.
            super.overridePendingTransition(R.anim.none, R.anim.transition_out);
            break;
        
            case R.id.how_to_earn:
            audioPlayer.playClickSound();
            // Guard so repeated taps while the info dialog is showing do not stack a second
            // dialog.
            if ((infoDialog != null) && (infoDialog.isShowing()))
            {
                return;
            }
            // A new dialog is built on each open that passes the guard. Because it is not
            // cancelable, the back key does not dismiss it; its close view does.
            infoDialog = new Dialog(this, R.style.DailogTheme);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.vip_info);
            infoDialog.setCancelable(false);
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // One LayoutParams variable is reused for several views. Each is changed in place
            // before show(), so the sizes apply on the dialog's first layout.
            FrameLayout.LayoutParams header_params = (FrameLayout.LayoutParams)infoDialog.findViewById(R.id.header).getLayoutParams();
            header_params.height = scaleWidth(117);
            TextView title = (TextView)infoDialog.findViewById(R.id.title);
            header_params = (FrameLayout.LayoutParams)title.getLayoutParams();
            header_params.bottomMargin = scaleHeight(10);
            title.setTextSize(0, gameState.scaleFloatHeight(50.0F));
            title.setTypeface(FontLoader.boogalooTypeface);
            // This local shadows the closeButton field and refers to the dialog's own close view,
            // not the activity's.
            ImageView closeButton = (ImageView)infoDialog.findViewById(R.id.close);
            header_params = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
            header_params.width = scaleWidth(88);
            header_params.height = scaleWidth(83);
            header_params.topMargin = scaleWidth(10);
            header_params.rightMargin = gameState.scaleTo1280(10);
            header_params = (FrameLayout.LayoutParams)infoDialog.findViewById(R.id.girl_img).getLayoutParams();
            header_params.width = gameState.scaleTo1280(260);
            header_params.height = scaleHeight(555);
            header_params = (FrameLayout.LayoutParams)infoDialog.findViewById(R.id.center_linear).getLayoutParams();
            header_params.topMargin = scaleHeight(60);
            header_params.rightMargin = gameState.scaleTo1280(90);
            header_params.height = scaleHeight(550);
            header_params.width = gameState.scaleTo1280(894);
            // The dialog has five icon and text pairs, looked up by name from the prefixes "img"
            // and "txt" plus the 1-based index i + 1.
            ImageView[] icons = new ImageView[5];
            TextView[] texts = new TextView[5];
            for (int i = 0; i < 5; ++i)
            {
                icons[i] = (ImageView)infoDialog.findViewById(getResources().getIdentifier(ViewUtils.newBuilder("img").append(i + 1).toString(), "id", getPackageName()));
                texts[i] = (TextView)infoDialog.findViewById(getResources().getIdentifier(ViewUtils.concat("txt", i + 1), "id", getPackageName()));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)icons[i].getLayoutParams();
                linearParams.height = scaleHeight(118);
                texts[i].setTypeface(FontLoader.boogalooTypeface);
                texts[i].setTextSize(0, gameState.scaleFloatHeight(34.0F));
            }
            
            // The dialog's close view gets its own listener from VipLevelDismissListener, not this
            // activity's onClick.
            closeButton.setOnClickListener(new VipLevelDismissListener(this));
            infoDialog.show();
        }
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        // The content view must be set first; every findViewById below depends on it.
        setContentView(R.layout.activity_vip_level);
        analytics = new FontLoader(this);
        audioPlayer = SessionHelper.getInstance(this);
        sessionHelper = new LoadingDialog(this);
        // Sets the handler for uncaught exceptions on every thread in the process, and replaces it
        // each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
        GameState.trackScreen("VIPLEVEL");
        // Created here but only published to GameState and SocketManager in onPause and onResume.
        messageHandler = new Handler(new VipLevelHandler(this));
        // LayoutParams are changed in place while the activity is still in onCreate. The new sizes
        // therefore take effect in the first layout pass without calling setLayoutParams.
        FrameLayout.LayoutParams header_params = (FrameLayout.LayoutParams)findViewById(R.id.header).getLayoutParams();
        header_params.height = scaleHeight(117);
        TextView title = (TextView)findViewById(R.id.title);
        header_params = (FrameLayout.LayoutParams)title.getLayoutParams();
        header_params.bottomMargin = scaleHeight(10);
        title.setTextSize(0, gameState.scaleFloatHeight(50.0F));
        title.setTypeface(FontLoader.boogalooTypeface);
        closeButton = (ImageView)findViewById(R.id.close);
        header_params = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
        header_params.width = scaleWidth(88);
        header_params.height = scaleWidth(83);
        header_params.topMargin = scaleWidth(10);
        header_params.rightMargin = gameState.scaleTo1280(10);
        header_params = (FrameLayout.LayoutParams)findViewById(R.id.center_linear).getLayoutParams();
        header_params.topMargin = scaleHeight(130);
        RelativeLayout.LayoutParams center_params = (RelativeLayout.LayoutParams)findViewById(R.id.girl_img).getLayoutParams();
        center_params.height = scaleHeight(555);
        center_params.width = gameState.scaleTo1280(260);
        center_params = (RelativeLayout.LayoutParams)findViewById(R.id.linear1).getLayoutParams();
        center_params.rightMargin = gameState.scaleTo1280(20);
        yourText = (MagicTextView)findViewById(R.id.your_txt);
        center_params = (RelativeLayout.LayoutParams)yourText.getLayoutParams();
        center_params.leftMargin = gameState.scaleTo1280(200);
        yourText.setTextSize(0, gameState.scaleFloatHeight(40.0F));
        yourText.setTypeface(FontLoader.boogalooTypeface);
        LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams)findViewById(R.id.c_frm).getLayoutParams();
        linear_params.leftMargin = gameState.scaleTo1280(10);
        linear_params.rightMargin = gameState.scaleTo1280(10);
        RelativeLayout.LayoutParams icon_params = (RelativeLayout.LayoutParams)findViewById(R.id.icon_lin).getLayoutParams();
        icon_params.width = gameState.scaleTo1280(614);
        progressBar = (SeekBar)findViewById(R.id.progress);
        progressLevelText = (TextView)findViewById(R.id.progress_lvl_txt);
        FrameLayout.LayoutParams progress_level_text_params = (FrameLayout.LayoutParams)progressLevelText.getLayoutParams();
        progress_level_text_params.width = gameState.scaleTo1280(51);
        progress_level_text_params.height = scaleHeight(41);
        progress_level_text_params.topMargin = scaleHeight(56);
        // Starts at -23 design units, the same offset bindLevelData computes for 0 percent, so the
        // label begins at the bar's left end.
        progress_level_text_params.leftMargin = gameState.scaleTo1280(-23);
        progressLevelText.setPadding(0, 0, 0, scaleHeight(4));
        progressLevelText.setTextSize(0, gameState.scaleFloatHeight(20.0F));
        progressLevelText.setTypeface(FontLoader.boogalooTypeface);
        FrameLayout.LayoutParams progress_bar_params = (FrameLayout.LayoutParams)progressBar.getLayoutParams();
        progress_bar_params.width = gameState.scaleTo1280(462);
        progress_bar_params.height = scaleHeight(30);
        // The assignment inside the cast stores the frame in its field and fetches its params in
        // one step. The same pattern is used for the stones, the "how to earn" view and the table.
        LinearLayout.LayoutParams current_level_frame_linear_params = (LinearLayout.LayoutParams)(currentLevelFrame = (FrameLayout)findViewById(R.id.c_level_frm)).getLayoutParams();
        current_level_frame_linear_params.width = scaleHeight(76);
        current_level_frame_linear_params.height = scaleHeight(76);
        FrameLayout.LayoutParams current_level_stone_params = (FrameLayout.LayoutParams)(currentLevelStone = (ImageView)findViewById(R.id.c_level_ston)).getLayoutParams();
        current_level_stone_params.width = scaleHeight(65);
        current_level_stone_params.height = scaleHeight(65);
        LinearLayout.LayoutParams next_levle_frame_linear_params = (LinearLayout.LayoutParams)(nextLevelFrame = (FrameLayout)findViewById(R.id.next_level_frm)).getLayoutParams();
        next_levle_frame_linear_params.width = scaleHeight(76);
        next_levle_frame_linear_params.height = scaleHeight(76);
        FrameLayout.LayoutParams next_level_stone_params = (FrameLayout.LayoutParams)(nextLevelStone = (ImageView)findViewById(R.id.next_level_ston)).getLayoutParams();
        next_level_stone_params.width = scaleHeight(65);
        next_level_stone_params.height = scaleHeight(65);
        progressText = (MagicTextView)findViewById(R.id.progress_txt);
        progressText.setTextSize(0, gameState.scaleFloatHeight(25.0F));
        progressText.setTypeface(FontLoader.boogalooTypeface);
        RelativeLayout.LayoutParams how_to_earn_params = (RelativeLayout.LayoutParams)(howToEarnButton = (MagicTextView)findViewById(R.id.how_to_earn)).getLayoutParams();
        how_to_earn_params.width = gameState.scaleTo1280(170);
        how_to_earn_params.height = scaleHeight(54);
        RelativeLayout.LayoutParams table_linear_params = (RelativeLayout.LayoutParams)(levelTable = (LinearLayout)findViewById(R.id.table)).getLayoutParams();
        table_linear_params.width = gameState.scaleTo1280(1017);
        table_linear_params.height = scaleHeight(460);
        table_linear_params.leftMargin = gameState.scaleTo1280(10);
        table_linear_params.bottomMargin = scaleHeight(30);
        int i;
        // One pass per row, 0 to 5. Views are looked up by name from a prefix and the 1-based
        // index i + 1.
        for (i = 0; i < headerTexts.length; ++i)
        {
            rowLayouts[i] = (LinearLayout)ViewUtils.findViewByName(this, getResources(), ViewUtils.newBuilder("row").append(i + 1).toString(), "id");
            headerTexts[i] = (TextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header", i + 1), "id");
            headerTexts[i].setTextSize(0, gameState.scaleFloatHeight(30.0F));
            headerTexts[i].setTypeface(FontLoader.boogalooTypeface);
            rowIcons[i] = (ImageView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("r", i + 1), "id");
            linear_params = (LinearLayout.LayoutParams)rowIcons[i].getLayoutParams();
            linear_params.width = scaleHeight(60);
            linear_params.height = scaleHeight(60);
            rowNames[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("name", i + 1), "id");
            rowNames[i].setTextSize(0, gameState.scaleFloatHeight(30.0F));
            rowNames[i].setTypeface(FontLoader.boogalooTypeface);
            // The bonus arrays have five entries, so the bonus cells are filled only for i from 0
            // to 4. On each of those passes, i is a column and the six bonusTexts arrays supply
            // the six rows.
            if (i < bonusTexts1.length)
            {
                bonusTexts1[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header_r1", i + 1), "id");
                bonusTexts1[i].setTextSize(0, gameState.scaleFloatHeight(28.0F));
                bonusTexts1[i].setTypeface(FontLoader.boogalooTypeface);
                
                bonusTexts2[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header_r2", i + 1), "id");
                bonusTexts2[i].setTextSize(0, gameState.scaleFloatHeight(28.0F));
                bonusTexts2[i].setTypeface(FontLoader.boogalooTypeface);
                
                bonusTexts3[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header_r3", i + 1), "id");
                bonusTexts3[i].setTextSize(0, gameState.scaleFloatHeight(28.0F));
                bonusTexts3[i].setTypeface(FontLoader.boogalooTypeface);
                
                bonusTexts4[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header_r4", i + 1), "id");
                bonusTexts4[i].setTextSize(0, gameState.scaleFloatHeight(28.0F));
                bonusTexts4[i].setTypeface(FontLoader.boogalooTypeface);
                
                bonusTexts5[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header_r5", i + 1), "id");
                bonusTexts5[i].setTextSize(0, gameState.scaleFloatHeight(28.0F));
                bonusTexts5[i].setTypeface(FontLoader.boogalooTypeface);
                
                bonusTexts6[i] = (MagicTextView)ViewUtils.findViewByName(this, getResources(), ViewUtils.concat("txt_header_r6", i + 1), "id");
                bonusTexts6[i].setTextSize(0, gameState.scaleFloatHeight(28.0F));
                bonusTexts6[i].setTypeface(FontLoader.boogalooTypeface);
            }
        }
        closeButton.setOnClickListener(this);
        howToEarnButton.setOnClickListener(this);
        progressBar.setOnTouchListener(new VipLevelTouchBlocker(this));
        // The table session message is sent only when PrefrenceManager reports a connection.
        if (PrefrenceManager.isConnected())
        {
            GameMessageSender.sendTableSession("VIPLEVEL");
        }
        Intent extra = getIntent();
        // Binding runs only when an intent is present; the table and progress views keep their
        // layout defaults until then.
        if (extra != null)
        {
            rawData = extra.getStringExtra("data");
            bindLevelData(rawData);
        }
        // Stored before any focus change, so onWindowFocusChanged can compare it.
        sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView()
        .setSystemUiVisibility(
        		5894);
        
        View decorView = getWindow().getDecorView();
        // Re-applies the UI flags through FullscreenKeeper whenever the system changes visibility.
        decorView
        .setOnSystemUiVisibilityChangeListener(new FullscreenKeeper(this, decorView));
        return;
    }
    
    public void onPause()
    {
        super.onPause();
        // onPause and onResume both point the shared handler and socket references at this
        // activity; they differ only in the foreground flag they set.
        GameState.uiHandler = messageHandler;
        SocketManager.activity = this;
        SocketManager.context = this;
        PrefrenceManager.isAppInForeground = (false);
    }
    
    public void onResume()
    {
        super.onResume();
        GameState.uiHandler = messageHandler;
        SocketManager.activity = this;
        SocketManager.context = this;
        PrefrenceManager.isAppInForeground = (true);
        // Looks up the player's own seat again on return, but only once GameState marks the seat
        // lookup as done.
        if (GameState.seatLookupDone)
        {
            GameState.findOwnSeat();
        }
    }
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the same flags as onCreate when focus returns, but only when sdkVersion is at
        // least 19.
        if ((sdkVersion >= 19) && hasFocus)
        {
            getWindow()
            .getDecorView().setSystemUiVisibility(
            		5894);
        }
    }
    
    public void finish()
    {
        // Clears pending messages and drops the static reference, so no queued work runs against
        // this closing activity.
        if (messageHandler != null)
        {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (Dashboard.dashboardHandler != null)
        {
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
        // Dialogs owned by this activity are dismissed before super.finish, so their windows do
        // not outlive it.
        if ((infoDialog != null) && (infoDialog.isShowing()))
        {
            infoDialog.dismiss();
        }
        // reconnectPopup.dismiss is called without a null check. Any exception in this block,
        // including a NullPointerException, is printed and finish carries on.
        try
        {
            if ((SocketManager.connectionLossDialog != null) && (SocketManager.connectionLossDialog.isShowing()))
            {
                SocketManager.connectionLossDialog.dismiss();
            }
            SocketManager.reconnectPopup.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        sessionHelper.dismiss();
        super.finish();
        
        super.overridePendingTransition(0, R.anim.transition_out);
    }
    
    /**
     * Expects {"data": {"clubdata": [...], "userlevel": {...}, "title": [...]}}. The first
     * JSONException stops binding, is logged and sent with sendExceptionLog, and leaves views set
     * before it unchanged. clubdata must hold at most six entries, because its index addresses
     * rowNames.
     */
    public final void bindLevelData(String data)
    {
        try
        {
            JSONObject jsonData = new JSONObject(data).getJSONObject("data");
            JSONArray clubData = jsonData.getJSONArray("clubdata");
            int i;
            // Entry i fills row i's name and, through the switch, the bonus array for row i. Row i
            // is the VIP level i + 1.
            for (i = 0; i < clubData.length(); ++i)
            {
                JSONObject tableData = clubData.getJSONObject(i);
                rowNames[i].setText(tableData.getString("lvl_name"));
                JSONObject bonus = tableData.getJSONObject("ben");
                switch (i)
                {
                    case 0:
                    // Row 0 shows a bare percentage. For gold "10", the cell reads "10%".
                    bonusTexts1[0].setText(new StringBuilder().append(bonus.getString("gold")).append("%").toString());
                    bonusTexts1[1].setText(new StringBuilder().append(bonus.getString("gems")).append("%").toString());
                    bonusTexts1[2].setText(new StringBuilder().append(bonus.getString("daily")).append("%").toString());
                    bonusTexts1[3].setText(new StringBuilder().append(bonus.getString("magic")).append("%").toString());
                    bonusTexts1[4].setText(new StringBuilder().append(bonus.getString("rfl")).append("%").toString());
                    break;
                    
                    case 1:
                    // Rows 1 to 5 append a space and the localized R.string.extra text. For gold
                    // "10", the cell reads "10% " followed by that text.
                    bonusTexts2[0].setText(new StringBuilder().append(bonus.getString("gold")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts2[1].setText(new StringBuilder().append(bonus.getString("gems")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts2[2].setText(new StringBuilder().append(bonus.getString("daily")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts2[3].setText(new StringBuilder().append(bonus.getString("magic")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts2[4].setText(new StringBuilder().append(bonus.getString("rfl")).append("% ").append(getString(R.string.extra)).toString());
                    break;
                    
                    case 2:
                    bonusTexts3[0].setText(new StringBuilder().append(bonus.getString("gold")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts3[1].setText(new StringBuilder().append(bonus.getString("gems")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts3[2].setText(new StringBuilder().append(bonus.getString("daily")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts3[3].setText(new StringBuilder().append(bonus.getString("magic")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts3[4].setText(new StringBuilder().append(bonus.getString("rfl")).append("% ").append(getString(R.string.extra)).toString());
                    break;
                    
                    case 3:
                    bonusTexts4[0].setText(new StringBuilder().append(bonus.getString("gold")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts4[1].setText(new StringBuilder().append(bonus.getString("gems")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts4[2].setText(new StringBuilder().append(bonus.getString("daily")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts4[3].setText(new StringBuilder().append(bonus.getString("magic")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts4[4].setText(new StringBuilder().append(bonus.getString("rfl")).append("% ").append(getString(R.string.extra)).toString());
                    break;
                    
                    case 4:
                    bonusTexts5[0].setText(new StringBuilder().append(bonus.getString("gold")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts5[1].setText(new StringBuilder().append(bonus.getString("gems")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts5[2].setText(new StringBuilder().append(bonus.getString("daily")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts5[3].setText(new StringBuilder().append(bonus.getString("magic")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts5[4].setText(new StringBuilder().append(bonus.getString("rfl")).append("% ").append(getString(R.string.extra)).toString());
                    break;
                    
                    case 5:
                    bonusTexts6[0].setText(new StringBuilder().append(bonus.getString("gold")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts6[1].setText(new StringBuilder().append(bonus.getString("gems")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts6[2].setText(new StringBuilder().append(bonus.getString("daily")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts6[3].setText(new StringBuilder().append(bonus.getString("magic")).append("% ").append(getString(R.string.extra)).toString());
                    bonusTexts6[4].setText(new StringBuilder().append(bonus.getString("rfl")).append("% ").append(getString(R.string.extra)).toString());
                }
            }
            
            JSONObject userLevel = jsonData.getJSONObject("userlevel");
            int progressBarMaxProgress = userLevel.getInt("nextLvpoint");
            int points = userLevel.getInt("point");
            // The max must be set before the progress, or setProgress would be clamped to the old
            // max.
            progressBar.setMax(progressBarMaxProgress);
            progressBar.setProgress(points);
            FrameLayout.LayoutParams progress_level_text_params = (FrameLayout.LayoutParams)progressLevelText.getLayoutParams();
            // Worked example: point 250 with nextLvpoint 1000 gives percent 25.0.
            double percent = (double)points / (double)progressBarMaxProgress * 100.0;
            // 4.62 design units per percent spans the 462-unit bar, offset by the -23 starting
            // margin. For 25 percent, 4.62 * 25 - 23 = 92.5, which truncates to 92. So 0 percent
            // gives -23 and 100 percent gives 439.
            double sLength = 4.62 * percent - 23.0;
            progress_level_text_params.leftMargin = gameState.scaleTo1280((int)sLength);
            // setLayoutParams is called here, unlike in onCreate, so the new margin also takes
            // effect if binding runs after the first layout.
            progressLevelText.setLayoutParams(progress_level_text_params);
            // The label rounds the percent. 25.0 shows "25%", and 33.4 would show "33%".
            progressLevelText.setText(new StringBuilder().append(Math.round(percent)).append("%").toString());
            // Shows raw points over the next-level threshold, each passed through
            // PrefrenceManager.formatNumber.
            progressText.setText(new StringBuilder().append(PrefrenceManager.formatNumber(userLevel.getInt("point"))).append("/").append(PrefrenceManager.formatNumber(userLevel.getInt("nextLvpoint"))).toString());
            // Must be 1 to 6. It indexes levelIcons and rowLayouts as currentLevel - 1, and as
            // currentLevel for the next stone.
            int currentLevel = userLevel.getInt("vip_lvl");
            currentLevelStone.setBackgroundResource(levelIcons[currentLevel - 1]);
            // Level 6 has no next level. Its branch hides the next stone, progress views and
            // label, and changes the current frame's gravity instead.
            if (currentLevel != 6)
            {
                nextLevelStone.setBackgroundResource(levelIcons[currentLevel]);
            }
            else
            {
                nextLevelStone.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                nextLevelFrame.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressLevelText.setVisibility(View.GONE);
                yourText.setVisibility(View.GONE);
                LinearLayout.LayoutParams current_level_frame_linear_params = (LinearLayout.LayoutParams)currentLevelFrame.getLayoutParams();
                current_level_frame_linear_params.gravity = 17;
            }
            // Highlights the table row for the current level. Level 1 marks rowLayouts[0].
            rowLayouts[currentLevel - 1].setBackgroundResource(R.drawable.selected_bg);
            JSONArray ServerData = jsonData.getJSONArray("title");
            for (i = 1; i < ServerData.length(); ++i)
            {
            }
        }
        catch (JSONException e)
        {
            // Reports the parse failure under the "VIPLEVEL" screen name and "setData" label
            // before printing the stack trace.
            GameMessageSender.sendExceptionLog(this, "VIPLEVEL", "setData", e);
            e.printStackTrace();
        }
    }
}
