package com.gardevia.activity;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.network.FontLoader;
import app.network.GameState;

import com.gardevia.R;
import com.gardevia.util.HoloCircleSeekBar;
import com.gardevia.util.MagicTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Playing extends Activity implements View.OnClickListener, View.OnTouchListener {
    public ImageView bigGinBtn;
    public ImageView bottomRobotDragon;
    public ImageView dropZoneIcon;
    public ImageView bottomRobotTxt;
    public ImageView discardView;
    public ImageView bottomRobotGift;
    public RelativeLayout bettingLayout;
    public TextView scoreText;
    public ImageView deckIcon;
    public TextView infoText;
    public ImageView closedDeckIcon;
    public ImageView discardPileView;
    public ImageView avatarImageA;
    public ImageView handBackground;
    public ImageView avatarImageB;
    public ImageView closeDeckImg;
    public TextView countdownText;
    public ImageView closeDeckSupportImg;
    public TextView ipWarningText;
    public ImageView closeGlow;
    public RelativeLayout actions;
    public ImageView bottomDealCard;
    public TextView alertMsg;
    public ImageView deckImage;
    public ImageView closeBtn;
    public TextView deckCountText;
    public ImageView chatBtn;
    public TextView actionText;
    public FrameLayout actionFrame;
    public TextView countdownText2;
    public RelativeLayout avatarLayoutB;
    public FrameLayout bottomFrame;
    public ImageView avatarOverlay;
    public FrameLayout rightLinCard;
    public ImageView chatImage;
    public TextView messageText;
    public LinearLayout actionLayout;
    public TextView goldText;
    public FrameLayout a23Frm;
    public RecyclerView chat_list;
    public FrameLayout aaaFrm;
    public ImageView btnA23;
    public ImageView btnAaa;
    public TextView deadwoodText;
    public LinearLayout bottomLayout;
    public ImageView btnNew;
    public FrameLayout boardFrame;
    public ImageView btnFaceup;
    public FrameLayout backBtn;
    public ImageView btnDiscard;
    public ImageView backIcon;
    public LinearLayout chatLayout;
    public ImageView cardImageE;
    public MagicTextView inviteText;
    public ImageView bottomLeftIcon;
    public CircleImageView avatarTwo;
    public LinearLayout avatarLayoutA;
    public CircleImageView avatarView;
    public LinearLayout meldLayout;
    public HoloCircleSeekBar betSeekBar;
    public ImageView avatarView2;
    public FrameLayout frameIcon;
    public MagicTextView messageText2;
    public FrameLayout giftFrameB;
    public FrameLayout deckFrame;
    public ImageView actionImageA;
    public MagicTextView messageText3;
    public ImageView actionImageB;
    public TextView countText;
    public ImageView hintImage;
    public LinearLayout actionBar;
    public ImageView avatarImage;
    public TextView infoTextB;
    public ImageView actionImageC;
    public ImageView actionImageD;
    public TextView actionTextA;
    public TextView actionTextB;
    public LinearLayout actionLayout2;
    public LinearLayout bottomRobotLin;
    public TextView gameInfoText;
    public MagicTextView localNameText;
    public TextView betAmtTxt;
    public CircleImageView avatarView3;
    public TextView titleText;
    public HoloCircleSeekBar betSeekBar2;
    public FrameLayout bottomFrame2;
    public FrameLayout bottomVipBack2;
    public FrameLayout chipsFrm;
    public FrameLayout overlayFrame;
    public ImageView cardImageY;
    public ImageView bottomVipStone;
    public ImageView cardImageZ;
    public ImageView bottomGift;
    /**
     * Index i matches the number suffix i + 1 of the row, score and name ids. setupLayout fills
     * the arrays; before it runs every slot is null.
     */
    public LinearLayout[] seatViews = new LinearLayout[3];
    public TextView[] meldScoreTexts = new TextView[3];
    public TextView[] labels = new TextView[3];
    /**
     * Shared GameState instance that supplies the scaleTo1280 and scaleFloatHeight helpers. It is
     * fetched once when the activity object is built, before setupLayout runs.
     */
    public GameState scale = GameState.getInstance();
    public boolean stateFlag = false;

    /**
     * Looks up every table view, then resizes it from the two scaling helpers. Horizontal sizes
     * and margins mostly go through scale.scaleTo1280, vertical ones through scaleToScreen. Views
     * meant to be square or round use scaleToScreen on both axes, so they keep their shape
     * whatever the screen's aspect ratio. Every view must already be in the content view, or
     * findViewById returns null and the first getLayoutParams call throws.
     */
    public final void setupLayout() {
        this.boardFrame = findViewById(R.id.main);
        // Each LayoutParams cast names the type of the view's parent in the layout. If a view
        // moves to a parent of another type, the cast throws ClassCastException. The params are
        // changed in place with no setLayoutParams or requestLayout call, so the new sizes only
        // apply if this method runs before the views are first measured.
        FrameLayout.LayoutParams localLayoutParams =
                (FrameLayout.LayoutParams) findViewById(R.id.top_left_linear).getLayoutParams();
        localLayoutParams.leftMargin = scaleToScreen(10);
        localLayoutParams.topMargin = scaleToScreen(10);
        this.backBtn = findViewById(R.id.back_btn);
        this.backIcon = findViewById(R.id.back_icon);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.backBtn.getLayoutParams();
        lp.width = this.scale.scaleTo1280(88);
        lp.height = this.scaleToScreen(83);
        FrameLayout.LayoutParams layoutParamsTmp = (FrameLayout.LayoutParams) this.backIcon.getLayoutParams();
        layoutParamsTmp.width = this.scale.scaleTo1280(34);
        layoutParamsTmp.height = this.scaleToScreen(49);
        layoutParamsTmp.topMargin = this.scaleToScreen(10);
        this.avatarLayoutA = findViewById(R.id.chips_linear_frm);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.avatarLayoutA.getLayoutParams();
        layoutParams.width = this.scale.scaleTo1280(154);
        layoutParams.height = this.scaleToScreen(54);
        layoutParams.leftMargin = this.scale.scaleTo1280(12);
        this.cardImageE = findViewById(R.id.chips_img);
        LinearLayout.LayoutParams layoutParamsA = (LinearLayout.LayoutParams) this.cardImageE.getLayoutParams();
        layoutParamsA.width = this.scaleToScreen(52);
        layoutParamsA.height = this.scaleToScreen(56);
        this.messageText3 = findViewById(R.id.user_chip);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. Text sizes here are raw pixels from
        // scaleFloatHeight, so they follow screen height rather than the user's font-scale
        // setting.
        this.messageText3.setTextSize(0, this.scale.scaleFloatHeight(25));
        this.messageText3.setTypeface(FontLoader.boogalooTypeface);
        this.meldLayout = findViewById(R.id.gems_linear_frm);
        LinearLayout.LayoutParams layoutParamsB = (LinearLayout.LayoutParams) this.meldLayout.getLayoutParams();
        layoutParamsB.width = this.scale.scaleTo1280(104);
        layoutParamsB.height = this.scaleToScreen(54);
        layoutParamsB.leftMargin = this.scale.scaleTo1280(36);
        this.avatarView2 = findViewById(R.id.gems_img);
        LinearLayout.LayoutParams layoutParamsC = (LinearLayout.LayoutParams) this.avatarView2.getLayoutParams();
        layoutParamsC.width = this.scaleToScreen(67);
        layoutParamsC.height = this.scaleToScreen(51);
        // The negative margin pulls the gems image left over the end of the previous view in the
        // same row.
        layoutParamsC.leftMargin = this.scale.scaleTo1280(-26);
        this.messageText2 = findViewById(R.id.user_gems);
        this.messageText2.setTextSize(0, this.scale.scaleFloatHeight(30));
        this.messageText2.setTypeface(FontLoader.boogalooTypeface);
        this.deckFrame = findViewById(R.id.table);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.deckFrame.getLayoutParams();

        layoutParamsTmp.height = this.scaleToScreen(566);
        // The table gets 1280 on the horizontal scale, the largest width used in this method. The
        // other horizontal values here are measured against it.
        layoutParamsTmp.width = this.scale.scaleTo1280(1280);
        layoutParamsTmp.topMargin = scaleToScreen(30);

        this.actionLayout2 = findViewById(R.id.config_linear);
        FrameLayout.LayoutParams configParams =
                (FrameLayout.LayoutParams) actionLayout2.getLayoutParams();
        configParams.width = this.scale.scaleTo1280(177);
        configParams.height = this.scaleToScreen(150);
        configParams.leftMargin = scale.scaleTo1280(250);
        configParams.topMargin = scaleToScreen(110);

        this.gameInfoText = findViewById(R.id.point_txt);
        this.gameInfoText.setTextSize(0, this.scale.scaleFloatHeight(24));
        gameInfoText.setTypeface(FontLoader.boogalooTypeface);

        // cardImageE is reassigned here. After this it refers to chip_icon, no longer chips_img.
        this.cardImageE = findViewById(R.id.chip_icon);
        layoutParamsA = (LinearLayout.LayoutParams) this.cardImageE.getLayoutParams();
        layoutParamsA.width = this.scaleToScreen(25);
        layoutParamsA.height = this.scaleToScreen(25);

        this.chipsFrm = findViewById(R.id.chips_frm);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.chipsFrm.getLayoutParams();
        layoutParamsTmp.leftMargin = this.scale.scaleTo1280(320);

        // INVISIBLE keeps the chips frame's space in its parent. The table layout does not shift
        // when it is shown later.
        this.chipsFrm.setVisibility(View.INVISIBLE);

        this.betAmtTxt = findViewById(R.id.bet_amt_txt);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) betAmtTxt.getLayoutParams();
        lp4.leftMargin = this.scale.scaleTo1280(10);
        this.betAmtTxt.setTextSize(0, this.scale.scaleFloatHeight(23));
        this.betAmtTxt.setTypeface(FontLoader.boogalooTypeface);


        this.titleText = findViewById(R.id.round_txt);
        this.titleText.setPadding(0, this.scaleToScreen(4), 0, 0);
        this.titleText.setTextSize(0, this.scale.scaleFloatHeight(23));
        titleText.setTypeface(FontLoader.boogalooTypeface);
        // This padding replaces the one set above with the top value from scaleToScreen(6).
        titleText.setPadding(0, this.scaleToScreen(6), 0, 0);

        this.bettingLayout = findViewById(R.id.deck);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.bettingLayout.getLayoutParams();
        layoutParamsTmp.width = this.scale.scaleTo1280(230);
        layoutParamsTmp.height = this.scaleToScreen(197);
        layoutParamsTmp.bottomMargin = this.scaleToScreen(90);
        layoutParamsTmp.rightMargin = scale.scaleTo1280(250);

        // Despite the field name, this is open_deck_back. The next image is open_deck_img, and the
        // close_* images follow below.
        this.deckIcon = findViewById(R.id.open_deck_back);

        FrameLayout.LayoutParams lp22 = (FrameLayout.LayoutParams) this.deckIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);

        this.closedDeckIcon = findViewById(R.id.open_deck_img);
        lp22 = (FrameLayout.LayoutParams) this.closedDeckIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);
        lp22.bottomMargin = this.scaleToScreen(2);

        this.handBackground = findViewById(R.id.open_glow);
        lp22 = (FrameLayout.LayoutParams) this.handBackground.getLayoutParams();
        lp22.width = scaleToScreen(130);
        lp22.height = scaleToScreen(171);

        this.discardPileView = findViewById(R.id.open_deck_support_img);
        lp22 = (FrameLayout.LayoutParams) this.discardPileView.getLayoutParams();
        lp22.width = scaleToScreen(97);
        lp22.height = scaleToScreen(140);
        lp22.bottomMargin = this.scaleToScreen(2);

        this.closeGlow = findViewById(R.id.close_glow);
        lp22 = (FrameLayout.LayoutParams) this.closeGlow.getLayoutParams();
        lp22.width = this.scaleToScreen(130);
        lp22.height = this.scaleToScreen(171);

        bottomDealCard = findViewById(R.id.bottom_deal_card);
        lp22 = (FrameLayout.LayoutParams) bottomDealCard.getLayoutParams();
        lp22.width = scaleToScreen(97);
        lp22.height = scaleToScreen(140);

        this.deckImage = findViewById(R.id.right_deal_card);
        lp22 = (FrameLayout.LayoutParams) this.deckImage.getLayoutParams();
        lp22.width = scaleToScreen(97);
        lp22.height = scaleToScreen(140);

        this.closeDeckSupportImg = findViewById(R.id.close_deck_support_img);
        lp22 = (FrameLayout.LayoutParams) this.closeDeckSupportImg.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);

        this.closeDeckImg = findViewById(R.id.close_deck_img);
        lp22 = (FrameLayout.LayoutParams) this.closeDeckImg.getLayoutParams();
        lp22.width = this.scaleToScreen(97);
        lp22.height = this.scaleToScreen(140);


        this.deckCountText = findViewById(R.id.counter);
        lp22 = (FrameLayout.LayoutParams) this.deckCountText.getLayoutParams();
        lp22.width = this.scaleToScreen(43);
        lp22.height = this.scaleToScreen(43);
        lp22.topMargin = this.scaleToScreen(20);
        this.deckCountText.setTextSize(0, this.scale.scaleFloatHeight(26));
        deckCountText.setTypeface(FontLoader.boogalooTypeface);

        // The gin, big gin, knock and pass buttons below are all laid out at 174x147 inside this
        // frame. Their visibility is decided elsewhere.
        this.bottomFrame2 = findViewById(R.id.btn_frm);
        lp22 = (FrameLayout.LayoutParams) this.bottomFrame2.getLayoutParams();
        lp22.topMargin = this.scaleToScreen(118);
        lp22.leftMargin = this.scale.scaleTo1280(252);

        this.cardImageY = findViewById(R.id.gin_btn);
        lp22 = (FrameLayout.LayoutParams) this.cardImageY.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.bigGinBtn = findViewById(R.id.big_gin_btn);
        lp22 = (FrameLayout.LayoutParams) this.bigGinBtn.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.cardImageZ = findViewById(R.id.knock_btn);
        lp22 = (FrameLayout.LayoutParams) this.cardImageZ.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.dropZoneIcon = findViewById(R.id.pass_btn);
        lp22 = (FrameLayout.LayoutParams) this.dropZoneIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(174);
        lp22.height = this.scaleToScreen(147);

        this.discardView = findViewById(R.id.mode_txt);
        lp22 = (FrameLayout.LayoutParams) this.discardView.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(242);
        lp22.height = this.scaleToScreen(65);
        lp22.topMargin = this.scaleToScreen(100);

        this.bottomLayout = findViewById(R.id.action_linear);
        layoutParamsTmp = (FrameLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        layoutParamsTmp.bottomMargin = this.scaleToScreen(40);

        this.btnNew = findViewById(R.id.btn_new);
        // The new, face-up and discard buttons share one size. The two after the first get a small
        // left gap.
        LinearLayout.LayoutParams localLinearLayoutBtnParams = (LinearLayout.LayoutParams) this.btnNew.getLayoutParams();
        localLinearLayoutBtnParams.width = scaleToScreen(120);
        localLinearLayoutBtnParams.height = scaleToScreen(102);

        this.btnFaceup = findViewById(R.id.btn_faceup);
        localLinearLayoutBtnParams = (LinearLayout.LayoutParams) this.btnFaceup.getLayoutParams();
        localLinearLayoutBtnParams.width = scaleToScreen(120);
        localLinearLayoutBtnParams.height = scaleToScreen(102);
        localLinearLayoutBtnParams.leftMargin = scale.scaleTo1280(10);

        this.btnDiscard = findViewById(R.id.btn_discard);
        localLinearLayoutBtnParams = (LinearLayout.LayoutParams) this.btnDiscard.getLayoutParams();
        localLinearLayoutBtnParams.width = scaleToScreen(120);
        localLinearLayoutBtnParams.height = scaleToScreen(102);
        localLinearLayoutBtnParams.leftMargin = scale.scaleTo1280(10);

        this.avatarImageB = findViewById(R.id.hammer_preloader);
        lp22 = (FrameLayout.LayoutParams) this.avatarImageB.getLayoutParams();
        lp22.width = this.scaleToScreen(90);
        lp22.height = this.scaleToScreen(90);
        lp22.bottomMargin = this.scaleToScreen(100);
        // GONE removes the preloader from layout entirely until it is shown again.
        this.avatarImageB.setVisibility(View.GONE);

        this.avatarImageA = findViewById(R.id.knock_anim);
        lp22 = (FrameLayout.LayoutParams) this.avatarImageA.getLayoutParams();
        lp22.width = scale.scaleTo1280(531);
        lp22.height = scaleToScreen(271);
        lp22.bottomMargin = scaleToScreen(70);

        this.bottomRobotLin = (findViewById(R.id.bottom_robot_lin));
        FrameLayout.LayoutParams localLayoutParams7 = (FrameLayout.LayoutParams) bottomRobotLin.getLayoutParams();
        localLayoutParams7.topMargin = this.scaleToScreen(30);
        localLayoutParams7.leftMargin = scale.scaleTo1280(20);

        this.localNameText = findViewById(R.id.bottom_player_name);
        localNameText.setTextSize(0, this.scale.scaleFloatHeight(30));
        localNameText.setTypeface(FontLoader.boogalooTypeface);
        LinearLayout.LayoutParams playerFrameParams =
                (LinearLayout.LayoutParams) findViewById(R.id.bottom_player_frm).getLayoutParams();
        playerFrameParams.width = this.scaleToScreen(224);

        this.avatarView3 = findViewById(R.id.bottom_robot_img);
        lp22 = (FrameLayout.LayoutParams) this.avatarView3.getLayoutParams();
        lp22.width = this.scaleToScreen(150);
        lp22.height = this.scaleToScreen(150);

        // The bottom seat's timer is the same size as bottom_robot_img, so the ring lines up with
        // the avatar.
        this.betSeekBar2 = findViewById(R.id.bottom_robot_timer);
        // consume touches so the timer ring cannot be dragged by the user
        this.betSeekBar2.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                                    return true;
                                                }
                                            }
        );
        lp22 = (FrameLayout.LayoutParams) this.betSeekBar2.getLayoutParams();
        lp22.width = this.scaleToScreen(150);
        lp22.height = this.scaleToScreen(150);

        this.bottomVipBack2 = findViewById(R.id.bottom_vip_back);
        lp22 = (FrameLayout.LayoutParams) this.bottomVipBack2.getLayoutParams();
        lp22.width = this.scaleToScreen(56);
        lp22.height = this.scaleToScreen(62);
        lp22.topMargin = this.scaleToScreen(30);
        lp22.leftMargin = this.scale.scaleTo1280(10);

        this.bottomVipStone = findViewById(R.id.bottom_vip_ston);
        lp22 = (FrameLayout.LayoutParams) this.bottomVipStone.getLayoutParams();
        // Chained assignment: height and width both get the same value, so the stone stays square.
        lp22.height = lp22.width = this.scaleToScreen(50);

        this.bottomRobotGift = findViewById(R.id.bottom_robot_gift);
        lp22 = (FrameLayout.LayoutParams) this.bottomRobotGift.getLayoutParams();
        lp22.width = this.scaleToScreen(55);
        lp22.height = this.scaleToScreen(55);

        this.overlayFrame = findViewById(R.id.bottom_gift_back);
        lp22 = (FrameLayout.LayoutParams) this.overlayFrame.getLayoutParams();
        lp22.width = this.scaleToScreen(84);
        lp22.height = this.scaleToScreen(84);
        // The negative top and right margins push the gift background past its container's edge,
        // so it overlaps the corner of the seat.
        lp22.topMargin = this.scaleToScreen(-30);
        lp22.rightMargin = this.scaleToScreen(-4);

        this.bottomGift = findViewById(R.id.bottom_gift);
        lp22 = (FrameLayout.LayoutParams) this.bottomGift.getLayoutParams();
        lp22.width = this.scaleToScreen(54);
        lp22.height = this.scaleToScreen(54);


        this.bottomRobotTxt = findViewById(R.id.bottom_robot_txt);
        lp22 = (FrameLayout.LayoutParams) this.bottomRobotTxt.getLayoutParams();

        lp22.leftMargin = this.scale.scaleTo1280(20);
        lp22.topMargin = this.scaleToScreen(30);

        bottomRobotDragon = findViewById(R.id.bottom_robot_dragon);
        lp22 = (FrameLayout.LayoutParams) bottomRobotDragon.getLayoutParams();
        lp22.width = this.scaleToScreen(224);
        lp22.height = this.scaleToScreen(224);
        lp22.leftMargin = this.scale.scaleTo1280(20);
        lp22.topMargin = this.scaleToScreen(30);

        this.scoreText = findViewById(R.id.bottom_msg_tooltip);
        lp22 = (FrameLayout.LayoutParams) this.scoreText.getLayoutParams();
        lp22.width = scale.scaleTo1280(192);
        lp22.leftMargin = scale.scaleTo1280(160);
        lp22.topMargin = scaleToScreen(40);
        this.scoreText.setPadding(scale.scaleTo1280(30), 0, scale.scaleTo1280(10), scaleToScreen(10));
        this.scoreText.setTextSize(0, this.scale.scaleFloatHeight(28));
        scoreText.setTypeface(FontLoader.boogalooTypeface);

        // The right seat mirrors the bottom seat with smaller avatar, invite and timer sizes: 121
        // instead of 150.
        this.chatLayout = findViewById(R.id.right_robot_lin);

        this.inviteText = findViewById(R.id.right_player_name);
        inviteText.setTextSize(0, this.scale.scaleFloatHeight(30));
        inviteText.setTypeface(FontLoader.boogalooTypeface);
        playerFrameParams = (LinearLayout.LayoutParams) findViewById(R.id.right_player_frm).getLayoutParams();
        playerFrameParams.width = this.scaleToScreen(222);

        this.avatarTwo = findViewById(R.id.right_invite);
        lp22 = (FrameLayout.LayoutParams) this.avatarTwo.getLayoutParams();
        lp22.width = this.scaleToScreen(121);
        lp22.height = this.scaleToScreen(121);

        this.avatarView = findViewById(R.id.right_robot_img);
        lp22 = (FrameLayout.LayoutParams) this.avatarView.getLayoutParams();
        lp22.width = this.scaleToScreen(121);
        lp22.height = this.scaleToScreen(121);

        // The right seat's timer matches the size of its avatar image, so the ring lines up with
        // the picture.
        betSeekBar = findViewById(R.id.right_robot_timer);
        // consume touches so the timer ring cannot be dragged by the user
        this.betSeekBar.setOnTouchListener(new View.OnTouchListener() {
                                               @Override
                                               public boolean onTouch(View arg0, MotionEvent arg1) {
                                                   return true;
                                               }
                                           }
        );
        lp22 = (FrameLayout.LayoutParams) betSeekBar.getLayoutParams();
        lp22.width = scaleToScreen(121);
        lp22.height = this.scaleToScreen(121);

        this.frameIcon = findViewById(R.id.right_vip_back);
        lp22 = (FrameLayout.LayoutParams) this.frameIcon.getLayoutParams();
        lp22.width = this.scaleToScreen(56);
        lp22.height = this.scaleToScreen(62);
        lp22.leftMargin = this.scale.scaleTo1280(20);
        lp22.topMargin = this.scaleToScreen(20);

        this.actionImageC = findViewById(R.id.right_robot_gift);
        lp22 = (FrameLayout.LayoutParams) this.actionImageC.getLayoutParams();
        lp22.width = this.scaleToScreen(55);
        lp22.height = this.scaleToScreen(55);

        this.actionImageA = findViewById(R.id.right_vip_ston);
        lp22 = (FrameLayout.LayoutParams) this.actionImageA.getLayoutParams();
        // Same square sizing as the bottom seat's stone.
        lp22.height = lp22.width = this.scaleToScreen(50);

        this.giftFrameB = findViewById(R.id.right_gift_back);
        lp22 = (FrameLayout.LayoutParams) this.giftFrameB.getLayoutParams();
        lp22.width = this.scaleToScreen(84);
        lp22.height = this.scaleToScreen(84);
        // The right seat's gift background gets the same overlap upward, but no right-margin
        // shift.
        lp22.topMargin = this.scaleToScreen(-26);

        this.actionImageB = findViewById(R.id.right_gift);
        lp22 = (FrameLayout.LayoutParams) this.actionImageB.getLayoutParams();
        lp22.width = this.scaleToScreen(56);
        lp22.height = this.scaleToScreen(56);

        this.actionTextA = findViewById(R.id.right_msg_tooltip);
        lp22 = (FrameLayout.LayoutParams) this.actionTextA.getLayoutParams();
        lp22.width = scale.scaleTo1280(192);
        lp22.leftMargin = scale.scaleTo1280(160);
        lp22.topMargin = scaleToScreen(40);
        this.actionTextA.setPadding(scale.scaleTo1280(30), 0, scale.scaleTo1280(10), scaleToScreen(10));
        this.actionTextA.setTextSize(0, this.scale.scaleFloatHeight(28));
        actionTextA.setTypeface(FontLoader.boogalooTypeface);


        this.actionImageD = findViewById(R.id.right_anim_card);
        lp22 = (FrameLayout.LayoutParams) this.actionImageD.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(90);
        lp22.height = this.scaleToScreen(120);
        lp22.topMargin = this.scaleToScreen(40);

        this.hintImage = findViewById(R.id.right_robot_dragon);
        lp22 = (FrameLayout.LayoutParams) this.hintImage.getLayoutParams();
        lp22.width = this.scaleToScreen(180);
        lp22.height = this.scaleToScreen(180);

        this.avatarImage = findViewById(R.id.right_robot_txt);
        lp22 = (FrameLayout.LayoutParams) this.avatarImage.getLayoutParams();
        lp22.topMargin = this.scaleToScreen(20);

        this.countdownText = findViewById(R.id.timer_patti);
        lp22 = (FrameLayout.LayoutParams) this.countdownText.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(526);
        lp22.height = this.scaleToScreen(76);
        this.countdownText.setTypeface(FontLoader.boogalooTypeface);
        this.countdownText.setTextSize(0, this.scale.scaleFloatHeight(38));

        this.bottomFrame = findViewById(R.id.my_card_lin);
        FrameLayout.LayoutParams localLayoutParams6 = (FrameLayout.LayoutParams) bottomFrame.getLayoutParams();
        localLayoutParams6.bottomMargin = this.scaleToScreen(40);
        localLayoutParams6.width = this.scale.scaleTo1280(968);
        // Pinned bottom-centre, so the hand row stays centred whatever width scaleTo1280 yields.
        localLayoutParams6.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        this.actionLayout = findViewById(R.id.base_deadwood);
        FrameLayout.LayoutParams layoutParamsM = (FrameLayout.LayoutParams) this.actionLayout.getLayoutParams();
        layoutParamsM.width = scale.scaleTo1280(891);
        layoutParamsM.height = scaleToScreen(132);
        // Bottom padding keeps the deadwood controls above the lower edge of their frame.
        actionLayout.setPadding(0, 0, 0, scaleToScreen(10));

        this.a23Frm = findViewById(R.id.a23_frm);
        LinearLayout.LayoutParams LayoutParamsFrm = (LinearLayout.LayoutParams) this.a23Frm.getLayoutParams();
        LayoutParamsFrm.width = scale.scaleTo1280(167);
        LayoutParamsFrm.height = scaleToScreen(72);

        this.btnA23 = findViewById(R.id.btn_a23);
        lp22 = (FrameLayout.LayoutParams) this.btnA23.getLayoutParams();
        lp22.width = scale.scaleTo1280(142);
        lp22.height = scaleToScreen(57);
        lp22.leftMargin = this.scale.scaleTo1280(4);

        this.aaaFrm = findViewById(R.id.aaa_frm);
        LayoutParamsFrm = (LinearLayout.LayoutParams) this.aaaFrm.getLayoutParams();
        LayoutParamsFrm.width = scale.scaleTo1280(167);
        LayoutParamsFrm.height = scaleToScreen(72);

        this.btnAaa = findViewById(R.id.btn_aaa);
        lp22 = (FrameLayout.LayoutParams) this.btnAaa.getLayoutParams();
        lp22.width = scale.scaleTo1280(142);
        lp22.height = scaleToScreen(57);
        lp22.rightMargin = this.scale.scaleTo1280(4);

        LinearLayout.LayoutParams LayoutParamsTxt =
                (LinearLayout.LayoutParams) findViewById(R.id.deadwood_txt_lin).getLayoutParams();
        LayoutParamsTxt.width = scale.scaleTo1280(175);
        LayoutParamsTxt.height = scaleToScreen(75);
        LayoutParamsTxt.leftMargin = scale.scaleTo1280(16);
        LayoutParamsTxt.rightMargin = scale.scaleTo1280(16);

        LayoutParamsTxt = (LinearLayout.LayoutParams) findViewById(R.id.deadwood_txt).getLayoutParams();
        LayoutParamsTxt.width = scale.scaleTo1280(147);
        LayoutParamsTxt.height = scaleToScreen(18);

        this.deadwoodText = findViewById(R.id.my_deadwood);
        deadwoodText.setTextSize(0, this.scale.scaleFloatHeight(24));
        deadwoodText.setTypeface(FontLoader.boogalooTypeface);

        this.actionText = findViewById(R.id.time_out_txt);
        FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) this.actionText.getLayoutParams();
        layoutParams0.width = scale.scaleTo1280(185);
        layoutParams0.height = scaleToScreen(215);
        this.actionText.setPadding(scale.scaleTo1280(12), scaleToScreen(12), scale.scaleTo1280(12), scaleToScreen(12));
        this.actionText.setTextSize(0, this.scale.scaleFloatHeight(26));
        actionText.setTypeface(FontLoader.boogalooTypeface);

        this.countdownText2 = findViewById(R.id.maintainance_txt);
        layoutParams0 = (FrameLayout.LayoutParams) this.countdownText2.getLayoutParams();
        layoutParams0.width = scale.scaleTo1280(185);
        layoutParams0.height = scaleToScreen(215);
        this.countdownText2.setPadding(scale.scaleTo1280(12), scaleToScreen(12), scale.scaleTo1280(12), scaleToScreen(12));
        this.countdownText2.setTextSize(0, this.scale.scaleFloatHeight(26));
        countdownText2.setTypeface(FontLoader.boogalooTypeface);

        this.rightLinCard = findViewById(R.id.right_lin_card);

        this.chatBtn = findViewById(R.id.btn_chat);
        lp22 = (FrameLayout.LayoutParams) this.chatBtn.getLayoutParams();
        lp22.width = scale.scaleTo1280(85);
        lp22.height = scaleToScreen(96);
        lp22.bottomMargin = scaleToScreen(50);

        this.countText = findViewById(R.id.win_txt);
        lp22 = (FrameLayout.LayoutParams) this.countText.getLayoutParams();
        lp22.leftMargin = scale.scaleTo1280(180);
        lp22.topMargin = scaleToScreen(100);
        this.countText.setTypeface(FontLoader.boogalooTypeface);
        this.countText.setTextSize(0, scale.scaleFloatHeight(34));

        // These values replace the margins set on countText a few lines above. Those earlier
        // margins never take effect.
        FrameLayout.LayoutParams overImg = (FrameLayout.LayoutParams) countText.getLayoutParams();
        overImg.topMargin = scaleToScreen(140);
        overImg.leftMargin = scale.scaleTo1280(100);

        this.bottomLeftIcon = findViewById(R.id.score_btn);
        lp22 = (FrameLayout.LayoutParams) this.bottomLeftIcon.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(88);
        lp22.height = this.scaleToScreen(83);
        lp22.rightMargin = this.scale.scaleTo1280(10);
        lp22.topMargin = this.scaleToScreen(10);

        this.actionBar = findViewById(R.id.full_score_frm);
        lp22 = (FrameLayout.LayoutParams) this.actionBar.getLayoutParams();
        lp22.width = this.scale.scaleTo1280(125);
        lp22.height = this.scaleToScreen(164);

        this.infoTextB = findViewById(R.id.scor_txt);
        LinearLayout.LayoutParams scoreTextParams = (LinearLayout.LayoutParams) this.infoTextB.getLayoutParams();
        scoreTextParams.height = this.scaleToScreen(34);
        infoTextB.setTextSize(0, this.scale.scaleFloatHeight(20));
        infoTextB.setTypeface(FontLoader.boogalooTypeface);

        // score rows are looked up by name: row1.., player_score1.., player_name1..
        for (int i = 0; i < seatViews.length; i++) {
            // getIdentifier returns 0 when the layout has no id with that name, and findViewById
            // then returns null, so the next line would throw. The layout must therefore define
            // row1..row3, player_score1..player_score3 and player_name1..player_name3, one set for
            // each slot of the fixed length-3 arrays.
            seatViews[i] = findViewById(this.getResources().getIdentifier("row" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) seatViews[i].getLayoutParams();
            linearParams.height = scaleToScreen(38);
            linearParams.width = scale.scaleTo1280(119);
            linearParams.topMargin = scaleToScreen(2);
            meldScoreTexts[i] = findViewById(this.getResources().getIdentifier("player_score" + (i + 1), "id", getPackageName()));
            meldScoreTexts[i].setTextSize(0, this.scale.scaleFloatHeight(22));
            meldScoreTexts[i].setTypeface(FontLoader.boogalooTypeface);
            labels[i] = findViewById(this.getResources().getIdentifier("player_name" + (i + 1), "id", getPackageName()));
            labels[i].setTextSize(0, this.scale.scaleFloatHeight(22));
            labels[i].setTypeface(FontLoader.boogalooTypeface);
            // The rows take clicks from the start but stay INVISIBLE rather than GONE. They keep
            // their space, so the score column does not shift when they are shown.
            seatViews[i].setOnClickListener(this);
            seatViews[i].setVisibility(View.INVISIBLE);
        }
        // actionBar is full_score_frm, the frame holding the rows above. It shares the same click
        // listener.
        actionBar.setOnClickListener(this);

        this.actions = findViewById(R.id.alert_frm);
        localLayoutParams7 = (FrameLayout.LayoutParams) this.actions.getLayoutParams();
        localLayoutParams7.height = scaleToScreen(129);

        RelativeLayout.LayoutParams localLayoutParams5 =
                (RelativeLayout.LayoutParams) findViewById(R.id.speaker).getLayoutParams();
        localLayoutParams5.width = this.scale.scaleTo1280(126);
        localLayoutParams5.height = this.scaleToScreen(79);
        localLayoutParams5.topMargin = this.scaleToScreen(10);

        this.alertMsg = findViewById(R.id.alert_msg);
        localLayoutParams5 = (RelativeLayout.LayoutParams) this.alertMsg.getLayoutParams();
        localLayoutParams5.bottomMargin = scaleToScreen(30);
        localLayoutParams5.leftMargin = scale.scaleTo1280(10);
        localLayoutParams5.rightMargin = scale.scaleTo1280(10);
        alertMsg.setTextSize(0, scale.scaleFloatHeight(32));
        alertMsg.setTypeface(FontLoader.boogalooTypeface);

        closeBtn = findViewById(R.id.close);
        localLayoutParams5 = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        localLayoutParams5.width = scaleToScreen(76);
        localLayoutParams5.height = scaleToScreen(76);
        localLayoutParams5.topMargin = scaleToScreen(10);
        localLayoutParams5.rightMargin = scale.scaleTo1280(8);

        this.actionTextB = findViewById(R.id.right_boot_amount);
        this.infoText = findViewById(R.id.bottom_boot_amount);
        actionTextB.setTextSize(0, scale.scaleFloatHeight(38));
        actionTextB.setTypeface(FontLoader.boogalooTypeface);
        infoText.setTextSize(0, scale.scaleFloatHeight(38));
        infoText.setTypeface(FontLoader.boogalooTypeface);

        // Boot amounts start hidden but keep their space.
        actionTextB.setVisibility(View.INVISIBLE);
        infoText.setVisibility(View.INVISIBLE);

        this.ipWarningText = findViewById(R.id.private_tag);
        layoutParamsTmp = (FrameLayout.LayoutParams) ipWarningText.getLayoutParams();
        layoutParamsTmp.width = scale.scaleTo1280(155);
        layoutParamsTmp.height = scaleToScreen(24);
        // The negative top margin lifts the tag above its gravity-based position.
        layoutParamsTmp.topMargin = scaleToScreen(-100);
        ipWarningText.setTypeface(FontLoader.boogalooTypeface);
        ipWarningText.setTextSize(0, scale.scaleFloatHeight(30));
        ipWarningText.setVisibility(View.GONE);

        // All these views share the activity as their click listener, so onClick has to tell them
        // apart by the view it receives.
        this.chatBtn.setOnClickListener(this);
        this.closeBtn.setOnClickListener(this);
        // The dragon overlays start GONE. Their sizes are still set above, so they show at the
        // right size when made visible.
        this.bottomRobotDragon.setVisibility(View.GONE);
        this.hintImage.setVisibility(View.GONE);
        this.backBtn.setOnClickListener(this);
        // The icon sits inside backBtn and gets its own listener. A clickable child takes the
        // touch itself, so without this a tap on the icon would never reach backBtn's listener.
        this.backIcon.setOnClickListener(this);
        this.bottomLeftIcon.setOnClickListener(this);
        this.actionImageB.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.avatarTwo.setOnClickListener(this);
        this.bottomGift.setOnClickListener(this);
        this.avatarView3.setOnClickListener(this);
        this.closeDeckImg.setOnClickListener(this);
        this.closedDeckIcon.setOnClickListener(this);
        this.deckIcon.setOnClickListener(this);
        this.cardImageY.setOnClickListener(this);
        this.bigGinBtn.setOnClickListener(this);
        this.cardImageZ.setOnClickListener(this);
        this.dropZoneIcon.setOnClickListener(this);
        this.btnNew.setOnClickListener(this);
        this.btnFaceup.setOnClickListener(this);
        this.btnDiscard.setOnClickListener(this);

        // Each frame and the button inside it share the same listener, so a tap anywhere on the
        // frame acts like a tap on its button.
        this.aaaFrm.setOnClickListener(this);
        this.btnAaa.setOnClickListener(this);
        this.a23Frm.setOnClickListener(this);
        this.btnA23.setOnClickListener(this);

        // Listeners are attached above, but disabled views do not deliver clicks from touch. The
        // deck and pile images stay silent until something enables them again.
        setDrawPileEnabled(false, false);
        closeGlow.setEnabled(false);
        closeDeckImg.setEnabled(false);
        handBackground.setEnabled(false);
        closedDeckIcon.setEnabled(false);
        discardPileView.setEnabled(false);
        deckIcon.setEnabled(false);

        // These seat texts, gift icons, the right-hand animation card and the betting layout start
        // INVISIBLE. Their space is reserved, so showing them later does not move neighbouring
        // views.
        bottomRobotTxt.setVisibility(View.INVISIBLE);
        avatarImage.setVisibility(View.INVISIBLE);
        bettingLayout.setVisibility(View.INVISIBLE);
        bottomRobotGift.setVisibility(View.INVISIBLE);
        actionImageC.setVisibility(View.INVISIBLE);
        actionImageD.setVisibility(View.INVISIBLE);

        this.chatImage = findViewById(R.id.quest_icon);
        FrameLayout.LayoutParams localLayoutParams17 = (FrameLayout.LayoutParams) chatImage.getLayoutParams();
        localLayoutParams17.width = this.scale.scaleTo1280(61);
        localLayoutParams17.height = scaleToScreen(194);
        // The quest icon starts GONE and gets its listener now, so it responds as soon as it is
        // shown.
        this.chatImage.setVisibility(View.GONE);
        this.chatImage.setOnClickListener(this);

        this.goldText = findViewById(R.id.quest_claim_counter);
        localLayoutParams17 = (FrameLayout.LayoutParams) goldText.getLayoutParams();
        localLayoutParams17.width = scaleToScreen(44);
        localLayoutParams17.height = scaleToScreen(44);
        localLayoutParams17.topMargin = scaleToScreen(-10);
        this.goldText.setTextSize(0, scale.scaleFloatHeight(18f));
        goldText.setTypeface(FontLoader.boogalooTypeface);
        // The quest claim counter starts GONE, like the quest icon it belongs with.
        this.goldText.setVisibility(View.GONE);


        actionFrame = findViewById(R.id.quest_frm);

        avatarLayoutB = findViewById(R.id.quest_popup);
        localLayoutParams17 = (FrameLayout.LayoutParams) avatarLayoutB.getLayoutParams();
        localLayoutParams17.width = scale.scaleTo1280(269);
        localLayoutParams17.height = scaleToScreen(438);

        localLayoutParams5 = (RelativeLayout.LayoutParams) findViewById(R.id.quest_title).getLayoutParams();
        localLayoutParams5.width = scale.scaleTo1280(115);
        localLayoutParams5.height = scaleToScreen(42);
        localLayoutParams5.topMargin = scaleToScreen(34);

        avatarOverlay = findViewById(R.id.close_quest);
        localLayoutParams5 = (RelativeLayout.LayoutParams) avatarOverlay.getLayoutParams();
        localLayoutParams5.width = scaleToScreen(46);
        localLayoutParams5.height = scaleToScreen(46);
        localLayoutParams5.topMargin = scaleToScreen(26);
        localLayoutParams5.rightMargin = scale.scaleTo1280(8);

        localLayoutParams5 = (RelativeLayout.LayoutParams) findViewById(R.id.timer_lin).getLayoutParams();
        localLayoutParams5.topMargin = scaleToScreen(20);
        localLayoutParams5.leftMargin = scale.scaleTo1280(20);

        LinearLayout.LayoutParams localLayoutParams19 =
                (LinearLayout.LayoutParams) findViewById(R.id.timer_icon_quest).getLayoutParams();
        localLayoutParams19.width = scale.scaleTo1280(28);
        localLayoutParams19.height = scaleToScreen(30);


        messageText = findViewById(R.id.quest_timer);
        LinearLayout.LayoutParams localLayoutParams20 = (LinearLayout.LayoutParams) messageText.getLayoutParams();
        localLayoutParams20.leftMargin = scale.scaleTo1280(10);
        messageText.setTextSize(0, this.scale.scaleFloatHeight(24));
        messageText.setTypeface(FontLoader.boogalooTypeface);

        this.chat_list = findViewById(R.id.quest_recycle);
        localLayoutParams5 = (RelativeLayout.LayoutParams) chat_list.getLayoutParams();
        localLayoutParams5.bottomMargin = scaleToScreen(30);
        localLayoutParams5.leftMargin = scale.scaleTo1280(20);

        // The quest popup, its close image and the surrounding quest_frm all share the activity's
        // click listener.
        avatarLayoutB.setOnClickListener(this);
        avatarOverlay.setOnClickListener(this);
        actionFrame.setOnClickListener(this);
    }
}
