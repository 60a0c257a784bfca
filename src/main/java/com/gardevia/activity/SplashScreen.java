/*
 * Runs the startup screen: it records per-session counters and analytics, sizes every view against
 * fixed design sizes, plays the splash animation and then sends the user to login or the
 * dashboard. onCreate does the setup, creates the static handler that drives later steps, and
 * schedules a delayed animation whose listener and the posted SplashScreenRunnable carry control
 * onward. Navigation goes through openNextScreen, which onResume retries with pendingData and
 * which acts on the openLogin flag. The callback classes receive this activity and its public
 * fields. finish() clears the shared handler and dialogs, so nothing posted earlier fires after
 * the screen closes.
 */
package com.gardevia.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ads.InterstitialAds;
import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.locale.LocaleContextWrapper;
import app.network.CrashRestartHandler;
import app.network.FontLoader;
import app.network.GameState;
import app.network.NotificationReceiver;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.ImmersiveUiListener;
import app.ui.callbacks.SplashConfigCallback;
import app.ui.callbacks.SplashConfigListener;
import app.ui.callbacks.SplashDynamicLinkListener;
import app.ui.callbacks.SplashScreenAnimationListener;
import app.ui.callbacks.SplashScreenAnimatorListener;
import app.ui.callbacks.SplashScreenHandler;
import app.ui.callbacks.SplashScreenRunnable;
import app.ui.callbacks.SplashTouchBlocker;
import app.ui.callbacks.SplashUpdateListener;

import com.gardevia.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.gardevia.util.PrefrenceManager;
import com.gardevia.util.Security;

import java.util.Collections;
import java.util.Locale;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Most state is in public fields, and several are static, so they outlive any one instance;
 * finish() is where the static handler and dialog are released.
 */
public class SplashScreen extends Activity{

	public FirebaseRemoteConfig remoteConfig;
	/**
	 * Resets the bar to 0 of 100, animates a float from 0 to 500 over 5000 ms and reports each
	 * frame to SplashScreenAnimatorListener. The animated range differs from the bar's maximum of
	 * 100.
	 */
	public static void startProgressAnimation(SplashScreen splashScreen){

		splashScreen.progressBar.setMax(100);
		splashScreen.progressBar.setProgress(0);
		ValueAnimator animator = ValueAnimator.ofFloat(0,500);
		animator.setDuration(5000);
		animator.addUpdateListener(new SplashScreenAnimatorListener(splashScreen));
		animator.start();
		// After finish() has nulled the handler, the animation still runs but no follow-up is
		// scheduled.
		if(handler != null){
			// 5200 ms is the 5000 ms animation plus 200 ms, so the runnable runs just after the
			// animation ends.
			handler.postDelayed(new SplashScreenRunnable(splashScreen), 5200);

		}

	}

	/**
	 * openLogin wins and opens LogIn whatever arg2 holds. Otherwise the dashboard opens only for
	 * non-empty data, which it gets as the "SPDATA" extra. An empty string leaves the splash
	 * showing. arg2 must be non-null when openLogin is false, since equals is called on it.
	 */
	public void openNextScreen(final String arg2)
	{
		if(openLogin){
			Intent intent = new Intent(SplashScreen.this, LogIn.class);
			startActivity(intent);
			// The transition is set before finish(), and the override of finish() also clears the
			// handler and dialogs.
			overridePendingTransition(R.anim.transition_in, R.anim.none);
			finish();
		}
		else
		{
			if(!arg2.equals("")){
				Intent intent = new Intent(SplashScreen.this, Dashboard.class);
				intent.putExtra("SPDATA",arg2);
				startActivity(intent);
				overridePendingTransition(R.anim.transition_in, R.anim.none);
				finish();
			}
		}
	}


	/**
	 * Filled in onCreate from ids named txt1 to txt5. The four subTextImages come from utxt1 to
	 * utxt4.
	 */
	public ImageView[] textImages = new ImageView[5];
	public ImageView[] subTextImages = new ImageView[4];
	public TextView readyText;
	public SeekBar progressBar;
	/**
	 * sdkVersion stays 0 until onCreate sets it, so earlier focus changes skip the immersive
	 * flags.
	 */
	public int sdkVersion, pendingCount = 0, maxCount = 0;
	/**
	 * Six resource strings, loaded in onCreate after the locale wrapping in attachBaseContext.
	 */
	public String[] loadingMessages = new String[6];
	public ImageView logoImage, lineImage, iconImage;
	public LinearLayout textLinear, gameTextLinear;
	public LoadingDialog sessionManager;
	public FontLoader helper;
	/**
	 * Starts empty, so the openNextScreen call in onResume does nothing unless openLogin is set or
	 * this field has been filled.
	 */
	public String pendingData = "";
	public FrameLayout splashFrame;
	public boolean openLogin = false;
	public GameState screenScaler;
	/**
	 * Static and shared. It is created in onCreate, published as GameState.uiHandler on pause and
	 * resume, and set to null in finish(), which is why every post checks it first.
	 */
	public static Handler handler;
	/**
	 * Static, so showAlertPopup can tell whether a popup is already up. At most one is built while
	 * one is showing.
	 */
	public static Dialog alertDialog;
	public RequestQueue requestQueue;
	
	public float progress = 0;

	@Override
	public void attachBaseContext(Context newBase) {
		// Every resource this activity reads, such as the strings in onCreate, resolves through
		// the wrapped context.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	/**
	 * Sizes are designed against a 720 base. The multiply comes before the divide so integer
	 * division loses at most one pixel. For example, with realScreenHeight 1080, scale(175) =
	 * 189000 / 720 = 262.
	 */
	public final int scale(int value){
		return GameState.realScreenHeight * value / 720;
	}
	/**
	 * The static socket and UI references are pointed at this activity while it is paused as well
	 * as when resumed. Only the foreground flag differs between the two.
	 */
	@Override
	public void onPause() {
		super.onPause();
		GameState.uiHandler = handler;
		SocketManager.context = this;
		SocketManager.activity = this;
		PrefrenceManager.isAppInForeground = false;
		// Notifications are cleared on pause as well as on start and resume.
		cancelNotifications();
	}

	/**
	 * Cancels all notifications this app has posted. Any failure is logged through
	 * GameMessageSender and swallowed, so a lifecycle callback never throws from here.
	 */
	public final void cancelNotifications() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			notificationManager.cancelAll();
		} catch (Exception e) {
			GameMessageSender.sendExceptionLog(SplashScreen.this,
					">>>SPLASH ", "ClearNotiFication", e);
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {

		super.onResume();
		GameState.uiHandler = handler;
		SocketManager.context = this;
		SocketManager.activity = this;
		PrefrenceManager.isAppInForeground = true;
		cancelNotifications();
		// Navigation is retried on every resume, so a flag or data set while the screen was in the
		// background takes effect when it returns.
		openNextScreen(pendingData);
	}

	@Override
	public void onStart() {
		super.onStart();
		cancelNotifications();
	}

	/**
	 * Empty body: the back key does nothing while the splash is showing.
	 */
	@Override
	public void onBackPressed() {}

	/**
	 * Both are decrypted in onCreate and held statically.
	 */
	public static String baseUrl, fallbackUrl;

	public static byte[] buffer;

	/**
	 * Method code 0 is a Volley GET. The response goes to SplashConfigCallback and errors go to
	 * SplashConfigListener. The queue comes from LocaleContextWrapper and is stored on the
	 * activity.
	 */
	public static void fetchData(SplashScreen splashScreen, String tempurl) {
		splashScreen.requestQueue = LocaleContextWrapper.getRequestQueue(splashScreen);
		StringRequest req = new StringRequest(0, tempurl, new SplashConfigCallback(splashScreen), new SplashConfigListener(splashScreen));
		splashScreen.requestQueue.add(req);
	}


	/**
	 * A call made while the popup is visible is ignored, so the first title and message stay. The
	 * dialog is not cancelable. Heights use scale() against a 720 base, and widths use
	 * screenScaler.scaleTo1280.
	 */
	public static void showAlertPopup(final SplashScreen splashScreen, String title, String string, final String url) {
		if(alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = new Dialog(splashScreen, R.style.DailogTheme);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.alert_popup);
			alertDialog.setCancelable(false);
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			View preferenceDialogBackground = alertDialog.findViewById(R.id.background);
			FrameLayout.LayoutParams mainLayout = (FrameLayout.LayoutParams)preferenceDialogBackground.getLayoutParams();
			mainLayout.width = splashScreen.scale(746); 	mainLayout.height = splashScreen.scale(418);

			TextView title1 = (TextView) alertDialog.findViewById(R.id.title);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)title1.getLayoutParams();
			params.topMargin = splashScreen.scale(20);
			// Text sizes are given in raw pixels, so the already scaled value is not multiplied by
			// screen density again.
			title1.setTextSize(TypedValue.COMPLEX_UNIT_PX,splashScreen.screenScaler.scaleFloatHeight(44));
			title1.setTypeface(FontLoader.boogalooTypeface);

			ImageView close = (ImageView) alertDialog.findViewById(R.id.close);
			FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams)close.getLayoutParams();
			closeParams.width = splashScreen.scale(37);  closeParams.height = splashScreen.scale(37);
			closeParams.topMargin = splashScreen.scale(30);  closeParams.rightMargin = splashScreen.screenScaler.scaleTo1280(30);

			View centerLinear = alertDialog.findViewById(R.id.center_linear);
			FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams)centerLinear.getLayoutParams();
			centerParams.height = splashScreen.scale(295);
			centerParams.topMargin = splashScreen.scale(100);

			TextView msg = (TextView) alertDialog.findViewById(R.id.msg);
			LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams)msg.getLayoutParams();
			msgParams.height = splashScreen.scale(211);  msgParams.width = splashScreen.scale(690);
			msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,splashScreen.screenScaler.scaleFloatHeight(35));
			msg.setTypeface(FontLoader.boogalooTypeface);

			View buttonLinear = alertDialog.findViewById(R.id.button_linear);
			LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)buttonLinear.getLayoutParams();
			buttonParams.topMargin = splashScreen.scale(10);

			TextView yesButton = (TextView) alertDialog.findViewById(R.id.yes);
			LinearLayout.LayoutParams yesButtonParams = (LinearLayout.LayoutParams)yesButton.getLayoutParams();
			yesButtonParams.width = splashScreen.screenScaler.scaleTo1280(155); 	yesButtonParams.height = splashScreen.scale(77);
			yesButton.setPadding(0, 0, 0, splashScreen.screenScaler.scaleTo720(10));
			yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,splashScreen.screenScaler.scaleFloatHeight(34));
			yesButton.setTypeface(FontLoader.boogalooTypeface);

			TextView noButton = (TextView) alertDialog.findViewById(R.id.no);
			LinearLayout.LayoutParams noButtonParams = (LinearLayout.LayoutParams)noButton.getLayoutParams();
			noButtonParams.width = splashScreen.screenScaler.scaleTo1280(155); 	noButtonParams.height = splashScreen.scale(77);
			noButtonParams.leftMargin = splashScreen.screenScaler.scaleTo1280(10);
			noButton.setPadding(0, 0, 0, splashScreen.screenScaler.scaleTo720(10));
			noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,splashScreen.screenScaler.scaleFloatHeight(34));
			noButton.setTypeface(FontLoader.boogalooTypeface);

			// Only the yes button gets a click listener here, and it carries the url passed in.
			yesButton.setOnClickListener(new SplashUpdateListener(splashScreen, url));


			title1.setText(title);
			msg.setText(string);
			yesButton.setText(url);
			// The popup is shown through PrefrenceManager.showDialog, not by calling show()
			// directly.
			PrefrenceManager.showDialog(alertDialog);
		}
	}


	@Override
	public void finish(){
		progress = 0;
		// Removing all callbacks stops the delayed splash animation and SplashScreenRunnable from
		// running after the activity is gone. Nulling the handler makes later checks skip posting.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		try {
			if(SocketManager.connectionLossDialog != null && SocketManager.connectionLossDialog.isShowing())
				SocketManager.connectionLossDialog.dismiss();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// The static dialog is dismissed here so it does not outlive this activity's window.
		if(alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();

		super.finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Immersive sticky mode exists from API 19. The flags are applied again whenever focus
		// returns, because the system can clear them while the window is unfocused.
		if (sdkVersion >= 19 && hasFocus)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	public boolean isInternetConnected()
	{	try
		{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// Returns true only when there is an active network that reports itself connected. Any
			// exception ends in false after logging.
			return ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()));
		}
		catch (Exception e)
		{
			GameMessageSender.sendExceptionLog(SplashScreen.this,
					">>>SPLASH ", "isInternetConnected", e);
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		// The analytics instance is stored before the session events below are logged.
		GameState.analytics = FirebaseAnalytics.getInstance(this);
		buffer = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0};
		baseUrl = Security.getInstance().decrypt("00421CA405252CA509D286684009A0C362F8FA3F43EAC98F52B8E28EF00888A211CA8193F5D1C4A5E0B9A470EA8C08C9");
		fallbackUrl = Security.getInstance().decrypt("A2DE7E0426C0EFC64CB96374C4BA55B74F1B704761B6B4303C335006417F716E1F36B850C708F165DD2BAC17B2126BCF");


		// Each creation of the splash starts a new session count for gameplay.
		PrefrenceManager.editor.putInt("SetSessionGamePlayCount", 0).commit();

		// The previous session's count is logged and then cleared. For example, a stored 3 is sent
		// as "3" under PerSessionWatchVideoed and then set to 0.
		int WatchVideocount = PrefrenceManager.preferences.getInt("SetSessionWatchVideoCount", 0);
		Bundle params6 = new Bundle();
		params6.putString("SessionWatchVideo", String.valueOf(WatchVideocount));
		GameState.analytics.logEvent("PerSessionWatchVideoed", params6);
		PrefrenceManager.editor.putInt("SetSessionWatchVideoCount", 0).commit();

		// The day and week counters go up by one on each creation, and neither is reset here.
		int dayCount = PrefrenceManager.preferences.getInt("SetDayUserRepeatCount",0);
		dayCount=dayCount+1;
		PrefrenceManager.editor.putInt("SetDayUserRepeatCount", dayCount).commit();

		int weekCount = PrefrenceManager.preferences.getInt("SetWeeklyUserRepeatCount",0);
		weekCount=weekCount+1;
		PrefrenceManager.editor.putInt("SetWeeklyUserRepeatCount", weekCount).commit();

		// From now on, any thread without its own uncaught-exception handler hands crashes to
		// CrashRestartHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler(SplashScreen.this));
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int version = pInfo.versionCode;
			GameState.appVersion = version;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// -1 marks an unknown version when the package lookup fails.
			GameState.appVersion = -1;
		}
		screenScaler = GameState.getInstance();
		// All the sizing below depends on the scaler, so this call comes first.
		screenScaler.calculateDisplaySize(SplashScreen.this);


		loadingMessages[0] = getString(R.string.loader_msg);
		loadingMessages[1] = getString(R.string.splash_screen_msg2);
		loadingMessages[2] = getString(R.string.splash_screen_msg3);
		loadingMessages[3] = getString(R.string.splash_screen_msg4);
		loadingMessages[4] = getString(R.string.splash_screen_msg5);
		loadingMessages[5] = getString(R.string.splash_screen_msg6);


		sessionManager = new LoadingDialog(this);
		SessionHelper.getInstance(this);

		// A live socket means setup has already been done. If neither Dashboard nor LogIn has a
		// handler, the app goes straight to the dashboard with the stored data, or stays on the
		// bare splash when that data is empty. Otherwise this extra splash closes. Either way, the
		// view sizing and animation below are skipped, so view fields stay null on this path.
		if(SocketManager.socket != null && SocketManager.socket.connected()){
			if(Dashboard.dashboardHandler == null && LogIn.handler == null){
				if(GameState.storedData.equals(""))
					return;
				openNextScreen(GameState.storedData);
				return;
			}
			else{
				finish();
				return;
			}
		}

		else if(SocketManager.spTimer != null)
			SocketManager.spTimer.cancel();

		InterstitialAds adsHelper = new InterstitialAds(SplashScreen.this, SplashScreen.this, true);

		// The FontLoader is built before FontLoader.boogalooTypeface is read further down.
		helper = new FontLoader(this);
		// Remote Config answers the maintenance check when the config server cannot be reached
		// (SplashConfigListener); its in-app default is an empty object, meaning no maintenance.
		remoteConfig = FirebaseRemoteConfig.getInstance();
		remoteConfig.setDefaultsAsync(Collections.<String, Object>singletonMap("maintanance", "{}"));
		// Registering the listener with an activity ties it to this activity's lifecycle, so it is
		// dropped when the activity stops.
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new SplashDynamicLinkListener(SplashScreen.this));

		splashFrame = findViewById(R.id.splash_frm);

		LinearLayout logoLinear = findViewById(R.id.logo_linear);
		LinearLayout circleLinear = findViewById(R.id.circle_portion_frm);

		logoImage = findViewById(R.id.logo);
		LinearLayout.LayoutParams logoImageParams = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
		// On a 720-pixel-high screen the logo is exactly 175 by 232. On a 1080-pixel screen it is
		// 262 by 348.
		logoImageParams.width = scale(175); logoImageParams.height = scale(232);

		lineImage = findViewById(R.id.line);
		LinearLayout.LayoutParams lineImageParams = (LinearLayout.LayoutParams)lineImage.getLayoutParams();
		lineImageParams.width = screenScaler.scaleTo1280(8); lineImageParams.height = scale(204);
		lineImageParams.leftMargin = screenScaler.scaleTo1280(20);

		logoImage.setVisibility(View.VISIBLE);

		textLinear = findViewById(R.id.txt_linear); LinearLayout.LayoutParams textLinearParams = (LinearLayout.LayoutParams)textLinear.getLayoutParams();
		textLinearParams.leftMargin = screenScaler.scaleTo1280(20);
		gameTextLinear = findViewById(R.id.game_txt_linear);
		LinearLayout.LayoutParams gameTextivearParams = (LinearLayout.LayoutParams)gameTextLinear.getLayoutParams();
		gameTextivearParams.width = screenScaler.scaleTo1280(800);
		gameTextivearParams.leftMargin = screenScaler.scaleTo1280(10); gameTextivearParams.topMargin = scale(20);

		View row1Linear = findViewById(R.id.row1); LinearLayout.LayoutParams row1Params = (LinearLayout.LayoutParams)row1Linear.getLayoutParams();
		row1Params.width = screenScaler.scaleTo1280(800);

		// The layout must contain txt1 to txt5 and utxt1 to utxt4. The i<4 guard keeps
		// subTextImages, which has four slots, in bounds, and case 4 sizes only the fifth text
		// image.
		for (int i = 0; i < textImages.length; i++) {
			textImages[i] = findViewById(getResources().getIdentifier("txt" + (i+1), "id", getPackageName()));
			LinearLayout.LayoutParams textImagesParams = (LinearLayout.LayoutParams)textImages[i].getLayoutParams();
			if (i<4) {
				subTextImages[i] = findViewById(getResources().getIdentifier("utxt" + (i+1), "id", getPackageName()));
			}
			switch (i) {
				case 0:
					textImagesParams.width = scale(43);
					textImagesParams.height = scale(54);

					LinearLayout.LayoutParams subTextImagesParams = (LinearLayout.LayoutParams)subTextImages[i].getLayoutParams();
					subTextImagesParams.width = scale(201);
					subTextImagesParams.height = scale(131);
					break;
				case 1:
					textImagesParams.width = scale(46);
					textImagesParams.height = scale(52);

					subTextImagesParams = (LinearLayout.LayoutParams)subTextImages[i].getLayoutParams();
					subTextImagesParams.width = scale(209);
					subTextImagesParams.height = scale(125);
					break;
				case 2:
					textImagesParams.width = scale(47);
					textImagesParams.height = scale(52);

					subTextImagesParams = (LinearLayout.LayoutParams)subTextImages[i].getLayoutParams();
					subTextImagesParams.width = scale(187);
					subTextImagesParams.height = scale(131);
					break;
				case 3:
					textImagesParams.width = scale(33);
					textImagesParams.height = scale(52);

					subTextImagesParams = (LinearLayout.LayoutParams)subTextImages[i].getLayoutParams();
					subTextImagesParams.width = scale(197);
					subTextImagesParams.height = scale(125);
					break;
				case 4:
					textImagesParams.width = scale(38);
					textImagesParams.height = scale(54);
					break;
				default:
					break;
			}

		}
		RelativeLayout loginFrame = (RelativeLayout) findViewById(R.id.login_frm);

		ImageView loginBg = (ImageView) findViewById(R.id.bg_splash); RelativeLayout.LayoutParams loginBgParams = (RelativeLayout.LayoutParams)loginBg.getLayoutParams();
		loginBgParams.width = screenScaler.scaleTo1280(887); loginBgParams.height = scale(395);

		iconImage = (ImageView) findViewById(R.id.icon); RelativeLayout.LayoutParams iconImageParams = (RelativeLayout.LayoutParams)iconImage.getLayoutParams();
		iconImageParams.width = scale(471); iconImageParams.height = scale(476);

		progressBar = findViewById(R.id.seekBar);
		RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
		progressParams.width = screenScaler.scaleTo1280(662); progressParams.height = scale(47);
		progressParams.topMargin = scale(10);

		readyText = findViewById(R.id.ready_txt);
		readyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenScaler.scaleFloatHeight(36));
		readyText.setTypeface(FontLoader.boogalooTypeface);

		// Touches on the bar go to SplashTouchBlocker.
		progressBar.setOnTouchListener(new SplashTouchBlocker(SplashScreen.this));

		// The handler is created only on the full startup path, after the early returns above.
		handler = new Handler(new SplashScreenHandler(SplashScreen.this));

		// These static flags are cleared before the delayed animation starts.
		SocketManager.connected = false;
		GameState.splashFinished = false;
		// One second after creation, the whole splash frame fades from 1 to 0 while growing from 1
		// to 1.8 around its centre, over 1500 ms. The animation therefore ends about 2500 ms after
		// creation. fillAfter is false, so the frame snaps back afterwards, and
		// SplashScreenAnimationListener handles the end.
		if(handler != null)
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationSet animationset = new AnimationSet(true);
					AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
					fadeOutAnimation.setDuration(1500);
					fadeOutAnimation.setInterpolator(new LinearInterpolator());
					fadeOutAnimation.setFillAfter(false);

					final ScaleAnimation fadeInAnimation = new ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					fadeInAnimation.setInterpolator(new LinearInterpolator());
					fadeInAnimation.setFillAfter(false);
					fadeInAnimation.setDuration(1500);
					animationset.addAnimation(fadeOutAnimation);
					animationset.addAnimation(fadeInAnimation);
					splashFrame.startAnimation(animationset);
					animationset.setAnimationListener(new SplashScreenAnimationListener(SplashScreen.this));

				}
			}, 1000);

		try {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Stores the SIM country in upper case, for example "us" becomes "US". A missing
			// telephony service or null value is logged and the stored code is left unchanged.
			String COUNTRYCODE = tManager.getSimCountryIso().toUpperCase();
			PrefrenceManager.editor.putString("COUNTRYCODE",COUNTRYCODE).commit();
		} catch (Exception e) {
			GameMessageSender.sendExceptionLog(SplashScreen.this,
					">>>SPLASH ", "oncreate", e);
			e.printStackTrace();
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			notificationManager.cancelAll();
		} catch (Exception e) {
			GameMessageSender.sendExceptionLog(SplashScreen.this,
					">>>SPLASH ", "oncreate noti", e);
			e.printStackTrace();
		}

		// Set here so that later focus changes can reapply the immersive flags. The call below
		// applies them once without checking the version.
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		final View decorView = getWindow().getDecorView();
		// ImmersiveUiListener gets the decor view so it can react when the system bars come back.
		decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveUiListener(SplashScreen.this, decorView));

		AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent i = new Intent(getApplicationContext(), NotificationReceiver.class);
		// Request code 4 is used both for this cancel and for the alarm scheduled below.
		PendingIntent pendingintent2 = PendingIntent.getBroadcast(getApplicationContext(), 4, i, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager2.cancel(pendingintent2);

		Intent intent2 = new Intent(SplashScreen.this, NotificationReceiver.class);
		intent2.setAction("custome_event");
		intent2.putExtra("DAILY", "HOURLYNOTIFICATION");
		// FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent. Setting
		// an alarm with the same PendingIntent replaces the earlier one, so each launch pushes the
		// notification back to two hours from that moment.
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), 4, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager doDailyCheckAlarm2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Schedule the notification broadcast two hours from now
		doDailyCheckAlarm2.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000, pendingIntent2);

		Bundle params = new Bundle();
		// The language name comes in the device's own language, so a French device logs
		// "français", not "French".
		String lang = Locale.getDefault().getDisplayLanguage();
		params.putString("lc", lang);
		GameState.analytics.logEvent("setLanguage", params);


	}

}
