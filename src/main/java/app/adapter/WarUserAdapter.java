/*
 * Shows a ranked list of players, one row per PlayerInfo. onBindViewHolder fills in the avatar,
 * the name and the adapter-wide prize, which is the same on every row. It numbers rows from 1 in
 * list order and highlights the row whose user id matches the stored current user. All sizing
 * happens once, in WarUserViewHolder's constructor. Widths use the scaler's 1280-based method,
 * while heights come from scaleHeight, which derives sizes from GameState.realScreenHeight against
 * a 720 base.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PlayerInfo;

import app.network.FontLoader;
import app.network.GameState;

import app.util.ViewUtils;
import com.bumptech.glide.Glide;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter class for displaying a list of war users in a RecyclerView.
 */
public class WarUserAdapter extends RecyclerView.Adapter {

    // User data list
    public List<PlayerInfo> users;

    // Amount shown on each item
    public long prize;

    // Context for accessing resources
    public Context context;

    // Helper for scaling UI elements
    public GameState scaler = GameState.getInstance();

    // Font manager for setting fonts
    public FontLoader fontManager;

    /**
     * Constructor for WarUserAdapter.
     *
     * @param context   Context
     * @param users     List of war users
     * @param prize     Amount shown on each item
     */
    public WarUserAdapter(Context context, List<PlayerInfo> users, long prize) {
        // The list is used in the given order, and ranks come from positions, so it must already
        // be sorted.
        this.context = context;
        this.users = users;
        this.prize = prize;
        fontManager = new FontLoader(context);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarUserViewHolder viewHolder = (WarUserViewHolder) holder;
        Glide.with(context).load(users.get(position).getProfilePic()).into(viewHolder.profilePic);
        viewHolder.nameText.setText(users.get(position).getPlayerName());
        // Every row shows the same prize passed to the constructor, not a per-player figure.
        viewHolder.offerValue.setText(PrefrenceManager.formatNumber(prize));

        // Set background based on whether the row is the current user
        if (users.get(position).getUserId().equals(PrefrenceManager.getUserId())) {
            // Both branches set a background because holders are recycled. Without the else, a
            // holder reused after showing the current user would stay green.
            viewHolder.container.setBackgroundResource(R.drawable.user_war_green);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.war_user_item_bg);
        }

        // Rank is the 1-based position, so index 0 shows 1; it follows list order, not any field
        // of PlayerInfo.
        viewHolder.rank.setText(PrefrenceManager.formatNumber(position + 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.war_user_item, parent, false);
        return new WarUserViewHolder(view);
    }

    /**
     * ViewHolder class for representing a war user list item.
     */
    public class WarUserViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public CircleImageView profilePic;
        public LinearLayout goldFrame, goldLayout;
        public TextView rank, nameText, goldTitle, offerValue;

        public WarUserViewHolder(View view) {
            super(view);

            // Initialize UI elements and set layout parameters
            container = view.findViewById(R.id.war_frm_frm);
            // This cast requires war_frm_frm's parent to be a FrameLayout; the same holds for
            // rank, profile_pic, txt_name and gold_frm. txt_gold_title, goldlin, coin and
            // offer_value need LinearLayout parents instead.
            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            containerParams.width = scaler.scaleTo1280(406);
            // Width is scaled from 1280 while height uses scaleHeight; with realScreenHeight 1080,
            // the height of 62 becomes 93.
            containerParams.height = scaleHeight(62);
            containerParams.leftMargin = scaler.scaleTo1280(4);
            containerParams.rightMargin = scaler.scaleTo1280(4);

            rank = view.findViewById(R.id.rank);
            FrameLayout.LayoutParams rankParams = (FrameLayout.LayoutParams) rank.getLayoutParams();
            // Both rank dimensions come from the screen height, so the 38:40 shape holds whatever
            // the width scaling.
            rankParams.width = scaleHeight(38);
            rankParams.height = scaleHeight(40);
            rankParams.leftMargin = scaler.scaleTo1280(12);
            // Text sizes are given in raw pixels (COMPLEX_UNIT_PX), so the scaled value is used
            // without density conversion.
            rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(22));
            rank.setTypeface(FontLoader.boogalooTypeface);

            profilePic = view.findViewById(R.id.profile_pic);
            FrameLayout.LayoutParams profilePicParams = (FrameLayout.LayoutParams) profilePic.getLayoutParams();
            // Width and height share one scaleHeight value, so the avatar stays square; at
            // realScreenHeight 1080 it is 57 px.
            profilePicParams.width = profilePicParams.height = scaleHeight(38);
            profilePicParams.leftMargin = scaler.scaleTo1280(64);

            nameText = view.findViewById(R.id.txt_name);
            FrameLayout.LayoutParams nameParams = (FrameLayout.LayoutParams) nameText.getLayoutParams();
            nameParams.topMargin = scaleHeight(4);
            nameParams.leftMargin = scaler.scaleTo1280(120);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(22));
            nameText.setTypeface(FontLoader.boogalooTypeface);

            goldFrame = view.findViewById(R.id.gold_frm);
            FrameLayout.LayoutParams goldFrameParams = (FrameLayout.LayoutParams) goldFrame.getLayoutParams();
            goldFrameParams.width = scaler.scaleTo1280(150);
            // A negative top margin pulls the frame upward; at realScreenHeight 1080, -8 gives
            // -12.
            goldFrameParams.topMargin = scaleHeight(-8);
            goldFrameParams.rightMargin = scaler.scaleTo1280(4);

            goldTitle = view.findViewById(R.id.txt_gold_title);
            LinearLayout.LayoutParams goldTitleParams = (LinearLayout.LayoutParams) goldTitle.getLayoutParams();
            goldTitleParams.leftMargin = scaler.scaleTo1280(10);
            goldTitleParams.topMargin = scaleHeight(4);
            goldTitleParams.bottomMargin = scaleHeight(8);
            goldTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(16));
            goldTitle.setTypeface(FontLoader.boogalooTypeface);

            goldLayout = view.findViewById(R.id.goldlin);
            LinearLayout.LayoutParams goldLayoutParams = (LinearLayout.LayoutParams) goldLayout.getLayoutParams();
            goldLayoutParams.topMargin = scaleHeight(-8);

            View coinView = view.findViewById(R.id.coin);
            LinearLayout.LayoutParams coinParams = (LinearLayout.LayoutParams) coinView.getLayoutParams();
            // Both sides use scaleHeight, so the coin stays square; 24 becomes 36 at
            // realScreenHeight 1080.
            coinParams.width = scaleHeight(24);
            coinParams.height = scaleHeight(24);
            coinParams.topMargin = scaleHeight(2);

            offerValue = view.findViewById(R.id.offer_value);
            LinearLayout.LayoutParams offerValueParams = (LinearLayout.LayoutParams) offerValue.getLayoutParams();
            offerValueParams.leftMargin = scaler.scaleTo1280(10);
            offerValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleFloatHeight(19));
            offerValue.setTypeface(FontLoader.boogalooTypeface);
        }

        /**
         * Integer math, multiplied before dividing so small inputs survive: with realScreenHeight
         * 1080, 62 gives 93 and 4 gives 6. The fraction is truncated, and a negative input stays
         * negative.
         */
        public final int scaleHeight(int input) {
            return (input * GameState.realScreenHeight) / 720;
        }
    }
}
