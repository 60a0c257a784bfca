// Stand-in for a swipe-to-reveal RecyclerView library (origin unidentified; the code names it app.swipe):
// a row that opens and closes. open()/close() animate the swipe offset between 0 and swipeWidth (the
// row's width) over 300 ms, report it to onSwipeProgress as a 0..1 fraction, record the state in
// SwipeMode.mode and tell swipeListener at the end.
package app.swipe.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe.SwipeListener;
import app.swipe.mode.SwipeMode;

public class SwipeViewHolder extends RecyclerView.ViewHolder {
    public SwipeListener swipeListener;
    public int swipeWidth;
    public float offset;
    public ValueAnimator animator;

    public SwipeViewHolder(View itemView) {
        super(itemView);
    }

    public void open() {
        SwipeMode.mode = SwipeMode.OPENED;
        swipeTo(true);
    }

    public void close() {
        SwipeMode.mode = SwipeMode.CLOSED;
        swipeTo(false);
    }

    // Called with the swipe progress, 0 (closed) to 1 (open), on every animation frame.
    public void onSwipeProgress(int position, float progress) {
    }

    private void swipeTo(final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        swipeWidth = itemView.getWidth();
        float from = Math.min(offset, swipeWidth);
        animator = ValueAnimator.ofFloat(from, open ? swipeWidth : 0.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            onSwipeProgress(getAdapterPosition(), swipeWidth > 0 ? offset / swipeWidth : (open ? 1.0f : 0.0f));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || swipeListener == null) {
                    return;
                }
                if (open) {
                    swipeListener.onOpened(getAdapterPosition());
                } else {
                    swipeListener.onClosed(getAdapterPosition());
                }
            }
        });
        animator.start();
    }
}
