/*
 * Shows the player's gold and gem history as a scrolling list. The list arrives as JSON in the
 * launching intent's "data" extra, is parsed with Gson into GoldRecord objects, and is shown by
 * the inner adapter. All sizes are scaled from a 1280x720 reference screen. While the screen is
 * resumed or paused, its handler and the activity itself are registered in GameState and
 * SocketManager statics; finish clears the handler and closes any socket dialogs that are still
 * open.
 */
package com.gardevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.ChipsHistoryImmersiveListener;
import app.ui.callbacks.ChipsHistoryListToken;
import app.ui.callbacks.ChipsHistoryMessageHandler;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.model.GoldRecord;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import app.locale.LocaleContextWrapper;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

public class ChipsHistory extends Activity implements View.OnClickListener

{

	public GameState app;
	public FontLoader fontHelper;
	public SessionHelper soundHelper;
	public RecyclerView historyList;
	public Handler handler;
	/**
	 * Starts empty, so the adapter reports zero rows until prepareData replaces the whole list.
	 */
	public ArrayList<GoldRecord> records;
	/**
	 * Four tab headers, looked up by the resource names tap1 to tap4.
	 */
	public TextView[] tapViews = new TextView[4];
	public HistoryAdapter adapter;
	public FrameLayout header;
	public TextView titleText;
	public ImageView closeButton;
	public int sdkVersion;
	/**
	 * When false, the back key is ignored; onBackPressed checks it on every press.
	 */
	public boolean backEnabled = true;
	public LoadingDialog dialogHelper;

	public ChipsHistory()
	{
		app = GameState.getInstance();
		records = new ArrayList<>();
	}

	@Override
	public void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	@Override
	public void finish()
	{
		// dialogHelper is created in onCreate, so finish depends on onCreate having run.
		dialogHelper.dismiss();
		// Flushing messages
		if (handler != null)
		{
			// A null token removes every pending callback and message, so none are delivered after
			// the screen closes.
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
		// No enter animation for the next screen, with transition_out played on this one as it
		// leaves.
		overridePendingTransition(0, R.anim.transition_out);
	}

	public void onBackPressed()
	{
		if (backEnabled)
			super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		if (v == closeButton)
		{
			soundHelper.playClickSound();
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chips_history);
		GameState.trackScreen("CHIPSHISTORY");
		// Registering exception handler
		Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(
				ChipsHistory.this));

		soundHelper = SessionHelper.getInstance(ChipsHistory.this);
		fontHelper = new FontLoader(this);
		dialogHelper = new LoadingDialog(this);

		header = (FrameLayout) findViewById(R.id.header);
		((LinearLayout.LayoutParams) header
				.getLayoutParams()).height = scale(39 * 3);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleFloatHeight(50));
		titleText.setTypeface(FontLoader.boogalooTypeface);
		((FrameLayout.LayoutParams) titleText
				.getLayoutParams()).bottomMargin = scale(10);

		closeButton = (ImageView) findViewById(R.id.close);
		FrameLayout.LayoutParams closeparams = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		closeparams.width = app.scaleTo1280(88);
		closeparams.height = scale(83);
		closeparams.topMargin = scale(10);
		closeparams.rightMargin = app.scaleTo1280(10);


		LinearLayout.LayoutParams tab_params = (LinearLayout.LayoutParams) findViewById(
				R.id.tap_linear).getLayoutParams();
		tab_params.width = app.scaleTo1280(1266);
		tab_params.height = scale(69);
		tab_params.leftMargin = app.scaleTo1280(4);
		for (int index = 0; index < tapViews.length; index++){
			// Ids are resolved by name at runtime, so the layout must define tap1 to tap4 or
			// findViewById returns null and the next line fails.
			tapViews[index] = (TextView) findViewById(getResources().getIdentifier("tap" + (index + 1), "id", getPackageName()));
			tapViews[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleFloatHeight( 34));
			tapViews[index].setTypeface(FontLoader.boogalooTypeface);
		}

		LinearLayout.LayoutParams center_params = (LinearLayout.LayoutParams) findViewById(
				R.id.center_frm).getLayoutParams();
		center_params.width = app.scaleTo1280(1272);
		center_params.height = scale(542);
		center_params.topMargin = scale(-20);
		findViewById(R.id.center_frm).setPadding(app.scaleTo1280(30), scale(30),
				app.scaleTo1280(30), scale(30));

		historyList = (RecyclerView) findViewById(R.id.chip_history_recycler);

		closeButton.setOnClickListener(this);
		// Initializing message handler
		handler = new Handler(new ChipsHistoryMessageHandler(this));

		// The session message is sent only while a connection exists.
		if (PrefrenceManager.isConnected())
			GameMessageSender.sendTableSession("ChipsHistory");
		historyList.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		adapter = new HistoryAdapter(
				ChipsHistory.this);
		historyList.setAdapter(adapter);
		// Runs after the adapter is attached, because prepareData calls
		// adapter.notifyDataSetChanged.
		prepareData();

		sdkVersion = Build.VERSION.SDK_INT;
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						// hide nav bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		final View decorView = getWindow().getDecorView();
		decorView
				.setOnSystemUiVisibilityChangeListener(new ChipsHistoryImmersiveListener(
						ChipsHistory.this, decorView));

	}

	/**
	 * Multiplies before dividing to keep precision in integer math; for example 83 on a
	 * 1080-pixel-high screen gives 89640 / 720 = 124, with the .5 truncated.
	 */
	public final int scale(int value)
	{
		return value * GameState.realScreenHeight / 720;
	}

	public class HistoryAdapter extends RecyclerView.Adapter
	{

		public HistoryAdapter(Context ctx)
		{
			records.size();
		}

		@Override
		public int getItemCount()
		{
			// Reads the outer records field on every call, so prepareData's replacement list is
			// seen without a new adapter.
			return records.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
			GoldRecord record = records.get(position);
			holder.titleText.setText(record.getType());
			holder.previousText.setText(PrefrenceManager.formatNumber(record
					.getPreviousGold()));
			holder.totalText.setText(PrefrenceManager.formatNumber(record.getTotalGold()));
			// Only positive amounts are green. Zero takes the red branch and is shown as "-"
			// followed by formatNumber(0).
			if (record.getGold() > 0)
			{
				holder.currentText.setText(PrefrenceManager.formatNumber(record.getGold()));
				holder.indicator.setBackgroundResource(R.drawable.green);
			}
			else
			{
				// The sign is written by hand, so formatNumber always gets a non-negative value
				// here.
				holder.currentText.setText("-"
						+ PrefrenceManager.formatNumber((Math.abs(record.getGold()))));
				holder.indicator.setBackgroundResource(R.drawable.red);
			}
			// A flag of exactly 1 marks a gem record and any other value shows chips; all three
			// icons in a row always get the same drawable.
			if (record.getIsGems() == 1)
			{
				for (int i = 0; i < holder.icons.length; i++)
					holder.icons[i].setBackgroundResource(R.drawable.ic_gems);
			}
			else
			{
				for (int i = 0; i < holder.icons.length; i++)
					holder.icons[i]
							.setBackgroundResource(R.drawable.chip_history);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
								   int viewType)
		{
			// attachToRoot is false because RecyclerView attaches the row itself.
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chipsstore, parent, false);
			return new HistoryViewHolder(view);
		}

		public class HistoryViewHolder extends RecyclerView.ViewHolder
		{
			public TextView titleText, previousText, currentText, totalText;
			public ImageView[] icons = new ImageView[3];
			public ImageView indicator;

			/**
			 * Sizing and fonts are set once per holder when it is created, so recycled rows keep
			 * them and onBindViewHolder only sets content.
			 */
			public HistoryViewHolder(View itemView)
			{
				super(itemView);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((LinearLayout) itemView
						.findViewById(R.id.item_back)).getLayoutParams();
				layoutParams.width = app.scaleTo1280(1212);
				layoutParams.height = scale(94);
				layoutParams.topMargin = scale(6);
				layoutParams.bottomMargin = scale(6);
				titleText = (TextView) itemView.findViewById(R.id.title);
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleFloatHeight(28));
				titleText.setTypeface(FontLoader.boogalooTypeface);
				itemView.findViewById(R.id.previoud_gold_linear).setPadding(app.scaleTo1280(40), 0, 0, 0);

				for (int index = 0; index < icons.length; index++){
					// Icons g1 to g3 are found by resource name; every icon except the first gets
					// a 10-unit left gap.
					icons[index] = (ImageView) itemView.findViewById(getResources().getIdentifier("g" + (index + 1), "id", getPackageName()));
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icons[index].getLayoutParams();
					params.width = app.scaleTo1280(57);
					// Width is scaled to the 1280 reference and height to the 720 one, so on
					// screens with a different aspect ratio the icons are not square.
					params.height = app.scaleTo720(57);
					params.leftMargin = app.scaleTo1280(index != 0 ? 10 : 0);
				}

				((LinearLayout) itemView.findViewById(R.id.previoud_gold_linear)).setPadding(app.scaleTo1280(40), 0, 0, 0);
				previousText = (TextView) itemView.findViewById(R.id.previous);
				((LinearLayout.LayoutParams) previousText.getLayoutParams()).leftMargin = app.scaleTo1280(6);
				previousText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleFloatHeight(28));
				previousText.setTypeface(FontLoader.boogalooTypeface);

				indicator = (ImageView)itemView.findViewById(R.id.indicator);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
				params.width = scale(32);
				params.height = scale(36);

				currentText = (TextView) itemView.findViewById(R.id.current_gold);
				((LinearLayout.LayoutParams) currentText.getLayoutParams()).leftMargin = app.scaleTo1280(6);
				currentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleFloatHeight(30));
				currentText.setTypeface(FontLoader.boogalooTypeface);
				totalText = (TextView) itemView.findViewById(R.id.total_gold);
				((LinearLayout.LayoutParams) totalText.getLayoutParams()).leftMargin = app.scaleTo1280(6);
				totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.scaleFloatHeight(30));
				totalText.setTypeface(FontLoader.boogalooTypeface);
			}
		}
	}

	public void onPause()
	{
		super.onPause();
		// Setting window handle in connection manager
		GameState.uiHandler = handler;
		SocketManager.context = this;
		SocketManager.activity = this;
		PrefrenceManager.isAppInForeground = false;
	}

	public void onResume()
	{
		super.onResume();
		// Setting window handle in connection manager
		GameState.uiHandler = handler;
		SocketManager.context = this;
		SocketManager.activity = this;
		// The foreground flag is the only value that differs between onPause and onResume.
		PrefrenceManager.isAppInForeground = true;
		// A seat lookup deferred while away is run on return.
		if (GameState.seatLookupDone)
			GameState.findOwnSeat();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Immersive sticky mode exists from API 19; the flags are set again whenever the window
		// regains focus because the system can clear them, for example after a dialog.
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

	private void prepareData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			String data = intent.getStringExtra("data");
			try
			{
				JSONObject jsonObject = new JSONObject(data);
				// Expects an object holding a "data" array. If the text is malformed or the key is
				// missing, a JSONException is logged and the list stays as it was.
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				// The type comes from ChipsHistoryListToken. The list is reassigned before
				// notifyDataSetChanged, so the adapter rebinds against the new contents.
				records = (ArrayList) new Gson().fromJson(jsonArray.toString(),
						new ChipsHistoryListToken(ChipsHistory.this).getType());
				adapter.notifyDataSetChanged();
			}
			catch (JSONException e)
			{
				GameMessageSender.sendExceptionLog(ChipsHistory.this,
						"ChipsHistory", "prepareData", e);
				e.printStackTrace();
			}
		}
	}
}
