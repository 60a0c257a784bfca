/*
 * Fills a RecyclerView with either league leaderboard rows (mode 1, from users) or plain info text
 * lines (mode 2, from messages). One layout holds both a text view and a leaderboard row. Binding
 * shows the part for the current mode and hides the other. A leaderboard row shows rank, points,
 * name and a Glide-loaded avatar, highlights the signed-in player and picks a chest image by rank.
 * The view holder sizes each child once, from the screen height over 720 or from scaleTo1280, and
 * sets the Boogaloo typeface and pixel text sizes.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PlayerDetail;
import app.network.FontLoader;
import app.network.GameState;
import com.bumptech.glide.Glide;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LeagueInfoAdapter extends RecyclerView.Adapter {
    public Context context;
    public GameState gameData;
    /**
     * Selects which list backs the rows: 1 uses users, and any other value uses messages for the
     * count, but only 2 binds message text.
     */
    public int mode = 1;
    public ArrayList<String> messages;
    public ArrayList<PlayerDetail> users;
    public FontLoader fonts;

    public LeagueInfoAdapter(Context context, int mode, ArrayList<PlayerDetail> users, ArrayList<String> messages) {
        this.context = context;
        this.users = users;
        this.messages = messages;
        this.mode = mode;
        this.gameData = GameState.getInstance();
        this.fonts = new FontLoader(context);
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position reports the same view type, so one holder kind is used and rows of either
        // mode can be recycled into each other.
        if (this.mode == 1) {
            return this.users.size();
        }
        return this.messages.size();
    }

    @Override
    public int getItemCount() {
        // Only the list for the current mode has to be non-null, because the other is never read
        // here.
        if (this.mode == 1) {
            return this.users.size();
        }
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LeagueInfoViewHolder leagueInfoViewHolder = (LeagueInfoViewHolder) holder;
        // For modes other than 1 and 2 the row is left as it was, without hiding or filling either
        // part.
        if (this.mode != 1) {
            if (this.mode == 2) {
                leagueInfoViewHolder.infoText.setVisibility(View.VISIBLE);
                leagueInfoViewHolder.leaderLayout.setVisibility(View.GONE);
                leagueInfoViewHolder.infoText.setText(messages.get(position));
                // Rows alternate backgrounds by index: positions 0, 2 and 4 use info_1, and
                // positions 1, 3 and 5 use info_2.
                if (position % 2 == 0) {
                    leagueInfoViewHolder.infoText.setBackgroundResource(R.drawable.info_1);
                } else {
                    leagueInfoViewHolder.infoText.setBackgroundResource(R.drawable.info_2);
                }
            }
            return;
        }
        // Both parts are set on each bind, since the layout holds both and a recycled holder may
        // have shown either one.
        leagueInfoViewHolder.infoText.setVisibility(View.GONE);
        leagueInfoViewHolder.leaderLayout.setVisibility(View.VISIBLE);
        // The signed-in player's own row gets the bg_lguest_event background and every other row
        // gets bg_lall. getUserId is dereferenced, so it must not return null.
        if (PrefrenceManager.getUserId().equals(users.get(position).getId())) {
            leagueInfoViewHolder.leaderLayout.setBackgroundResource(R.drawable.bg_lguest_event);
        } else {
            leagueInfoViewHolder.leaderLayout.setBackgroundResource(R.drawable.bg_lall);
        }
        // Rank and league points are unboxed with intValue before formatting, so a null rank or
        // point in a PlayerDetail fails here.
        leagueInfoViewHolder.rankText.setText(PrefrenceManager.formatNumber(users.get(position).getRank().intValue()));
        leagueInfoViewHolder.pointText.setText(PrefrenceManager.formatNumber(users.get(position).getLeaguePoint().intValue()));
        leagueInfoViewHolder.playerNameText.setText(users.get(position).getPlayerName());
        // GameState.toFullUrl turns the stored profile picture into a full URL, and default_user
        // shows while the image loads.
        Glide.with(context).load(GameState.toFullUrl(users.get(position).getProfilePic())).placeholder(R.drawable.default_user).into(leagueInfoViewHolder.userImage);

        // Ranks 1 to 3 get their own chest image and any other rank gets the generic one. Each
        // case returns, so the switch must stay the last step of binding.
        switch (users.get(position).getRank()) {
            case 1:
                leagueInfoViewHolder.chestIcon.setBackgroundResource(R.drawable.chest_rank1);
                return;
            case 2:
                leagueInfoViewHolder.chestIcon.setBackgroundResource(R.drawable.chest_rank2);
                return;
            case 3:
                leagueInfoViewHolder.chestIcon.setBackgroundResource(R.drawable.chest_rank3);
                return;
            default:
                leagueInfoViewHolder.chestIcon.setBackgroundResource(R.drawable.chest_rank);
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same league_info layout, matching the single view type.
        View view = LayoutInflater.from(context).inflate(R.layout.league_info, parent, false);
        return new LeagueInfoViewHolder(view);
    }

    public class LeagueInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;
        public RelativeLayout leaderLayout;
        public TextView rankText;
        public FrameLayout chestFrame;
        public ImageView chestIcon;
        public CircleImageView userImage;
        public TextView playerNameText;
        public TextView pointText;

        public LeagueInfoViewHolder(View itemView) {
            super(itemView);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.findViewById(R.id.info_txt).getLayoutParams();
            params.width = gameData.scaleTo1280(510);

            infoText = (TextView) itemView.findViewById(R.id.info_txt);
            // Horizontal padding uses scaleTo1280, and vertical padding uses screen width over
            // 720. Example: realScreenHeight 1080 gives 15 px top and bottom.
            infoText.setPadding(gameData.scaleTo1280(10), (gameData.realScreenHeight * 10) / 720, gameData.scaleTo1280(10), (gameData.realScreenHeight * 10) / 720);
            infoText.setTypeface(FontLoader.boogalooTypeface);
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleFloatHeight(20));

            params = (FrameLayout.LayoutParams) itemView.findViewById(R.id.leader_rel).getLayoutParams();
            params.width = gameData.scaleTo1280(484);
            // Example: realScreenHeight 1440 gives a row height of 128 px and margins of 4 px
            // each.
            params.height = (gameData.realScreenHeight * 64) / 720;
            params.topMargin = (gameData.realScreenHeight * 2) / 720;
            params.bottomMargin = (gameData.realScreenHeight * 2) / 720;

            leaderLayout = (RelativeLayout) itemView.findViewById(R.id.leader_rel);


            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.rank).getLayoutParams();
            // The rank box is 48 scaleTo1280 units wide and 30/720 of the screen height tall, so
            // realScreenHeight 720 gives 30 px.
            param.width = (gameData.scaleTo1280(48));
            param.height = (gameData.realScreenHeight * 30) / 720;

            rankText = itemView.findViewById(R.id.rank);
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleFloatHeight(25));
            rankText.setTypeface(FontLoader.boogalooTypeface);

            param = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.chest_frm).getLayoutParams();
            // The chest frame is square at 80/720 of the screen height, so 1080 gives 120 px. The
            // chest image inside is 50 scaleTo1280 units wide and 47/720 of the height tall.
            param.width = param.height = (gameData.realScreenHeight * 80) / 720;

            FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) itemView.findViewById(R.id.chest).getLayoutParams();
            param2.width = gameData.scaleTo1280(50);
            param2.height = (gameData.realScreenHeight * 47) / 720;

            chestFrame = itemView.findViewById(R.id.chest_frm);
            chestIcon = (ImageView) itemView.findViewById(R.id.chest);
            LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) itemView.findViewById(R.id.user_img).getLayoutParams();
            // The avatar is square: realScreenHeight 720 gives 58 px, with a 10-unit left margin
            // from scaleTo1280.
            param3.width = param3.height = (gameData.realScreenHeight * 58) / 720;
            param3.leftMargin = gameData.scaleTo1280(10);

            userImage = (CircleImageView) itemView.findViewById(R.id.user_img);

            param3 = (LinearLayout.LayoutParams) itemView.findViewById(R.id.player_name).getLayoutParams();
            param3.leftMargin = gameData.scaleTo1280(6);

            playerNameText = (TextView) itemView.findViewById(R.id.player_name);
            playerNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleFloatHeight(24));
            playerNameText.setTypeface(FontLoader.boogalooTypeface);

            param = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.player_point_lin).getLayoutParams();
            param.width = gameData.scaleTo1280(110);
            // The point_txt label is styled once here and not kept as a field, since binding never
            // changes it.
            TextView tvPoints = (TextView) itemView.findViewById(R.id.point_txt);
            tvPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleFloatHeight(24));
            tvPoints.setTypeface(FontLoader.boogalooTypeface);

            pointText = (TextView) itemView.findViewById(R.id.user_point);
            pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleFloatHeight(24));
            pointText.setTypeface(FontLoader.boogalooTypeface);


        }
    }


}
