/*
 * Runs the lotto screen. onCreate sizes every view against the real screen height (and a 1280
 * width base), then reads a JSON string from the launching intent. Its "en" command either fills
 * the five contest cards ("GLL") or opens the results tab with the previous draw ("LLTI").
 * onClick, with a one-second debounce, switches between the ticket grid (showTicketView) and the
 * winner grid (showWinnerView); both reuse one RecyclerView with a different layout manager and
 * adapter, and both read the static gameData name, so gameData must be set before either runs.
 * Much state is static so other classes can reach it, and finish tears down timers, the handler
 * and socket dialogs.
 */
package com.gardevia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleContextWrapper;
import app.adapter.WarUserAdapter;
import app.ui.callbacks.LottoBuyClickListener;
import app.ui.callbacks.LottoLandCloseListener;
import app.ui.callbacks.LottoLandItemClickListener;
import app.ui.callbacks.LottoLandMessageHandler;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.Contest;
import app.model.PlayerInfo;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.ScratchView;
import app.network.SessionHelper;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LottoLandScreen extends Activity implements View.OnClickListener {
	/**************define game controller*************/
	public GameState sizeScaler = GameState.getInstance();
	/**
	 * Dismissed by a non-flagged end timer once fewer than 30 seconds remain.
	 */
	public Dialog timeoutDialog;
	/**
	 * Shown with the loader message when a flagged end timer finishes, just before the ltid
	 * request goes out.
	 */
	public LoadingDialog loadingHelper;

	/**************	declare UI elements	**************/
	//*******Bumper Lotto View*******//
	public ImageView closeButton, invitePlayText;
	/**
	 * ticketFrame holds the contest cards and scratchFrame holds the ticket or winner grid; the
	 * back button and the "LLTI" path switch between them.
	 */
	public LinearLayout scratchFrame, ticketFrame, winTicketNumberFrame;
	/**
	 * Five card slots indexed 0 to 4 and three row containers, each resolved at runtime from
	 * resource names ending in i + 1, such as "t_type_1" to "t_type_5" and "ll1" to "ll3".
	 */
	public LinearLayout[] ticketTypeLayouts = new LinearLayout[5], rowLayouts = new LinearLayout[3];
	public TextView bumperTitleText, ticketPackText, scratchDetailsText, winTicketTitleText, winTicketTimerText,
			winTicketTimerLabel, winTicketPackText;
	public ImageView[] ticketTextImages=new ImageView[5], playerIcons=new ImageView[5],ticketIcons=new ImageView[5],
			winIcons=new ImageView[5];
	public TextView[] playerTexts=new TextView[5],ticketPriceLabels=new TextView[5],ticketPrices=new TextView[5],
			winPriceLabels=new TextView[5],winPrices=new TextView[5];
	public LinearLayout[] ticketPrizeBgs=new LinearLayout[5];

	/**
	 * A single grid reused for two purposes: ten columns of ticket numbers with TicketAdapter, or
	 * two columns of winners with WarUserAdapter.
	 */
	public RecyclerView ticketRecycler;

	// Winner Toggle UI Elements
	public TextView todayLottoButton, yesterdayLottoButton;

	// Back Toggle UI elements
	public FrameLayout backMenuFrame, winTicketBgFrame;
	public ImageView backMenuIcon, lottoStartWatchImage;
	public TextView noDataText;
	public FrameLayout[] ticketBgFrames = new FrameLayout[5];
	// Dynamic Ticket UI elements
	public TextView[] ticketPackTexts = new TextView[5];
	public FontLoader fontManager;
	/****************define data section*****************/
	public String screenName = "LottoLand";
	public SessionHelper gameConnection;
	/**
	 * Static so it outlives this instance. showTicketView shows at most the first five entries and
	 * changes its hint at exactly five, and TicketAdapter treats any number in this list as
	 * already taken.
	 */
	public static ArrayList<Integer> selectedTicketNumbers = new ArrayList<Integer>();
	/**
	 * Replaced by the Gson parse in the "LLTI" branch and reset to empty when that parse fails; an
	 * empty list brings up the no-winner message.
	 */
	public static ArrayList<PlayerInfo> winnerList = new ArrayList<PlayerInfo>();
	public static ArrayList<Integer> myTicketNumbers = new ArrayList<Integer>();
	/**
	 * Set only when "pwno" is present, so a draw without that key keeps whatever value the static
	 * field already holds.
	 */
	public static int winNumber = 0;
	/**************	define UI handlers	**************/
	public static Handler uiHandler;
	public String dataJson;
	public static long lastTimerValue = 0;
	/****************define data section*****************/
	public static Contest gameData;
	/**
	 * Filled from the "GLL" data array; showPlayerList reads entries 0 to 4 into the five cards.
	 */
	public ArrayList<Contest> playerList = new ArrayList<Contest>();
	/**
	 * Each entry becomes one cell of the ten-column ticket grid.
	 */
	public ArrayList<Integer> ticketList = new ArrayList<Integer>();
	/**
	 * When both are 0, showTicketView shows the empty state (watch image, default message, no
	 * timer) instead of the grid.
	 */
	public long firstPoolSize = 0, secondPoolSize = 0;
	public static LinearLayout ticketFrameLayout;
	public static RelativeLayout ticketListLayout;
	public static MagicTextView winnerTextView,winnerTimerText,drawTimerText;
	public static ScratchView lottoConfig;
	/**
	 * Cleared by the end timer in its last 30 seconds; nothing in this class sets it back to true.
	 */
	public Boolean declareAllowed = true;
	/**
	 * Set in onPause when any running task's top activity belongs to this package, and cleared
	 * again in onResume.
	 */
	public boolean appStillRunning = false;
	public static CountDownTimer pendingTimer;
	/**
	 * Filled by hideSystemUi; onWindowFocusChanged compares it against 19, the KitKat level.
	 */
	public int sdkVersion;
	/**
	 * Uptime of the last accepted click, used by the one-second debounce in onClick.
	 */
	public long lastClickTime = 0;
	public WarUserAdapter winnerAdapter;
	public TicketAdapter ticketAdapter;
	/**
	 * Both are cancelled in finish; endTimer is also replaced each time startEndTimer runs.
	 */
	public android.os.CountDownTimer endTimer, drawTimer;
	public long lastTimerStart;
	/**
	 * Read from "pwamt" and handed to WarUserAdapter along with the winners.
	 */
	public long prizeAmount;
	public static int pendingTicketCount;
	/**
	 * 0 selects the today tab and 1 the yesterday tab; updateTabSelection paints the tab buttons
	 * from this value.
	 */
	public int selectedTab = 0;
	/**
	 * Reused only while it is showing; showAlertDialog builds a new one whenever this is null or
	 * hidden.
	 */
	public Dialog alertDialog;
	public static ImageView startWatchView;

	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the base context before the activity uses it, so resources and strings are
		// resolved through LocaleContextWrapper.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}


	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lotto_land);
		GameState.inForeground = true;
		// Announces this screen to the game session under screenName, "LottoLand".
		GameMessageSender.sendTableSession(screenName);
		// Replaces the process-wide default handler, so an uncaught exception on any thread now
		// goes to CrashRestartHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
		gameConnection=SessionHelper.getInstance(this);
		loadingHelper = new LoadingDialog(this);
		fontManager=new FontLoader(this);
		// Built on the main thread; LottoLandMessageHandler receives this activity so it can
		// update the screen from messages.
		uiHandler=new Handler(new LottoLandMessageHandler(this));

		//*******Bumper Lotto View*******//
		((FrameLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).height =scaleSize(131);
		invitePlayText = (ImageView) findViewById(R.id.invite_play_txt);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) invitePlayText.getLayoutParams();
		layoutParams.height = scaleSize(97);
		// Heights scale from a 720 base through integer math: 97 on a 1080-pixel-high screen is 97
		// * 1080 / 720 = 145.5, which truncates to 145.
		layoutParams.width = sizeScaler.scaleTo1280(242);
		layoutParams.bottomMargin = scaleSize(10);
		closeButton=(ImageView)findViewById(R.id.close);
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		frameLayoutParams.width = frameLayoutParams.height = scaleSize(90);
		frameLayoutParams.topMargin = scaleSize(10);
		frameLayoutParams.rightMargin = sizeScaler.scaleTo1280(10);
		// Close is handled in onClick, which calls finish.
		closeButton.setOnClickListener(this);

		((FrameLayout.LayoutParams) findViewById(R.id.center_frm).getLayoutParams()).topMargin =scaleSize(130);
		// Iterate over all ticket types
		for (int i = 0; i < ticketTypeLayouts.length; i++) {

			// Ticket type linear layout
			ticketTypeLayouts[i]= (LinearLayout) findViewById(getResources().getIdentifier("t_type_" + (i + 1), "id", getPackageName()));
			// Every id comes from getIdentifier by name, so each of the five names must exist in
			// the layout; otherwise the lookup yields no view and getLayoutParams fails.
			LinearLayout.LayoutParams ticketTypeParams = (LinearLayout.LayoutParams) ticketTypeLayouts[i].getLayoutParams();
			ticketTypeParams.width = sizeScaler.scaleTo1280(330);
			ticketTypeParams.height = scaleSize(235);

			// Ticket text image
			ticketTextImages[i] = (ImageView) findViewById(getResources().getIdentifier("text_ticket_" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams ticketTextParams = (LinearLayout.LayoutParams) ticketTextImages[i].getLayoutParams();
			ticketTextParams.width = sizeScaler.scaleTo1280(197);
			ticketTextParams.height = scaleSize(91);
			ticketTextParams.topMargin = scaleSize(28);

			// Ticket prize background
			ticketPrizeBgs[i] =  (LinearLayout) findViewById(getResources().getIdentifier("ticker_prize_bg" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams ticketPrizeBgParams = (LinearLayout.LayoutParams) ticketPrizeBgs[i].getLayoutParams();
			ticketPrizeBgParams.width = sizeScaler.scaleTo1280(254);
			ticketPrizeBgParams.height = scaleSize(74);

			// Player icon
			playerIcons[i] = (ImageView) findViewById(getResources().getIdentifier("player_ic" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams playerIconParams =(LinearLayout.LayoutParams) playerIcons[i].getLayoutParams();
			playerIconParams.width = scaleSize(26);
			playerIconParams.height = scaleSize(19);
			playerIconParams.leftMargin = sizeScaler.scaleTo1280(10);
			playerIconParams.topMargin = scaleSize(2);

			// Player text
			playerTexts[i] = (TextView) findViewById(getResources().getIdentifier("player_text" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams playerTextParams = (LinearLayout.LayoutParams) playerTexts[i].getLayoutParams();
			playerTextParams.leftMargin = sizeScaler.scaleTo1280(8);
			playerTextParams.topMargin = scaleSize(2);
			// A unit of 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled float is applied as raw
			// pixels and not as sp.
			playerTexts[i].setTextSize(0, sizeScaler.scaleFloatHeight(18));
			playerTexts[i].setTypeface(FontLoader.boogalooTypeface);
			 

			// Ticket icon and label
			ticketIcons[i] = (ImageView) findViewById(getResources().getIdentifier("ticket_ic" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams ticketIconParams = (LinearLayout.LayoutParams) ticketIcons[i].getLayoutParams();
			ticketIconParams.width = scaleSize(30);
			ticketIconParams.height = scaleSize(26);
			ticketIconParams.leftMargin = sizeScaler.scaleTo1280(10);

			ticketPriceLabels[i] = (TextView) findViewById(getResources().getIdentifier("ticker_price_lbl" + (i + 1), "id", getPackageName()));
			ticketPriceLabels[i].setTextSize(0, sizeScaler.scaleFloatHeight(10));
				ticketPriceLabels[i].setTypeface(FontLoader.boogalooTypeface);
			

			ticketPrices[i] = (TextView) findViewById(getResources().getIdentifier("ticker_price" + (i + 1), "id", getPackageName()));
			ticketPrices[i].setTextSize(0, sizeScaler.scaleFloatHeight(20));
				ticketPrices[i].setTypeface(FontLoader.boogalooTypeface);
			

			// Win icon and amount
			winIcons[i] = (ImageView) findViewById(getResources().getIdentifier("win_ic" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams winIconParams = (LinearLayout.LayoutParams) winIcons[i].getLayoutParams();
			winIconParams.width = scaleSize(28);
			winIconParams.height = scaleSize(26);
			winIconParams.leftMargin = sizeScaler.scaleTo1280(10);

			winPriceLabels[i] = (TextView) findViewById(getResources().getIdentifier("win_price_lbl" + (i + 1), "id", getPackageName()));
			winPriceLabels[i].setTextSize(0, sizeScaler.scaleFloatHeight(10));
			
				winPriceLabels[i].setTypeface(FontLoader.boogalooTypeface);
			

			winPrices[i] = (TextView) findViewById(getResources().getIdentifier("win_price" + (i + 1), "id", getPackageName()));
			winPrices[i].setTextSize(0, sizeScaler.scaleFloatHeight(20));
				winPrices[i].setTypeface(FontLoader.boogalooTypeface);
			// One listener per card, built with the card index for both arguments, so a tap on any
			// of the six views of card i reports index i.
			LottoLandItemClickListener listener = new LottoLandItemClickListener(this, i, i);
			ticketTypeLayouts[i].setOnClickListener(listener);
			ticketTextImages[i].setOnClickListener(listener);
			ticketPrizeBgs[i].setOnClickListener(listener);
			ticketIcons[i].setOnClickListener(listener);
			ticketPriceLabels[i].setOnClickListener(listener);
			ticketPrices[i].setOnClickListener(listener);
		}

		// Lotto scratch view and ticket layout
		scratchFrame = (LinearLayout) findViewById(R.id.scrach_frm);
		ticketFrame = (LinearLayout) findViewById(R.id.ticket_frm);

		scratchDetailsText = (TextView) findViewById(R.id.txt_scrach_ticket_details);
		scratchDetailsText.setTextSize(0, sizeScaler.scaleFloatHeight(28));
			scratchDetailsText.setTypeface(FontLoader.boogalooTypeface);
		
		ticketRecycler = (RecyclerView) findViewById(R.id.ticket_recycler);
		// Starts as a ten-column vertical grid; showWinnerView and showTicketView swap the layout
		// manager later.
		ticketRecycler.setLayoutManager(new GridLayoutManager(this,10,GridLayoutManager.VERTICAL,false) );

		bumperTitleText = (TextView) findViewById(R.id.txt_bumper_title);
		LinearLayout.LayoutParams bumperTitleParams = (LinearLayout.LayoutParams) bumperTitleText.getLayoutParams();
		bumperTitleParams.topMargin = scaleSize(-10);
		bumperTitleText.setTextSize(0, sizeScaler.scaleFloatHeight(40));
			bumperTitleText.setTypeface(FontLoader.boogalooTypeface);
		

		ticketPackText = (TextView) findViewById(R.id.txt_ticket_pack);
		bumperTitleParams.bottomMargin = scaleSize(10);
		bumperTitleParams.topMargin = scaleSize(-10);
		ticketPackText.setTextSize(0, sizeScaler.scaleFloatHeight(30));
			ticketPackText.setTypeface(FontLoader.boogalooTypeface);
		
		// Ticket row container
		for (int i = 0; i < rowLayouts.length; i++) {
			rowLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("ll" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowLayouts[i].getLayoutParams();
			// Row 0 gets no top margin, row 1 gets 30 and row 2 gets 20, before scaling.
			rowParams.topMargin = scaleSize(i == 0 ? 0 : (i == 2 ? 20 : 30));
		}

		// Ticket frame and text
		for (int i = 0; i < ticketBgFrames.length; i++) {
			ticketBgFrames[i] =  (FrameLayout) findViewById(getResources().getIdentifier("bg_ticket_frm" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) ticketBgFrames[i].getLayoutParams();
			frameParams.width = sizeScaler.scaleTo1280(122);
			frameParams.height = scaleSize(75);
			// Indices 0 and 2 get a right margin and indices 1 and 3 a left margin, so pairs 0–1
			// and 2–3 sit 20 base units apart, while index 4 (even, but excluded) gets no side
			// margin.
			frameParams.rightMargin = sizeScaler.scaleTo1280(i % 2 == 0 && i != 4 ? 10 : 0);
			frameParams.leftMargin = sizeScaler.scaleTo1280(i % 2 != 0 ? 10 : 0);

			ticketPackTexts[i] = (TextView) findViewById(getResources().getIdentifier("txt_ticket_packs" + (i + 1), "id", getPackageName()));
			FrameLayout.LayoutParams totpParams = (FrameLayout.LayoutParams)ticketPackTexts[i].getLayoutParams();
			totpParams.width = sizeScaler.scaleTo1280(82);
			totpParams.height = scaleSize(56);
			ticketPackTexts[i].setTextSize(0, sizeScaler.scaleFloatHeight(34));
				ticketPackTexts[i].setTypeface(FontLoader.boogalooTypeface);
			// INVISIBLE keeps each slot's space in the layout until a number is assigned.
			ticketPackTexts[i].setVisibility(View.INVISIBLE);
		}

		// Winner ticket title
		winTicketTitleText = (TextView) findViewById(R.id.win_ticket_title);
		winTicketTitleText.setTextSize(0, sizeScaler.scaleFloatHeight(26));
			winTicketTitleText.setTypeface(FontLoader.boogalooTypeface);
		winTicketBgFrame = (FrameLayout) findViewById(R.id.win_ticket_bg_frm);
		LinearLayout.LayoutParams winTicketBgParams = (LinearLayout.LayoutParams) winTicketBgFrame.getLayoutParams();
		winTicketBgParams.width = sizeScaler.scaleTo1280(122);
		winTicketBgParams.height = scaleSize(75);
		winTicketPackText = (TextView) findViewById(R.id.txt_win_ticket_pack);
		FrameLayout.LayoutParams totpParams = (FrameLayout.LayoutParams)winTicketPackText.getLayoutParams();
		totpParams.width = sizeScaler.scaleTo1280(82);
		totpParams.height = scaleSize(56);
		winTicketPackText.setTextSize(0, sizeScaler.scaleFloatHeight(34));
			winTicketPackText.setTypeface(FontLoader.boogalooTypeface);
		LinearLayout.LayoutParams timerIconParams = (LinearLayout.LayoutParams) findViewById(R.id.timer_ic).getLayoutParams();
		timerIconParams.width = sizeScaler.scaleTo1280(40);
		timerIconParams.height = scaleSize(58);
		winTicketTimerText = (TextView) findViewById(R.id.win_ticket_timer);
		winTicketTimerText.setTextSize(0, sizeScaler.scaleFloatHeight(34));
		winTicketTimerText.setTypeface(FontLoader.boogalooTypeface);
		winTicketNumberFrame = (LinearLayout) findViewById(R.id.win_ticket_number_frm);
		LinearLayout.LayoutParams params;
		params = (LinearLayout.LayoutParams) winTicketNumberFrame.getLayoutParams();
		params.topMargin =  scaleSize(10);
		todayLottoButton = (TextView) findViewById(R.id.Today_lotto);
		 LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) todayLottoButton.getLayoutParams();
		 tParams.width=sizeScaler.scaleTo1280(200);
		 tParams.height=scaleSize(52);
		 todayLottoButton.setTextSize(0, sizeScaler.scaleFloatHeight(25));
		 todayLottoButton.setTypeface(FontLoader.boogalooTypeface);
		yesterdayLottoButton = (TextView) findViewById(R.id.YesterDay_lotto);
		LinearLayout.LayoutParams yParams = (LinearLayout.LayoutParams) yesterdayLottoButton.getLayoutParams();
		yParams.width=sizeScaler.scaleTo1280(200);
		yParams.height=scaleSize(52);
		yParams.leftMargin=sizeScaler.scaleTo1280(-20);
		yesterdayLottoButton.setTextSize(0, sizeScaler.scaleFloatHeight(25));
			yesterdayLottoButton.setTypeface(FontLoader.boogalooTypeface);
		todayLottoButton.setOnClickListener(this);
		yesterdayLottoButton.setOnClickListener(this);
		backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frm);
		FrameLayout.LayoutParams bmfParams = (FrameLayout.LayoutParams) backMenuFrame.getLayoutParams();
		bmfParams.width = bmfParams.height = scaleSize(90);
		bmfParams.leftMargin = sizeScaler.scaleTo1280(10);
		bmfParams.topMargin = scaleSize(10);
		backMenuIcon = (ImageView) findViewById(R.id.back_menu_icon);
		FrameLayout.LayoutParams bmiParams = (FrameLayout.LayoutParams) backMenuIcon.getLayoutParams();
		bmiParams.width = scaleSize(34);
		bmiParams.height = scaleSize(49);
		bmiParams.bottomMargin = scaleSize(4);
		backMenuFrame.setOnClickListener(this);
		backMenuIcon.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.nodataFound);
		noDataText.setTextSize(0, sizeScaler.scaleFloatHeight(28));
			noDataText.setTypeface(FontLoader.boogalooTypeface);
		// Keeps the layout's original text in the tag, because showWinnerView overwrites the text
		// with the no-winner string and showTicketView restores it from here.
		noDataText.setTag(noDataText.getText());
		lottoStartWatchImage = (ImageView) findViewById(R.id.lotto_start_watch);
		LinearLayout.LayoutParams cyParams = (LinearLayout.LayoutParams) lottoStartWatchImage.getLayoutParams();
		cyParams.width = sizeScaler.scaleTo1280(160);
		cyParams.height =  scaleSize(200);
		cyParams.bottomMargin = scaleSize(8);
		// Shown again only in showTicketView's empty state.
		lottoStartWatchImage.setVisibility(View.GONE);
		winTicketTimerLabel = (TextView) findViewById(R.id.win_ticket_timer_lbl);
		winTicketTimerLabel.setTextSize(0, sizeScaler.scaleFloatHeight(28));
			winTicketTimerLabel.setTypeface(FontLoader.boogalooTypeface);
		// Besides setting immersive mode, this records sdkVersion, which onWindowFocusChanged
		// reads later.
		hideSystemUi();

		
		hideSystemUi();

		// Data from previous screen
		Intent it = getIntent();
		if(it != null)
		{
			dataJson = it.getStringExtra("data");
			try {
				JSONObject jsonObject = new JSONObject(dataJson);
				// A missing "en" throws a JSONException, caught below, so neither branch runs; any
				// command other than the two cases does nothing.
				String command = jsonObject.getString("en");
			switch (command) 
			{
			case "GLL":
				JSONArray dataNode = jsonObject.getJSONArray("data");
				// The anonymous TypeToken subclass carries the generic type List<Contest> to Gson.
				playerList = new Gson().fromJson(dataNode.toString(), new TypeToken<List<Contest>>() {}.getType());
				showPlayerList(playerList);
				break;
			case "LLTI":
				// The results path goes straight to the grid area and marks the yesterday tab
				// before any data is parsed.
				ticketFrame.setVisibility(View.GONE);
				scratchFrame.setVisibility(View.VISIBLE);
				selectedTab = 1;
				updateTabSelection();
				try
				{
					// Any missing key aborts the rest of this parse and clears the winner list,
					// ticket numbers and winning number, and showWinnerView still runs.
					JSONObject mainDataNode = new JSONObject(dataJson).getJSONObject("data");
					// Only the first object of "ltbl" and of "myystdata" is read; an empty array
					// throws here and falls into the catch.
					JSONObject lotteryNode = mainDataNode.getJSONArray("ltbl").getJSONObject(0);
					JSONObject myTicketsNode = mainDataNode.getJSONArray("myystdata").getJSONObject(0);
					winnerList = new Gson().fromJson(lotteryNode.getJSONArray("winner").toString(), new TypeToken<List<PlayerInfo>>() {}.getType());
					myTicketNumbers = new Gson().fromJson(myTicketsNode.getJSONArray("tno").toString(), new TypeToken<List<Integer>>() {}.getType());
					prizeAmount = lotteryNode.getLong("pwamt");
					if(lotteryNode.has("pwno"))
						winNumber=lotteryNode.getInt("pwno");
				}
				catch (Exception e) {
					e.printStackTrace();
					winnerList = new ArrayList<PlayerInfo>();
					myTicketNumbers = new ArrayList<Integer>();
					winNumber = 0;
				}
				// Runs after both a successful parse and the fallback, so the winner view is
				// always shown for "LLTI".
				showWinnerView();
				break;
			}
			} catch (JSONException e) {
				// On a parse error the views stay as laid out above, with no contest data filled
				// in.
				e.printStackTrace();
			}
		}

		playerList.size();

		// Notify the dashboard
		if (Dashboard.dashboardHandler != null)
			Dashboard.dashboardHandler.sendEmptyMessage(1058);
	}

	/*********************************End OnCreate**************************/

	public static String formatTime(long millis) {
		// Uses whole seconds, with hours not wrapped: 3725500 ms gives t = 3725, s = 5, m = 2, h =
		// 1, which prints "01:02:05".
		long t = millis / 1000, s = t % 60, m = (t / 60) % 60, h = (t / 60) / 60;
		return padTwoDigits(h) + ":" + padTwoDigits(m) + ":" + padTwoDigits(s);
	}
	/**
	 * Static builder for a one-button alert on the given screen. A call made while the previous
	 * dialog is still showing is dropped. All sizes scale from a 720 base against
	 * realScreenHeight, and the yes button gets the caller's label and a LottoLandCloseListener.
	 */
	public static void showAlertDialog(final LottoLandScreen context,String title,String msg,String button){
		if(context.alertDialog==null || !context.alertDialog.isShowing()){
			context.alertDialog = new Dialog(context,R.style.DailogTheme);
			context.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			context.alertDialog.setContentView(R.layout.alert_popup);
			// Back presses and outside touches don't close it, so it goes away only through its
			// button.
			context.alertDialog.setCancelable(false);
			context.alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			FrameLayout.LayoutParams params;
			params = (FrameLayout.LayoutParams) context.alertDialog.findViewById(R.id.background).getLayoutParams();
			// Sizes scale with screen height: the 744 by 424 box becomes 1116 by 636 pixels on a
			// 1080-pixel-high screen.
			params.width = GameState.realScreenHeight*744 / 720;
			params.height = GameState.realScreenHeight*424 / 720;
			TextView titleText = (TextView) context.alertDialog.findViewById(R.id.title);
			params = (FrameLayout.LayoutParams) titleText.getLayoutParams();
			params.topMargin = GameState.realScreenHeight*30 / 720;
			titleText.setTextSize(0, context.sizeScaler.scaleFloatHeight(44));
			titleText.setTypeface(FontLoader.boogalooTypeface);
			ImageView close = (ImageView) context.alertDialog.findViewById(R.id.close);
			params = (FrameLayout.LayoutParams) close.getLayoutParams();
			params.width = params.height = GameState.realScreenHeight*74 / 720;
			params.topMargin = params.rightMargin =  GameState.realScreenHeight*24 / 720;
			params = (FrameLayout.LayoutParams) context.alertDialog.findViewById(R.id.center_linear).getLayoutParams();
			params.topMargin = GameState.realScreenHeight*100 / 720;
			params.height = GameState.realScreenHeight*287 / 720;
			TextView message = (TextView) context.alertDialog.findViewById(R.id.msg);
			LinearLayout.LayoutParams paramsTxt;
			paramsTxt = (LinearLayout.LayoutParams) message.getLayoutParams();
			paramsTxt.height = GameState.realScreenHeight*211 / 720;
			paramsTxt.width = GameState.realScreenHeight*678 / 720;
			message.setTextSize(0, context.sizeScaler.scaleFloatHeight(34));
			message.setTypeface(FontLoader.boogalooTypeface);
			((LinearLayout.LayoutParams) context.alertDialog.findViewById(R.id.button_linear).getLayoutParams()).topMargin = GameState.realScreenHeight*5 / 720;
			TextView yesButton = (TextView) context.alertDialog.findViewById(R.id.yes);
			paramsTxt = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
			paramsTxt.width = context.sizeScaler.scaleTo1280(200);
			paramsTxt.height = GameState.realScreenHeight*79 / 720;
			yesButton.setTextSize(0, context.sizeScaler.scaleFloatHeight(34));
			yesButton.setTypeface(FontLoader.boogalooTypeface);
			TextView noButton  = (TextView) context.alertDialog.findViewById(R.id.no);
			paramsTxt = (LinearLayout.LayoutParams) noButton.getLayoutParams();
			paramsTxt.width = context.sizeScaler.scaleTo1280(158);
			paramsTxt.height = GameState.realScreenHeight*79 / 720;
			noButton.setTextSize(0, context.sizeScaler.scaleFloatHeight(34));
			noButton.setTypeface(FontLoader.boogalooTypeface);
			yesButton.setText(button);
			yesButton.setTextSize(0, context.sizeScaler.scaleFloatHeight(34));
			yesButton.setOnClickListener(new LottoLandCloseListener(context));
			titleText.setText(title);
			message.setText(msg);
			try{
				// Showing a dialog for a window that is going away can throw; here the error is
				// only printed.
				context.alertDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
	/**
	 * Adds a leading zero below ten: 7 gives "07", while 12 stays "12".
	 */
	public static String padTwoDigits(long num) 
	{
		if (num >= 10)
			return num+"";

		return  "0" + num;
	}

	public final int scaleSize(int value)
	{
		// Scales a length from a 720-unit base to GameState.realScreenHeight in integer pixels.
		// Multiplying before dividing keeps small values from truncating to zero: at 1080 wide, 90
		// becomes 135 and -10 becomes -15.
		return (GameState.realScreenHeight * value / 720);
	}

	// Lifts and wiggles the ticket, then starts over when done
	public final void animateTicket(final ImageView ticketView) {
		// Timeline in milliseconds: 0–500 the view rises by 10 scaled units, 500–700 it turns to
		// +15 degrees, 700–900 to −15 degrees, and 900–1400 it drops back. No part fills after, so
		// each part snaps back when it ends.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation moveUp = new TranslateAnimation(0, 0, 0, GameState.realScreenHeight * -10 / 720);
		moveUp.setDuration(500);
		moveUp.setInterpolator(new LinearInterpolator());
		moveUp.setFillAfter(false);
		RotateAnimation rotateRight = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateRight.setDuration(200);
		rotateRight.setStartOffset(500);
		rotateRight.setRepeatMode(Animation.REVERSE);
		rotateRight.setInterpolator(new LinearInterpolator());
		rotateRight.setFillAfter(false);
		RotateAnimation rotateLeft = new RotateAnimation(0, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateLeft.setDuration(200);
		rotateLeft.setStartOffset(700);
		rotateLeft.setRepeatMode(Animation.REVERSE);
		rotateLeft.setInterpolator(new LinearInterpolator());
		rotateLeft.setFillAfter(false);
		TranslateAnimation moveDown = new TranslateAnimation(0, 0, GameState.realScreenHeight * -10 / 720, 0);
		moveDown.setDuration(500);
		moveDown.setStartOffset(900);
		moveDown.setInterpolator(new LinearInterpolator());
		moveDown.setFillAfter(false);
		animationSet.addAnimation(moveUp);
		animationSet.addAnimation(rotateRight);
		animationSet.addAnimation(rotateLeft);
		animationSet.addAnimation(moveDown);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each end starts a new cycle on the same view, so the wiggle loops for as long as
				// the view keeps this animation.
				animateTicket(ticketView);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		ticketView.startAnimation(animationSet);
	}

	/**
	 * remainingTime is in seconds. flag true counts down to the result declaration and requests
	 * the result at zero; flag false counts down to the lotto end and blocks declaring in the last
	 * 30 seconds.
	 */
	public final void startEndTimer(long remainingTime, final Boolean flag) {
		String message1 = ">>>LOTTO  "+"EndLottoAndWinnerDeclareTimer "+remainingTime+" flag "+flag;

		if (endTimer != null) {
			// Cancelling the previous timer first keeps one countdown writing to the timer text at
			// a time.
			endTimer.cancel();
		}

		findViewById(R.id.timer_frm).setVisibility(View.VISIBLE);
		// Ticks every second: 90 seconds becomes 90000 ms, and a tick at 89995 ms shows "00:01:29"
		// because formatTime truncates.
		endTimer = new android.os.CountDownTimer(remainingTime * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				winTicketTimerLabel.setText(flag ? getString(R.string.lotto_result_declaretime) : getString(R.string.lotto_endtime));
				winTicketTimerText.setText(formatTime(millisUntilFinished));

				// Within the last 30 seconds, disallow and close the timeout dialog
				if (!flag) {
					// At 45000 ms left this is 15000 and nothing changes; at 29800 ms it is −200,
					// so declareAllowed turns false and any open timeout dialog closes.
					long timeLeft = millisUntilFinished - 30000;
					if (timeLeft <= 0) {
						declareAllowed = false;
						if (timeoutDialog != null && timeoutDialog.isShowing()) {
							timeoutDialog.dismiss();
						}
					}
				}
			}

			@Override
			public void onFinish() {
				// An unflagged timer does nothing at zero, so the label and text keep their last
				// tick.
				if (flag) {
					loadingHelper.setMessage(getString(R.string.loader_msg));
					loadingHelper.show();
					GameMessageSender.sendLtidRequest(gameData.getId());
				}
			}
		}.start();
	}

	@Override
	public void finish() {
		// Cleanup runs after super.finish; the timers are cancelled so that later ticks don't
		// write into views of a closed screen.
		super.finish();

		// Cancel timers if running
		if (endTimer != null) endTimer.cancel();
		if (drawTimer != null) drawTimer.cancel();

		// Remove UI handler callbacks
		if (uiHandler != null) {
			// Drops pending messages and the static reference, so code that posts through
			// LottoLandScreen.uiHandler afterwards finds it null.
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}

		// Dismiss dialogs if showing
		try {
			if (SocketManager.challengeDialog != null && SocketManager.challengeDialog.isShowing())
				SocketManager.challengeDialog.dismiss();

			if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
				SocketManager.connectionLossDialog.dismiss();

			if (SocketManager.reconnectPopup != null)
				SocketManager.reconnectPopup.dismiss();
		} catch (Exception e) {
			// Log the exception
			GameMessageSender.sendExceptionLog(LottoLandScreen.this, ">>>LOTTO ", "Method-FINISH", e);
			e.printStackTrace();
		}

		// Reset UI state and animate transition
		GameState.inForeground = false;
		// Replaces the default exit transition with transition_out and no enter animation.
		overridePendingTransition(0, R.anim.transition_out);
	}
	@Override
	public void onPause() {
		super.onPause();
		Context context = getApplication();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every task the system will report.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
		boolean comp=false;
		for (int i = 0; i < runningTaskInfo.size(); i++) {
			if (runningTaskInfo.get(i).topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
				comp=true;
				break;
			}
		}
		if(comp)
			appStillRunning = true;
		// Publishes this screen's handler and this activity so GameState and SocketManager keep
		// routing to it while it is paused.
		GameState.uiHandler = uiHandler;
		SocketManager.context = this;
		SocketManager.activity = this;
		PrefrenceManager.isAppInForeground=false;

	}

	@Override
	public void onResume() {
		super.onResume();
		GameState.inForeground = true;
		// Re-registers the static references on every resume, so socket messages target this
		// screen again after another screen had them.
		GameState.uiHandler = uiHandler;
		SocketManager.context = this;
		SocketManager.activity = this;
		if (appStillRunning) {
			appStillRunning = false;
		}
		PrefrenceManager.isAppInForeground=true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the immersive flags whenever the window regains focus, for example after a
		// dialog closes.
		if (sdkVersion >= 19 && hasFocus) {
			final int newUiOptions =
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	@SuppressLint("NewApi")
	public final void hideSystemUi() {
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		// KITKAT is API 19, the same threshold onWindowFocusChanged uses.
		if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			final int newUiOptions =
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			// We use SYSTEM_UI_FLAG_IMMERSIVE_STICKY to allow the user to swipe the nav bar and status bar in temporarily, but those will go away shortly.
			getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {			
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Note that system bars will only be "visible" if none of the
					// LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						// Once the FULLSCREEN bit clears, meaning the bars came back, the flags
						// are set again to hide them.
						decorView.setSystemUiVisibility(newUiOptions);
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	@Override
	public void onClick(View v) {
		// elapsedRealtime is unaffected by wall-clock changes. With an accepted click at 5000 ms,
		// a click at 5600 ms is ignored and one at 6100 ms is accepted; ignored clicks don't move
		// lastClickTime.
		if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000){
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		gameConnection.playClickSound();
		// Only views that registered this activity reach here: close, both tabs and the back menu.
		// Card taps go to LottoLandItemClickListener.
		switch (v.getId()) 
		{
		case R.id.back_menu_frm:
		case R.id.back_menu_icon:
			// Stops the pack animations before going back to the card list and hiding the grid and
			// the back button.
			clearTicketAnimations();
			ticketFrame.setVisibility(View.VISIBLE);
			backMenuFrame.setVisibility(View.GONE);
			scratchFrame.setVisibility(View.GONE);
			break;
		case R.id.close:
			finish();
			break;
		case R.id.Today_lotto:
			selectedTab = 0;
			updateTabSelection();
			// The today tab rebuilds the ticket grid without clearing pack animations first.
			showTicketView();
			break;
		case R.id.YesterDay_lotto:
			clearTicketAnimations();
			selectedTab = 1;
			updateTabSelection();
			showWinnerView();
			break;
		}
	}

	/**
	 * Uses GONE, which collapses the slots, while both show methods set each slot back to VISIBLE
	 * or INVISIBLE.
	 */
	public final void clearTicketAnimations() {
		for (int i = 0; i < ticketPackTexts.length; i++) {
			if(ticketPackTexts[i].getAnimation()!=null)
			{
				ticketPackTexts[i].clearAnimation();
			}
			ticketPackTexts[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the five slots with the player's first five numbers from the previous draw and colours
	 * them, and the winning number, by contest name; a name outside the five cases keeps the
	 * previous background. It then switches the grid to two columns of winners and pins it to the
	 * top.
	 */
	public void showWinnerView() {
		winTicketNumberFrame.setVisibility(View.VISIBLE);
		findViewById(R.id.timer_frm).setVisibility(View.GONE);
		winTicketNumberFrame.setVisibility(View.VISIBLE);
		winnerList.size();
		myTicketNumbers.size();
		scratchDetailsText.setVisibility(View.INVISIBLE);
		gameData.getName();
		myTicketNumbers.toString();
		// Populate ticket pack text and styles
		for (int i = 0; i < ticketPackTexts.length; i++) {
			// Entries past the fifth are not shown; with three numbers, slots 3 and 4 become
			// INVISIBLE.
			if (i < myTicketNumbers.size()) {
				switch (gameData.getName()) {
				case "JACKPOT POOL":
					ticketPackTexts[i].setBackgroundResource(R.drawable.ticket_red);
					break;
				case "LOTTO TEXAS":
					ticketPackTexts[i].setBackgroundResource(R.drawable.ticket_purple);
					break;
				case "MEGA MILLION":
					ticketPackTexts[i].setBackgroundResource(R.drawable.ticket_pink);
					break;
				case "DAILY GRAND":
					ticketPackTexts[i].setBackgroundResource(R.drawable.ticket_green);
					break;
				case "BUMPER DRAW":
					ticketPackTexts[i].setBackgroundResource(R.drawable.ticket_blue);
					break;
				}

				ticketPackTexts[i].setVisibility(View.VISIBLE);
				ticketPackTexts[i].setText(PrefrenceManager.formatNumber(myTicketNumbers.get(i)));
			} else {
				ticketPackTexts[i]
						.setVisibility(View.INVISIBLE);
			}
		}

		//Populate winner ticket style
		switch (gameData.getName()) {
		case "JACKPOT POOL":
			winTicketPackText.setBackgroundResource(R.drawable.ticket_red);
			break;
		case "LOTTO TEXAS":
			winTicketPackText.setBackgroundResource(R.drawable.ticket_purple);
			break;
		case "MEGA MILLION":
			winTicketPackText.setBackgroundResource(R.drawable.ticket_pink);
			break;
		case "DAILY GRAND":
			winTicketPackText.setBackgroundResource(R.drawable.ticket_green);
			break;
		case "BUMPER DRAW":
			winTicketPackText.setBackgroundResource(R.drawable.ticket_blue);
			break;
		}

		// Set RecyclerView layout and adapter for winners
		 
		ticketRecycler.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false) );
		// The adapter receives the current static winner list and the prize read from "pwamt".
		winnerAdapter = new WarUserAdapter(this,winnerList, prizeAmount);
		ticketRecycler.setAdapter(winnerAdapter);
		ticketRecycler.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) ticketRecycler.getLayoutParams();
		rParams.topMargin = scaleSize(10);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// Show winning number
		winTicketPackText.setVisibility(View.VISIBLE);
		// With no "pwno" after a failed parse, winNumber is 0 and the formatted 0 is shown.
		winTicketPackText.setText(PrefrenceManager.formatNumber(winNumber));

		// Show "no data" message if there are no winners
		noDataText.setText(R.string.no_winner_found);
		// The text is set before the visibility check so that an empty list shows the no-winner
		// string rather than the default message.
		noDataText.setVisibility(winnerList.size() == 0 ? View.VISIBLE : View.GONE);

		lottoStartWatchImage.setVisibility(View.GONE);
	}

	/**
	 * Shows today's ticket grid, or the empty state when both pool sizes are 0, then shows up to
	 * five picked numbers in the pack slots. The hint changes to the limit message at exactly five
	 * picks.
	 */
	public void showTicketView() 
	{
		gameData.getName();
		scratchFrame.setVisibility(View.VISIBLE);
		winTicketNumberFrame.setVisibility(View.GONE);
		findViewById(R.id.timer_frm).setVisibility(View.VISIBLE);

		//Show Empty View of ticket type if no data has been found
		if(firstPoolSize == 0 &&  secondPoolSize == 0)
		{
			ticketRecycler.setVisibility(View.GONE);
			lottoStartWatchImage.setVisibility(View.VISIBLE);
			// Restores the original empty-state text saved in the tag during onCreate.
			noDataText.setText((CharSequence) noDataText.getTag());
			noDataText.setVisibility(View.VISIBLE);
			findViewById(R.id.timer_frm).setVisibility(View.GONE);

		}
		else
		{
			ticketRecycler.setLayoutManager(new GridLayoutManager(this,10,GridLayoutManager.VERTICAL,false) );
			// The adapter keeps references to ticketList and the static selectedTicketNumbers, so
			// it reads whatever those lists hold when it binds.
			ticketAdapter = new TicketAdapter(ticketList, selectedTicketNumbers);
			ticketRecycler.setAdapter(ticketAdapter);
			((RelativeLayout.LayoutParams) ticketRecycler.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
			((RelativeLayout.LayoutParams) ticketRecycler.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
			noDataText.setVisibility(View.GONE);
			ticketRecycler.setVisibility(View.VISIBLE);
		}

		scratchDetailsText.setVisibility(View.VISIBLE);
		if (selectedTicketNumbers.size() == 5) {
			scratchDetailsText.setText(getString(R.string.maximum_ticket_limit));
		} else {
			scratchDetailsText.setText(R.string.please_scrach_anyone);
		}

		// Handle ticket pack view updates
		for (int i = 0; i < ticketPackTexts.length; i++) {
			// Also recolours the winning-number slot, so it matches the current contest the next
			// time it shows.
			if (i < selectedTicketNumbers.size()) {
				// Set background based on ticket type
				String text = gameData.getName();
				switch (text) {
				case "JACKPOT POOL":
					ticketPackTexts[i]
							.setBackgroundResource(R.drawable.ticket_red);
					winTicketPackText
							.setBackgroundResource(R.drawable.ticket_red);
					break;
				case "DAILY GRAND":
					ticketPackTexts[i]
							.setBackgroundResource(R.drawable.ticket_green);
					winTicketPackText
							.setBackgroundResource(R.drawable.ticket_green);
					break;
				case "LOTTO TEXAS":
					ticketPackTexts[i]
							.setBackgroundResource(R.drawable.ticket_purple);
					winTicketPackText
							.setBackgroundResource(R.drawable.ticket_purple);
					break;
				case "MEGA MILLION":
					ticketPackTexts[i]
							.setBackgroundResource(R.drawable.ticket_pink);
					winTicketPackText
							.setBackgroundResource(R.drawable.ticket_pink);
					break;
				case "BUMPER DRAW":
					ticketPackTexts[i]
							.setBackgroundResource(R.drawable.ticket_blue);
					winTicketPackText
							.setBackgroundResource(R.drawable.ticket_blue);
					break;
				}

				ticketPackTexts[i].setVisibility(View.VISIBLE);
				ticketPackTexts[i].setText(PrefrenceManager.formatNumber(selectedTicketNumbers.get(i)));
			} else {
				ticketPackTexts[i]
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void updateTabSelection(){
		// Values other than 0 and 1 leave both tab backgrounds unchanged.
		switch (selectedTab) {
		case 0:
			todayLottoButton.setBackgroundResource(R.drawable.select_tap);
			yesterdayLottoButton.setBackgroundResource(R.drawable.unselect_tap);
			break;
		case 1:
			yesterdayLottoButton.setBackgroundResource(R.drawable.select_tap);
			todayLottoButton.setBackgroundResource(R.drawable.unselect_tap);			
			break;
		}
	}

	public final void showPlayerList(ArrayList<Contest> list) 
	{
		// The list must hold at least five contests; card i shows entry i, and a shorter list
		// makes get(i) throw.
		for(int i=0;i<ticketTypeLayouts.length;i++)
		{
			ticketPrices[i].setText(PrefrenceManager.formatNumber(list.get(i).getAmount()));
			winPrices[i].setText(PrefrenceManager.formatNumber(list.get(i).getWinAmount()));
			playerTexts[i].setText(PrefrenceManager.formatNumber(list.get(i).getPlayerCount())+" "+getString(R.string.player));

		}
	}

	/**
	 * Inner class so each holder can use the activity's scaleSize and sizeScaler. tickets gives
	 * the number for each cell, and any number that drawnNumbers contains is drawn as already
	 * taken.
	 */
	public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {
		public ArrayList<Integer> tickets;
		public ArrayList<Integer> drawnNumbers;
		public LottoLandScreen screen = LottoLandScreen.this;

		public TicketAdapter(ArrayList<Integer> tickets, ArrayList<Integer> drawnNumbers) {
			this.tickets = tickets;
			this.drawnNumbers = drawnNumbers;
		}

		@NonNull
		@Override
		public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item,parent,false);
			return new TicketViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
			// For tickets [3, 8, 15] with drawnNumbers [8], cell 1 gets the selected drawable, is
			// disabled and shows 8, while cells 0 and 2 stay blank and clickable.
			holder.ticketButton.setBackgroundResource(
					drawnNumbers.contains(tickets.get(position)) ? R.drawable.ticket_select : R.drawable.ticket_unselect
			);
			holder.ticketButton.setEnabled(drawnNumbers.contains(tickets.get(position)) ? false : true);
			holder.ticketButton.setText(drawnNumbers.contains(tickets.get(position)) ? PrefrenceManager.formatNumber(tickets.get(position)) : "");
			// A new listener on every bind keeps the position right when a holder is recycled for
			// another cell.
			holder.ticketButton.setOnClickListener(new LottoBuyClickListener(this,position));
		}

		@Override
		public int getItemCount() {
			return tickets.size();
		}

		public class TicketViewHolder extends RecyclerView.ViewHolder {
			public TextView ticketButton;

			public TicketViewHolder(@NonNull View itemView) {
				super(itemView);
				// Each cell's size is set once per holder: the width scales from a 1280 base and
				// the height and margins from a 720 base.
				ticketButton = (TextView) itemView.findViewById(R.id.btn_ticket);
				FrameLayout.LayoutParams bParams = (FrameLayout.LayoutParams)ticketButton.getLayoutParams();
				bParams.width = sizeScaler.scaleTo1280(74);
				bParams.height = scaleSize(44);
				bParams.topMargin = bParams.bottomMargin = scaleSize(4);
				bParams.leftMargin = bParams.rightMargin = sizeScaler.scaleTo1280(8);
				ticketButton.setTextSize(0, sizeScaler.scaleFloatHeight(30));
				ticketButton.setTypeface(FontLoader.boogalooTypeface);
			}
		}
	}
}
