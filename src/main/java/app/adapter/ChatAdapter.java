/*
 * Renders a two-sided chat transcript in a RecyclerView from a list of LabelRow entries.
 * getItemViewType maps a row's index 0 to view type 0 and index 1 to oppoViewType.
 * onCreateViewHolder inflates the own-message layout only for type 0 and the opponent layout for
 * every other type. onBindViewHolder checks the row's index again to decide which holder class to
 * cast to. Each holder sizes and styles its views once, at creation, through the shared GameState
 * scaler, so binding only sets the name, the message text and the avatar image.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LabelRow;

import app.network.FontLoader;
import app.network.GameState;

import app.util.ViewUtils;
import com.bumptech.glide.Glide;

import com.gardevia.R;
import com.gardevia.util.MagicTextView;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter class for displaying a list of chat messages in a RecyclerView.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Adapter's context
    public Context context;

    // Helper for scaling UI elements
    public GameState scaler;

    // List of chat messages
    public ArrayList<LabelRow> messages;

    // Font manager for setting fonts
    public FontLoader fontManager;

    // View type for opponent's messages
    public int oppoViewType = 1;

    /**
     * Constructor for ChatAdapter.
     *
     * @param chatList  List of chat messages
     * @param ctx       Context
     */
    public ChatAdapter(ArrayList<LabelRow> chatList, Context ctx) {
        // The list is kept by reference, so callers that change it must notify the adapter
        // themselves.
        messages = chatList;
        context = ctx;
        // Set before any holder exists, because the inner holder classes read this field in their
        // constructors.
        scaler = GameState.getInstance();
        fontManager = new FontLoader(ctx);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Any index other than 0 or 1 yields -1, which onCreateViewHolder treats like the opponent
        // type because it only tests for 0.
        switch (messages.get(pos).index) {
            case 0:
                return 0;
            case 1:
                // oppoViewType must stay non-zero: if it were 0, index-1 rows would get a
                // ChatMeViewHolder, and the ChatOppoViewHolder cast in onBindViewHolder would then
                // throw ClassCastException.
                return oppoViewType;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // Branches on the row's index rather than on holder.getItemViewType(), so it must agree
        // with getItemViewType: index 0 gets the own holder and every other index gets the
        // opponent holder.
        if (messages.get(pos).index == 0) {

            ChatMeViewHolder vh = (ChatMeViewHolder) holder;

            vh.userName.setText(messages.get(pos).label);
            vh.messageText.setText(messages.get(pos).detail);
            // The own avatar comes from the stored profile picture, passed through
            // GameState.toFullUrl, not from the row, so every own message shows the same current
            // picture.
            Glide.with(context).load(GameState.toFullUrl(PrefrenceManager.getProfilePic())).into(vh.avatar);

        } else {

            ChatOppoViewHolder vh = (ChatOppoViewHolder) holder;

            vh.userName.setText(messages.get(pos).label);
            vh.messageText.setText(messages.get(pos).detail);
            // The opponent avatar is loaded straight from the row's description field, with no URL
            // conversion.
            Glide.with(context).load(messages.get(pos).description).into(vh.avatar);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {

        // Only 0 selects the own layout; 1, -1 and any other type inflate the opponent layout.
        if (arg1 == 0) {
            View itemView = ViewUtils.inflate(parent, R.layout.chat_me_playing_item,
                    parent, false);

            ChatMeViewHolder vh = new ChatMeViewHolder(itemView);
            return vh;

        } else {
            View itemView = ViewUtils.inflate(parent, R.layout.chat_oppo_playing_item,
                    parent, false);

            ChatOppoViewHolder vh = new ChatOppoViewHolder(itemView);
            return vh;
        }

    }

    /**
     * ViewHolder for chat messages sent by the current user.
     */
    public class ChatMeViewHolder extends RecyclerView.ViewHolder {

        public MagicTextView userName, messageText;
        public CircleImageView avatar;

        public ChatMeViewHolder(View convertView) {
            super(convertView);
 
            // setPadding takes left, top, right, bottom, so horizontal padding goes through
            // scaleTo1280 and vertical padding through scaleTo720. Own messages use 10 here, and
            // opponent messages use 20.
            messageText = (MagicTextView) convertView.findViewById(R.id.msg);
            messageText.setPadding(scaler.scaleTo1280(10), scaler.scaleTo720(10), scaler.scaleTo1280(10),
                    scaler.scaleTo720(10));
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(28));
            messageText.setTypeface(FontLoader.boogalooTypeface);
            // This cast requires the msg view's parent in chat_me_playing_item to be a
            // RelativeLayout. The params are changed in place before the view is first laid out,
            // so the new margin is picked up without a setLayoutParams call.
            RelativeLayout.LayoutParams mTxtParms = (RelativeLayout.LayoutParams) messageText.getLayoutParams();
            mTxtParms.leftMargin = scaler.scaleTo1280(5);

            View avatView = convertView.findViewById(R.id.img_linear);
            // Only right padding is set here; the opponent holder pads the left side instead.
            avatView.setPadding(0, 0, scaler.scaleTo1280(6), 0);

            avatar = (CircleImageView) convertView.findViewById(R.id.user_img);
            LinearLayout.LayoutParams ImgParms = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            // Width and height go through different scaling methods, so the 68-unit avatar is
            // square only when both return the same value.
            ImgParms.width = scaler.scaleTo1280(68);
            ImgParms.height = scaler.scaleTo720(68);

            userName = (MagicTextView) convertView.findViewById(R.id.user_name);
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(24));
            userName.setTypeface(FontLoader.boogalooTypeface);

        }
    }

    /**
     * ViewHolder for chat messages sent by the opponent.
     */
    public class ChatOppoViewHolder extends RecyclerView.ViewHolder {

        public MagicTextView userName;
        public MagicTextView messageText;
        public CircleImageView avatar;

        public ChatOppoViewHolder(View convertView) {
            super(convertView);

            // Opponent messages get twice the own-message padding, and a right margin of 10 in
            // place of a left margin of 5.
            messageText = (MagicTextView) convertView.findViewById(R.id.msg);
            messageText.setPadding(scaler.scaleTo1280(20), scaler.scaleTo720(20), scaler.scaleTo1280(20),
                    scaler.scaleTo720(20));
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(28));
            messageText.setTypeface(FontLoader.boogalooTypeface);
            // Requires the msg view's parent in chat_oppo_playing_item to be a LinearLayout,
            // unlike the RelativeLayout in the own-message layout.
            LinearLayout.LayoutParams mTxtParms = (LinearLayout.LayoutParams) messageText.getLayoutParams();
            mTxtParms.rightMargin = scaler.scaleTo1280(10);

            View avatView = convertView.findViewById(R.id.img_linear);
            avatView.setPadding(scaler.scaleTo1280(6), 0, 0, 0);
            avatar = (CircleImageView) convertView.findViewById(R.id.user_img);
            LinearLayout.LayoutParams ImgParms = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            ImgParms.width = scaler.scaleTo1280(68);
            ImgParms.height = scaler.scaleTo720(68);

            userName = (MagicTextView) convertView.findViewById(R.id.user_name);
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(24));
            userName.setTypeface(FontLoader.boogalooTypeface);
        }
    }
}
