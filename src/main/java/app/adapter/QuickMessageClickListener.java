package app.adapter;

import android.os.Handler;
import android.view.View;

import app.dialog.GameMessageSender;

import com.gardevia.activity.Playing;

/**
 * Click listener for quick message items.
 */
public class QuickMessageClickListener implements View.OnClickListener {
    public final QuickMessageAdapter adapter;
    /**
     * Fixed when the row is bound, so the messages list must not change between bind and click.
     */
    public final int position;

    /**
     * Constructs a QuickMessageClickListener.
     *
     * @param adapter   The QuickMessageAdapter instance.
     * @param position  The position of the clicked item.
     */
    public QuickMessageClickListener(QuickMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        GameMessageSender.sendTableChat(adapter.messages.get(position));
        adapter.questDialog.playClickSound();
        // uiHandler is static and may be null when no Playing screen is active; the message is
        // then skipped.
        Handler handler = Playing.uiHandler;
        if (handler != null) {
            handler.sendEmptyMessage(1036);
        }
    }
}
