/*
 * Draws a scratch-off cover over the whole screen and tracks how much of it the user has rubbed
 * away. The constructor renders a scaled cover image, centered, onto an offscreen bitmap the size
 * of the display. Touch events add to a path, and each redraw burns that path into the bitmap as
 * transparent pixels. Every draw then samples the bitmap on a 10-pixel grid and compares the
 * covered count with the count from the first draw. Once enough is cleared, it either sends an OTN
 * request and updates the lotto screen or, when that screen's handler is null, finishes the
 * dashboard reward.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.GameMessageSender;
import app.dialog.SocketManager;
import app.ui.callbacks.LottoLandVideoCooldownCountdownTimer;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.LottoLandScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchView extends View {

    public Context context;
    public Bitmap scratchBitmap;
    public Canvas canvas = new Canvas();
    public Paint paint = new Paint();
    public Path path = new Path();
    /**
     * dw and dh hold the display size; rpc counts covered sample points in the current draw, and
     * itpc holds the covered count from the first draw, which later draws are measured against.
     */
    public int dw = 0, dh = 0,sampleCount = 0,rpc = 0,cpc = 0,itpc = 0;
    public boolean first = true;

    public ScratchView(boolean isCard, Context context) {
        super(context);
        this.context = context;
        first = true;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dw = metrics.widthPixels;
        dh = metrics.heightPixels;

        Bitmap scratchImage;
        if (isCard) {
            scratchImage = BitmapFactory.decodeResource(getResources(), R.drawable.back_scratch);
        } else {
            scratchImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_value_lotto);
        }

        // The product is computed in integers before becoming a float: at a 1080-pixel screen
        // height the target is 330*1080/720 = 495 pixels.
        float targetDimension = 330*GameState.realScreenHeight/720;
        float widthRatio = targetDimension / scratchImage.getWidth();
        float heightRatio = targetDimension / scratchImage.getHeight();
        // The smaller ratio fits the image inside a square of the target size while keeping its
        // aspect; a 600x400 image gets min(0.825, 1.2375) = 0.825 and becomes 495x330.
        float scaleFactor = Math.min(widthRatio, heightRatio);

        int newScaleWidth = Math.round(scaleFactor * scratchImage.getWidth());
        int newScaleHeight = Math.round(scaleFactor * scratchImage.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(scratchImage, newScaleWidth,
                newScaleHeight, true);



        // The bitmap spans the full display, so the area outside the centered image stays zero and
        // never counts as covered.
        scratchBitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(scratchBitmap);


        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        int iw = scaledBitmap.getWidth();
        int ih = scaledBitmap.getHeight();

        canvas.drawBitmap(scaledBitmap, (canvas.getWidth() - scaledBitmap.getWidth()) / 2, (canvas.getHeight() - scaledBitmap.getHeight()) / 2, null);

        // Transparent stroke with DST_IN erases the cover where the user scratches
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(50);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The whole accumulated path is drawn into the bitmap on every draw; because the path is
        // never reset, earlier strokes stay erased.
        this.canvas.drawPath(path, paint);
        canvas.drawBitmap(scratchBitmap, (canvas.getWidth() - scratchBitmap.getWidth()) / 2, (canvas.getHeight() - scratchBitmap.getHeight()) / 2, null);

        // Sample every 10th pixel to count how much of the cover is left
        for (int row = 0; row < scratchBitmap.getWidth(); row += 10) {
            for (int column = 0; column < scratchBitmap.getHeight(); column += 10) {
                sampleCount++;
                // A pixel value of 0 is fully transparent; a 1080x1920 bitmap gives 108*192 =
                // 20736 samples per draw.
                if (scratchBitmap.getPixel(row, column) == 0) {
                    cpc++;
                } else {
                    rpc++;
                    // The lotto screen's timer text is made visible whenever a draw finds more
                    // than 50 covered samples.
                    if (rpc > 50) {
                        if (LottoLandScreen.uiHandler != null) {
                            LottoLandScreen.drawTimerText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        String buttonLabel;

        if (first) {
            first = false;
            // The covered count from the first draw becomes the baseline for the thresholds below.
            itpc = rpc;
        }

        if (LottoLandScreen.uiHandler != null) {
            // The ticket counts as scratched once less than a third of the starting cover remains:
            // with itpc 3000, this passes when rpc falls below 1000.
            if (rpc < itpc / 3) {
                buttonLabel = context.getString(R.string.watch_video);
                LottoLandScreen.ticketFrameLayout.removeAllViews();
                LottoLandScreen.startWatchView.setEnabled(true);
                String ltid = LottoLandScreen.gameData.getId();
                int tNo = LottoLandScreen.pendingTicketCount;
                // With two or more selected ticket numbers, the request carries half the game
                // amount and isvideo true; otherwise it carries the full amount and false.
                long amount = (LottoLandScreen.selectedTicketNumbers.size() >= 2) ? (LottoLandScreen.gameData.getAmount() / 2) : LottoLandScreen.gameData.getAmount();
                boolean isVideo = (LottoLandScreen.selectedTicketNumbers.size() >= 2);
                JSONObject jsonReq = new JSONObject();
                JSONObject reqData = new JSONObject();
                try {
                    reqData.put("ltid", ltid);
                    reqData.put("tno", tNo);
                    reqData.put("amt", amount);
                    reqData.put("isvideo", isVideo);
                    jsonReq.put("en", "OTN");
                    jsonReq.put("data", reqData);
                    SocketManager.sendRequest(jsonReq, "OTN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (LottoLandScreen.selectedTicketNumbers.size() >= 2) {
                    if (LottoLandScreen.winnerTextView != null) {
                        LottoLandScreen.winnerTextView.setEnabled(false);
                    }
                    if (LottoLandScreen.pendingTimer != null) {
                        LottoLandScreen.pendingTimer.cancel();
                    }
                    LottoLandScreen.lastTimerValue = 0;
                    // Any running countdown is cancelled and replaced by a 15-second one that
                    // ticks each second and carries the watch-video label.
                    LottoLandScreen.pendingTimer = new LottoLandVideoCooldownCountdownTimer(15000, 1000, buttonLabel).start();
                }
            }
        } else {
            // Without a lotto screen handler, the dashboard reward uses a looser threshold of half
            // the starting cover: with itpc 3000, this passes below 1500.
            if (rpc < itpc / 2) {
                buttonLabel = context.getString(R.string.collect);
                Dashboard.rewardLayout.removeAllViews();
                GameMessageSender.sendVideoRewardBonus(true, Dashboard.animationDuration);
                Dashboard.coinCountText.setEnabled(true);
                Dashboard.coinCountText.setText(buttonLabel);
                Dashboard.coinCountText.startAnimation(Dashboard.pulseAnimation2);
                Dashboard.isRewardShown = true;
            }
        }
        // The per-draw counters restart at zero, while itpc keeps the baseline.
        cpc = rpc = sampleCount = 0;
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false when scratching is disabled leaves the event unconsumed and the path
        // unchanged.
        if (!GameState.scratchEnabled) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event starts a new subpath at the touch point, so separate strokes are
                // not joined by a line.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            // Up, cancel and other actions add nothing and trigger no redraw.
            default:
                return false;
        }

        // force a redraw
        invalidate();

        return true;
    }
}
