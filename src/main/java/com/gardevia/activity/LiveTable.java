/*
 * Shows the live-table lobby. It has two tabs: cash tables in a two-row grid that scrolls
 * sideways, and tournaments in a vertical list. setData parses the "table" array under the JSON
 * "data" object with Gson and builds a TableAdapter for the chosen tab; onCreate calls it first
 * with the launch intent's "data" extra as cash data. Taps on tabs, the create-table dialog and
 * seat or join buttons show the loading dialog and send requests through GameMessageSender or
 * SocketManager. The static dialog and handler, several GameState flags and the shared
 * lastClickTime tie these paths together, and finish releases them. Every size is scaled from a
 * 720-pixel-high design through scale() and sizer.
 */
package com.gardevia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.GameSummary;
import app.model.PlayerInfo;
import app.model.PlayerSlot;
import app.model.TournamentInfo;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.LiveTabClickListener;
import app.ui.callbacks.LiveTableCloseClickListener;
import app.ui.callbacks.LiveTableCountdownTimer;
import app.ui.callbacks.LiveTableHandler;
import app.ui.callbacks.LiveTablePointListener;
import app.ui.callbacks.LiveTableSeekListener;
import app.ui.callbacks.LiveTableStartClickListener;
import app.ui.callbacks.LiveTableUiVisibilityListener;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;
import com.gardevia.util.VerticalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import app.locale.LocaleContextWrapper;

/**
 * One onClick serves the close button, the activity's create-table button and both tab views; the
 * buttons inside the create dialog get their own listener objects instead.
 */
public class LiveTable extends Activity implements View.OnClickListener {
	public LoadingDialog loaderHelper;
	/**
	 * Static so a later instance can still find and dismiss a dialog left showing; finish sets it
	 * back to null.
	 */
	public static Dialog dialog;
	public GameState sizer = GameState.getInstance();
	public FontLoader fontHelper;
	/**
	 * Static and shared: onPause and onResume publish it as GameState.uiHandler, and finish clears
	 * its queue and nulls it.
	 */
	public static Handler handler;
	/**
	 * Stays -1 until findTable finds a match; a failed search does not reset it.
	 */
	public int selectedIndex = -1;
	public ArrayList<TournamentInfo> tournamentTables;
	/**
	 * The two activity tabs, tap1 (cash) and tap2 (tournament), looked up by resource name in
	 * onCreate.
	 */
	public VerticalTextView[] tabViews = new VerticalTextView[2];
	public ArrayList<GameSummary> cashTables;
	/**
	 * 0 means the cash tab and 1 the tournament tab; onClick compares it with the tapped tab to
	 * skip reselecting the current one.
	 */
	public int currentTab = 0;
	public int lastTab = 0;
	public TableAdapter adapter;
	public SessionHelper gameManager;
	public int lastMode = 0;
	/**
	 * A 1-based index into the six mode buttons of the create dialog; highlightSelected subtracts
	 * 1, and values 2 and 5 make the dialog show the special point pair.
	 */
	public int selectedMode = 1; // 1 = Gin
	/**
	 * Countdown started in onCreate when GameState reports an active timer; finish cancels it.
	 */
	public CountDownTimer timerA;
	public int sdkVer;
	/**
	 * Shared by every throttled click handler in the adapter, so a tap on one row also delays taps
	 * on other rows.
	 */
	public long lastClickTime = 0;
	public long clickDelay = 100;

	@Override
	public void onClick(View view) {
		// The click sound plays before the switch, so it also plays when a tab tap is ignored
		// because that tab is already selected.
		gameManager.playClickSound();
		switch (view.getId()) {
			// Cancel and close take the same path: they show the loader and send the request.
			// Nothing here finishes the activity; the loader stays up until other code dismisses
			// it.
			case R.id.cancel:
			case R.id.close:
				loaderHelper.show();
				loaderHelper.setMessage(getString(R.string.loader_msg));
				GameMessageSender.sendRegisterGameRequest();
				break;

			case R.id.tap1: // CASH TABLE
				// Returning early keeps a second tap on the selected tab from sending a duplicate
				// request.
				if (currentTab == 0) {
					return;
				}
				loaderHelper.show();
				loaderHelper.setMessage("Please Wait...");
				GameMessageSender.sendLiveTableClick();
				currentTab = 0;
				lastTab = 1;
				selectTab(0);
				break;
			case R.id.tap2: // Tournament tab
				if (currentTab == 1) {
					return;
				}
				loaderHelper.show();
				loaderHelper.setMessage("Please Wait...");
				// The request is {"en":"LOTS","data":{}}. If building it throws, the exception is
				// only printed, and the tab still switches below.
				JSONObject request = new JSONObject();
				JSONObject jsonObject = new JSONObject();
				try {
					request.put("en", "LOTS");
					request.put("data", jsonObject);
					SocketManager.sendRequest(request, "LOTS");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				selectTab(1);
				currentTab = 1;
				lastTab = 0;
				break;
			case R.id.create_table:
				// Dismisses any dialog still showing before the static field is replaced, so only
				// one create dialog is on screen at a time.
				if (dialog != null && dialog.isShowing()) {
					PrefrenceManager.dismissDialog(dialog);
				}
				dialog = new Dialog(LiveTable.this, R.style.DailogTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Set No
				// Title
				dialog.setContentView(R.layout.create_live_table);
				dialog.setCancelable(false);

				dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				// Widths go through sizer.scaleTo1280 and heights through scale(). At a real
				// screen height of 720, scale(678) returns 678 unchanged.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.back).getLayoutParams();
				params.width = sizer.scaleTo1280(746);
				params.height = scale(678);

				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.boot_lin).getLayoutParams();
				params1.topMargin = scale(36);

				final TextView amtTitle = (TextView) dialog.findViewById(R.id.boot_txt);
				amtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(40));
				amtTitle.setTypeface(FontLoader.boogalooTypeface);

				params1 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.gold_icon).getLayoutParams();
				params1.width = scale(74);
				params1.height = scale(74);
				params1.leftMargin = sizer.scaleTo1280(20);

				final TextView bootAmt = (TextView) dialog.findViewById(R.id.boot_amt_txt);
				params1 = (LinearLayout.LayoutParams) bootAmt.getLayoutParams();
				params1.leftMargin = sizer.scaleTo1280(10);
				bootAmt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(40));
				bootAmt.setTypeface(FontLoader.boogalooTypeface);

				SeekBar seekPoint = (SeekBar) dialog.findViewById(R.id.seekBar);
				params1 = (LinearLayout.LayoutParams) seekPoint.getLayoutParams();
				params1.width = sizer.scaleTo1280(506);
				params1.height = scale(30);
				params1.topMargin = scale(20);

				params1 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btn_score).getLayoutParams();
				params1.topMargin = scale(20);
				params1.width = sizer.scaleTo1280(350);
				params1.height = scale(86);

				final TextView pointTxt = (TextView) dialog.findViewById(R.id.select_final_point_txt);
				FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) pointTxt.getLayoutParams();
				params2.leftMargin = sizer.scaleTo1280(10);
				params2.bottomMargin = scale(8);
				pointTxt.setTypeface(FontLoader.boogalooTypeface);
				pointTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(30));

				final LinearLayout pointLin = (LinearLayout) dialog.findViewById(R.id.point_lin);
				params2 = (FrameLayout.LayoutParams) pointLin.getLayoutParams();
				params2.width = sizer.scaleTo1280(144);
				params2.height = scale(57);
				params2.rightMargin = sizer.scaleTo1280(10);
				params2.bottomMargin = scale(4);

				// If either list is null, both are replaced with the default pairs: special {20,
				// 25} and normal {1, 5}. The loop below reads indexes 0 and 1, so each list needs
				// at least two entries.
				if (GameState.specialPoints == null || GameState.normalPoints == null) {
					GameState.specialPoints = new ArrayList<>();
					GameState.normalPoints = new ArrayList<>();
					GameState.specialPoints.add(20);
					GameState.specialPoints.add(25);
					GameState.normalPoints.add(1);
					GameState.normalPoints.add(5);
				}

				// The two point labels are found by the resource names s_point1 and s_point2
				// inside the dialog.
				TextView[] pointsArray = new TextView[2];
				for (int b = 0; b < pointsArray.length; b++) {
					pointsArray[b] = (TextView) dialog.findViewById(getResources().getIdentifier("s_point" + (b + 1), "id", getPackageName()));
					pointsArray[b].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(25));
					pointsArray[b].setTypeface(FontLoader.boogalooTypeface);
					// Modes 2 and 5 show the special pair. For example, with the defaults,
					// selectedMode 5 shows 20 and 25, and selectedMode 1 shows 1 and 5.
					if (selectedMode == 2 || selectedMode == 5) {
						// SET SPECIAL POINTS
						pointsArray[b].setText(PrefrenceManager.formatNumber(GameState.specialPoints.get(b)));
					} else {
						// SET NORMAL POINTS
						pointsArray[b].setText(PrefrenceManager.formatNumber(GameState.normalPoints.get(b)));
					}
					// Each label gets its own listener with pointLin, the container holding the
					// points text in this dialog.
					pointsArray[b].setOnClickListener(new LiveTablePointListener(LiveTable.this, pointLin));
				}

				final View gameMode = dialog.findViewById(R.id.back_mode);
				params1 = (LinearLayout.LayoutParams) gameMode.getLayoutParams();
				params1.width = sizer.scaleTo1280(700);
				params1.height = scale(260);
				params1.leftMargin = sizer.scaleTo1280(8);
				params1.topMargin = scale(10);

				// These tap1 to tap6 ids are looked up in the dialog's view tree, so they are the
				// six mode buttons, not the activity's two tabs.
				final TextView[] modeTxt = new TextView[6];
				for (int i = 0; i < modeTxt.length; i++) {
					modeTxt[i] = (TextView) dialog.findViewById(getResources().getIdentifier("tap" + (i + 1), "id", getPackageName()));
					params1 = (LinearLayout.LayoutParams) modeTxt[i].getLayoutParams();
					params1.width = sizer.scaleTo1280(211);
					params1.height = scale(104);

					// Buttons 0 and 3 get no left margin; every other button gets a 12-unit gap.
					if (i != 0 && i != 3) {
						params1.leftMargin = sizer.scaleTo1280(12);
					}
					modeTxt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(30));
					modeTxt[i].setTypeface(FontLoader.boogalooTypeface);
					// Each mode listener receives its index and both arrays, so a mode change can
					// update the highlight and the point labels together.
					modeTxt[i].setOnClickListener(new LiveTabClickListener(LiveTable.this, i, pointsArray, modeTxt));
				}

				params1 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.button_linear).getLayoutParams();
				params1.topMargin = scale(24);

				final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
				params1 = (LinearLayout.LayoutParams) cancel.getLayoutParams();
				params1.width = sizer.scaleTo1280(228);
				params1.height = scale(83);
				cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(36));
				cancel.setTypeface(FontLoader.boogalooTypeface);
				cancel.setPadding(0, 0, 0, scale(10));

				final TextView createTable = (TextView) dialog.findViewById(R.id.create_table);
				params1 = (LinearLayout.LayoutParams) createTable.getLayoutParams();
				params1.width = sizer.scaleTo1280(228);
				params1.height = scale(83);
				createTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(36));
				createTable.setTypeface(FontLoader.boogalooTypeface);
				createTable.setPadding(0, 0, 0, scale(10));
				cancel.setOnClickListener(new LiveTableCloseClickListener(LiveTable.this));
				createTable.setOnClickListener(new LiveTableStartClickListener(LiveTable.this));

				highlightSelected(selectedMode, modeTxt);
				// Boot amount selection
				seekPoint.setMax(GameState.timestamps.size() == 0 ? 0 : GameState.timestamps.size() - 1);
				// Progress starts at 0 so the label below matches the first entry.
				seekPoint.setProgress(0);
				if (GameState.timestamps.size() == 0) {
					bootAmt.setText("0");
				} else {
					bootAmt.setText(PrefrenceManager.formatNumber(GameState.timestamps.get(0)));
				}
				// The listener gets bootAmt so it can rewrite the amount label as the bar moves.
				seekPoint.setOnSeekBarChangeListener(new LiveTableSeekListener(LiveTable.this, bootAmt));
				PrefrenceManager.showDialog(dialog);
				break;
			default:
				break;
		}
	}

	/**
	 * pos is 1-based: pos 1 highlights tap[0] and leaves the rest unselected. A pos of 0 or above
	 * the array length highlights none.
	 */
	public final void highlightSelected(int pos, TextView[] tap) {
		for (int i = 0; i < tap.length; i++) {
			tap[i].setBackgroundResource(i == (pos - 1) ? R.drawable.select : R.drawable.unselect);
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_live_table);
		// Installs the handler as the default for uncaught exceptions on every thread in the
		// process, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(this));
		// The replace strips the marker, so the tracked name is "LIVETABLE " with its trailing
		// space.
		GameState.trackScreen(">>>LIVETABLE ".replace(">>>", ""));

		gameManager = SessionHelper.getInstance(this);
		fontHelper = new FontLoader(LiveTable.this);
		loaderHelper = new LoadingDialog(LiveTable.this);
		// Re-enables seat joins; each seat click handler clears this flag before sending a join.
		GameState.canJoinTable = true;
		// The table-session message is sent only when PrefrenceManager reports a connection;
		// otherwise setup continues without it.
		if (PrefrenceManager.isConnected()) {
			GameMessageSender.sendTableSession(">>>LIVETABLE ");
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.header).getLayoutParams();
		params.height = scale(117);

		FrameLayout.LayoutParams params2 = null;

		// These view fields are declared further down the class. They must be assigned here before
		// setData runs, because setData writes to tableRecycler, emptyLayout, tableText and
		// createTableButton.
		titleText = findViewById(R.id.title);
		params2 = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		params2.bottomMargin = scale(10);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(60));
		titleText.setTypeface(FontLoader.boogalooTypeface);


		closeButton = findViewById(R.id.close);
		params2 = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		params2.width = scale(88);
		params2.height = scale(83);
		params2.topMargin = scale(10);
		params2.rightMargin = sizer.scaleTo1280(10);

		tableRecycler = findViewById(R.id.table_recy);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) tableRecycler.getLayoutParams();
		params3.height = scale(510);
		params3.leftMargin = sizer.scaleTo1280(10);


		emptyLayout = (LinearLayout) findViewById(R.id.table_linear);
		tableImage = (ImageView) findViewById(R.id.table);
		tableText = (TextView) findViewById(R.id.table_txt);
		tableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(34));
		tableText.setTypeface(FontLoader.boogalooTypeface);

		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) tableImage.getLayoutParams();
		params4.width = sizer.scaleTo1280(319);
		params4.height = scale(232);

		createTableButton = (TextView) findViewById(R.id.create_table);
		params2 = (FrameLayout.LayoutParams) createTableButton.getLayoutParams();
		params2.width = sizer.scaleTo1280(198);
		params2.height = scale(83);
		params2.topMargin = scale(10);
		createTableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(36));
		createTableButton.setTypeface(FontLoader.boogalooTypeface);
		createTableButton.setPadding(0, 0, 0, scale(10));

		timerText = (TextView) findViewById(R.id.timer_patti);
		params2 = (FrameLayout.LayoutParams) timerText.getLayoutParams();
		params2.width = sizer.scaleTo1280(526);
		params2.height = scale(76);
		timerText.setTypeface(FontLoader.boogalooTypeface);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(28));
		timerText.setTypeface(FontLoader.boogalooTypeface);

		closeButton.setOnClickListener(this);
		createTableButton.setOnClickListener(this);
		// Resumes a countdown only when one is active with a positive number of seconds. For
		// example, 30 becomes 30000 ms with a tick every 1000 ms. An older timer is cancelled
		// first so two never run at once.
		if (GameState.isTimerActive && GameState.startAfterTimer > 0) {
			if (timerA != null) {
				timerA.cancel();
			}
			// The timer text is made visible only on this path; the layout decides its visibility
			// otherwise.
			timerText.setVisibility(View.VISIBLE);
			timerA = new LiveTableCountdownTimer(LiveTable.this, GameState.startAfterTimer * 1000, 1000);
			timerA.start();
		}

		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = (VerticalTextView) findViewById(getResources().getIdentifier("tap" + (i + 1), "id", getPackageName()));
			params = (LinearLayout.LayoutParams) tabViews[i].getLayoutParams();
			params.width = sizer.scaleTo1280(58);
			params.height = scale(202);
			tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(30));
			tabViews[i].setTypeface(FontLoader.boogalooTypeface);
			// Both tabs route to this activity's onClick, which tells them apart by view id.
			tabViews[i].setOnClickListener(this);
		}
		// The handler is created before setData so that any code setData triggers can already
		// reach it.
		handler = new Handler(new LiveTableHandler(LiveTable.this));
		// Starts as an empty list so the size checks below work even when parsing fails or leaves
		// the list unchanged.
		cashTables = new ArrayList<GameSummary>();
		this.currentTab = 0;
		lastTab = 0;
		Intent opentable = getIntent();
		if (opentable != null) {
			String data = opentable.getStringExtra("data");
			// The launch payload is always treated as cash-table data, which selects the cash tab
			// state.
			setData(data, true);
		}

		GameState.isLiveTableOpening = false;
		sdkVer = Build.VERSION.SDK_INT;
		// Hides the status and navigation bars in sticky immersive mode; onWindowFocusChanged
		// reapplies the same flags after focus returns.
		getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		);
		final View decorView = getWindow().getDecorView();
		// The listener receives decorView so it can react when the system bars reappear.
		decorView.setOnSystemUiVisibilityChangeListener(new LiveTableUiVisibilityListener(LiveTable.this, decorView));
		GameState.liveTableOpen = true;
		// Repeats the empty-state check after setData, so the empty layout reflects whatever
		// cashTables holds at this point.
		if (cashTables.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales a design size to this screen. Multiplying before dividing keeps integer precision.
	 * For example, if realScreenHeight is 1080, scale(117) = 1080*117/720 = 175 after truncation.
	 */
	public final int scale(int a) {
		// Negative design sizes scale the same way, truncating toward zero. For example, with
		// height 1080, scale(-4) = -4320 / 720 = -6.
		return GameState.realScreenHeight * a / 720;
	}

	// Remembers the position of the table with the given id in the chosen list
	public final boolean findTable(String id, boolean cashTable) {
		// A linear search where the first id match wins. The tournament branch needs
		// tournamentTables to have been filled by setData with forCash false.
		if (cashTable) {
			for (int i = 0; i < cashTables.size(); i++) {
				if (cashTables.get(i).getId().equals(id)) {
					selectedIndex = i;
					return true;
				}
			}
		} else {
			for (int i = 0; i < tournamentTables.size(); i++) {
				if (tournamentTables.get(i).getId().equals(id)) {
					selectedIndex = i;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pads single-digit values for clock-style output: 7 becomes "07", while 42 stays "42".
	 */
	public final String twoDigits(long value) {
		if (value < 10L) {
			return "0" + value;
		}
		return "" + value;
	}

	/**
	 * Gives the selected tab the select_t background and every other tab unselect_t.
	 */
	public final void selectTab(int i) {
		for (int j = 0; j < tabViews.length; j++) {
			tabViews[j].setBackgroundResource(j == i ? R.drawable.select_t : R.drawable.unselect_t);
		}
	}

	/**
	 * All of these views are assigned in onCreate from the activity layout.
	 */
	@SuppressLint("StaticFieldLeak")
	public ImageView closeButton;
	public RecyclerView tableRecycler;
	public LinearLayout emptyLayout;
	@SuppressLint("StaticFieldLeak")
	public ImageView tableImage;
	public TextView tableText;
	public TextView createTableButton;
	public TextView timerText;
	public MagicTextView titleText;

	public final void setData(String data, boolean forCash) {

		try {
			// This first block parses the table array into cashTables whatever forCash is, so a
			// tournament payload also replaces cashTables. Only JSONException is caught; a Gson
			// parse error would propagate.
			JSONObject jsonData2 = new JSONObject(data).getJSONObject("data");
			Gson parser = new Gson();

			Type collectionType = new TypeToken<List<GameSummary>>() {
			}
				.getType();
			cashTables = parser.fromJson(jsonData2.getJSONArray("table").toString(), collectionType);
			cashTables.size();
		} catch (JSONException e) {
			GameMessageSender.sendExceptionLog(
				LiveTable.this,
				">>>LIVETABLE ",
				"setData", e);
			e.printStackTrace();
		}

		if (forCash) {
			try {
				JSONObject jsonData2 = new JSONObject(data).getJSONObject("data");
				Gson parser = new Gson();
				Type collectionType = new TypeToken<List<GameSummary>>() {
				}
					.getType();
				// The array is parsed a second time here and the result replaces the list from the
				// first block before the adapter is built.
				cashTables = parser.fromJson(jsonData2.getJSONArray("table").toString(), collectionType);
				cashTables.size();
				adapter = new TableAdapter(cashTables, new ArrayList<>(), true);
				// Two spans laid out horizontally give two rows of cards that scroll sideways.
				GridLayoutManager manager = new GridLayoutManager(LiveTable.this, 2, GridLayoutManager.HORIZONTAL, false);
				tableRecycler.setLayoutManager(manager);
				tableRecycler.setAdapter(adapter);
				// The empty-state panel shows exactly when no cash tables arrived; the create
				// button stays visible on this tab.
				emptyLayout.setVisibility(cashTables.size() == 0 ? View.VISIBLE : View.GONE);
				tableText.setText(getString(R.string.live_table_err));
				createTableButton.setVisibility(View.VISIBLE);
				currentTab = 0;
				lastTab = 0;
			} catch (JSONException e) {
				GameMessageSender.sendExceptionLog(
					LiveTable.this,
					"Livetable", "setData-livetable", e);

				e.printStackTrace();
			}
		} else {
			try {
				JSONObject jsonData2 = new JSONObject(data).getJSONObject("data");
				Gson parser = new Gson();

				Type collectionType = new TypeToken<List<TournamentInfo>>() {
				}
					.getType();
				// Tournament rows get their own list, and the adapter is built with an empty cash
				// list and cashMode false.
				tournamentTables = parser.fromJson(jsonData2.getJSONArray("table").toString(), collectionType);
				tournamentTables.size();

				adapter = new TableAdapter(new ArrayList<>(), tournamentTables, false);
				LinearLayoutManager manager = new LinearLayoutManager(LiveTable.this, LinearLayoutManager.VERTICAL, false);
				tableRecycler.setLayoutManager(manager);
				tableRecycler.setAdapter(adapter);
				emptyLayout.setVisibility(tournamentTables.size() == 0 ? View.VISIBLE : View.GONE);
				tableText.setText(getString(R.string.tournament_live_table));
				// The create button is hidden on the tournament tab.
				createTableButton.setVisibility(View.GONE);
				currentTab = 1;
				lastTab = 1;
			} catch (JSONException e) {
				GameMessageSender.sendExceptionLog(
					LiveTable.this,
					"Livetable", "setData-livetournament", e);

				e.printStackTrace();
			}
		}
		// If a branch failed but an adapter exists from an earlier call, only that old adapter is
		// refreshed, so the previous rows stay on screen.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			// Reached only when no adapter has ever been built. It installs an empty list adapter,
			// shows the cash empty state, and sends the raw payload as an exception report when it
			// parses as JSON.
			adapter = new TableAdapter(new ArrayList<>(), new ArrayList<>(), false);
			LinearLayoutManager manager = new LinearLayoutManager(LiveTable.this, LinearLayoutManager.VERTICAL, false);
			tableRecycler.setLayoutManager(manager);
			tableRecycler.setAdapter(adapter);
			emptyLayout.setVisibility(cashTables.size() == 0 ? View.VISIBLE : View.GONE);
			tableText.setText(getString(R.string.live_table_err));
			createTableButton.setVisibility(View.VISIBLE);
			try {
				JSONObject reportObj = new JSONObject(data);
				GameMessageSender.sendExceptionReport(LiveTable.this, reportObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		// Clearing the flag first lets other code see the lobby as closed while the teardown below
		// runs.
		GameState.liveTableOpen = false;
		if (handler != null) {
			// Removing every pending message and then nulling the static field means nothing
			// queued can run against this finishing activity.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// reconnectPopup is dismissed without a null check; the catch absorbs any exception from
		// these three dismissals so teardown continues.
		try {
			if (SocketManager.goldDialog != null && SocketManager.goldDialog.isShowing()) {
				SocketManager.goldDialog.dismiss();
			}
			if (SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing()) {
				SocketManager.connectionLossDialog.dismiss();
			}
			SocketManager.reconnectPopup.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The loader is dismissed so a pending "Please Wait..." does not outlive the screen.
		loaderHelper.dismiss();
		if (timerA != null) {
			timerA.cancel();
		}
		if (dialog != null && dialog.isShowing()) {
			PrefrenceManager.dismissDialog(dialog);
		}
		dialog = null;
		super.finish();
		// Called after super.finish so the exit uses the transition_out animation with no enter
		// animation.
		overridePendingTransition(0, R.anim.transition_out);
	}

	/**
	 * Holds both lists, but cashMode alone decides which one is counted and bound, and every row
	 * in an adapter shares one view type.
	 */
	public class TableAdapter
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public ArrayList<GameSummary> cashTables;
		public ArrayList<TournamentInfo> tournaments;
		public boolean cashMode;

		public TableAdapter(ArrayList<GameSummary> cashTables, ArrayList<TournamentInfo> tournaments, boolean cash) {
			this.cashTables = cashTables;
			this.tournaments = tournaments;
			this.cashMode = cash;
		}

		@Override
		public int getItemCount() {
			// Counts only the active list, so the unused list may be empty.
			return cashMode ? cashTables.size() : tournaments.size();
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public int getItemViewType(int position) {
			// Type 1 selects the cash card layout and type 2 the tournament layout in
			// onCreateViewHolder.
			return cashMode ? 1 : 2;
		}

		// Function is called for setting data on ViewHolder
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
			// Tournament rows are bound in this branch and return early; everything after it binds
			// cash tables.
			if (getItemViewType(position) == 2) {
				final TournamentViewHolder tournamentViewHolder = (TournamentViewHolder) holder;
				tournamentViewHolder.titleViews[0].setText(getString(R.string.boot_amt)
					+ PrefrenceManager.formatNumber(tournaments.get(position).getBetValue().longValue()));
				tournamentViewHolder.titleViews[1].setText(
					getString(R.string.win_amount) + " : " + PrefrenceManager.formatNumber(
						tournaments.get(position).getWinBetValue().longValue()));
				tournamentViewHolder.titleViews[2].setText(getString(R.string.point_txt, String.valueOf(tournaments.get(position).getPoints())));
				tournamentViewHolder.titleViews[3]
					.setText(getString(R.string.mode_txt_tourney) + "" + mode(tournaments.get(position).getMode()));

				// Exactly one player block is shown: the three-player block for match size 3, the
				// two-player block for size 2, and neither for any other size.
				tournamentViewHolder.playerLin3
					.setVisibility(tournaments.get(position).getMatchSize().intValue() == 3 ? View.VISIBLE : View.GONE);
				tournamentViewHolder.playerLin2
					.setVisibility(tournaments.get(position).getMatchSize().intValue() == 2 ? View.VISIBLE : View.GONE);

				if (tournaments.get(position).getMatchSize().intValue() == 2) {
					// In the two-player layout, slot index = round * 2 + player, so round 1,
					// player 1 fills slot 3 of the 8 slots. A seat with a null user id shows
					// placeholder text and the default image.
					for (int i = 0; i < tournaments.get(position).getRounds().size(); i++) {
						for (int k = 0; k < tournaments.get(position).getRounds().get(i).getPlayers()
							.size(); k++) {
							PlayerInfo player = tournaments.get(position).getRounds().get(i).getPlayers()
								.get(k);
							if (player.getUserId() == null) {
								tournamentViewHolder.nameViews2[i * 2 + k]
									.setText("Player Name");
								tournamentViewHolder.userImages2[i * 2 + k]
									.setImageResource(R.drawable.default_user);
							} else {
								tournamentViewHolder.nameViews2[i * 2 + k]
									.setText(player.getPlayerName());
								Glide.with(LiveTable.this).load(player.getProfilePic()).placeholder(R.drawable.default_user).into(tournamentViewHolder.userImages2[i * 2 + k]);
							}
						}
					}
				} else {
					// In the three-player layout, slot index = round * 3 + player, so round 1,
					// player 1 fills slot 4 of the 9 slots. Any match size other than 2 also takes
					// this path.
					for (int i = 0; i < tournaments.get(position).getRounds().size(); i++) {
						for (int k = 0; k < tournaments.get(position).getRounds().get(i).getPlayers()
							.size(); k++) {
							PlayerInfo player = tournaments.get(position).getRounds().get(i).getPlayers()
								.get(k);
							if (player.getUserId() == null) {
								tournamentViewHolder.nameViews[i * 3 + k]
									.setText("Player Name");
								tournamentViewHolder.userImages[i * 3 + k]
									.setImageResource(R.drawable.default_user);
							} else {
								tournamentViewHolder.nameViews[i * 3 + k]
									.setText(player.getPlayerName());
								Glide.with(LiveTable.this).load(player.getProfilePic()).placeholder(R.drawable.default_user).into(tournamentViewHolder.userImages[i * 3 + k]);
							}
						}
					}
				}

				tournamentViewHolder.joinButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Ignores taps within 1000 ms of the last throttled tap anywhere in
							// the list; the shared timestamp is updated only when the tap passes.
							if ((SystemClock.elapsedRealtime()
								- lastClickTime) < (1000)) {
								return;
							}
							lastClickTime = SystemClock.elapsedRealtime();
							gameManager.playClickSound();
							loaderHelper.show();
							loaderHelper.setMessage("Please Wait...");
							// Sends the row's bet, mode, match size, id and winning bet, read
							// through the position captured when the row was bound.
							GameMessageSender.sendTournamentJoin(
								tournaments.get(position).getBetValue(),
								tournaments.get(position).getMode(),
								tournaments.get(position).getMatchSize(),
								tournaments.get(position).getId(),
								tournaments.get(position).getWinBetValue());
						}
					});
				return;
			}
			final TableViewHolder tableViewHolder = (TableViewHolder) holder;
			// Bet value and points are shown as int values, while the tournament rows above format
			// long values.
			tableViewHolder.bootValue.setText(PrefrenceManager.formatNumber(
				cashTables.get(position).getBetValue().intValue()));
			tableViewHolder.pointView.setText(getString(R.string.point_txt, PrefrenceManager.formatNumber(
				cashTables.get(position).getPoints().intValue())));

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tableViewHolder.modeName.getLayoutParams();
			// Each mode from 1 to 6 gets its own badge image and size. Any other value leaves the
			// holder's previous background and size, which may come from a recycled row.
			switch (cashTables.get(position).getMode()) {
				case 1:
					tableViewHolder.modeName
						.setBackgroundResource(R.drawable.txt_renbezo_l);
					params.width = sizer.scaleTo1280(185);
					params.height = scale(40);
					break;
				case 2:
					tableViewHolder.modeName
						.setBackgroundResource(R.drawable.txt_straightgin_l);
					params.width = sizer.scaleTo1280(194);
					params.height = scale(41);
					break;
				case 3:
					tableViewHolder.modeName
						.setBackgroundResource(R.drawable.txt_oklahomagin_l);
					params.width = sizer.scaleTo1280(225);
					params.height = scale(36);
					break;
				case 4:
					tableViewHolder.modeName
						.setBackgroundResource(R.drawable.txt_jokergin_l);
					params.width = sizer.scaleTo1280(279);
					params.height = scale(40);
					break;
				case 5:
					tableViewHolder.modeName
						.setBackgroundResource(R.drawable.txt_jokerstraight_l);
					params.width = sizer.scaleTo1280(288);
					params.height = scale(41);
					break;
				case 6:
					tableViewHolder.modeName
						.setBackgroundResource(R.drawable.txt_jokeroklahoma_l);
					params.width = sizer.scaleTo1280(320);
					params.height = scale(36);
					break;
			}
			// Resets every seat to the empty state: avatar gone, name invisible, sit button shown.
			// This clears what a recycled holder showed before the players are applied below.
			for (int i = 0; i < tableViewHolder.userImages.length; i++) {
				tableViewHolder.userImages[i].setVisibility(View.GONE);
				tableViewHolder.nameViews[i].setVisibility(View.INVISIBLE);
				tableViewHolder.sitImages[i].setVisibility(View.VISIBLE);
				// The empty listener replaces any listener an earlier binding put on the avatar.
				tableViewHolder.userImages[i]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
						}
					});
			}
			// SET PLAYER DATA IF DATA COMES
			cashTables.get(position).getPlayers().size();
			for (int i = 0; i < cashTables.get(position).getPlayers().size(); i++) {
				PlayerSlot player = cashTables.get(position).getPlayers().get(i);
				// Entries without a player are skipped, so their seats keep the empty state.
				if (player.getPlayer() == null) {
					continue;
				}
				// The seat index picks the view directly, so it must be 0, 1 or 2 for the
				// three-seat arrays.
				tableViewHolder.userImages[player.getPlayer().getSeatIndex()]
					.setVisibility(View.VISIBLE);
				tableViewHolder.sitImages[player.getPlayer().getSeatIndex()]
					.setVisibility(View.INVISIBLE);
				tableViewHolder.nameViews[player.getPlayer().getSeatIndex()]
					.setVisibility(View.VISIBLE);
				tableViewHolder.nameViews[player.getPlayer().getSeatIndex()]
					.setText(player.getPlayer().getPlayerName());
				Glide.with(LiveTable.this).load(player.getPlayer().getProfilePic()).placeholder(R.drawable.default_user).into(tableViewHolder.userImages[player.getPlayer().getSeatIndex()]);
			}
			// Copies the position into a final local so each seat listener can read this row's
			// table id later.
			final int index = position;
			tableViewHolder.sitImages[0]
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Ignores taps within 1500 ms of the last throttled tap. The timestamp
						// updates even when a join is blocked, so repeated taps keep extending the
						// wait.
						if ((SystemClock.elapsedRealtime()
							- lastClickTime) < (1500)) {
							return;
						}
						gameManager.playClickSound();
						lastClickTime = SystemClock.elapsedRealtime();
						// Clearing canJoinTable blocks every other seat and row from sending a
						// join until other code sets it back, as onCreate does.
						if (GameState.canJoinTable) {
							GameState.canJoinTable = false;
							GameState.waitingForTable = true;
							loaderHelper.show();
							loaderHelper
								.setMessage(getString(R.string.loader_msg));
							// Sends the table id with seat 0; the two listeners below differ only
							// in sending seat 1 and seat 2.
							GameMessageSender.sendLiveTableJoin(
								cashTables.get(index).getId(),
								"LIVETABLE", 0);
						}
					}
				});
			tableViewHolder.sitImages[1]
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if ((SystemClock.elapsedRealtime()
							- lastClickTime) < (1500)) {
							return;
						}
						gameManager.playClickSound();

						lastClickTime = SystemClock.elapsedRealtime();
						if (GameState.canJoinTable) {
							GameState.canJoinTable = false;
							GameState.waitingForTable = true;
							loaderHelper.show();
							loaderHelper
								.setMessage(getString(R.string.loader_msg));
							GameMessageSender.sendLiveTableJoin(
								cashTables.get(index).getId(),
								"LIVETABLE", 1);
						}
					}
				});
			tableViewHolder.sitImages[2]
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if ((SystemClock.elapsedRealtime()
							- lastClickTime) < (1500)) {
							return;
						}
						gameManager.playClickSound();
						lastClickTime = SystemClock.elapsedRealtime();
						if (GameState.canJoinTable) {
							GameState.canJoinTable = false;
							GameState.waitingForTable = true;
							loaderHelper.show();
							loaderHelper
								.setMessage(getString(R.string.loader_msg));
							GameMessageSender.sendLiveTableJoin(
								cashTables.get(index).getId(),
								"LIVETABLE", 2);
						}
					}
				});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
			// View type 1 inflates the cash card; any other value inflates the tournament row.
			if (i == 1) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_table_item, parent, false);
				return new TableViewHolder(itemView);
			} else {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_tournament_item, parent, false);
				return new TournamentViewHolder(itemView);
			}
		}

		public class TournamentViewHolder
			extends RecyclerView.ViewHolder {

			/**
			 * Nine slots for the three-player layout and eight for the two-player layout, matching
			 * the round * 3 and round * 2 index formulas in onBindViewHolder.
			 */
			public CircleImageView[] userImages = new CircleImageView[9];
			public TextView[] nameViews = new TextView[9];
			public TextView[] titleViews = new TextView[4];
			public CircleImageView[] userImages2 = new CircleImageView[8];
			public TextView[] nameViews2 = new TextView[8];
			public TextView joinButton;
			public LinearLayout playerLin2;
			public LinearLayout playerLin3;

			public TournamentViewHolder(View itemView) {
				super(itemView);
				playerLin2 = itemView
					.findViewById(R.id.player_lin2);
				playerLin3 = itemView
					.findViewById(R.id.player_lin3);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView
					.findViewById(R.id.top_pattie)
					.getLayoutParams();
				params.width = scale(806);
				params.height = scale(46);
				// The four title views are found by the resource names titl1 to titl4.
				for (int i = 0; i < titleViews.length; i++) {
					titleViews[i] = (TextView) itemView.findViewById(getResources()
						.getIdentifier("titl" + (i + 1), "id", getPackageName()));
					titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer
						.scaleFloatHeight(24));
					titleViews[i].setTypeface(fontHelper.boogalooTypeface);
				}
				params = (LinearLayout.LayoutParams) itemView.findViewById(R.id.single_table).getLayoutParams();
				params.width = sizer.scaleTo1280(918);
				params.height = scale(118);
				params.topMargin = scale(-4);
				for (int i = 0; i < userImages.length; i++) {
					params = (LinearLayout.LayoutParams) itemView
						.findViewById(getResources().getIdentifier("player_linear" + (i + 1), "id", getPackageName()))
						.getLayoutParams();
					// Slots at indexes 0, 3 and 6 get no left margin; the others get 8 units
					// through scaleTo720.
					params.leftMargin = sizer.scaleTo720(i == 0 || (i % 3 == 0) ? 0 : 8);
					userImages[i] = itemView.findViewById(
						getResources().getIdentifier("user" + (i + 1), "id", getPackageName()));
					nameViews[i] = itemView
						.findViewById(getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));
					params = (LinearLayout.LayoutParams) userImages[i].getLayoutParams();
					params.width = scale(50);
					params.height = scale(50);
					params = (LinearLayout.LayoutParams) nameViews[i]
						.getLayoutParams();
					params.topMargin = scale(6);
					nameViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer
						.scaleFloatHeight(14));
					nameViews[i].setTypeface(fontHelper.boogalooTypeface);
				}
				for (int i = 0; i < userImages2.length; i++) {
					params = (LinearLayout.LayoutParams) itemView
						.findViewById(
							getResources().getIdentifier("player_linear2" + (i + 1), "id", getPackageName()))
						.getLayoutParams();
					// In the two-player layout the even indexes 0, 2, 4 and 6 get no left margin
					// and the odd indexes get 8 units.
					params.leftMargin = sizer.scaleTo720(i == 0 || (i % 2 == 0) ? 0 : 8);
					userImages2[i] = (CircleImageView) itemView.findViewById(
						getResources().getIdentifier("user2" + (i + 1), "id", getPackageName()));
					nameViews2[i] = (TextView) itemView.findViewById(
						getResources().getIdentifier("player_name2" + (i + 1), "id", getPackageName()));

					params = (LinearLayout.LayoutParams) userImages2[i].getLayoutParams();
					params.width = scale(50);
					params.height = scale(50);
					params = (LinearLayout.LayoutParams) nameViews2[i]
						.getLayoutParams();
					params.topMargin = scale(6);
					nameViews2[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer
						.scaleFloatHeight(14));
					nameViews2[i].setTypeface(fontHelper.boogalooTypeface);
				}
				// The join button's click listener is attached at bind time, not here, so it can
				// read the row's position.
				joinButton = itemView.findViewById(R.id.join_btn);
				joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer
					.scaleFloatHeight(30));
				joinButton.setTypeface(fontHelper.boogalooTypeface);
				RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
				mainParams.width = sizer.scaleTo1280(120);
				mainParams.height = scale(86);
				mainParams.topMargin = scale(12);
				mainParams.rightMargin = sizer.scaleTo1280(10);
			}
		}

		public class TableViewHolder
			extends RecyclerView.ViewHolder {

			/**
			 * Three seats per cash table: a container, avatar, name and sit button for each, with
			 * index i matching a player's seat index.
			 */
			public LinearLayout[] playerLinears = new LinearLayout[3];
			public CircleImageView[] userImages = new CircleImageView[3];
			public TextView[] nameViews = new TextView[3];
			public ImageView[] sitImages = new ImageView[3];
			public TextView bootValue;
			public TextView modeName;
			public TextView pointView;

			public TableViewHolder(View itemView) {
				super(itemView);
				FrameLayout.LayoutParams query = (FrameLayout.LayoutParams) itemView
					.findViewById(R.id.single_table)
					.getLayoutParams();
				query.width = sizer.scaleTo1280(413);
				query.height = scale(255);

				query = (FrameLayout.LayoutParams) itemView.findViewById(R.id.top_linear).getLayoutParams();
				query.topMargin = scale(16);

				query = (FrameLayout.LayoutParams) itemView.findViewById(R.id.chips_linear)
					.getLayoutParams();
				query.width = sizer.scaleTo1280(138);
				query.height = scale(46);
				query.bottomMargin = scale(25);
				query.rightMargin = sizer.scaleTo1280(15);

				RelativeLayout.LayoutParams relparam = (RelativeLayout.LayoutParams) itemView
					.findViewById(R.id.gold)
					.getLayoutParams();
				relparam.width = scale(30);
				relparam.height = scale(30);
				relparam.leftMargin = sizer.scaleTo1280(8);

				bootValue = itemView.findViewById(R.id.boot_value);
				relparam = (RelativeLayout.LayoutParams) bootValue
					.getLayoutParams();
				relparam.bottomMargin = scale(2);
				relparam.rightMargin = sizer.scaleTo1280(10);
				bootValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer
					.scaleFloatHeight(20));
				bootValue.setTypeface(fontHelper.boogalooTypeface);


				for (int i = 0; i < userImages.length; i++) {
					userImages[i] = (CircleImageView) itemView.findViewById(getResources()
						.getIdentifier("user" + (i + 1), "id", getPackageName()));
					sitImages[i] = itemView.findViewById(
						getResources().getIdentifier("sit" + (i + 1), "id", getPackageName()));
					nameViews[i] = itemView
						.findViewById(getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) userImages[i].getLayoutParams();
					layoutParams.width = scale(80);
					layoutParams.height = scale(80);

					layoutParams = (FrameLayout.LayoutParams) sitImages[i].getLayoutParams();
					layoutParams.width = scale(80);
					layoutParams.height = scale(80);

					LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) nameViews[i].getLayoutParams();
					params5.topMargin = scale(4);

					nameViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(20));
					nameViews[i].setTypeface(fontHelper.boogalooTypeface);

					// Avatar and name start hidden; onBindViewHolder shows them only for occupied
					// seats.
					nameViews[i].setVisibility(View.GONE);
					userImages[i].setVisibility(View.GONE);

					playerLinears[i] = itemView.findViewById(getResources()
						.getIdentifier("player_linear" + (i + 1), "id", getPackageName()));
					query = (FrameLayout.LayoutParams) playerLinears[i]
						.getLayoutParams();
					// Seats 0 and 1 get side margins and a small upward shift; seat 2 only gets a
					// bottom margin.
					switch (i) {
						case 0:
							query.leftMargin = sizer.scaleTo1280(30);
							query.topMargin = scale(-12);
							break;
						case 1:
							query.rightMargin = sizer.scaleTo1280(30);
							query.topMargin = scale(-12);
							break;
						case 2:
							query.bottomMargin = scale(64);
							break;
					}

				}
				modeName = itemView.findViewById(R.id.mode_name);

				query = (FrameLayout.LayoutParams) itemView.findViewById(R.id.point).getLayoutParams();
				query.width = sizer.scaleTo1280(138);
				query.height = scale(46);
				query.bottomMargin = scale(25);
				query.leftMargin = sizer.scaleTo1280(15);

				pointView = itemView.findViewById(R.id.point);
				pointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.scaleFloatHeight(22));
				pointView.setTypeface(fontHelper.boogalooTypeface);
				// Read once, when the holder is created. A recycled holder keeps whichever
				// third-seat visibility it had at creation, even if maxPlayers changes later.
				if (GameState.maxPlayers == 2) {
					playerLinears[2].setVisibility(View.GONE);
				}
			}
		}
	}

	// Mode number to its display name
	private String mode(int mode) {
		// Cases 1 to 5 have their own names; any other value, including 6 or 0, shows
		// JOKER-OKLAHOMA.
		switch (mode) {
			case 1:
				return "GIN";
			case 2:
				return "STRAIGHT";
			case 3:
				return "OKLAHOMA";
			case 4:
				return "JOKER-GIN";
			case 5:
				return "JOKER-STRAIGHT";
			default:
				return "JOKER-OKLAHOMA";
		}
	}

	/**
	 * The empty override makes the back key do nothing here; the close button's request path is
	 * the only exit offered on screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler and this activity are republished even while pausing, so socket code still
		// targets this screen while it is in the background.
		GameState.uiHandler = handler;
		SocketManager.context = LiveTable.this;
		SocketManager.activity = LiveTable.this;
		PrefrenceManager.isAppInForeground = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the flag again because finish clears it and other code may have changed it while
		// the screen was paused.
		GameState.liveTableOpen = true;
		GameState.uiHandler = handler;
		SocketManager.context = LiveTable.this;
		SocketManager.activity = LiveTable.this;
		PrefrenceManager.isAppInForeground = true;
		// Repeats the seat lookup only when GameState marks it as done.
		if (GameState.seatLookupDone) {
			GameState.findOwnSeat();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive sticky mode exists from API level 19, so older devices skip reapplying the
		// flags.
		if (sdkVer >= 19) {
			// Reapplies the flags on every focus gain, because dialogs and system bars can leave
			// the bars showing after focus returns.
			if (hasFocus) {
				getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}
	}

	@Override
	public void attachBaseContext(Context newBase) {
		// Wrapping the base context before attachment makes every resource lookup in this activity
		// use the locale chosen by LocaleContextWrapper.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

}
