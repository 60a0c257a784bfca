package com.gardevia.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.effects.ChipAnimation;
import app.ui.effects.SoundPlayer;
import com.gardevia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Playing extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	public ImageView cardImage;
	public ImageView deckIcon;
	public TextView infoText;
	public ImageView closedDeckIcon;
	public ImageView dealerImageA;
	public ImageView dealerImageB;
	public ImageView closeDeckImg;
	public FrameLayout mainFrame;
	public FrameLayout leftPileFrame;
	public FrameLayout rightPileFrame;
	public ImageView leftPileButton;
	public ImageView rightPileButton;
	public ImageView btnNew;
	public FrameLayout rightFrame;
	public ImageView btnFaceup;
	public ImageView avatarImage;
	public ImageView deltaImage;
	public TextView nameText;
	public LinearLayout actionLayout;
	public SoundPlayer soundPlayer;
	public FrameLayout chipsFrm;

	public ImageView[] moveDeltaImage = new ImageView[10];
	public ChipAnimation animationLayout = new ChipAnimation();

	public final void animateChipsToPot(CircleImageView potCircle, ImageView dealerButton) {
		soundPlayer.play();
		ChipAnimation chipAnimation = animationLayout;
		int length = moveDeltaImage.length;
		// The animation array is sized to the chip count so animations[i] lines up with
		// moveDeltaImage[i] in the loops below.
		chipAnimation.animations = new TranslateAnimation[length];
		chipAnimation.count = length;
		int chipSizePx = scaleToScreen(25);
		int chipsStartX = getAbsoluteLeft(chipsFrm);
		int chipsStartY = getAbsoluteTop(chipsFrm);
		// The target is the centre of the pot circle, not its top-left corner.
		int potTargetX = getAbsoluteLeft(potCircle) + potCircle.getWidth() / 2;
		int potTargetY = getAbsoluteTop(potCircle) + potCircle.getHeight() / 2;

		chipsFrm.setVisibility(View.VISIBLE);
		chipsFrm.bringToFront();

		FrameLayout.LayoutParams chipLayoutParams = new FrameLayout.LayoutParams(chipSizePx, chipSizePx);
		// Every call puts fresh ImageViews into moveDeltaImage and adds them to chipsFrm, all
		// sharing one chipSizePx-square layout params object.
		for (int i = 0; i < moveDeltaImage.length; i++) {
			moveDeltaImage[i] = new ImageView(this);
			moveDeltaImage[i].setLayoutParams(chipLayoutParams);
			chipsFrm.addView(moveDeltaImage[i]);
		}

		// Arguments go as start x, target x, start y, target y, not as an (x, y) pair per point.
		animationLayout.setup(chipsStartX, potTargetX, chipsStartY, potTargetY);

		// Avvia l'animazione per ogni chip
		for (int i = 0; i < moveDeltaImage.length; i++) {
			moveDeltaImage[i].setVisibility(View.VISIBLE);
			moveDeltaImage[i].setBackgroundResource(R.drawable.chip_icon);
			moveDeltaImage[i].startAnimation(animationLayout.animations[i]);

			final int chipIndex = i; // Usato per identificare il chip corrente

			animationLayout.animations[i].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Nasconde il chip completato
					moveDeltaImage[chipIndex].setVisibility(View.GONE);

					// Chip 0 ending plays the sound a second time, after the one played at launch.
					if (chipIndex == 0) {
						soundPlayer.play();
					} else if (chipIndex == moveDeltaImage.length - 1) {
						// Operazioni da eseguire solo al termine dell'ultima animazione
						for (int j = 0; j < moveDeltaImage.length; j++) {
							if (moveDeltaImage[j].getAnimation() != null) {
								moveDeltaImage[j].clearAnimation();
							}
							moveDeltaImage[j].setVisibility(View.GONE);
						}
					}
				}
			});
		}

		spinView(dealerButton);
	}

	public final void setActionButtonsEnabled(boolean deckActionsEnabled, boolean buttonNewEnabled) {
		deckIcon.setEnabled(deckActionsEnabled);
		closedDeckIcon.setEnabled(deckActionsEnabled);
		btnFaceup.setEnabled(deckActionsEnabled);
		// The closed-deck image follows buttonNewEnabled, not the deck flag.
		closeDeckImg.setEnabled(buttonNewEnabled);
		btnNew.setEnabled(buttonNewEnabled);
	}

	/**
	 * Each pile's button and its frame are set to the same enabled state.
	 */
	public final void setDrawPileEnabled(boolean leftPileEnabled, boolean rightPileEnabled) {
		leftPileButton.setEnabled(leftPileEnabled);
		leftPileFrame.setEnabled(leftPileEnabled);
		rightPileButton.setEnabled(rightPileEnabled);
		rightPileFrame.setEnabled(rightPileEnabled);
	}

}
