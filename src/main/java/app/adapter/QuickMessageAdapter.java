/*
 * Lists preset chat strings as tappable rows. Each bind attaches a fresh QuickMessageClickListener
 * for that row. On a tap, the listener sends the string as table chat and plays a click sound
 * through questDialog. It also posts message 1036 to Playing.uiHandler when that handler is set.
 * Row views are sized once, in the holder constructor, so binding only sets the text and the
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.network.FontLoader;
import app.network.GameState;
import app.network.SessionHelper;

import app.util.ViewUtils;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;

import java.util.ArrayList;

public class QuickMessageAdapter extends RecyclerView.Adapter {
    public ArrayList<String> messages;
    public GameState scaler;
    public FontLoader fontManager;
    public SessionHelper questDialog;

    /**
     * The list is held by reference: its size drives getItemCount, and the click listener reads it
     * again by position at tap time.
     */
    public QuickMessageAdapter(ArrayList<String> messers, Context ctx) {
        this.messages = messers;
        scaler = GameState.getInstance();
        fontManager = new FontLoader(ctx);
        questDialog = new SessionHelper(ctx);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        QuickMessageViewHolder vh = (QuickMessageViewHolder) holder;

        vh.messageText.setText(messages.get(pos));

        // A new listener is built on every bind because it captures the position as a fixed value.
        // Rebinding after the list changes is what keeps that position current.
        vh.messageText.setOnClickListener(new QuickMessageClickListener(this, pos));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {

        View itemView = ViewUtils.inflate(parent, R.layout.default_msg_playing_model,
                parent, false);

        QuickMessageViewHolder vh = new QuickMessageViewHolder(itemView);

        return vh;

    }


    public class QuickMessageViewHolder extends RecyclerView.ViewHolder {

        public MagicTextView messageText;

        public QuickMessageViewHolder(View convertView) {
            super(convertView);

            // Requires the single_msg view's parent in default_msg_playing_model to be a
            // FrameLayout. The width of 309 and both side margins go through the 1280-based
            // scaler.
            messageText = (MagicTextView) convertView.findViewById(R.id.single_msg);
            FrameLayout.LayoutParams layMsgParms = (FrameLayout.LayoutParams) messageText.getLayoutParams();
            layMsgParms.width = scaler.scaleTo1280(309);
            layMsgParms.rightMargin = scaler.scaleTo1280(10);
            layMsgParms.leftMargin = scaler.scaleTo1280(10);
            // Same formula as WarUserAdapter.scaleHeight: with realScreenHeight 1080 each
            // vertical margin is 15 px.
            layMsgParms.topMargin = (10 * GameState.realScreenHeight) / 720;
            layMsgParms.bottomMargin = (10 * GameState.realScreenHeight) / 720;
            // COMPLEX_UNIT_PX makes the scaled value a raw pixel size, with no further density
            // scaling.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(24));
            messageText.setTypeface(FontLoader.boogalooTypeface);

        }
    }


}
