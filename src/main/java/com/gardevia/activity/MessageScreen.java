/*
 * Shows a four-tab message center over one RecyclerView, msgRecycler. Tab index 0 lists
 * Conversation rows from notifications, 1 lists GameMessage rows from offers, 2 lists Campaign
 * offers read from gs.screens, and 3 hides the list and shows the headerBack row instead. Tabs 0
 * and 1 get their rows as JSON text through loadTabData, which installs a new adapter each time;
 * clicking those tabs puts up the loader and sends a request through GameMessageSender. The static
 * uiHandler and this activity are handed to GameState and SocketManager in onResume and onPause so
 * other code can reach the screen, and the static handlePersonalData and handlePersonalChat fill
 * chatMessages for the chat popup. A Play billing service is bound in onCreate, and
 * purchaseListener2 consumes finished purchases and reports them to the server. finish undoes the
 * shared state, and most sizes scale horizontal lengths with gs.scaleTo1280 and vertical ones with
 * scaleSize on a 720 base.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatAdapter;
import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.Campaign;
import app.model.Conversation;
import app.model.GameMessage;
import app.model.LabelRow;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.BillingServiceConnection4;
import app.ui.callbacks.DcmClickListener;
import app.ui.callbacks.MessageClickListener;
import app.ui.callbacks.MessageReplyClickListener;
import app.ui.callbacks.MessageScreenActionClickListener;
import app.ui.callbacks.MessageScreenClickListener;
import app.ui.callbacks.MessageScreenGoldDialogCloseClickListener;
import app.ui.callbacks.MessageScreenConversationReplyClickListener;
import app.ui.callbacks.MessageScreenCountdownTimer;
import app.ui.callbacks.MessageScreenDismissListener;
import app.ui.callbacks.MessageScreenHandler;
import app.ui.callbacks.MessageScreenItemClickListener;
import app.ui.callbacks.MessageScreenVisibilityListener;

import com.android.vending.billing.IInAppBillingService;
import com.gardevia.R;
import com.gardevia.util.MagicTextView;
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
import app.locale.LocaleContextWrapper;
import android.view.LayoutInflater;

public class MessageScreen extends Activity implements View.OnClickListener{
    /**
     * Static so the static helpers and GameState can reach it; built in onCreate around a
     * MessageScreenHandler and set back to null in finish, so any user must check for null.
     */
    public static Handler uiHandler;
    /**
     * Static, so at most one alert from showAlertPopup is up across all instances; a call made
     * while it shows is ignored.
     */
    public static Dialog alertDialog;
    public GameState gs = GameState.getInstance();
    /**
     * Conversation rows for tab index 0, read by PersonalMessageAdapter at bind time; loadTabData
     * swaps in a whole new list object, so code must not keep an old reference.
     */
    public ArrayList<Conversation> notifications = new ArrayList<>();
    /**
     * GameMessage rows for tab index 1, read by NotificationAdapter at bind time and replaced by
     * loadTabData case 1.
     */
    public ArrayList<GameMessage> offers = new ArrayList<>();
    public LinearLayout profileLayout, msgLayout;
    public ImageView iconImage, closeButton;
    public FrameLayout centerFrame;
    public FrameLayout headerFrame;
    /**
     * Resolved by name in onCreate; index i in these arrays matches selectedTab and the argument
     * of highlightTab.
     */
    public FrameLayout[] tabFrames = new FrameLayout[4];
    public RelativeLayout headerBack;
    /**
     * Badge [0] follows Dashboard.notificationCount, [1] follows Dashboard.activeCount and is
     * hidden once tab index 1 is opened, and [2] follows the size of gs.screens.
     */
    public TextView[] tabCounters = new TextView[3];
    public TextView[] tabTexts = new TextView[4];
    public RecyclerView msgRecycler;
    public MagicTextView userNameText, msgText, chipsOfferText;
    /**
     * stockTimer is shared by every Timer row of SpecialOfferAdapter: each bind of such a row
     * cancels the running countdown before starting its own, and finish cancels it too.
     */
    public CountDownTimer timer, stockTimer;
    public FontLoader styleHelper;
    public SessionHelper sessionHelper;
    public LoadingDialog loader;
    public TextView inviteTitleText, errorText;
    public int sdkVersion;
    public PersonalMessageAdapter personalAdapter;
    public NotificationAdapter notificationAdapter;
    public SpecialOfferAdapter offerAdapter;
    /**
     * Raw JSON from the launching intent's "data" extra; null when the extra is absent, and parsed
     * in onCreate as the tab index 1 list.
     */
    public String dataExtra;
    public BillingHelper billingHelper;
    public IInAppBillingService mServices;
    public ServiceConnection serviceConnection;
    /**
     * backEnabled gates onBackPressed; while it is false the back key does nothing.
     */
    public boolean isLoading = false, backEnabled = true;
    /**
     * Index of the open tab, 0 to 3; onClick ignores a click on the tab already open.
     */
    public int selectedTab = 0;
    /**
     * lastClickTime holds the elapsedRealtime of the last click onClick accepted and drives its
     * one-second debounce.
     */
    public long lastClickTime = 0, lastTapTime = 0;
    public RecyclerView chatRecycler;
    public ChatAdapter chatAdapter;
    /**
     * The chat popup from showPersonalChatPopup; kept so a second call while it shows returns
     * early and finish can dismiss it.
     */
    public Dialog dg;
    /**
     * partnerId is the other participant of the open chat, taken from the "uid" array in
     * handlePersonalData; sends go to it and handlePersonalChat drops messages from anyone else.
     * ownerId and remoteId are passed to the server with each finished purchase.
     */
    public String partnerId, ownerId, remoteId, draftText = "";
    /**
     * Rows of the chat popup, shared by chatAdapter, the two send paths and the static chat
     * handlers; index 0 marks the local user's rows and 1 the partner's. The popup's close button
     * clears it.
     */
    public ArrayList<LabelRow> chatMessages = new ArrayList<>();
    /**
     * Purchase summary dialog from showPurchasedGold; kept so only one is up at a time.
     */
    public Dialog goldDialog;


    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before super receives it, so resources and getString in this
        // activity resolve through LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_screen);
        GameState.trackScreen("MESSAGESCREEN");
        // Installs a process-wide default handler for uncaught exceptions bound to this instance;
        // each creation of the screen replaces whichever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(MessageScreen.this));
        // The session log line is sent only while PrefrenceManager reports a connection.
        if (PrefrenceManager.isConnected()) {
            GameMessageSender.sendTableSession(">>>MessageScreen ");
        }
        // Set true here and reset to false in finish.
        GameState.messageScreenOpen = true;
        sessionHelper = SessionHelper.getInstance(this);
        loader = new LoadingDialog(this);
        styleHelper = new FontLoader(this);
        Intent i = getIntent();
        if (i != null)
            dataExtra = i.getStringExtra("data");
        // The Handler takes the looper of the thread running onCreate, the main thread, so
        // MessageScreenHandler callbacks run on the UI thread.
        uiHandler = new Handler(new MessageScreenHandler(this));
        headerFrame = (FrameLayout) findViewById(R.id.header);
        // Layout params are edited in place before the first layout pass, so the new sizes take
        // effect when the screen is first laid out; widths use gs.scaleTo1280 and heights
        // scaleSize, a pattern repeated through the file.
        RelativeLayout.LayoutParams our_frm_params1 = (RelativeLayout.LayoutParams) headerFrame.getLayoutParams();
        our_frm_params1.height = scaleSize(90);
        inviteTitleText = (TextView) findViewById(R.id.invite_play_txt);
        FrameLayout.LayoutParams lparams_txt = (FrameLayout.LayoutParams) inviteTitleText.getLayoutParams();
        lparams_txt.bottomMargin = scaleSize(10);
        inviteTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(50));
        inviteTitleText.setTypeface(FontLoader.boogalooTypeface);

        closeButton = (ImageView) findViewById(R.id.close);
        FrameLayout.LayoutParams lparam_close = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        lparam_close.width = scaleSize(77);
        lparam_close.height = scaleSize(78);
        lparam_close.topMargin = scaleSize(10);
        lparam_close.rightMargin = gs.scaleTo1280(10);

        centerFrame = (FrameLayout) findViewById(R.id.center_frm);
        RelativeLayout.LayoutParams our_frm_params = (RelativeLayout.LayoutParams) centerFrame.getLayoutParams();
        our_frm_params.height = scaleSize(641);
        centerFrame.setPadding(gs.scaleTo1280(20), scaleSize(20), gs.scaleTo1280(20), scaleSize(20));

        msgRecycler = (RecyclerView) findViewById(R.id.msg_recycler);

        errorText = (TextView) findViewById(R.id.error_msg);
        errorText.setText(getString(R.string.empty_msg_txt));
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(30));
        errorText.setTypeface(FontLoader.boogalooTypeface);
        // The layout must define tab_frm1 to tab_frm4 and tab_text1 to tab_text4, because ids are
        // looked up by name with getIdentifier and a missing name gives id 0 and no view.
        for (int i2 = 0; i2 < tabFrames.length; i2++) {
            tabFrames[i2] = (FrameLayout) findViewById(getResources().getIdentifier("tab_frm" + (i2 + 1), "id", getPackageName()));
            FrameLayout.LayoutParams our_frm_params2 = (FrameLayout.LayoutParams) tabFrames[i2].getLayoutParams();
            // Each tab is 264 wide on the 1280 base while left margins step by 240 (0, 240, 480,
            // 720), so neighbouring tabs overlap by 24 units.
            our_frm_params2.width = gs.scaleTo1280(264);
            our_frm_params2.height = scaleSize(69);
            switch (i2) {
                case 0:
                    break;
                case 1:
                    our_frm_params2.leftMargin = gs.scaleTo1280(240);
                    break;
                case 2:
                    our_frm_params2.leftMargin = gs.scaleTo1280(480);
                    break;
                case 3:
                    our_frm_params2.leftMargin = gs.scaleTo1280(720);
                    break;

            }
            tabTexts[i2] = (TextView) findViewById(getResources().getIdentifier("tab_text" + (i2 + 1), "id", getPackageName()));
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) tabTexts[i2].getLayoutParams();
            lparams.topMargin = scaleSize(4);
            tabTexts[i2].setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(30));
            tabTexts[i2].setTypeface(FontLoader.boogalooTypeface);
            // Frame and text both get this activity as listener, and onClick treats tab_frmN and
            // tab_textN as the same tab.
            tabTexts[i2].setOnClickListener(this);
            tabFrames[i2].setOnClickListener(this);
        }
        for (int i2 = 0; i2 < tabCounters.length; i2++) {
            // Badges txt_counter1 to txt_counter3 start hidden; their top margin of -16 on the 720
            // base pulls them up over the tab edge.
            tabCounters[i2] = (TextView) findViewById(getResources().getIdentifier("txt_counter" + (i2 + 1), "id", getPackageName()));
            FrameLayout.LayoutParams our_frm_params2 = (FrameLayout.LayoutParams) tabCounters[i2].getLayoutParams();
            our_frm_params2.topMargin = scaleSize(-16);
            our_frm_params2.rightMargin = gs.scaleTo1280(30);
            tabCounters[i2].setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(26));
            tabCounters[i2].setTypeface(FontLoader.boogalooTypeface);
            tabCounters[i2].setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);
        headerBack = (RelativeLayout) findViewById(R.id.header_back);
        FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) headerBack.getLayoutParams();
        lparams.width = gs.scaleTo1280(1250);
        lparams.height = scaleSize(150);
        lparams.topMargin = scaleSize(10);
        profileLayout = (LinearLayout) findViewById(R.id.profile_lin);
        RelativeLayout.LayoutParams lparam_profile = (RelativeLayout.LayoutParams) profileLayout.getLayoutParams();
        lparam_profile.width = gs.scaleTo1280(190);
        lparam_profile.height = scaleSize(134);
        lparam_profile.leftMargin = gs.scaleTo1280(8);
        lparam_profile.topMargin = scaleSize(6);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        LinearLayout.LayoutParams lparam_icon = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        lparam_icon.width = gs.scaleTo1280(161);
        lparam_icon.height = scaleSize(125);

        msgLayout = (LinearLayout) findViewById(R.id.msg_linear);
        RelativeLayout.LayoutParams lparam_msg = (RelativeLayout.LayoutParams) msgLayout.getLayoutParams();
        lparam_msg.leftMargin = gs.scaleTo1280(40);
        lparam_msg.rightMargin = gs.scaleTo1280(40);
        userNameText = (MagicTextView) findViewById(R.id.user_name);
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(36));
        userNameText.setTypeface(FontLoader.boogalooTypeface);
        msgText = (MagicTextView) findViewById(R.id.msg);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(32));
        msgText.setTypeface(FontLoader.boogalooTypeface);

        RelativeLayout.LayoutParams lparam_button = (RelativeLayout.LayoutParams) findViewById(R.id.button_linear).getLayoutParams();
        lparam_button.rightMargin = gs.scaleTo1280(16);
        chipsOfferText = (MagicTextView) findViewById(R.id.chips_offer);
        LinearLayout.LayoutParams lparam_chips_offer_text = (LinearLayout.LayoutParams) chipsOfferText.getLayoutParams();
        lparam_chips_offer_text.width = gs.scaleTo1280(174);
        lparam_chips_offer_text.height = scaleSize(86);
        chipsOfferText.setPadding(0, 0, 0, scaleSize(6));
        chipsOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(30));
        chipsOfferText.setTypeface(FontLoader.boogalooTypeface);
        // A tap on this text opens the share chooser in onClick, the same path as btn_collect.
        chipsOfferText.setOnClickListener(this);

        // Orientation 1 is vertical; false keeps the normal top-to-bottom order.
        msgRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));

        // A badge appears only for a count of 1 or more, so zero keeps it hidden; a count of 3
        // shows the formatted 3.
        if (Dashboard.notificationCount >= 1) {
            tabCounters[0].setVisibility(View.VISIBLE);
            tabCounters[0].setText(PrefrenceManager.formatNumber(Dashboard.notificationCount));
        }
        if (Dashboard.activeCount >= 1) {
            tabCounters[1].setVisibility(View.VISIBLE);
            tabCounters[1].setText(PrefrenceManager.formatNumber(Dashboard.activeCount));
        }
        // The third badge follows the size of gs.screens and is written with String.valueOf, not
        // formatNumber.
        tabCounters[2].setVisibility(gs.screens.size() > 0 ? View.VISIBLE : View.GONE);
        tabCounters[2].setText(String.valueOf(gs.screens.size()));

        // The intent extra is parsed as position 1, so offers and a NotificationAdapter are set up
        // first.
        loadTabData(dataExtra, 1);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // The same flags value is applied again in onWindowFocusChanged whenever focus returns,
        // and a MessageScreenVisibilityListener is attached below to watch system UI changes.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new MessageScreenVisibilityListener(this, decorView));
        // The highlight goes to tab index 0, the initial value of selectedTab.
        highlightTab(0);
        // serviceConnection must exist before bindBillingService, which hands it to bindService;
        // an exception from billing setup is only printed, so the screen still opens.
        try {
            serviceConnection = new BillingServiceConnection4(this);
            bindBillingService();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and shows the chat popup over chatMessages; both the editor action and the send
     * button send the text to partnerId and echo it into the list at once with index 0.
     */
    public final void showPersonalChatPopup() {
        // When handlePersonalData calls this while the popup is up, the call returns here and the
        // caller's notifyDataSetChanged shows the new rows.
        if (dg != null && dg.isShowing())
            return;
        dg = new Dialog(this, R.style.DailogTheme);
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.personal_chat_popup);
        // Not cancelable, so back and outside taps leave it open; only the close button dismisses
        // it.
        dg.setCancelable(false);
        // Clearing these two window flags lets the dialog's EditText take focus and the soft
        // keyboard.
        dg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dg.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View mainBg = dg.findViewById(R.id.main_bg);
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mainBg.getLayoutParams();
        lParams.width = gs.scaleTo1280(862);
        lParams.height = scaleSize(535);

        TextView title = dg.findViewById(R.id.title);
        FrameLayout.LayoutParams lTitleParams = (FrameLayout.LayoutParams) title.getLayoutParams();
        lTitleParams.topMargin = scaleSize(30);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(45));
        title.setTypeface(FontLoader.boogalooTypeface);
        title.setText(getString(R.string.messages));

        ImageView close = dg.findViewById(R.id.close);
        FrameLayout.LayoutParams lParams_close = (FrameLayout.LayoutParams) close.getLayoutParams();
        lParams_close.width = scaleSize(67);
        lParams_close.height = scaleSize(68);
        lParams_close.topMargin = scaleSize(30);
        lParams_close.rightMargin = gs.scaleTo1280(20);

        FrameLayout.LayoutParams lParams_chatFrame = (FrameLayout.LayoutParams) dg.findViewById(R.id.msg_linear).getLayoutParams();
        lParams_chatFrame.topMargin = scaleSize(110);
        dg.findViewById(R.id.msg_linear).setPadding(0,0,gs.scaleTo1280(10),0);

        chatRecycler = (RecyclerView) dg.findViewById(R.id.msg_recycler);
        LinearLayout.LayoutParams lParams_chatBox = (LinearLayout.LayoutParams) chatRecycler.getLayoutParams();
        lParams_chatBox.height = scaleSize(345);
        lParams_chatBox.leftMargin = gs.scaleTo1280(25);
        lParams_chatBox.rightMargin = gs.scaleTo1280(10);

        View edit_layout = dg.findViewById(R.id.chat_frm);
        LinearLayout.LayoutParams lparams_frame = (LinearLayout.LayoutParams) edit_layout.getLayoutParams();
        lparams_frame.width = gs.scaleTo1280(705);
        lparams_frame.height = scaleSize(54);

        final EditText editName = dg.findViewById(R.id.editname);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) editName.getLayoutParams();
        lparams.width = gs.scaleTo1280(565);
        lparams.leftMargin = gs.scaleTo1280(30);
        editName.setPadding(gs.scaleTo1280(6), 0, 0, 0);
        editName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
        editName.setTypeface(FontLoader.boogalooTypeface);
        editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles both a hardware Enter key, whose event is non-null, and the IME Done
                // action; if it fires again for the same key press the field is already empty and
                // the blank check stops a second send.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String text = editName.getText().toString().trim();
                    // Blank or whitespace-only input is not sent: "   " trims to "" and returns
                    // here.
                    if (text.equals(""))
                        return false;
                    // The trimmed text goes to the server, and the row below is built and shown
                    // locally without waiting for any reply.
                    GameMessageSender.sendChatMessage(partnerId, text);
                    LabelRow labelRow = new LabelRow();
                    labelRow.detail = editName.getText().toString();
                    labelRow.label = PrefrenceManager.getUserName();
                    labelRow.description = GameState.toFullUrl(PrefrenceManager.getProfilePic());
                    // Index 0 marks a row written by the local user, the value handlePersonalData
                    // gives to the user's own messages.
                    labelRow.index = 0;
                    chatMessages.add(labelRow);
                    // Notifies the insert at the new last position, then scrolls so that row is
                    // visible.
                    chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                    chatRecycler.scrollToPosition(chatMessages.size() - 1);
                    editName.setText("");

                }
                // Returning false in every case lets the editor's default handling run as well.
                return false;
            }
        });

        TextView send = dg.findViewById(R.id.send);
        LinearLayout.LayoutParams lParams_send = (LinearLayout.LayoutParams) send.getLayoutParams();
        lParams_send.width = gs.scaleTo1280(98);
        // Same arithmetic as scaleSize(50), written inline.
        lParams_send.height = GameState.realScreenHeight * 50 / 720;
        send.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
        send.setTypeface(FontLoader.boogalooTypeface);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionHelper.playClickSound();
                // Clearing chatMessages on close makes the next popup start empty, so a later
                // handlePersonalData call appends a fresh history rather than adding to an old
                // one.
                chatMessages.clear();
                PrefrenceManager.dismissDialog(dg);

            }
        });

        // Runs the same steps as the editor action, with the click sound played first.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionHelper.playClickSound();
                String text = editName.getText().toString().trim();
                if (text.equals(""))
                    return;

                GameMessageSender.sendChatMessage(partnerId, editName.getText().toString().trim());
                LabelRow labelRow = new LabelRow();
                labelRow.detail = editName.getText().toString();
                labelRow.label = PrefrenceManager.getUserName();
                labelRow.description = GameState.toFullUrl(PrefrenceManager.getProfilePic());

                labelRow.index = 0;
                chatMessages.add(labelRow);
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                chatRecycler.scrollToPosition(chatMessages.size() - 1);
                editName.setText("");

            }
        });

        // The adapter wraps chatMessages itself, so rows added to that list appear once
        // chatAdapter is notified.
        chatRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        chatAdapter = new ChatAdapter(chatMessages, this);
        chatRecycler.setAdapter(chatAdapter);
        // Opens at the newest row when history was loaded before the popup was built.
        chatRecycler.scrollToPosition(chatMessages.size() - 1);

        PrefrenceManager.showDialog(dg);
    }

    /**
     * Gives tab i the selected background and every other tab the unselected one; an index outside
     * 0 to 3 leaves all four unselected.
     */
    public final void highlightTab(int i) {
        for (int i2 = 0; i2 < tabFrames.length; i2++) {
            if (i2 == i)
                tabFrames[i2].setBackgroundResource(R.drawable.tab_msg_select);
            else
                tabFrames[i2].setBackgroundResource(R.drawable.tab_msg_unselect);

        }
    }

    /**
     * Position 0 reads Conversation rows and position 1 GameMessage rows from the "data" array of
     * the JSON object in data; position 2 ignores data and shows gs.screens; any other position
     * does nothing. Each handled position installs a new adapter on msgRecycler.
     */
    public final void loadTabData(String data, int position) {
        switch (position) {
            case 0:
                try {
                    JSONObject dataObject = new JSONObject(data);
                    JSONArray arr = dataObject.getJSONArray("data");
                    // After clear, notifications is reassigned to Gson's new list; the adapter
                    // created below reads that field at bind time.
                    notifications.clear();
                    notifications = (ArrayList<Conversation>) new Gson().fromJson(arr.toString(),
                            new TypeToken<List<Conversation>>() {
                            }.getType());
                    // An empty array shows empty_msg_txt in errorText over the empty list.
                    if (notifications.size() == 0) {
                        errorText.setText(getString(R.string.empty_msg_txt));
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setVisibility(View.GONE);
                    }
                    personalAdapter = new PersonalMessageAdapter(this);
                    msgRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
                    msgRecycler.setAdapter(personalAdapter);

                } catch (JSONException e) {
                    // getJSONArray throws before the list is touched, so an object without a
                    // "data" array leaves the old list, adapter and error text as they were.
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject dataObject = new JSONObject(data);
                    JSONArray arr = dataObject.getJSONArray("data");
                    // offers is replaced by Gson's list; unlike case 0 the old list is not cleared
                    // first.
                    offers = (ArrayList<GameMessage>) new Gson().fromJson(arr.toString(),
                            new TypeToken<List<GameMessage>>() {
                            }.getType());
                    if (offers.size() == 0) {
                        // The notification tab uses empty_noti_txt as its empty message.
                        errorText.setText(getString(R.string.empty_noti_txt));
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setVisibility(View.GONE);
                    }
                    notificationAdapter = new NotificationAdapter(this);
                    msgRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
                    msgRecycler.setAdapter(notificationAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Offers come from the shared gs.screens rather than from data, so onClick can
                // call this with an empty string and no request.
                if (gs.screens.size() == 0) {
                    errorText.setText("There is no special offer for you.");
                    errorText.setVisibility(View.VISIBLE);
                    msgRecycler.setAdapter(null);
                } else {
                    errorText.setVisibility(View.GONE);

                }
                // SpecialOfferAdapter counts and binds straight from gs.screens.
                offerAdapter = new SpecialOfferAdapter(this);
                msgRecycler.setAdapter(offerAdapter);
                break;

        }
    }

    /**
     * Scales a length given on a 720 base by GameState.realScreenHeight, with integer math that
     * truncates. At 1080, scaleSize(90) is 135 and scaleSize(77) is 115, since 115.5 is cut down.
     */
    public final int scaleSize(int i) {
        return GameState.realScreenHeight * i / 720;
    }

    /**
     * Lists conversations from notifications in the shared item_notification_layout row, each with
     * a reply button and a delete button.
     */
    public class PersonalMessageAdapter extends RecyclerView.Adapter {
        public Context context;
        public MessageScreen screen = MessageScreen.this;

        public PersonalMessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PersonalMessageAdapter.PersonalMessageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_layout, viewGroup, false);
            PersonalMessageAdapter.PersonalMessageHolder holder = new PersonalMessageAdapter.PersonalMessageHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PersonalMessageAdapter.PersonalMessageHolder userHolder = (PersonalMessageAdapter.PersonalMessageHolder) holder;
            // Reads the outer notifications field on every bind, so it reflects the list
            // loadTabData last set.
            final Conversation iModel = notifications.get(position);
            String log = ">>>MessageScreen  unread counter " + iModel.getMsgUnread();
            userHolder.messageText.setText(iModel.getLastMsgBody());
            String message = iModel.getProfilePic();

            // The picture URL is given to Glide as stored, without GameState.toFullUrl, with
            // R.drawable.user shown until it loads.
            Glide.with(context).load(iModel.getProfilePic()).placeholder(R.drawable.user).into(userHolder.userImage);
            userHolder.userName.setText(iModel.getPlayerName());
            userHolder.acceptButton.setText(getString(R.string.replay));
            userHolder.rejectButton.setText(getString(R.string.delete));
            // The reply listener gets this adapter, the conversation and its position; the delete
            // listener gets only the adapter and the conversation.
            userHolder.acceptButton.setOnClickListener(new MessageScreenConversationReplyClickListener(this, iModel, position));
            userHolder.rejectButton.setOnClickListener(new DcmClickListener(this, iModel));

        }

        @Override
        public int getItemCount() {
            // Counts the same list onBindViewHolder reads.
            return notifications.size();
        }

        public class PersonalMessageHolder extends RecyclerView.ViewHolder {
            public MagicTextView userName, acceptButton, rejectButton;
            public TextView messageText;
            public CircleImageView userImage;
            public LinearLayout profileLayout;
            public RelativeLayout headerBack;

            /**
             * Sizes each row view once at creation; binds only set text, images and listeners, so
             * these sizes carry over when the holder is recycled.
             */
            public PersonalMessageHolder(View itemView) {
                super(itemView);

                headerBack = (RelativeLayout) itemView.findViewById(R.id.header_back);
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) headerBack.getLayoutParams();
                lParams.width = gs.scaleTo1280(1250);
                lParams.height = scaleSize(150);
                lParams.topMargin = scaleSize(10);

                userImage = (CircleImageView) itemView.findViewById(R.id.user_img);
                userImage.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lparam_icon = (LinearLayout.LayoutParams) userImage.getLayoutParams();
                // Square avatar, 110 on the 720 base on both sides.
                lparam_icon.width = lparam_icon.height = scaleSize(110);

                userName = (MagicTextView) itemView.findViewById(R.id.user_name);
                userName.setVisibility(View.VISIBLE);
                userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(32));
                userName.setTypeface(styleHelper.boogalooTypeface);

                messageText = (TextView) itemView.findViewById(R.id.msg);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(30));
                messageText.setTypeface(styleHelper.boogalooTypeface);
                // The last message text is capped at two lines.
                messageText.setMaxLines(2);
                LinearLayout.LayoutParams lparam_msg = (LinearLayout.LayoutParams) messageText.getLayoutParams();
                lparam_msg.gravity = Gravity.LEFT;
                lparam_msg.leftMargin = gs.scaleTo1280(10);

                acceptButton = (MagicTextView) itemView.findViewById(R.id.btn_accept);
                LinearLayout.LayoutParams lParams_accept = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
                lParams_accept.width = gs.scaleTo1280(155);
                lParams_accept.height = gs.scaleTo720(77);
                lParams_accept.topMargin = gs.scaleTo720(4);
                acceptButton.setPadding(0, 0, 0, gs.scaleTo720(10));
                acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                acceptButton.setTypeface(styleHelper.boogalooTypeface);

                profileLayout = (LinearLayout) itemView.findViewById(R.id.profile_lin);
                RelativeLayout.LayoutParams lparam_profile = (RelativeLayout.LayoutParams) profileLayout.getLayoutParams();
                lparam_profile.leftMargin = gs.scaleTo1280(8);
                lparam_profile.width = gs.scaleTo1280(190);
                lparam_profile.height = scaleSize(134);
                lparam_profile.topMargin = scaleSize(6);

                rejectButton = (MagicTextView) itemView.findViewById(R.id.btn_reject);
                LinearLayout.LayoutParams lParams_reject = (LinearLayout.LayoutParams) rejectButton.getLayoutParams();
                lParams_reject.width = gs.scaleTo1280(155);
                lParams_reject.height = gs.scaleTo720(77);
                lParams_reject.leftMargin = gs.scaleTo1280(2);
                lParams_reject.topMargin = gs.scaleTo720(4);
                rejectButton.setPadding(0, 0, 0, gs.scaleTo720(10));
                rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                rejectButton.setTypeface(styleHelper.boogalooTypeface);
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.btn_act_rej);
            }
        }
    }

    /**
     * Lists GameMessage rows from offers. The row layout is chosen by the message kind, getText()
     * (key "t"), in the switch below, and every kind is matched exactly, including case and
     * spaces. As in the row listeners, "type" is not the kind: a quest message carries its quest
     * index there.
     */
    public class NotificationAdapter extends RecyclerView.Adapter {
        public Context context;
        public MessageScreen screen = MessageScreen.this;

        public NotificationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public NotificationAdapter.NotificationHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_layout, viewGroup, false);
            NotificationAdapter.NotificationHolder holder = new NotificationAdapter.NotificationHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final NotificationAdapter.NotificationHolder userHolder = (NotificationAdapter.NotificationHolder) holder;
            // Reads offers at bind time, the list loadTabData case 1 sets.
            final GameMessage iModel = offers.get(position);
            // Holders are recycled, so a view that the case below does not touch keeps its state
            // from the row last bound there; of the visibility settings, only collectButton here
            // and specialOfferLayout below are reset for every row, and a quest row, for one,
            // leaves bootLinear as it was.
            userHolder.collectButton.setVisibility(View.GONE);
            Glide.with(context).load(GameState.toFullUrl(iModel.getProfilePic())).placeholder(R.drawable.default_user).into(userHolder.userImage);

            // lotto_noti and quest rows show getImageUrl() in the icon; every other type shows the
            // user picture there as well as in the avatar.
            if (iModel.getText().equals("lotto_noti") || iModel.getText().equals("quest")) {
                Glide.with(context).load(GameState.toFullUrl(iModel.getImageUrl())).into(userHolder.iconImage);
            } else {
                Glide.with(context).load(GameState.toFullUrl(iModel.getProfilePic())).into(userHolder.iconImage);
            }
            // Default texts built from getGold() for every kind; quest, Mini Game and league_noti
            // overwrite chipsOfferText and offerValue below.
            userHolder.chipsOfferText.setText(getString(R.string.get_gold_noti, GameState.formatCompactNumber(iModel.getGold())));
            userHolder.earnPointText.setText(getString(R.string.earn_gold_noti, GameState.formatCompactNumber(iModel.getGold())));
            userHolder.offerValue.setText(GameState.formatCompactNumber(iModel.getGold()));
            // The bonus kinds start endless animations on these two icons; clearing them first
            // keeps a recycled holder from carrying an animation into a row of another kind.
            if (userHolder.videoIcon.getAnimation() != null)
                userHolder.videoIcon.clearAnimation();
            if (userHolder.videoGlow.getAnimation() != null)
                userHolder.videoGlow.clearAnimation();
            // Every kind except InviteToPlaying shows getMessage() as HTML. InviteToPlaying sets
            // getMessage() as plain text in its case. The two-argument fromHtml exists only
            // from API 24 (N).
            if (!iModel.getText().equals("InviteToPlaying")) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    userHolder.messageText.setText(Html.fromHtml(iModel.getMessage(), Html.FROM_HTML_MODE_COMPACT));
                else
                    userHolder.messageText.setText(Html.fromHtml(iModel.getMessage()));

            }
            userHolder.specialOfferLayout.setVisibility(View.GONE);

            // A kind that matches no case keeps only the defaults above plus the visibility left
            // by the holder's previous row.
            switch (iModel.getText()) {

                case "admin":
                    // admin rows show a single UPDATE button next to the user picture.
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.collectButton.setVisibility(View.GONE);
                    userHolder.iconImage.setVisibility(View.GONE);
                    userHolder.userImage.setVisibility(View.VISIBLE);
                    userHolder.rejectButton.setVisibility(View.GONE);
                    userHolder.acceptButton.setVisibility(View.VISIBLE);
                    userHolder.acceptButton.setText("UPDATE");
                    userHolder.bootLinear.setVisibility(View.GONE);

                    break;
                case "quest":
                    userHolder.chipsOfferText.setText(getString(R.string.collect_reward));
                    // quest rows show the collect button with the collect_reward label and hide
                    // the user picture and the accept and reject pair.
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    userHolder.actionRejectLayout.setVisibility(View.GONE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.collectButton.setVisibility(View.VISIBLE);
                    // Gold decides the reward shown: gold 500 gives the coin icon and 500, while
                    // gold 0 with gems 25 gives the gems icon and 25.
                    userHolder.goldIcon.setBackgroundResource(iModel.getGold() != 0 ? R.drawable.ic_coin_dash : R.drawable.ic_gems);
                    userHolder.offerValue.setText(PrefrenceManager.formatNumber(iModel.getGold() == 0 ? iModel.getGems() : iModel.getGold()));
                    break;

                case "InviteToPlaying":
                    // Set as plain text here because the HTML step above skips this kind.
                    userHolder.messageText.setText(iModel.getMessage());
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.collectButton.setVisibility(View.GONE);
                    userHolder.acceptButton.setText(getString(R.string.join));
                    userHolder.rejectButton.setText(getString(R.string.decline));
                    userHolder.rejectButton.setVisibility(View.VISIBLE);
                    userHolder.acceptButton.setVisibility(View.VISIBLE);
                    // Shows table details: the formatted bet value, the mode named by gameType and
                    // the points; mode 3 shows OKLAHOMA.
                    userHolder.bootLinear.setVisibility(View.VISIBLE);
                    userHolder.bootAmountValue.setText(PrefrenceManager.formatNumber(iModel.getBetValue()));
                    userHolder.tableTypeValue.setText(gameType(iModel.getMode()));
                    userHolder.pointValue.setText(String.valueOf(iModel.getPoints()));
                    userHolder.iconImage.setVisibility(View.GONE);
                    userHolder.userImage.setVisibility(View.VISIBLE);
                    break;
                case "Playing":
                    // Playing rows get one PLAY button and a progress bar: 3 of 10 games played
                    // gives max 10, progress 3 and "Total Game : 3/10".
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    userHolder.rejectButton.setVisibility(View.GONE);
                    userHolder.acceptButton.setText("PLAY");
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    // specialOfferLayout was hidden for all rows above, so in this adapter only
                    // Playing rows show it.
                    userHolder.specialOfferLayout.setVisibility(View.VISIBLE);
                    userHolder.offerProgress.setMax(iModel.getTotalGames());
                    userHolder.offerProgress.setProgress(iModel.getPlayGames());
                    userHolder.limitedOfferText.setText("Total Game : " + iModel.getPlayGames()+"/"+iModel.getTotalGames());
                    break;

                case "friend_req":
                    // friend_req rows get accept and reject buttons beside the sender's picture.
                    userHolder.bootLinear.setVisibility(View.GONE);
                    userHolder.acceptButton.setVisibility(View.VISIBLE);
                    userHolder.rejectButton.setVisibility(View.VISIBLE);
                    userHolder.iconImage.setVisibility(View.GONE);
                    userHolder.userImage.setVisibility(View.VISIBLE);
                    userHolder.acceptButton.setText(getString(R.string.accept));
                    userHolder.rejectButton.setText(getString(R.string.reject));
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.collectButton.setVisibility(View.GONE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    break;
                // friend_res and Invite to Friend Bonus share one layout whose only action is a
                // delete button.
                case "friend_res":
                case "Invite to Friend Bonus":
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.collectButton.setVisibility(View.GONE);
                    userHolder.iconImage.setVisibility(View.GONE);
                    userHolder.userImage.setVisibility(View.VISIBLE);
                    userHolder.rejectButton.setText(getString(R.string.delete));
                    userHolder.acceptButton.setVisibility(View.GONE);
                    userHolder.rejectButton.setVisibility(View.VISIBLE);
                    userHolder.bootLinear.setVisibility(View.GONE);
                    break;
                case "unlockprivate":
                    // unlockprivate rows match the case above except that iconImage replaces the
                    // user picture.
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    userHolder.bootLinear.setVisibility(View.GONE);
                    userHolder.rejectButton.setText(getString(R.string.delete));
                    userHolder.acceptButton.setVisibility(View.GONE);
                    userHolder.rejectButton.setVisibility(View.VISIBLE);
                    break;
                case "daily bonus":
                case "levelUP":
                case "Magic bonus":
                case "Hourly Bonus":
                    // The four bonus kinds offer a watch-video button: the glow spins about its
                    // centre once every 2000 ms and the icon moves up by scaleSize(10) and back
                    // every 500 ms, both with no end.
                    ImageView bar = userHolder.videoGlow;
                    ImageView img = userHolder.videoIcon;
                    RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(2000);
                    rotateAnim.setInterpolator(new LinearInterpolator());
                    rotateAnim.setRepeatCount(Animation.INFINITE);
                    rotateAnim.setFillAfter(false);

                    bar.startAnimation(rotateAnim);

                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, scaleSize(-10));
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(false);
                    anim.setDuration(500);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    img.startAnimation(anim);

                    // Later lines win, so these rows end with watchVideoLayout shown and both
                    // actionRejectLayout and collectButton hidden.
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    userHolder.actionRejectLayout.setVisibility(View.GONE);
                    userHolder.collectButton.setVisibility(View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.VISIBLE);
                    userHolder.actionRejectLayout.setVisibility(View.GONE);
                    userHolder.collectButton.setVisibility(View.GONE);

                    break;
                case "lotto_noti":
                    // lotto_noti rows have a single "Got It." action, carried by rejectButton.
                    userHolder.actionRejectLayout.setVisibility(View.VISIBLE);
                    userHolder.rejectButton.setVisibility(View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    userHolder.bootLinear.setVisibility(View.GONE);
                    userHolder.rejectButton.setText("Got It.");
                    userHolder.acceptButton.setVisibility(View.GONE);

                    break;
                case "Mini Game":

                    // Mini Game rows show the collect button labelled "Play Game", with the same
                    // gold-or-gems choice as quest.
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    userHolder.chipsOfferText.setText("Play Game");
                    userHolder.goldIcon.setBackgroundResource(iModel.getGold() != 0 ? R.drawable.ic_coin_dash : R.drawable.ic_gems);
                    userHolder.offerValue.setText(PrefrenceManager.formatNumber(iModel.getGold() == 0 ? iModel.getGems() : iModel.getGold()));
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.actionRejectLayout.setVisibility(View.GONE);
                    userHolder.collectButton.setVisibility(View.VISIBLE);

                    break;
                case "league_noti":
                    // A league_noti row with gold 0 becomes an info row whose only action is "Got
                    // It." on rejectButton; any other gold, such as 1200, shows the collect button
                    // with the coin icon and that amount.
                    userHolder.chipsOfferText.setText(getString(R.string.collect_reward));
                    userHolder.iconImage.setVisibility(View.VISIBLE);
                    userHolder.userImage.setVisibility(View.GONE);
                    if (iModel.getGold() == 0) {
                        userHolder.rejectButton.setText("Got It.");
                        userHolder.acceptButton.setVisibility(View.GONE);
                    }
                    userHolder.actionRejectLayout.setVisibility(iModel.getGold() == 0 ? View.VISIBLE : View.GONE);
                    userHolder.collectButton.setVisibility(iModel.getGold() == 0 ? View.GONE : View.VISIBLE);
                    userHolder.watchVideoLayout.setVisibility(View.GONE);
                    userHolder.goldIcon.setBackgroundResource(R.drawable.ic_coin_dash);
                    userHolder.offerValue.setText(PrefrenceManager.formatNumber(iModel.getGold()));
                    break;


            }

            // All four listeners are rebuilt on every bind, hidden buttons included, from this
            // adapter and the row's message, so a recycled holder never acts on the message of an
            // earlier row.
            userHolder.watchVideoLayout.setOnClickListener(new MessageScreenClickListener(this, iModel));
            userHolder.acceptButton.setOnClickListener(new MessageClickListener(this, iModel));
            userHolder.rejectButton.setOnClickListener(new MessageReplyClickListener(this, iModel));
            userHolder.collectButton.setOnClickListener(new MessageScreenActionClickListener(this, iModel));

        }

        @Override
        public int getItemCount() {
            return offers.size();
        }

        public class NotificationHolder extends RecyclerView.ViewHolder {
            public TextView messageText;
            public MagicTextView acceptButton, rejectButton, bootAmountValue, tableTypeValue, pointValue, chipsOfferText;
            public MagicTextView offerValue;
            public ImageView iconImage, goldIcon, videoIcon, videoGlow;
            public FrameLayout collectButton;
            public LinearLayout bootLinear, specialOfferLayout, watchVideoLayout, actionRejectLayout;
            public CircleImageView userImage;
            public LinearLayout profileLayout;
            public RelativeLayout headerBack, goldFrame;
            public FrameLayout videoFrame;
            public TextView watchVideoText, earnPointText, limitedOfferText;
            public SeekBar offerProgress;

            /**
             * Sizes every row view once, as PersonalMessageHolder does, for the layout shared by
             * all three adapters.
             */
            public NotificationHolder(View itemView) {
                super(itemView);
                headerBack = (RelativeLayout) itemView.findViewById(R.id.header_back);
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) headerBack.getLayoutParams();
                lParams.width = gs.scaleTo1280(1250);
                lParams.height = scaleSize(150);
                lParams.topMargin = scaleSize(10);
                userImage = (CircleImageView) itemView.findViewById(R.id.user_img);
                LinearLayout.LayoutParams lparam_icon = (LinearLayout.LayoutParams) userImage.getLayoutParams();
                lparam_icon.width = lparam_icon.height = scaleSize(110);


                RelativeLayout.LayoutParams lparam_button = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.button_linear).getLayoutParams();
                lparam_button.rightMargin = gs.scaleTo1280(10);
                messageText = (TextView) itemView.findViewById(R.id.msg);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(30));
                messageText.setTypeface(styleHelper.boogalooTypeface);
                messageText.setPadding(gs.scaleTo1280(5), 0, gs.scaleTo1280(5), 0);
                bootLinear = (LinearLayout) itemView.findViewById(R.id.boot_linear);
                LinearLayout.LayoutParams lParams_boot = (LinearLayout.LayoutParams) bootLinear.getLayoutParams();
                lParams_boot.topMargin = scaleSize(10);
                TextView bootText = (TextView) itemView.findViewById(R.id.boot_ammount_txt);
                bootText.setText(getString(R.string.boot_amt) + " : ");
                bootText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                bootText.setTypeface(styleHelper.boogalooTypeface);
                bootAmountValue = (MagicTextView) itemView.findViewById(R.id.boot_ammount_value);
                bootAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                bootAmountValue.setTypeface(styleHelper.boogalooTypeface);
                TextView tableType = (TextView) itemView.findViewById(R.id.table_type_txt);
                tableType.setText(getString(R.string.table_type) + " : ");
                tableType.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                tableType.setTypeface(styleHelper.boogalooTypeface);
                tableTypeValue = (MagicTextView) itemView.findViewById(R.id.table_type);
                tableTypeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                tableTypeValue.setTypeface(styleHelper.boogalooTypeface);
                TextView pointText = (TextView) itemView.findViewById(R.id.point_txt);
                pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                pointText.setTypeface(styleHelper.boogalooTypeface);
                pointValue = (MagicTextView) itemView.findViewById(R.id.point_value);
                pointValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                pointValue.setTypeface(styleHelper.boogalooTypeface);

                profileLayout = (LinearLayout) itemView.findViewById(R.id.profile_lin);
                RelativeLayout.LayoutParams lparam_profile = (RelativeLayout.LayoutParams) profileLayout.getLayoutParams();
                lparam_profile.width = gs.scaleTo1280(190);
                lparam_profile.height = scaleSize(134);
                lparam_profile.leftMargin = gs.scaleTo1280(8);
                lparam_profile.topMargin = scaleSize(6);
                acceptButton = (MagicTextView) itemView.findViewById(R.id.btn_accept);
                LinearLayout.LayoutParams lParams_send = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
                lParams_send.width = gs.scaleTo1280(174);
                lParams_send.height = scaleSize(86);
                lParams_send.topMargin = gs.scaleTo720(4);
                acceptButton.setPadding(0, 0, 0, gs.scaleTo720(8));
                acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                acceptButton.setTypeface(styleHelper.boogalooTypeface);
                rejectButton = (MagicTextView) itemView.findViewById(R.id.btn_reject);
                LinearLayout.LayoutParams lParams_reject = (LinearLayout.LayoutParams) rejectButton.getLayoutParams();
                lParams_reject.width = gs.scaleTo1280(174);
                lParams_reject.height = scaleSize(86);
                lParams_reject.leftMargin = gs.scaleTo1280(5);
                lParams_reject.topMargin = scaleSize(4);
                rejectButton.setPadding(0, 0, 0, gs.scaleTo720(8));
                rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(28));
                rejectButton.setTypeface(styleHelper.boogalooTypeface);
                actionRejectLayout = (LinearLayout) itemView.findViewById(R.id.btn_act_rej);
                collectButton = (FrameLayout) itemView.findViewById(R.id.btn_collect);
                LinearLayout.LayoutParams lParams_collect = (LinearLayout.LayoutParams) collectButton.getLayoutParams();
                lParams_collect.rightMargin = gs.scaleTo1280(5);
                lParams_collect.width = gs.scaleTo1280(233);
                lParams_collect.height = scaleSize(124);
                iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
                goldFrame = (RelativeLayout) itemView.findViewById(R.id.goldfrm);
                FrameLayout.LayoutParams lParams_gold_frm = (FrameLayout.LayoutParams) goldFrame.getLayoutParams();
                lParams_gold_frm.topMargin = scaleSize(12);
                lParams_gold_frm.width = gs.scaleTo1280(124);
                lParams_gold_frm.height = scaleSize(41);
                goldIcon = (ImageView) itemView.findViewById(R.id.ic_gold);
                RelativeLayout.LayoutParams lParams_gold = (RelativeLayout.LayoutParams) goldIcon.getLayoutParams();
                lParams_gold.width = lParams_gold.height = scaleSize(32);
                lParams_gold.leftMargin = gs.scaleTo1280(8);
                lParams_gold.topMargin = scaleSize(4);

                chipsOfferText = (MagicTextView) itemView.findViewById(R.id.chips_offer);
                FrameLayout.LayoutParams lParams_chips = (FrameLayout.LayoutParams) chipsOfferText.getLayoutParams();
                lParams_chips.bottomMargin = scaleSize(12);
                chipsOfferText.setPadding(0, 0, 0, scaleSize(10));
                chipsOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(32));
                chipsOfferText.setTypeface(styleHelper.boogalooTypeface);

                offerValue = (MagicTextView) itemView.findViewById(R.id.offer_value);
                offerValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(26));
                offerValue.setTypeface(styleHelper.boogalooTypeface);

                watchVideoLayout = (LinearLayout) itemView.findViewById(R.id.btn_watch_video_frm);
                LinearLayout.LayoutParams lParams_watch = (LinearLayout.LayoutParams) watchVideoLayout.getLayoutParams();
                lParams_watch.width = gs.scaleTo1280(233);
                lParams_watch.height = scaleSize(106);
                lParams_watch.leftMargin = gs.scaleTo1280(10);
                videoFrame = (FrameLayout) itemView.findViewById(R.id.video_frm);
                LinearLayout.LayoutParams lParams_video_frm = (LinearLayout.LayoutParams) videoFrame.getLayoutParams();
                lParams_video_frm.leftMargin = gs.scaleTo1280(2);
                lParams_video_frm.topMargin = scaleSize(-10);
                videoGlow = (ImageView) itemView.findViewById(R.id.video_glow);
                FrameLayout.LayoutParams lParams_video_glow = (FrameLayout.LayoutParams) videoGlow.getLayoutParams();
                lParams_video_glow.width = scaleSize(84);
                lParams_video_glow.height = scaleSize(83);
                videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
                FrameLayout.LayoutParams lParams_video_icon = (FrameLayout.LayoutParams) videoIcon.getLayoutParams();
                lParams_video_icon.width = scaleSize(61);
                lParams_video_icon.height = scaleSize(60);
                watchVideoText = (TextView) itemView.findViewById(R.id.txt_watch_video);
                LinearLayout.LayoutParams lParams_video_txt = (LinearLayout.LayoutParams) watchVideoText.getLayoutParams();
                lParams_video_txt.topMargin = scaleSize(12);
                watchVideoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(32));
                watchVideoText.setTypeface(styleHelper.boogalooTypeface);
                earnPointText = (TextView) itemView.findViewById(R.id.txt_earn_point);
                LinearLayout.LayoutParams lParams_points_txt = (LinearLayout.LayoutParams) earnPointText.getLayoutParams();
                lParams_points_txt.topMargin = scaleSize(-20);
                earnPointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(32));
                earnPointText.setTypeface(styleHelper.boogalooTypeface);

                // Notification rows keep the layout's timer text hidden; only SpecialOfferAdapter
                // shows it.
                specialOfferLayout = (LinearLayout) itemView.findViewById(R.id.special_offer_frm);
                ((TextView) itemView.findViewById(R.id.txt_timer)).setVisibility(View.GONE);
                limitedOfferText = (TextView) itemView.findViewById(R.id.txt_limited_offer);
                limitedOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(16));
                limitedOfferText.setTypeface(styleHelper.boogalooTypeface);
                offerProgress = (SeekBar) itemView.findViewById(R.id.seekbar_offer_progress);
                LinearLayout.LayoutParams progress_params = (LinearLayout.LayoutParams) offerProgress.getLayoutParams();
                progress_params.width = gs.scaleTo1280(162);
                progress_params.height = scaleSize(17);
                progress_params.leftMargin = gs.scaleTo1280(10);
                progress_params.topMargin = scaleSize(4);

                // Returning true consumes every touch, so the bar only displays progress and
                // cannot be dragged.
                offerProgress.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });


            }
        }
    }

    /**
     * Lists Campaign offers from gs.screens; each row shows an HTML message, a price, a gold
     * amount and a button whose listener receives the row position.
     */
    public class SpecialOfferAdapter extends RecyclerView.Adapter {
        public Context context;
        public MessageScreen screen = MessageScreen.this;

        public SpecialOfferAdapter(Context context) {
            this.context = context;
        }

        @Override
        public SpecialOfferAdapter.SpecialOfferHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_layout, viewGroup, false);
            SpecialOfferAdapter.SpecialOfferHolder holder = new SpecialOfferAdapter.SpecialOfferHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final SpecialOfferAdapter.SpecialOfferHolder userHolder = (SpecialOfferAdapter.SpecialOfferHolder) holder;
            // Bound by position into gs.screens, the same list getItemCount measures.
            final Campaign iModel = gs.screens.get(position);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                userHolder.messageText.setText(Html.fromHtml(iModel.getMessage(), Html.FROM_HTML_MODE_COMPACT));
            else
                userHolder.messageText.setText(Html.fromHtml(iModel.getMessage()));

            // Normal hides the extra panel, Stock shows stock progress and Timer a countdown; an
            // offer string matching none of them leaves the panel as the holder last had it.
            switch (iModel.getOffer()) {
                case "Normal":
                    userHolder.specialOfferLayout.setVisibility(View.GONE);
                    break;
                case "Stock":
                    userHolder.limitedOfferLayout.setVisibility(View.VISIBLE);
                    userHolder.timerText.setVisibility(View.GONE);
                    String log = ">>>MessageScreen  iModel.getStock() "+iModel.getStock();
                    // Stock 50 with 12 left gives max 50, progress 12 and offer_quality_out_of
                    // filled with 12 and 50.
                    userHolder.offerProgress.setMax(iModel.getStock());
                    userHolder.offerProgress.setProgress(iModel.getStockLeft());
                    userHolder.limitedOfferText.setText(getString(R.string.offer_quality_out_of, iModel.getStockLeft(), iModel.getStock()));
                    userHolder.specialOfferLayout.setVisibility(View.VISIBLE);
                    break;
                case "Timer":
                    userHolder.limitedOfferLayout.setVisibility(View.GONE);
                    userHolder.timerText.setVisibility(View.VISIBLE);
                    // One stockTimer serves the whole list, so binding a Timer row cancels the
                    // countdown started for any earlier row and only the last bound Timer row
                    // keeps counting.
                    if (stockTimer != null) {
                        stockTimer.cancel();
                    }
                    long expiry = Dashboard.lastTickTime;
                    // Dashboard.lastTickTime is treated as seconds and turned into milliseconds,
                    // ticking each 1000 ms: 90 gives a 90000 ms countdown. The holder is handed to
                    // the timer along with the adapter.
                    stockTimer = new MessageScreenCountdownTimer(this, 1000L * Dashboard.lastTickTime, 1000, userHolder);
                    stockTimer.start();
                    userHolder.specialOfferLayout.setVisibility(View.VISIBLE);
                    break;
            }
            userHolder.offerValue.setText("$ "+iModel.getOfferData().getPrice());
            // The grabnow text is filled with the offer's formatted gold.
            userHolder.chipsOfferText.setText(getString(R.string.grabnow, PrefrenceManager.formatNumber(iModel.getOfferData().getGold())));
            Glide.with(context).load(GameState.toFullUrl(iModel.getImage())).into(userHolder.iconImage);
            // The listener is given the row position, not the Campaign itself.
            userHolder.collectButton.setOnClickListener(new MessageScreenItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return gs.screens.size();
        }

        public class SpecialOfferHolder extends RecyclerView.ViewHolder {
            public TextView messageText;
            public ImageView iconImage;
            public FrameLayout collectButton;
            public LinearLayout specialOfferLayout;
            public MagicTextView chipsOfferText;
            public MagicTextView offerValue;
            public RelativeLayout headerBack;
            public LinearLayout limitedOfferLayout;

            public TextView timerText, limitedOfferText;
            public SeekBar offerProgress;

            public SpecialOfferHolder(View itemView) {
                super(itemView);

                headerBack = (RelativeLayout) itemView.findViewById(R.id.header_back);
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) headerBack.getLayoutParams();
                lParams.width = gs.scaleTo1280(1250);
                lParams.height = scaleSize(150);
                lParams.topMargin = scaleSize(10);

                LinearLayout profileLayout = (LinearLayout) itemView.findViewById(R.id.profile_lin);
                RelativeLayout.LayoutParams lparam_profile = (RelativeLayout.LayoutParams) profileLayout.getLayoutParams();
                lparam_profile.width = gs.scaleTo1280(190);
                lparam_profile.height = scaleSize(134);
                lparam_profile.leftMargin = gs.scaleTo1280(8);
                lparam_profile.topMargin = scaleSize(6);
                iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
                LinearLayout.LayoutParams lparam_icon = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
                lparam_icon.width = gs.scaleTo1280(161);
                lparam_icon.height = scaleSize(125);

                messageText = (TextView) itemView.findViewById(R.id.msg);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(30));
                messageText.setTypeface(styleHelper.boogalooTypeface);
                messageText.setPadding(gs.scaleTo1280(5), 0, gs.scaleTo1280(5), 0);
                iconImage = itemView.findViewById(R.id.img_icon);
                specialOfferLayout = (LinearLayout) itemView.findViewById(R.id.special_offer_frm);
                timerText = (TextView) itemView.findViewById(R.id.txt_timer);
                LinearLayout.LayoutParams lParams_timer = (LinearLayout.LayoutParams) timerText.getLayoutParams();
                lParams_timer.width = gs.scaleTo1280(142);
                lParams_timer.height = scaleSize(41);
                timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(18));
                timerText.setTypeface(styleHelper.boogalooTypeface);
                timerText.setPadding(gs.scaleTo1280(44), scaleSize(8), 0, 0);
                limitedOfferLayout = (LinearLayout) itemView.findViewById(R.id.limited_offer);
                limitedOfferText = (TextView) itemView.findViewById(R.id.txt_limited_offer);
                limitedOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(16));
                limitedOfferText.setTypeface(styleHelper.boogalooTypeface);

                offerProgress = (SeekBar) itemView.findViewById(R.id.seekbar_offer_progress);
                LinearLayout.LayoutParams progress_params = (LinearLayout.LayoutParams) offerProgress.getLayoutParams();
                progress_params.width = gs.scaleTo1280(162);
                progress_params.height = scaleSize(17);
                progress_params.topMargin = scaleSize(4);


                RelativeLayout.LayoutParams lparam_button = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.button_linear).getLayoutParams();
                lparam_button.rightMargin = gs.scaleTo1280(10);
                collectButton = (FrameLayout) itemView.findViewById(R.id.btn_collect);
                LinearLayout.LayoutParams lParams_send = (LinearLayout.LayoutParams) collectButton.getLayoutParams();
                lParams_send.rightMargin = gs.scaleTo1280(16);
                lParams_send.width = gs.scaleTo1280(233);
                lParams_send.height = scaleSize(124);
                // Offer rows show the collect button, whose listener onBindViewHolder sets, and
                // hide the accept and reject pair below.
                collectButton.setVisibility(View.VISIBLE);
                RelativeLayout goldFrame = (RelativeLayout) itemView.findViewById(R.id.goldfrm);
                FrameLayout.LayoutParams lParams_gold_frm = (FrameLayout.LayoutParams) goldFrame.getLayoutParams();
                lParams_gold_frm.topMargin = scaleSize(12);
                lParams_gold_frm.width = gs.scaleTo1280(124);
                lParams_gold_frm.height = scaleSize(41);
                ImageView goldIcon = (ImageView) itemView.findViewById(R.id.ic_gold);
                RelativeLayout.LayoutParams lParams_gold = (RelativeLayout.LayoutParams) goldIcon.getLayoutParams();
                lParams_gold.width = lParams_gold.height = scaleSize(32);
                lParams_gold.leftMargin = gs.scaleTo1280(8);
                lParams_gold.topMargin = scaleSize(4);
                chipsOfferText = (MagicTextView) itemView.findViewById(R.id.chips_offer);
                FrameLayout.LayoutParams lParams_chips = (FrameLayout.LayoutParams) chipsOfferText.getLayoutParams();
                lParams_chips.bottomMargin = scaleSize(12);
                chipsOfferText.setPadding(0, 0, 0, scaleSize(10));
                chipsOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(32));
                chipsOfferText.setTypeface(styleHelper.boogalooTypeface);
                offerValue = (MagicTextView) itemView.findViewById(R.id.offer_value);
                offerValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gs.scaleFloatHeight(26));
                offerValue.setTypeface(styleHelper.boogalooTypeface);

                ((LinearLayout) itemView.findViewById(R.id.btn_act_rej)).setVisibility(View.GONE);

                // Same as in NotificationHolder: touches are consumed so the bar is display-only.
                offerProgress.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });


            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Let the billing helper handle the result first
        if (billingHelper != null)
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                // super runs only when a billing helper exists and reports that the result was not
                // its own.
                super.onActivityResult(requestCode, resultCode, data);
            }
    }

    /**
     * Binds the Play billing service and starts BillingHelper setup; setup ends asynchronously and
     * on success queries owned items with restoreListener.
     */
    public final void bindBillingService() {
        // The action together with setPackage limits the bind to the Play Store app.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; serviceConnection, made in onCreate,
        // receives the binder.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        billingHelper = new BillingHelper(this, getResources().getString(R.string.base_id));
        // Turns on the helper's own step logging.
        billingHelper.debugLog = true;
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    try {
                        // A failure from the query is printed and the listener returns.
                        billingHelper.queryInventory(restoreListener);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * After setup, consumes the purchase of the first owned SKU with no completion listener; with
     * two owned SKUs only the first is consumed per query.
     */
    public BillingHelper.QueryInventoryListener restoreListener = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (inventory.getOwnedSkus().size() != 0)
                billingHelper.consume(inventory.getPurchase((String) inventory.getOwnedSkus().get(0)), null);
        }
    };

    /**
     * Completion listener for the consumes that purchaseListener2 starts; on success it prints a
     * line.
     */
    public BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase itemPurchased, BillingResult result) {
            if (result != null) {
                String log = ">>>MessageScreen YYYYYYYYY mConsumeFinishedListener " + result;
            }
            if (result.isSuccess()) {
                System.out.println("consume success");
            }
        }
    };

    /**
     * On failure it shows the warning alert, first consuming the purchase when the response code
     * is 7; on success it consumes the purchase, puts up the loader and sends the order to the
     * server.
     */
    public BillingHelper.PurchaseFinishedListener purchaseListener2 = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {



            if (result.isFailure()) {
                if (result.responseCode == 7) {

                    billingHelper.consume(info, consumeListener);

                }
                result.toString();
                showAlertPopup(MessageScreen.this, getString(R.string.warn_title), getString(R.string.bug_msg), getString(R.string.ok_fine));
            } else {
                // The consume starts before the server report below and does not wait for it.
                billingHelper.consume(info, consumeListener);
                result.toString();
                String signature = info.signature;
                info.toString();
                loader.show();
                // The loader stays up until other code dismisses it; finish dismisses it as well.
                loader.setMessage("Please Wait...");
                try {
                    // orderId and productId come from the purchase's original JSON; if either key
                    // is missing, the JSONException is printed and nothing is sent.
                    JSONObject obj = new JSONObject(info.originalJson);
                    String orderId = obj.getString("orderId");
                    String productId = obj.getString("productId");

                    // The server gets the product, the raw JSON, its signature, the order id,
                    // ownerId and remoteId.
                    GameMessageSender.sendPurchaseGems(ownerId, productId, info.originalJson, info.signature, orderId, 0, remoteId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };


    /**
     * Maps modes 1 to 6 to a table name; any other value gives an empty string, so the row shows a
     * blank table type.
     */
    private String gameType(int value) {
        String data = "";
        switch (value) {
            case 1:
                data = "GIN";
                break;
            case 2:
                data = "STRAIGHT";
                break;
            case 3:
                data = "OKLAHOMA";
                break;
            case 4:
                data = "JOKER-GIN";
                break;
            case 5:
                data = "JOKER-STRAIGHT";
                break;
            case 6:
                data = "JOKER-OKLAHOMA";
                break;

            default:
                break;
        }
        return data;
    }

    /**
     * Tears down the screen's shared state before super.finish; the close button in onClick also
     * ends here.
     */
    @Override
    public void finish() {

        // Pending messages are dropped and the static handler cleared; onPause runs after finish,
        // so it then copies this null into GameState.uiHandler as well.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (stockTimer != null) {
            stockTimer.cancel();
        }
        // A throw from any of these dismissals is caught and printed, so the rest of finish still
        // runs.
        try {
            if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
                SocketManager.challengeDialog.dismiss();
            if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
                SocketManager.connectionLossDialog.dismiss();
            SocketManager.reconnectPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Dashboard.dashboardHandler != null) {
            // The dashboard message is sent only while Dashboard has a handler, and carries no
            // data.
            Dashboard.dashboardHandler.sendEmptyMessage(1058);
        }
        if (dg != null && dg.isShowing())
            dg.dismiss();
        // Pairs with the true set in onCreate.
        GameState.messageScreenOpen = false;
        loader.dismiss();
        super.finish();
        // Called after super.finish to replace the exit animation: no enter animation,
        // transition_out for this screen.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Pads values below 10 with a zero: 7 gives "07", 42 gives "42".
     */
    public final String twoDigits(long time) {
        String data = "";
        if (time < 10)
            data = "0" + time;
        else
            data = "" + time;
        return data;
    }

    @Override
    public void onBackPressed() {
        // While backEnabled is false the back key is ignored.
        if (backEnabled)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A click less than 1000 ms after the last accepted one is dropped: accepted at 5000 ms, a
        // click at 5600 is ignored and one at 6100 is accepted. Only accepted clicks move
        // lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        sessionHelper.playClickSound();
        switch (v.getId()) {
            // Both ids open a plain-text share chooser with PrefrenceManager.getShareText and log
            // a ShareClick analytics event.
            case R.id.btn_collect:
            case R.id.chips_offer:
                sessionHelper.playClickSound();
                GameState.analytics.logEvent("ShareClick", new Bundle());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, PrefrenceManager.getShareText());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy FreeChips!");

                startActivity(Intent.createChooser(shareIntent, "Share"));
                break;
            // Goes through this class's finish, so the teardown there runs first.
            case R.id.close:
                finish();
                break;
            case R.id.tab_frm1:
            case R.id.tab_text1:
                // A click on the open tab stops here, though the debounce time was already updated
                // above.
                if (selectedTab == 0)
                    return;
                // Tab index 0 shows the list, puts up the loader and asks the server through
                // sendNdRequest; the rows arrive later, not within this call.
                headerBack.setVisibility(View.GONE);
                msgRecycler.setVisibility(View.VISIBLE);
                selectedTab = 0;
                loader.show();
                loader.setMessage(getString(R.string.loader_msg));
                GameMessageSender.sendNdRequest();
                highlightTab(0);

                break;
            case R.id.tab_frm2:
            case R.id.tab_text2:
                if (selectedTab == 1)
                    return;
                // Opening tab index 1 hides its badge, then sendInitialState is sent with the
                // loader up.
                tabCounters[1].setVisibility(View.GONE);
                headerBack.setVisibility(View.GONE);
                msgRecycler.setVisibility(View.VISIBLE);
                selectedTab = 1;
                loader.show();
                loader.setMessage(getString(R.string.loader_msg));
                GameMessageSender.sendInitialState();
                highlightTab(1);
                break;
            case R.id.tab_frm3:
            case R.id.tab_text3:
                if (selectedTab == 2)
                    return;
                // Tab index 2 is filled at once from gs.screens, with no loader or request.
                selectedTab = 2;
                headerBack.setVisibility(View.GONE);
                msgRecycler.setVisibility(View.VISIBLE);
                highlightTab(2);
                loadTabData("", 2);

                break;
            case R.id.tab_frm4:
            case R.id.tab_text4:
                if (selectedTab == 3)
                    return;
                // Tab index 3 shows headerBack instead of the list and detaches its adapter;
                // errorText is hidden so no empty message shows.
                headerBack.setVisibility(View.VISIBLE);
                msgRecycler.setVisibility(View.GONE);
                msgRecycler.setAdapter(null);
                selectedTab = 3;
                errorText.setVisibility(View.GONE);
                highlightTab(3);
                break;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume both point GameState.uiHandler and SocketManager at this screen, so
        // it stays the target while paused; only isAppInForeground differs between them.
        GameState.uiHandler = uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.uiHandler = uiHandler;
        SocketManager.context = this;
        SocketManager.activity = this;
        PrefrenceManager.isAppInForeground = true;
        // findOwnSeat runs only once the seat lookup has been done.
        if (GameState.seatLookupDone)
            GameState.findOwnSeat();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // sdkVersion, set in onCreate, limits this to API 19 and up; the flags are applied again
        // on each gain of focus.
        if (sdkVersion >= 19) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        }
    }

    /**
     * Static one-button alert that uses the passed activity for context and sizing; its yes button
     * gets a MessageScreenDismissListener.
     */
    public static void showAlertPopup(MessageScreen activity, String header_text, String msg, String yesStr) {
        if (alertDialog != null && alertDialog.isShowing())
            return;
        // Stored in the static field so a later call while it shows returns at once.
        alertDialog = new Dialog(activity, R.style.DailogTheme);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_popup);
        // Not cancelable, so it stays up until the yes listener acts.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        View frame = alertDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams lparam5 = (FrameLayout.LayoutParams) frame.getLayoutParams();
        // Sizes use GameState.realScreenHeight over a 720 base, as scaleSize does; width 746 at
        // 1080 gives 1119 px.
        lparam5.width = (GameState.realScreenHeight * 746) / 720;
        lparam5.height = (GameState.realScreenHeight * 418) / 720;

        TextView header = (TextView) alertDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) header.getLayoutParams();
        lparam.topMargin = GameState.realScreenHeight * 20 / 720;
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.gs.scaleFloatHeight(44));
        header.setTypeface(FontLoader.boogalooTypeface);

        View center = alertDialog.findViewById(R.id.center_linear);
        FrameLayout.LayoutParams lparam2 = (FrameLayout.LayoutParams) center.getLayoutParams();
        lparam2.topMargin = GameState.realScreenHeight * 100 / 720;
        lparam2.height = activity.scaleSize(295);

        TextView msgtv = (TextView) alertDialog.findViewById(R.id.msg);
        LinearLayout.LayoutParams lparam3 = (LinearLayout.LayoutParams) msgtv.getLayoutParams();
        lparam3.height = GameState.realScreenHeight * 211 / 720;
        lparam3.width = GameState.realScreenHeight * 690 / 720;
        msgtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.gs.scaleFloatHeight(34));
        msgtv.setTypeface(FontLoader.boogalooTypeface);

        View buttonLayout = alertDialog.findViewById(R.id.button_linear);
        LinearLayout.LayoutParams lparam9 = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        lparam9.topMargin = GameState.realScreenHeight * 10 / 720;
        TextView yes = (TextView) alertDialog.findViewById(R.id.yes);
        LinearLayout.LayoutParams lparam6 = (LinearLayout.LayoutParams) yes.getLayoutParams();
        lparam6.width = activity.gs.scaleTo1280(155);
        lparam6.height = GameState.realScreenHeight * 77 / 720;

        // yes gets size 34 here and 28 further down; the later call wins, so yes shows at 28.
        yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.gs.scaleFloatHeight(34));
        yes.setTypeface(FontLoader.boogalooTypeface);
        // Only yes receives text and a listener in this method; no is just sized and styled.
        TextView no = (TextView) alertDialog.findViewById(R.id.no);
        LinearLayout.LayoutParams lparam8 = (LinearLayout.LayoutParams) no.getLayoutParams();
        lparam8.width = activity.gs.scaleTo1280(200);
        lparam8.height = GameState.realScreenHeight * 79 / 720;

        no.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.gs.scaleFloatHeight(34));
        no.setTypeface(FontLoader.boogalooTypeface);


        yes.setText(yesStr);
        yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.gs.scaleFloatHeight(28));
        yes.setOnClickListener(new MessageScreenDismissListener(activity));

        header.setText(header_text);
        msgtv.setText(msg);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "uid" lists the participants and "msg" lists messages with sender id s, name spn, picture
     * spp and text body; rows are appended to chatMessages and then the popup is shown.
     */
    public static void handlePersonalData(MessageScreen ms, String data) {
        try {
            JSONObject dataObject = new JSONObject(data);
            JSONArray arr = dataObject.getJSONArray("uid");
            PrefrenceManager.getUserId();
            // partnerId becomes each uid that differs from the user's own id, so the last such one
            // wins: [own, "B"] sets "B", and a list holding only the own id leaves partnerId
            // unchanged.
            for (int i = 0; i < arr.length(); i++) {
                String s = (String) arr.get(i);
                if (!PrefrenceManager.getUserId().equals(s)) {
                    ms.partnerId = s;
                }
            }
            arr = dataObject.getJSONArray("msg");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject iobj = arr.getJSONObject(i);
                LabelRow labelRow = new LabelRow();
                // Messages the user sent get index 0, all others 1.
                if (PrefrenceManager.getUserId().equals(iobj.getString("s")))
                    labelRow.index = 0;
                else
                    labelRow.index = 1;
                labelRow.label = iobj.getString("spn");
                labelRow.description = GameState.toFullUrl(iobj.getString("spp"));

                labelRow.detail = iobj.getString("body");

                // Rows are appended without clearing, so they add to whatever the list holds; the
                // popup's close button is what empties it.
                ms.chatMessages.add(labelRow);
            }
            // The popup is built after the rows are added, so a new popup lists them at once; if
            // it was already open, the notify below refreshes it.
            ms.showPersonalChatPopup();
            if (ms.chatAdapter != null && ms.chatRecycler != null) {
                ms.chatAdapter.notifyDataSetChanged();
                ms.chatRecycler.scrollToPosition(ms.chatMessages.size() - 1);
            }

        } catch (JSONException e) {
            // Parse errors go to the server log tagged with this screen and the method name, then
            // are printed.
            GameMessageSender.sendExceptionLog(ms, ">>>MessageScreen ", "HandlePersonalData", e);
            e.printStackTrace();
        }
    }

    /**
     * Adds one incoming message built from body, pn, pp and sender s, but only when the sender
     * equals partnerId; messages from anyone else are dropped.
     */
    public static void handlePersonalChat(MessageScreen ms, String data) {
        try {
            JSONObject dataObject = new JSONObject(data);
            LabelRow labelRow = new LabelRow();
            labelRow.detail = dataObject.getString("body");
            labelRow.label = dataObject.getString("pn");
            labelRow.description = GameState.toFullUrl(dataObject.getString("pp"));
            String userId = dataObject.getString("s");
            // Because userId equals partnerId here, index 0 is used only when partnerId is the
            // user's own id; a message from the partner gets 1.
            if (userId.equals(ms.partnerId)) {
                if (userId.equals(PrefrenceManager.getUserId()))
                    labelRow.index = 0;
                else
                    labelRow.index = 1;
                ms.chatMessages.add(labelRow);
                ms.errorText.setVisibility(View.GONE);
                // A new PersonalMessageAdapter is set on msgRecycler; it lists notifications, not
                // chatMessages.
                ms.personalAdapter = ms.new PersonalMessageAdapter(ms);
                ms.msgRecycler.setAdapter(ms.personalAdapter);
                // The popup list refreshes only if the popup was built before.
                if (ms.chatAdapter != null && ms.chatRecycler != null) {
                    ms.chatAdapter.notifyDataSetChanged();
                    ms.chatRecycler.scrollToPosition(ms.chatMessages.size() - 1);
                }

            }
        } catch (JSONException e) {
            GameMessageSender.sendExceptionLog(ms, ">>>MessageScreen ", "HandlePersonalChat", e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a five-row summary of balances after a purchase; only one such dialog is up at a time.
     */
    public static void showPurchasedGold(MessageScreen messageScreen, long currentGold, long counts, long chips, long ticket, long purchasedChips) {
        if (messageScreen.goldDialog != null && messageScreen.goldDialog.isShowing())
            return;
        messageScreen.goldDialog = new Dialog(messageScreen, R.style.DailogTheme);
        messageScreen.goldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageScreen.goldDialog.setContentView(R.layout.purchased_gold);
        messageScreen.goldDialog.setCancelable(false);
        Window window = messageScreen.goldDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        // Close Button
        ImageView close = (ImageView) messageScreen.goldDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams lParams_close = (FrameLayout.LayoutParams) close.getLayoutParams();
        lParams_close.width = messageScreen.scaleSize(90);
        lParams_close.height = messageScreen.scaleSize(90);
        lParams_close.topMargin = messageScreen.scaleSize(20);
        // This right margin is scaled by scaleSize, the height base, where most right margins in
        // the file use gs.scaleTo1280.
        lParams_close.rightMargin = messageScreen.scaleSize(20);

        //MAIN BACKGROUND
        View main = messageScreen.goldDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams lParams_main = (FrameLayout.LayoutParams) main.getLayoutParams();
        lParams_main.width = messageScreen.gs.scaleTo1280(816);
        lParams_main.height = messageScreen.scaleSize(596);

        //TITLE
        ImageView title = messageScreen.goldDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams lParams_title = (FrameLayout.LayoutParams) title.getLayoutParams();
        lParams_title.width = messageScreen.gs.scaleTo1280(479);
        lParams_title.height = messageScreen.scaleSize(182);
        lParams_title.topMargin = messageScreen.scaleSize(-20);

        //CENTER FRAME
        View center = messageScreen.goldDialog.findViewById(R.id.center_relative);
        FrameLayout.LayoutParams lParams_center = (FrameLayout.LayoutParams) center.getLayoutParams();
        lParams_center.topMargin = messageScreen.scaleSize(80);

        // txt1 to txt5 and value1 to value5 are found by name; icons p1 to p4 are sized for the
        // first four rows only.
        TextView[] goldText = new TextView[5];
        TextView[] value = new TextView[5];
        for (int i = 0; i < 5; i++) {
            if (i < 4) {
                View v = messageScreen.goldDialog.findViewById(messageScreen.getResources().getIdentifier("p" + (i + 1), "id", messageScreen.getPackageName()));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                lp.width = lp.height = messageScreen.scaleSize(46);
                lp.topMargin = messageScreen.scaleSize(70);

            }
            goldText[i] = messageScreen.goldDialog.findViewById(messageScreen.getResources().getIdentifier("txt" + (i + 1), "id", messageScreen.getPackageName()));
            value[i] = messageScreen.goldDialog.findViewById(messageScreen.getResources().getIdentifier("value" + (i + 1), "id", messageScreen.getPackageName()));

            goldText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, messageScreen.gs.scaleFloatHeight(40));
            goldText[i].setTypeface(FontLoader.boogalooTypeface);
            value[i].setPadding(0, 0, 0, messageScreen.scaleSize(10));
            value[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, messageScreen.gs.scaleFloatHeight(44));
            value[i].setTypeface(FontLoader.boogalooTypeface);

            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) value[i].getLayoutParams();
            lparams.width = messageScreen.gs.scaleTo1280(160);
            lparams.height = messageScreen.scaleSize(73);
        }
        // The close button is handled by MessageScreenGoldDialogCloseClickListener.
        close.setOnClickListener(new MessageScreenGoldDialogCloseClickListener(messageScreen));
        // Rows follow a different order than the parameters: purchasedChips fills the fourth value
        // and ticket the fifth.
        value[0].setText(PrefrenceManager.formatNumber(currentGold));
        value[1].setText(PrefrenceManager.formatNumber(counts));
        value[2].setText(PrefrenceManager.formatNumber(chips));
        value[3].setText(PrefrenceManager.formatNumber(purchasedChips));
        value[4].setText(PrefrenceManager.formatNumber(ticket));
        // Shown directly, without the try that showAlertPopup puts around show.
        messageScreen.goldDialog.show();

    }
}
