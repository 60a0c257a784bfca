/*
 * Provides a screen where the player picks a gem amount in steps of 30 and sends a request over
 * the socket layer to convert those gems into gold at 500 gold per gem. onCreate sizes every view
 * against the screen through GameState scaling, fills in the balances from PrefrenceManager and
 * builds hidden chip and gem images inside two frames. The plus and minus buttons change the
 * amount once per tap, and while held they repeat through the static uiHandler, driven by the
 * plusHeld and minusHeld flags that onLongClick sets and onTouch clears. onPause and onResume
 * publish this activity and its handler into static fields of GameState and SocketManager, and
 * finish takes that shared state down again before closing.
 */
package com.gardevia.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.ui.callbacks.GemsConverterMessageHandler;
import app.ui.callbacks.GemsConverterImmersiveModeListener;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch and long-click listener, so every handler below switches on the
 * view id or reads the shared hold flags.
 */
public class GemsConverter extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    public ImageView closeButton;
    public TextView convertButton;
    public ImageView insertArea;
    public SessionHelper gameManager;
    public FrameLayout chipsAnimFrame;
    public ImageView[] backSlots = new ImageView[3];
    public ImageView stage;
    public AnimationDrawable stageAnimation;
    public ImageView goldIcon;
    public TextView chipsText;
    public ImageView gemsIcon;
    public TextView gemsText;
    public FrameLayout gemsAnimFrame;
    /**
     * Static so that GameState and the repeat runnable can reach it. It is created in onCreate,
     * and finish clears its queue and sets it to null, so nothing posted to it runs after the
     * screen closes.
     */
    public static Handler uiHandler;
    public ImageView[] chipViews;
    public ImageView[] gemViews;
    public GameState screenScaler = GameState.getInstance();
    public String logTag = ">>>GEMSCONVERTER ";
    public ImageView minusButton, plusButton;
    public TextView amountText;
    public boolean plusHeld = false;
    public boolean minusHeld = false;
    /**
     * Delay between repeated steps while a button is held, so a one-second hold gives about five
     * steps.
     */
    public long repeatDelayMs = 200;
    /**
     * Gems added or removed per step. gemAmount starts at this value and changes only by this
     * step, so it stays a multiple of 30.
     */
    public int gemStep = 30;
    public long gemAmount = 30;
    /**
     * Set once a conversion request is sent. increaseAmount and decreaseAmount do nothing while it
     * is true, so the amount cannot change while a request is pending.
     */
    public boolean converting = false;
    /**
     * Set only by the convert button. For one second afterwards onClick ignores every button,
     * close included.
     */
    public long lastClickTime = 0;
    public TextView chipsAnimationText;


    public FontLoader layoutHelper;
    public LoadingDialog loaderHelper;

    @Override
    public void finish() {
        // Cleared first so other code that checks this flag stops treating the converter as open.
        GameState.gemsConverterOpen = false;

        if (uiHandler != null) {
            // Drops pending AutoRepeater posts and queued messages. Without this a held button
            // could keep posting steps into a finishing activity.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        loaderHelper.dismiss();

        if (SocketManager.reconnectPopup != null) {
            SocketManager.reconnectPopup.dismiss();
        }

        try {
            if (SocketManager.challengeDialog != null
                    && SocketManager.challengeDialog.isShowing()) {
                SocketManager.challengeDialog.dismiss();
            }

            if (SocketManager.connectionLossDialog != null
                    && SocketManager.connectionLossDialog.isShowing()) {
                SocketManager.connectionLossDialog.dismiss();
            }
        } catch (Exception e) {
            GameMessageSender.sendExceptionLog(this, logTag, "FINSH", e);
            e.printStackTrace();

        }
        // Stops the looping stage background that onCreate started.
        stageAnimation.stop();
        super.finish();
        // Replaces the default exit animation: zero means no enter animation, and the screen
        // leaves with transition_out.
        overridePendingTransition(0, R.anim.transition_out);
    }

    public int sdkVersion;

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gems_converter);
        gameManager = SessionHelper.getInstance(this);
        layoutHelper = new FontLoader(this);
        loaderHelper = new LoadingDialog(this);


        GameState.gemsConverterOpen = true;
        chipsAnimFrame = (FrameLayout) findViewById(R.id.chips_frm_anim);
        gemsAnimFrame = (FrameLayout) findViewById(R.id.gems_frm_anim);
        // Incoming messages go to GemsConverterMessageHandler, which is given this activity.
        // onPause and onResume later publish this handler through GameState.
        uiHandler = new Handler(new GemsConverterMessageHandler(this));
        closeButton = (ImageView) findViewById(R.id.close);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // Widths use scaleTo1280 and heights use scaleHeight, which converts against a 720 design
        // height, so each size keeps its proportions from a 1280 by 720 layout.
        lp.width = screenScaler.scaleTo1280(88);
        lp.height = scaleHeight(83);
        lp.leftMargin = screenScaler.scaleTo1280(10);
        lp.topMargin = scaleHeight(10);

        stage = (ImageView) findViewById(R.id.stage);
        lp = (RelativeLayout.LayoutParams) stage.getLayoutParams();
        lp.width = screenScaler.scaleTo1280(919);
        lp.height = scaleHeight(171);

        // The stage background must be an AnimationDrawable in the layout, or this cast fails.
        stageAnimation = (AnimationDrawable) stage.getBackground();
        stageAnimation.start();

        View rlMachine = findViewById(R.id.machine);
        lp = (RelativeLayout.LayoutParams) rlMachine.getLayoutParams();
        lp.width = screenScaler.scaleTo1280(592);
        lp.height = scaleHeight(515);

        View linMachineFrame = findViewById(R.id.flip_animation_lin);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) linMachineFrame
                .getLayoutParams();
        flp.topMargin = scaleHeight(96);
        View strip;
        LinearLayout.LayoutParams llp;
        // Looks up views named strip_frm1 to strip_frm3 and back_slot1 to back_slot3 by resource
        // name, so the layout must define exactly as many as backSlots holds.
        for (int count = 0; count < backSlots.length; count++) {
            strip = findViewById(getResources().getIdentifier(
                    "strip_frm" + (count + 1), "id", getPackageName()));
            llp = (LinearLayout.LayoutParams) strip.getLayoutParams();
            llp.width = screenScaler.scaleTo1280(94);
            llp.height = scaleHeight(148);

            backSlots[count] = (ImageView) findViewById(getResources().getIdentifier(
                    "back_slot" + (count + 1), "id", getPackageName()));
            flp = (FrameLayout.LayoutParams) backSlots[count].getLayoutParams();
            flp.width = screenScaler.scaleTo1280(94);
            flp.height = scaleHeight(148);
        }

        insertArea = (ImageView) findViewById(R.id.insert_area);
        flp = (FrameLayout.LayoutParams) insertArea.getLayoutParams();
        flp.width = screenScaler.scaleTo1280(50);
        flp.height = scaleHeight(100);
        flp.leftMargin = screenScaler.scaleTo1280(66);
        flp.topMargin = scaleHeight(110);

        View chipsAreaRl = findViewById(R.id.chips_rel);
        flp = (FrameLayout.LayoutParams) chipsAreaRl.getLayoutParams();
        flp.width = screenScaler.scaleTo1280(237);
        flp.height = scaleHeight(50);

        flp.topMargin = scaleHeight(44);

        minusButton = (ImageView) findViewById(R.id.minus_btn);
        lp = (RelativeLayout.LayoutParams) minusButton.getLayoutParams();
        lp.width = screenScaler.scaleTo1280(43);
        lp.height = scaleHeight(42);
        lp.leftMargin = screenScaler.scaleTo1280(4);

        amountText = (TextView) findViewById(R.id.convert_chips);
        amountText.setTextSize(0, screenScaler.scaleFloatHeight(28));
        amountText.setTypeface(FontLoader.boogalooTypeface);

        plusButton = (ImageView) findViewById(R.id.plus_btn);
        lp = (RelativeLayout.LayoutParams) plusButton.getLayoutParams();
        lp.width = screenScaler.scaleTo1280(43);
        lp.height = scaleHeight(42);
        lp.rightMargin = screenScaler.scaleTo1280(4);

        convertButton = (TextView) findViewById(R.id.convert_btn);
        flp = (FrameLayout.LayoutParams) convertButton.getLayoutParams();
        flp.width = screenScaler.scaleTo1280(214);
        flp.height = scaleHeight(94);
        flp.bottomMargin = scaleHeight(20);
        convertButton.setTypeface(FontLoader.boogalooTypeface);
        convertButton.setTextSize(0, screenScaler.scaleFloatHeight(34));
        convertButton.setPadding(0, 0, 0, scaleHeight(10));

        View bgGoldRl = findViewById(R.id.bg_gold);
        lp = (RelativeLayout.LayoutParams) bgGoldRl.getLayoutParams();
        // Width uses scaleHeight rather than scaleTo1280, so this box and the icons below scale
        // with the height only.
        lp.width = scaleHeight(174);
        lp.height = scaleHeight(54);
        lp.leftMargin = screenScaler.scaleTo1280(40);
        lp.topMargin = scaleHeight(100);

        goldIcon = (ImageView) findViewById(R.id.ic_gold);
        lp = (RelativeLayout.LayoutParams) goldIcon.getLayoutParams();
        lp.width = scaleHeight(49);
        lp.height = scaleHeight(51);
        lp.leftMargin = screenScaler.scaleTo1280(2);
        lp.topMargin = scaleHeight(1);

        chipsText = (TextView) findViewById(R.id.user_chips);
        chipsText.setTextSize(0, screenScaler.scaleFloatHeight(30));
        chipsText.setTypeface(FontLoader.boogalooTypeface);

        View bgGemsRl = findViewById(R.id.bg_gems);
        lp = (RelativeLayout.LayoutParams) bgGemsRl.getLayoutParams();
        lp.width = scaleHeight(174);
        lp.height = scaleHeight(54);
        lp.rightMargin = screenScaler.scaleTo1280(40);
        lp.topMargin = scaleHeight(100);

        gemsIcon = (ImageView) findViewById(R.id.ic_gems);
        lp = (RelativeLayout.LayoutParams) gemsIcon.getLayoutParams();
        lp.width = scaleHeight(49);
        lp.height = scaleHeight(34);
        lp.leftMargin = screenScaler.scaleTo1280(2);
        lp.topMargin = scaleHeight(1);

        gemsText = (TextView) findViewById(R.id.user_gems);
        gemsText.setTextSize(0, screenScaler.scaleFloatHeight(30));
        gemsText.setTypeface(FontLoader.boogalooTypeface);

        // Plus and minus get click, touch and long-click listeners: a tap steps once, a long press
        // starts repeating, and touch release stops it.
        closeButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        minusButton.setOnTouchListener(this);
        plusButton.setOnTouchListener(this);

        minusButton.setOnLongClickListener(this);
        plusButton.setOnLongClickListener(this);

        View rlInfo = findViewById(R.id.info_lin);
        lp = (RelativeLayout.LayoutParams) rlInfo.getLayoutParams();
        lp.width = screenScaler.scaleTo1280(320);
        lp.height = scaleHeight(85);
        lp.leftMargin = screenScaler.scaleTo1280(30);

        ImageView[] infoIcon = new ImageView[2];
        TextView[] infoText = new TextView[2];
        for (int count = 0; count < 2; count++) {
            infoIcon[count] = (ImageView) findViewById(getResources().getIdentifier("icon" + (count + 1), "id",
                    getPackageName()));
            infoText[count] = (TextView) findViewById(getResources().getIdentifier("txt" + (count + 1), "id",
                    getPackageName()));

            llp = (LinearLayout.LayoutParams) infoIcon[count].getLayoutParams();
            // The first info icon is 67 wide, the same as the gem images built below. The second
            // is 51 wide.
            llp.width = scaleHeight(count == 0 ? 67 : 51);
            llp.height = scaleHeight(51);

            infoText[count].setTextSize(0, screenScaler.scaleFloatHeight(36));
            infoText[count].setTypeface(FontLoader.boogalooTypeface);
            // Shows the rate as "30 = " next to 15000, which matches the gold sent on convert: 30
            // times 500.
            infoText[count].setText(count == 0 ? "30 = " : PrefrenceManager.formatNumber(15000));
        }

        chipsAnimationText = (TextView) findViewById(R.id.chips_animation);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) chipsAnimationText.getLayoutParams();
        rlp.rightMargin = screenScaler.scaleTo1280(70);
        rlp.topMargin = scaleHeight(80);
        chipsAnimationText.setTextSize(0, screenScaler.scaleFloatHeight(25));
        chipsAnimationText.setTypeface(FontLoader.boogalooTypeface);
        chipsAnimationText.setVisibility(View.INVISIBLE);

        gemsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getGems()));
        chipsText.setText(PrefrenceManager.formatNumber(PrefrenceManager.getChips()));

        sdkVersion = Build.VERSION.SDK_INT;
        // Applies system UI visibility flags to the decor view. onWindowFocusChanged applies the
        // same value again when focus returns.
        getWindow().getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        // The listener gets the decor view so it can react when the system bars change visibility.
        decorView.setOnSystemUiVisibilityChangeListener(new GemsConverterImmersiveModeListener(this, decorView));

        // The convert button starts disabled. It is enabled after one second only if the player
        // holds at least 30 gems, the starting amount, and the pulse begins at the same moment.
        convertButton.setEnabled(false);
        if (PrefrenceManager.getGems() >= 30) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPulseAnimation();
                    convertButton.setEnabled(true);
                }
            }, 1000);
        }

        // Builds ten chip images and ten gem images, sized and hidden, inside the two animation
        // frames. This method only creates them and never shows them.
        chipViews = new ImageView[10];
        gemViews = new ImageView[10];

        for (int count = 0; count < chipViews.length; count++) {
            chipViews[count] = new ImageView(this);
            chipsAnimFrame.addView(chipViews[count]);

            flp = (FrameLayout.LayoutParams) chipViews[count].getLayoutParams();
            flp.width = flp.height = scaleHeight(86);

            chipViews[count].setBackgroundResource(R.drawable.ic_gold_login);
            chipViews[count].setVisibility(View.INVISIBLE);

            gemViews[count] = new ImageView(this);
            gemsAnimFrame.addView(gemViews[count]);

            flp = (FrameLayout.LayoutParams) gemViews[count].getLayoutParams();
            flp.width = scaleHeight(67);
            flp.height = scaleHeight(51);

            gemViews[count].setBackgroundResource(R.drawable.ic_gems);
            gemViews[count].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Vibrates for 100 ms, but only when the vibrate preference is on. It is static and takes the
     * activity, so the inner repeater can call it.
     */
    public static void vibrateIfEnabled(GemsConverter activity) {
        if (PrefrenceManager.isVibrateOn()) {
            Vibrator v = (Vibrator) activity
                    .getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);// in milliseconds
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce window that lastClickTime opens. Before any conversion lastClickTime is 0, so
        // taps pass as soon as the device has been up more than a second.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        gameManager.playClickSound();
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;


            case R.id.minus_btn:
                decreaseAmount();
                break;

            case R.id.plus_btn:
                increaseAmount();
                break;

            case R.id.convert_btn:
                // Set before the gem check, so even a refused tap opens the one-second lockout.
                lastClickTime = SystemClock.elapsedRealtime();
                // Checks the stored balance against the chosen amount again at send time, because
                // the button may still be enabled from an earlier state.
                if (PrefrenceManager.getGems() >= gemAmount) {
                    converting = true;
                    loaderHelper.show();
                    loaderHelper.setMessage(getString(R.string.loader_msg));
                    JSONObject jsonObject = new JSONObject();
                    JSONObject data = new JSONObject();

                    try {
                        data.put("gems", gemAmount);
                        // Gold is derived as 500 per gem. For example 90 gems gives 45000 gold.
                        data.put("gold", gemAmount * 500);

                        jsonObject.put("en", "GCTGEMS");
                        jsonObject.put("data", data);
                        // The event name goes both into the payload's "en" field and as the
                        // acknowledgement key. If the JSON fails to build, the loader and the
                        // disabled buttons below still take effect.
                        SocketManager.sendRequestAck(jsonObject,
                                "GCTGEMS");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (convertButton.getAnimation() != null) {
                        convertButton.clearAnimation();
                    }

                    // Disables convert and close while the request is pending, so the player can
                    // neither resend nor leave through the button.
                    convertButton.setEnabled(false);
                    closeButton.setEnabled(false);

                } else {
                    Toast.makeText(this, "Not Enough Gems!!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both pause and resume point the shared socket and handler statics at this screen. Only
        // the foreground flag differs between the two.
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
    }

    /**
     * Scales the button between full size and 90 percent around its centre, one second each way,
     * reversing forever until clearAnimation is called.
     */
    public final void startPulseAnimation() {
        ScaleAnimation anim = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(false);
        anim.setDuration(1000);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        convertButton.startAnimation(anim);
    }

    public void decreaseAmount() {
        // The floor is one step, and the amount is always a step multiple, so it can never drop
        // below 30. For example 60 drops to 30, and then further decreases do nothing.
        if (!converting && gemAmount != gemStep) {
            gemAmount -= gemStep;
            amountText.setText(PrefrenceManager.formatNumber(gemAmount));

            // Lowering the amount can make it affordable again, so the pulse and the button come
            // back here. Increasing never turns them on.
            if (PrefrenceManager.getGems() >= gemAmount) {
                startPulseAnimation();
                convertButton.setEnabled(true);
            }

        }
    }

    public void increaseAmount() {
        if (converting) {
            return;
        }
        // Has no upper limit. Once the amount passes the stored gems, the button stops pulsing and
        // is disabled, but the amount keeps rising.
        gemAmount += gemStep;
        amountText.setText(PrefrenceManager.formatNumber(gemAmount));

        if (PrefrenceManager.getGems() < gemAmount) {
            if (convertButton.getAnimation() != null) {
                convertButton.clearAnimation();
            }
            convertButton.setEnabled(false);
        }
    }

    /**
     * Performs one step, then reposts a fresh instance after repeatDelayMs for as long as the
     * matching flag stays set. Clearing the flag ends the chain at the next run.
     */
    public class AutoRepeater implements Runnable {

        @Override
        public void run() {
            if (plusHeld) {
                increaseAmount();
                uiHandler.postDelayed(new AutoRepeater(), repeatDelayMs);
                vibrateIfEnabled(GemsConverter.this);

            } else if (minusHeld && gemAmount > gemStep) {
                decreaseAmount();
                uiHandler.postDelayed(new AutoRepeater(), repeatDelayMs);
                vibrateIfEnabled(GemsConverter.this);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any release or cancel clears both hold flags, whichever button it came from. That stops
        // a running AutoRepeater chain at its next run.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (minusHeld) {
                minusHeld = false;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (plusHeld) {
                plusHeld = false;
            }
        }
        // Returning false leaves the event unconsumed, so the button's own click and long-press
        // detection still runs.
        return false;
    }

    /**
     * Converts a design height against a 720 base using the scaled screen width, with integer
     * division truncating. With a realScreenHeight of 360, scaleHeight(83) is 29880 / 720 = 41.
     */
    public final int scaleHeight(int val) {
        return (GameState.realScreenHeight * val) / 720;
    }

    /**
     * Adds the left offsets of each ancestor until it reaches the view whose parent is the root
     * view, giving a position relative to the root. For example, a child at left 10 inside a
     * parent at left 40 under the root gives 50. A null view gives 0.
     */
    public final int absoluteLeft(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        } else {
            return view.getLeft() + absoluteLeft((View) view.getParent());
        }
    }

    /**
     * Same walk as absoluteLeft, summing top offsets instead.
     */
    public final int absoluteTop(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + absoluteTop((View) view.getParent());
        }
    }

    /**
     * The close button is the only way out, so every exit goes through finish's cleanup.
     */
    @Override
    public void onBackPressed() {
        // back press is ignored on this screen
    }

    @Override
    public boolean onLongClick(View v) {
        // Sets the hold flag and starts the repeater at once. onTouch clears the flag on release.
        switch (v.getId()) {
            case R.id.minus_btn:
                minusHeld = true;
                uiHandler.post(new AutoRepeater());
                break;
            case R.id.plus_btn:
                plusHeld = true;
                uiHandler.post(new AutoRepeater());
                break;
        }
        // Returning false leaves the long press unconsumed, so the framework can still deliver the
        // ordinary click on release.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the flags only on SDK 19 or later and only when focus is gained, restoring the
        // state that onCreate set after a dialog or the system bars take focus.
        if (sdkVersion >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
