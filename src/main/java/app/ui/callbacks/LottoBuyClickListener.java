/*
 * Handles a tap on a lottery ticket offer. After a one-second debounce it checks, in order, that
 * purchasing is still open, that the drawn count is not five, and that the price is at most half
 * the player's chips. When every check passes and no timeout dialog is showing, it builds, sizes
 * and shows a scratch-card dialog, publishing its views through static LottoLandScreen fields.
 * Each failed check instead shows a toast or an alert.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.network.FontLoader;
import app.network.GameState;
import app.network.ScratchView;

import com.gardevia.R;
import com.gardevia.activity.LottoLandScreen;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

/**
 * Each instance is tied to one TicketAdapter and one position in its tickets list, and that
 * position gives the quantity printed on the card.
 */
public class LottoBuyClickListener implements View.OnClickListener {
    public final LottoLandScreen.TicketAdapter holder; public final int ticketIndex;
    public LottoBuyClickListener(LottoLandScreen.TicketAdapter holder, int ticketIndex) {
        this.holder = holder; this.ticketIndex = ticketIndex;
    }
    @Override public void onClick(View v) {
        long nowTime = SystemClock.elapsedRealtime();
        // A tap less than 1000 ms after the last accepted one is dropped, so taps at 5000 ms and
        // 5600 ms keep only the first. lastClickTime is stored on the screen, so every listener
        // bound to that screen shares the same window.
        if (nowTime - holder.screen.lastClickTime < 1000) return;
        holder.screen.lastClickTime = SystemClock.elapsedRealtime();
        holder.screen.gameConnection.playClickSound();
        if (holder.screen.declareAllowed) {
            // Purchasing stops at exactly five drawn numbers and shows the ticket-exceed alert
            // instead. Any other size, including zero, goes on to the gold check.
            if (holder.drawnNumbers.size() != 5) {
                Handler handler = LottoLandScreen.uiHandler;
                String logMessage = ">>>LOTTO  LotoTicket amount " + LottoLandScreen.gameData.getAmount() + " UserGold " + PrefrenceManager.getChips();
                // The price may not exceed half the chips, using integer division. With 1001 chips
                // the limit is 500, so a 500 ticket passes and a 501 ticket gets the no-gold
                // alert.
                if (LottoLandScreen.gameData.getAmount().intValue() <= PrefrenceManager.getChips() / 2L) {
                    // pendingTicketCount is set before the dialog check below, so it changes even
                    // when an open dialog blocks this tap from building a new one.
                    LottoLandScreen.pendingTicketCount = holder.tickets.get(ticketIndex);
                    LottoLandScreen act = holder.screen;
                    int quantity = holder.tickets.get(ticketIndex);
                    // More than one drawn number locks the card. scratchEnabled and the scratch
                    // view are disabled, and the title text and video panel are shown. With zero
                    // or one drawn number the card is scratchable and those two views are hidden.
                    Boolean showBigWin = holder.drawnNumbers.size() > 1;
                    // Only one scratch dialog at a time: if the stored dialog exists and is
                    // showing, this tap does nothing further.
                    if (act.timeoutDialog == null || !act.timeoutDialog.isShowing()) {
                        GameState.scratchEnabled = !showBigWin;
                        act.timeoutDialog = new Dialog(act, R.style.DailogTheme);
                        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                        // setContentView.
                        act.timeoutDialog.requestWindowFeature(1);
                        act.timeoutDialog.setContentView(R.layout.lotto_scratch_card);
                        // The dialog cannot be cancelled by back or an outside tap, so closing it
                        // depends on the listeners attached further down.
                        act.timeoutDialog.setCancelable(false);
                        act.timeoutDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        // The dialog's views go into static LottoLandScreen fields, so code
                        // reading those fields sees the views of the most recently built dialog.
                        LottoLandScreen.winnerTimerText = (MagicTextView) act.timeoutDialog.findViewById(R.id.title_txt);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) LottoLandScreen.winnerTimerText.getLayoutParams();
                        // Every size in this block is a design value run through the screen's
                        // scaling helpers, not a fixed pixel count.
                        params.topMargin = act.scaleSize(20);
                        LottoLandScreen.winnerTimerText.setPadding(act.sizeScaler.scaleTo1280(10), act.scaleSize(10), act.sizeScaler.scaleTo1280(10), act.scaleSize(10));
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the already scaled float is
                        // applied as raw pixels.
                        LottoLandScreen.winnerTimerText.setTextSize(0, act.sizeScaler.scaleFloatHeight(40.0f));
                        LottoLandScreen.winnerTimerText.setTypeface(FontLoader.boogalooTypeface);
                        LottoLandScreen.startWatchView = (ImageView) act.timeoutDialog.findViewById(R.id.close);
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) LottoLandScreen.startWatchView.getLayoutParams();
                        // The close icon takes one scaleSize value for both sides, so it stays
                        // square.
                        param.width = param.height = act.scaleSize(90);
                        param.topMargin = param.rightMargin = act.scaleSize(10);
                        View dialogRoot = act.timeoutDialog.findViewById(R.id.top_scratch);
                        FrameLayout.LayoutParams dialogTopParams = (FrameLayout.LayoutParams) dialogRoot.getLayoutParams();
                        // Square views use scaleSize for both sides so they stay square on any
                        // aspect ratio.
                        dialogTopParams.width = dialogTopParams.height = act.scaleSize(426);
                        ImageView topImag = (ImageView) act.timeoutDialog.findViewById(R.id.lotto_type);
                        LinearLayout scratchFrame = (LinearLayout) act.timeoutDialog.findViewById(R.id.scratch_back);
                        FrameLayout.LayoutParams scratchFrameParams = (FrameLayout.LayoutParams) scratchFrame.getLayoutParams();
                        scratchFrameParams.width = scratchFrameParams.height = act.scaleSize(330);
                        LinearLayout.LayoutParams imagParams = (LinearLayout.LayoutParams) topImag.getLayoutParams();
                        imagParams.width = act.sizeScaler.scaleTo1280(234);
                        imagParams.height = act.scaleSize(110);
                        ImageView congrats = (ImageView) act.timeoutDialog.findViewById(R.id.congo_txt);
                        LinearLayout.LayoutParams congParam = (LinearLayout.LayoutParams) congrats.getLayoutParams();
                        congParam.width = act.scaleSize(302);
                        congParam.height = act.scaleSize(41);
                        View chps = act.timeoutDialog.findViewById(R.id.chips_linear);
                        ((LinearLayout.LayoutParams) chps.getLayoutParams()).topMargin = act.scaleSize(8);
                        MagicTextView ticket_number_lbl = (MagicTextView) act.timeoutDialog.findViewById(R.id.ticket_number_lbl);
                        ticket_number_lbl.setTextSize(0, act.sizeScaler.scaleFloatHeight(30.0f));
                        ticket_number_lbl.setTypeface(FontLoader.boogalooTypeface);
                        LottoLandScreen.drawTimerText = (MagicTextView) act.timeoutDialog.findViewById(R.id.ticket_number);
                        ((LinearLayout.LayoutParams) LottoLandScreen.drawTimerText.getLayoutParams()).leftMargin = act.sizeScaler.scaleTo1280(10);
                        LottoLandScreen.drawTimerText.setTextSize(0, act.sizeScaler.scaleFloatHeight(40.0f));
                        LottoLandScreen.drawTimerText.setTypeface(FontLoader.boogalooTypeface);
                        // Shows the ticket quantity from this listener's adapter position,
                        // formatted with formatNumber.
                        LottoLandScreen.drawTimerText.setText(PrefrenceManager.formatNumber(quantity));
                        LottoLandScreen.ticketFrameLayout = (LinearLayout) act.timeoutDialog.findViewById(R.id.scratch_frm);
                        // A new ScratchView is made for each dialog and stored in lottoConfig
                        // before it joins the frame, so the enable call further down reaches the
                        // same view.
                        LottoLandScreen.lottoConfig = new ScratchView(false, act);
                        LottoLandScreen.ticketFrameLayout.addView(LottoLandScreen.lottoConfig);
                        // The game name picks the title image and the scratch background colour. A
                        // name matching none of the five cases leaves both with their layout
                        // defaults.
                        switch(LottoLandScreen.gameData.getName()) {
                            case "BUMPER DRAW": topImag.setBackgroundResource(R.drawable.txt_bumper_draw); scratchFrame.setBackgroundResource(R.drawable.scrach_light_blue); break;
                            case "JACKPOT POOL": topImag.setBackgroundResource(R.drawable.txt_jackpot_pool); scratchFrame.setBackgroundResource(R.drawable.scrach_red); break;
                            case "MEGA MILLION": topImag.setBackgroundResource(R.drawable.txt_mega_win); scratchFrame.setBackgroundResource(R.drawable.scrach_pink); break;
                            case "LOTTO TEXAS": topImag.setBackgroundResource(R.drawable.txt_lotto_texas); scratchFrame.setBackgroundResource(R.drawable.scrach_purple); break;
                            case "DAILY GRAND": topImag.setBackgroundResource(R.drawable.txt_daily_grand); scratchFrame.setBackgroundResource(R.drawable.scracg_green); break;
                        }
                        LottoLandScreen.ticketListLayout = (RelativeLayout) act.timeoutDialog.findViewById(R.id.watchvideo_frm);
                        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) LottoLandScreen.ticketListLayout.getLayoutParams();
                        listParams.width = act.sizeScaler.scaleTo1280(268);
                        listParams.height = act.scaleSize(95);
                        listParams.bottomMargin = act.sizeScaler.scaleTo1280(36);
                        LottoLandScreen.winnerTimerText.setVisibility(showBigWin ? View.VISIBLE : View.GONE);
                        LottoLandScreen.ticketListLayout.setVisibility(showBigWin ? View.VISIBLE : View.GONE);
                        ImageView videoImag = (ImageView) act.timeoutDialog.findViewById(R.id.video_ic);
                        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) videoImag.getLayoutParams();
                        videoParam.width = act.scaleSize(82);
                        videoParam.height = act.scaleSize(89);
                        videoParam.leftMargin = act.sizeScaler.scaleTo1280(16);
                        videoParam.bottomMargin = act.scaleSize(8);
                        LottoLandScreen.winnerTextView = (MagicTextView) act.timeoutDialog.findViewById(R.id.btn);
                        LottoLandScreen.winnerTextView.setPadding(0, 0, 0, act.scaleSize(5));
                        LottoLandScreen.winnerTextView.setTextSize(0, act.sizeScaler.scaleFloatHeight(32.0f));
                        LottoLandScreen.winnerTextView.setTypeface(FontLoader.boogalooTypeface);
                        LottoLandScreen.winnerTextView.setText(act.getString(R.string.watch_video));
                        // animateTicket is applied to the video icon inside the panel that the
                        // locked mode shows.
                        act.animateTicket(videoImag);
                        // The watch-video button and the close icon get listeners bound to this
                        // screen; they are the dialog's routes to act or close.
                        LottoLandScreen.winnerTextView.setOnClickListener(new LottoLandPlayClickListener(act));
                        LottoLandScreen.startWatchView.setOnClickListener(new LottoLandDismissListener(act));
                        LottoLandScreen.lottoConfig.setEnabled(!showBigWin);
                        // The watch-video button is enabled only while lastTimerValue is zero.
                        LottoLandScreen.winnerTextView.setEnabled(LottoLandScreen.lastTimerValue == 0L);
                        // lottoDialogShown is set just before show, so other code can tell the
                        // scratch dialog is up.
                        GameState.lottoDialogShown = true;
                        act.timeoutDialog.show();
                    }
                } else {
                    Activity act = holder.screen;
                    com.gardevia.activity.LottoLandScreen parent = (com.gardevia.activity.LottoLandScreen) act;
                    // Too little gold gives an alert with a fixed title and no dialog, and no
                    // ticket state is changed on this branch.
                    com.gardevia.activity.LottoLandScreen.showAlertDialog(parent, "No Gold!!!", parent.getString(R.string.not_enough_lotto_gold), holder.screen.getString(R.string.btn_ok));
                }
            } else {
                LottoLandScreen act = holder.screen;
                LottoLandScreen.showAlertDialog(act, act.getString(R.string.alert), act.getString(R.string.lotto_ticker_exceed_msg), act.getString(R.string.btn_ok));
            }
        } else {
            Activity act = holder.screen;
            // When declareAllowed is false the purchase window is over, and a short toast is shown
            // instead of any dialog or alert.
            Toast.makeText(act, act.getString(R.string.ticket_purchase_time_over), Toast.LENGTH_SHORT).show();
        }
    }
}
