package com.gardevia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.GiftAdapter;
import app.ui.callbacks.PlayingTimer;
import app.network.FontLoader;
import app.game.util.GameSession;
import app.network.GameState;
import app.game.util.Tracker;
import com.gardevia.R;
import com.gardevia.util.ImageViewClass;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener{

	public LinearLayout[] seatLayouts=new LinearLayout[3];
	public boolean actionView_boolean=true;
	public int drawcard=0;
	public String lastdiscard="";
	public String gameMode="jokermode";
	public Dialog waitDia;
	
	public LinearLayout actionBar;
	public TextView infoText,infoTextB;

	public boolean allowReorder=false;
	public RelativeLayout avatarLayoutB;
	public LinearLayout avatarLayoutA;
	
	/**
	 * There are always 11 hand card slots. refreshPlacement, resetCardOrder and handCards2
	 * indexing all follow this length.
	 */
	public ImageViewClass[] handCards=new ImageViewClass[11];
	
	public GridLayoutManager gridLayoutManager;
	public GiftAdapter adapter;
	public TextView countText;
	public CircleImageView avatarView3;
	public FrameLayout boardFrame;
	public FrameLayout overlayFrame;
	public FrameLayout deckFrame;
	public FrameLayout backBtn, handFrame;
	public ImageView backIcon;
	public ImageView flashView;
	
	public Tracker soundPlayer;
	public GameSession gameSession;
	public MagicTextView messageText2,messageText3;
	
	public GameState screenScaler = GameState.getInstance();
	public TextToSpeech textToSpeech;
	public CountDownTimer countDownTimer;
	/**
	 * Shows the gift picker dialog unless it is already showing.
	 */
	public final void showGiftDialog(){
		// The gift dialog is kept in exitDialog, so any dialog held in that field and still
		// showing blocks a new gift dialog.
		Dialog dialog = exitDialog;
		if(dialog != null && dialog.isShowing())
			return;
		exitDialog= new Dialog(Playing.this, R.style.DailogTheme);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.gift_dialog);
		// Because the dialog is not cancelable, the close button is the only way to dismiss it.
		exitDialog.setCancelable(false);
		exitDialog.getWindow().getAttributes().windowAnimations = R.style.PlayingGiftEnter;
		
		FrameLayout GiftParent= (FrameLayout) exitDialog.findViewById(R.id.gift_frm);
		FrameLayout.LayoutParams giftParams= (FrameLayout.LayoutParams) GiftParent.getLayoutParams();
		giftParams.width=screenScaler.getHorizontalYLocation(515);
		
		RecyclerView gift_recycler = (RecyclerView) exitDialog.findViewById(R.id.gift_recycler);
		FrameLayout.LayoutParams recycler_params = (FrameLayout.LayoutParams) gift_recycler.getLayoutParams();
		recycler_params.width=screenScaler.getHorizontalYLocation(386);
		recycler_params.topMargin = recycler_params.bottomMargin=scaleToScreen(10);
		recycler_params.leftMargin = recycler_params.rightMargin=screenScaler.getHorizontalYLocation(10);
		ImageView closeBtn = (ImageView) exitDialog.findViewById(R.id.close_gift);
		FrameLayout.LayoutParams flCloseBtn= (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
		flCloseBtn.width=screenScaler.getHorizontalYLocation(77);
		flCloseBtn.height=scaleToScreen(66);
		// 345-311 is 34 units before scaling.
		flCloseBtn.leftMargin = screenScaler.getHorizontalYLocation(345-311);
		flCloseBtn.bottomMargin = scaleToScreen(50);
		// A new adapter and a two-column grid are created each time the dialog opens.
		adapter = new GiftAdapter(Playing.this);
		gridLayoutManager = new GridLayoutManager(this, 2);
		gift_recycler.setLayoutManager(gridLayoutManager);
		gift_recycler.setAdapter(adapter);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.onDialogClosed();
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}
	/**
	 * Plays the frame animation on flashView, plays a sound after one second
	 * and hides the view again once the animation has run.
	 */
	public final void playFlashAnimation() {

		flashView.setVisibility(View.VISIBLE);
		// The background of flashView must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable flashAnim = (AnimationDrawable) flashView.getBackground();
		flashAnim.start();

		// uiHandler is static and shared by all instances. When it is null, neither the sound nor
		// the hide is posted, and flashView stays visible.
		Handler flashHandler = uiHandler;
		if (flashHandler != null) {
			flashHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Tracker player = soundPlayer;
					try {
						if (PrefrenceManager.isSoundEnabled() && player.canPlay(player.context)) {
							SoundPool pool = Tracker.soundPool;
							int soundId = Tracker.opponentWinSound;
							float volume = player.volume;
							// Arguments: equal left and right volume, priority 1, no loop, normal
							// rate.
							pool.play(soundId, volume, volume, 1, 0, 1.0f);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}

		int numberOfFrames = flashAnim.getNumberOfFrames();
		// This assumes every frame lasts as long as frame 0. For example, 12 frames of 80 ms give
		// 960 ms, and the view is hidden at 1110 ms.
		int duration = flashAnim.getDuration(0) * numberOfFrames;
		Handler flashHandler1 = uiHandler;
		if (flashHandler1 != null) {
			flashHandler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					flashView.setVisibility(View.GONE);
				}
			}, duration + 150);
		}
	}
	public Dialog exitDialog;
	
	/**
	 * Cancels any running countdown and starts a new 3-second one.
	 */
	public final void startCountdown() {
		// The old timer is cancelled first so that two countdowns never tick at once.
		CountDownTimer timer = countDownTimer;
		if (timer != null) timer.cancel();
		// The countdown runs for 3000 ms with a tick every 1000 ms.
		countDownTimer = new PlayingTimer(this, 3000, 1000).start();
	}

	/**
	 * Resets cardOrder to the identity order for every hand card slot.
	 */
	public final void resetCardOrder() {
		handCards2.size();
		for (int i = 0; i < handCards.length; i++) {
			// When cardOrder is shorter than handCards, only its first entries are reset. Entries
			// past index 10 are never touched. cardOrder must be non-null.
			if (i < cardOrder.length) {
				cardOrder[i] = i;
			}
		}
	}

	public int[] cardOrder;
	public static Handler uiHandler;

	/**
	 * Shows a one-button alert popup with the given title, message and button
	 * text, unless an alert is already showing.
	 */
	public final void showAlertDialog(String title, String msg,String btn) {

		if(alertDialog != null && alertDialog.isShowing())
			return;
		
		alertDialog= new Dialog(this, R.style.DailogTheme);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_popup);
		alertDialog.setCancelable(false);
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		
		View background= alertDialog.findViewById(R.id.background);
		FrameLayout.LayoutParams backParams =(FrameLayout.LayoutParams) background.getLayoutParams();
		backParams.width= scaleToScreen(746);
		backParams.height=scaleToScreen(418);
		
		
		
		TextView titleText = (TextView) alertDialog.findViewById(R.id.title);		
		FrameLayout.LayoutParams titleParams =(FrameLayout.LayoutParams) titleText.getLayoutParams();
		titleParams.topMargin=scaleToScreen(20);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.getFontYLocation(44));
		titleText.setTypeface(FontLoader.boogalooTypeface);
		
		ImageView closeBtn = (ImageView) alertDialog.findViewById(R.id.close);		
		FrameLayout.LayoutParams closeBtnParams =(FrameLayout.LayoutParams) closeBtn.getLayoutParams();
		closeBtnParams.width= scaleToScreen(66);
		closeBtnParams.height=scaleToScreen(68);
		closeBtnParams.topMargin=scaleToScreen(20);
		closeBtnParams.rightMargin=screenScaler.getHorizontalYLocation(12);
		

		View centerlayout = alertDialog.findViewById(R.id.center_linear);		
		FrameLayout.LayoutParams centerlayoutParams =(FrameLayout.LayoutParams) centerlayout.getLayoutParams();
		centerlayoutParams.height=scaleToScreen(295);
		centerlayoutParams.topMargin=scaleToScreen(100);
		
		
		TextView msgText = (TextView) alertDialog.findViewById(R.id.msg);		
		LinearLayout.LayoutParams msgTextParams =(LinearLayout.LayoutParams) msgText.getLayoutParams();
		msgTextParams.height=scaleToScreen(211);
		msgTextParams.width=scaleToScreen(690);
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.getFontYLocation(35));
		msgText.setTypeface(FontLoader.boogalooTypeface);
		
		View linearlayout = alertDialog.findViewById(R.id.button_linear);		
		LinearLayout.LayoutParams linearlayoutParams =(LinearLayout.LayoutParams) linearlayout.getLayoutParams();
		linearlayoutParams.topMargin=scaleToScreen(10);
		
		
		final TextView yes = (TextView) alertDialog.findViewById(R.id.yes);		
		LinearLayout.LayoutParams yesParams =(LinearLayout.LayoutParams) yes.getLayoutParams();
		yesParams.width=screenScaler.getHorizontalYLocation(155);
		yesParams.height=scaleToScreen(77);
		yes.setPadding(0, 0, 0,scaleToScreen(10) );
		yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.getFontYLocation(34));
		yes.setTypeface(FontLoader.boogalooTypeface);
		
		
		final TextView no = (TextView) alertDialog.findViewById(R.id.no);		
		LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams) no.getLayoutParams();
		noParams.width=screenScaler.getHorizontalYLocation(155);
		noParams.height=scaleToScreen(77);
		noParams.leftMargin = screenScaler.getHorizontalYLocation(10);
		no.setPadding(0,0, 0, scaleToScreen(10));
		no.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.getFontYLocation(34));
		no.setTypeface(FontLoader.boogalooTypeface);
		// The second button is always hidden, so the alert has one button.
		no.setVisibility(View.GONE);
		// btn must be non-null. That label gets font size 28, and every other label gets 34.
		if(btn.equals("I Am Here"))
			yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.getFontYLocation(28));
		else
			yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.getFontYLocation(34));
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				soundPlayer.onDialogClosed();
				alertDialog.dismiss();
			}
		});
		titleText.setText(title);
		msgText.setText(msg);
		
		yes.setText(btn);
		PrefrenceManager.showDialogWindow(alertDialog);
	}
	public Dialog alertDialog;
	/**
	 * Counts the hand cards that belong to no group and highlights the matching
	 * action button: bigGinBtn when none is left, ginBtn when only one is left
	 * and it is not the last discarded card, knockBtn when the deadwood is
	 * below maxDeadwood. Otherwise all card animations are cleared and the
	 * deadwood is updated.
	 */
	public final void refreshPlacement() {
		if(!allowReorder)
			return;
		int emptyCount = 0;
		// actionType stays 0 only when emptyCount is 0, so a fully grouped hand always ends on big
		// gin.
		int actionType = 0; // 0=big gin, 1=gin, 2=knock, -1=none
		boolean discardAvailable = true;
		ImageViewClass[] cardViews = handCards;
		int j = 0;
		while (j < cardViews.length) {
			ImageViewClass cardView = cardViews[j];
			// A group index of -1 marks a card in no group. Every card view slot must be non-null
			// here.
			if (cardView.getGrpInd() == -1) {
				// The same index j is used for handCards and handCards2, so handCards2 must hold
				// at least handCards.length entries with each string matching the card view in
				// that slot; fewer entries throws IndexOutOfBoundsException.
				if (discardAvailable && handCards2.get(j).equals(lastdiscard)) {
					// This is cleared once any ungrouped card equals lastdiscard. When lastdiscard
					// is empty, only an empty card string clears it.
					discardAvailable = false;
				}
				emptyCount++;
			}
			j++;
		}
		int currentDeadwood = deadwoodCount;
		int maxAllowed = maxDeadwood;
		if (emptyCount == 1 || emptyCount == 0) {
			if (emptyCount != 0) {
				// A single ungrouped card that equals the last discard gives no action instead of
				// gin.
				if (emptyCount == 1 && discardAvailable) {
					actionType = 1;
				} else {
					actionType = -1;
				}
			}
		} else if (currentDeadwood < maxAllowed) {
			actionType = 2;
		} else {
			actionType = -1;
		}
		if (actionType == 0) {
			ImageView ginView = ginBtn;
			if (ginView.getAnimation() != null) {
				ginView.clearAnimation();
			}
			ginBtn.setVisibility(View.GONE);
			ImageView knockView = knockBtn;
			if (knockView.getAnimation() != null) {
				knockView.clearAnimation();
			}
			knockBtn.setVisibility(View.GONE);
			// Only the big gin path clears the selection and lays the hand out again before
			// pulsing.
			selectedIndex2 = -1;
			layoutHandCards();
			pulseView(bigGinBtn);
			return;
		} else if (actionType == 1) {
			ImageView bigGinView = bigGinBtn;
			if (bigGinView.getAnimation() != null) {
				bigGinView.clearAnimation();
			}
			bigGinBtn.setVisibility(View.GONE);
			ImageView knockView2 = knockBtn;
			if (knockView2.getAnimation() != null) {
				knockView2.clearAnimation();
			}
			knockBtn.setVisibility(View.GONE);
			pulseView(ginBtn);
			return;
		}
		// With no action, updateDeadwood runs after the animations are cleared. No button is
		// hidden on this path.
		if (actionType != 2) {
			clearCardAnimations();
			updateDeadwood();
			return;
		}
		ImageView bigGinView2 = bigGinBtn;
		if (bigGinView2.getAnimation() != null) {
			bigGinView2.clearAnimation();
		}
		bigGinBtn.setVisibility(View.GONE);
		ImageView ginView2 = ginBtn;
		if (ginView2.getAnimation() != null) {
			ginView2.clearAnimation();
		}
		ginBtn.setVisibility(View.GONE);
		pulseView(knockBtn);
	}

	@Override
	public void onBackPressed() {
		// An open wait dialog takes the back press, and the back menu does not open.
		if(waitDia != null && waitDia.isShowing()){
			waitDia.dismiss();
			return;
		}
		// When backEnabled is false, back does nothing except close the wait dialog.
		if(!backEnabled)
			return;
		showBackMenu();
	}

	public boolean backEnabled=true;
	public int selectedIndex2 = -1;
	
	public int maxDeadwood=10;
	public int deadwoodCount;
	public ImageView ginBtn;
	public ImageView bigGinBtn;
	public ImageView knockBtn,btnFaceup,btnFacedown;
	public ImageView bottomLeftIcon;
	public TextView btnScoreBoard;

	public LinearLayout actionLayout2;

	public ArrayList<String> handCards2=new ArrayList<String>();
	public ArrayList<String> opponentCards=new ArrayList<String>();

	}
