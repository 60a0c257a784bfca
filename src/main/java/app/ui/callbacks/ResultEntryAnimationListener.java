/*
 * Drives the result screen's reveal once its entry animation ends. The button frame appears first.
 * For a found player outside leagueFree, the level bar and star icon animate toward myXp; after
 * that, a win staggers xp chips and chips onto the screen, while a loss may slide in a
 * special-deal panel. Timing comes from new Handlers for the 1500 ms and 1120 ms waits,
 * ResultScreen.gameHandler for per-chip and late star steps, and animator start delays.
 */
package app.ui.callbacks;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.activity.ResultScreen;

public class ResultEntryAnimationListener implements Animation.AnimationListener {
    public final ResultScreen screen;

    public ResultEntryAnimationListener(ResultScreen resultScreen) {
        this.screen = resultScreen;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shown in every case before any branching, so the frame appears even when no player was
        // found.
        this.screen.buttonFrame.setVisibility(View.VISIBLE);
        String logTag = this.screen.logTag;
        // The xp stage needs a found player outside leagueFree. A leagueFree result gets only the
        // fade at the end, and a non-leagueFree result with no player found gets only the button
        // frame.
        if (this.screen.isPlayerFound && !this.screen.leagueFree) {
            // On a loss, btnLinear fades from alpha 0 to 1 over 1000 ms after a 300 ms offset. A
            // win skips this here; ResultWinChipAnimationListener fades it in after the last chip.
            if (!this.screen.youWon) {
                Animation alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(1000);
                alpha.setFillAfter(false);
                alpha.setStartOffset(300);
                alpha.setInterpolator(new LinearInterpolator());
                this.screen.btnLinear.setVisibility(View.VISIBLE);
                this.screen.btnLinear.startAnimation(alpha);
            }
            // ProgressBar clamps setProgress to 0..max, so any animated value above 100 shows as a
            // full bar.
            this.screen.lvlSeekBar.setMax(100);
            String tag = this.screen.logTag;
            int ginScore = this.screen.myGinScore;
            int finalMyXp = this.screen.myXp;
            // The xp stage starts 1500 ms after the entry animation ends. It reads myXp and
            // myGinScore when it runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When myXp is below myGinScore, the bar takes two passes. For example, myXp
                    // 40 and myGinScore 60 fill the bar from 0 to 100 during the first second,
                    // then refill it from 0 to 40 during the next second.
                    if (screen.myXp < screen.myGinScore) {
                        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                        animator.setDuration(1000);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                screen.animatedProgress = (Integer) valueAnimator.getAnimatedValue();
                                screen.lvlSeekBar.setProgress(screen.animatedProgress);
                            }
                        });
                        animator.start();
                        screen.soundManager.play();
                        // Starting again at 0 resets the full bar from the first pass. The 1000 ms
                        // start delay keeps the two passes from overlapping.
                        ValueAnimator animator2 = ValueAnimator.ofInt(0, screen.myXp);
                        animator2.setDuration(1000);
                        animator2.setStartDelay(1000);
                        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                screen.animatedProgress = (Integer) valueAnimator.getAnimatedValue();
                                screen.lvlSeekBar.setProgress(screen.animatedProgress);
                            }
                        });
                        animator2.start();
                        // The star moves right by a scaled 154 during the first pass. Two seconds
                        // later it restarts at a scaled -154 and slides to the scaled progressB.
                        ObjectAnimator.ofFloat(screen.starIcon, "translationX", new float[] {
                                0.0f, screen.sizer.scaleTo1280(154)
                        }).setDuration(1000).start();
                        // If gameHandler is null, this second star move never happens, and the
                        // same check skips each chip post below.
                        if (ResultScreen.gameHandler != null) {
                            ResultScreen.gameHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ObjectAnimator.ofFloat(screen.starIcon, "translationX", new float[] {
                                            screen.sizer.scaleTo1280(-154), screen.sizer.scaleTo1280((int) screen.progressB)
                                    }).setDuration(1000).start();
                                }
                            }, 2000);
                        }
                        screen.soundManager.play();
                        // A win staggers the chip stages. A loss with a pendingUser slides the
                        // special-deal panel in, and a loss without one adds nothing.
                        if (screen.youWon) {
                            int j2 = 0;
                            // Xp view i starts at i × 140 ms, so five views would start at 0, 140,
                            // 280, 420 and 560 ms.
                            while (j2 < screen.xpViews.length) {
                                if (ResultScreen.gameHandler != null) {
                                    final int finalJ = j2;
                                    ResultScreen.gameHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ResultScreen.animateXpChip(screen, finalJ);
                                        }
                                    }, (long) (j2 * 140));
                                }
                                j2++;
                            }
                            // The chip stage begins 1120 ms (8 × 140) after the xp posts are
                            // queued. The sound stops once the chip posts are queued, not when the
                            // chips finish.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int j = 0;
                                    while (j < screen.chipViews.length) {
                                        if (ResultScreen.gameHandler != null) {
                                            final int finalJ = j;
                                            ResultScreen.gameHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ResultScreen.animateChip(screen, finalJ);
                                                }
                                            }, (long) (j * 140));
                                        }
                                        j++;
                                    }
                                    screen.soundManager.stop();
                                }
                            }, 1120);
                        } else if (Dashboard.pendingUser.get() != null) {
                            // Over 300 ms the deal panel slides from a scaled 200 to its place
                            // while winer_detail_frm slides to a scaled -180. The panel is made
                            // visible right after both start.
                            ObjectAnimator.ofFloat(screen.specialDealFrame, "translationX", new float[] {
                                    screen.sizer.scaleTo1280(200), 0.0f
                            }).setDuration(300).start();
                            ObjectAnimator.ofFloat(screen.findViewById(R.id.winer_detail_frm), "translationX", new float[] {
                                    0.0f, screen.sizer.scaleTo1280(-180)
                            }).setDuration(300).start();
                            screen.specialDealFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A single pass moves the bar from 0 to myXp over 2000 ms. For example,
                        // myXp 70 with myGinScore 60 ends at 70.
                        ValueAnimator animator = ValueAnimator.ofInt(0, screen.myXp);
                        animator.setDuration(2000);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                screen.animatedProgress = (Integer) valueAnimator.getAnimatedValue();
                                screen.lvlSeekBar.setProgress(screen.animatedProgress);
                            }
                        });
                        animator.start();
                        screen.soundManager.play();
                        String currentTag = screen.logTag;
                        float progressA = screen.progressA;
                        float progressB = screen.progressB;
                        // The star goes straight to the scaled progressB over the same 2000 ms as
                        // the bar.
                        ObjectAnimator.ofFloat(screen.starIcon, "translationX", new float[] {
                                0.0f, screen.sizer.scaleTo1280((int) progressB)
                        }).setDuration(2000).start();
                        // The win and loss steps match those of the two-pass branch.
                        if (screen.youWon) {
                            int j2 = 0;
                            while (j2 < screen.xpViews.length) {
                                if (ResultScreen.gameHandler != null) {
                                    final int finalJ = j2;
                                    ResultScreen.gameHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ResultScreen.animateXpChip(screen, finalJ);
                                        }
                                    }, (long) (j2 * 140));
                                }
                                j2++;
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int j = 0;
                                    while (j < screen.chipViews.length) {
                                        if (ResultScreen.gameHandler != null) {
                                            final int finalJ = j;
                                            ResultScreen.gameHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ResultScreen.animateChip(screen, finalJ);
                                                }
                                            }, (long) (j * 140));
                                        }
                                        j++;
                                    }
                                    screen.soundManager.stop();
                                }
                            }, 1120);
                        } else if (Dashboard.pendingUser.get() != null) {
                            ObjectAnimator.ofFloat(screen.specialDealFrame, "translationX", new float[] {
                                    screen.sizer.scaleTo1280(200), 0.0f
                            }).setDuration(300).start();
                            ObjectAnimator.ofFloat(screen.findViewById(R.id.winer_detail_frm), "translationX", new float[] {
                                    0.0f, screen.sizer.scaleTo1280(-180)
                            }).setDuration(300).start();
                            screen.specialDealFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 1500);
        }
        // leagueFree skips the xp stage and fades btnLinear in with the same 300 ms offset and
        // 1000 ms fade, whatever the outcome or isPlayerFound.
        if (this.screen.leagueFree) {
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(1000);
            alpha.setFillAfter(false);
            alpha.setStartOffset(300);
            alpha.setInterpolator(new LinearInterpolator());
            this.screen.btnLinear.setVisibility(View.VISIBLE);
            this.screen.btnLinear.startAnimation(alpha);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
