/*
 * Binds quest rows for a RecyclerView. onCreateViewHolder inflates each row, and
 * PlayingQuestViewHolder sizes its views once against realScreenHeight and scaleTo1280.
 * onBindViewHolder fills text, icon and progress from the quest at each position, then switches
 * the row between its progress, collect and all-claimed layouts by the quest's claim value. Each
 * bind attaches a new ClaimClickListener that holds this adapter and the position, and that
 * listener reads the adapter's public quests, listener, questManager and clickEnabled fields.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Quest;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;

public class PlayingQuestAdapter extends RecyclerView.Adapter {


    public Context context;

    /**
     * Loading dialog that ClaimClickListener shows with a wait message when a claim is sent.
     */
    public LoadingDialog listener;

    /**
     * Held by reference as passed in, so getItemCount and every bind read the caller's list
     * directly.
     */
    public ArrayList<Quest> quests;

    public SessionHelper questManager;
    public GameState settings;

    public FontLoader fontManager;
    public String logTag = ">>>QUESTADAPTER ";
    /**
     * Shared gate for all rows. It starts true in the constructor, and ClaimClickListener sets it
     * false on the first accepted tap; while it is false, every collect tap on this adapter
     * returns early.
     */
    public boolean clickEnabled;


    public PlayingQuestAdapter(ArrayList<Quest> quests, Context context, LoadingDialog listener) {
        this.quests = quests;
        this.context = context;
        this.listener = listener;
        questManager = SessionHelper.getInstance(context);
        settings = GameState.getInstance();
        fontManager = new FontLoader(context);
        clickEnabled = true;
        this.quests.size();
    }

    @Override
    public int getItemCount() {
        return quests.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        PlayingQuestViewHolder holder = (PlayingQuestViewHolder)holder1;

        // The image path goes through GameState.toFullUrl before loading, and quest_placeholder
        // shows until Glide delivers the image into the icon.
        Glide.with(context)
                .load(GameState.toFullUrl(quests.get(position).getImageUrl()))
                .placeholder(R.drawable.quest_placeholder)
                .into(holder.questIcon);

        holder.titleView.setText(quests.get(position).getTitle());
        holder.completeText.setText(PrefrenceManager.formatNumber(quests.get(position).getComplete()) + " Out Of " + PrefrenceManager.formatNumber(quests.get(position).getTotal()));
        // The max is set before the progress because SeekBar clamps progress to its current max.
        // For example, binding complete 8 of total 10 onto a recycled holder whose max was 5 would
        // show 5 if the order were reversed.
        holder.progressBar.setMax(quests.get(position).getTotal());
        holder.progressBar.setProgress(quests.get(position).getComplete());
        holder.gemsText.setText(PrefrenceManager.formatNumber(quests.get(position).getGems()));
        // Case 2 hides the bar, so every bind first makes it visible again for recycled holders.
        holder.progressBar.setVisibility(View.VISIBLE);
        // Without this, the pulse started for a claimable row would keep running on a recycled
        // holder that is bound to a row that is not claimable.
        if (holder.collectText.getAnimation() != null) {
            holder.collectText.clearAnimation();
        }
        // Claim 1 shows the collect frame and hides progress and title. Claim -1 shows progress
        // and title and disables the button. Claim 2 replaces the title text and hides both
        // progress and collect views. Any other value leaves visibility as the previous bind set
        // it.
        switch (quests.get(position).getClaim()) {
            case 1:
                holder.collectFrame.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                // Scales the collect text between 100% and 110% about its centre. With 600 ms per
                // leg, REVERSE mode and INFINITE repeats, it grows and shrinks once every 1200 ms
                // until the next bind clears it.
                ScaleAnimation animation = new ScaleAnimation(1,1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(600);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setInterpolator(new LinearInterpolator());
                animation.setFillAfter(false);
                holder.collectText.startAnimation(animation);
                holder.collectButton.setEnabled(true);
                break;
            case -1:
                holder.collectButton.setEnabled(false);
                holder.collectFrame.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.titleView.setVisibility(View.VISIBLE);
                // Runs after the title was filled from the quest, so this text replaces it.
                holder.titleView.setText("All are claimed.");
                holder.progressBar.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.collectFrame.setVisibility(View.GONE);
                break;
        }
        // The listener captures this position, so a tap claims the quest at the index the row was
        // last bound to.
        holder.collectButton.setOnClickListener(new ClaimClickListener(this, position));
        // TouchIgnoreListener returns true for every event, so the user cannot drag the progress
        // thumb.
        holder.progressBar.setOnTouchListener(new TouchIgnoreListener(this));
        // The "Tickets" match is case-sensitive. For such rows the background height becomes
        // 70/720 of realScreenHeight instead of 57/720, for example 70 px rather than 57 px at
        // 720.
        if(quests.get(position).getTitle().contains("Tickets")) {
            RelativeLayout.LayoutParams relateparam = (RelativeLayout.LayoutParams)holder.background.getLayoutParams();
            relateparam.height = GameState.realScreenHeight * 70 /720;
        } else {
            ((RelativeLayout.LayoutParams)holder.background.getLayoutParams()).height = GameState.realScreenHeight * 57/720;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the layout's params are built for it.
        View itemView = (View) LayoutInflater.from(context).inflate(R.layout.playing_quest_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new PlayingQuestViewHolder(itemView);
        return viewHolder;
    }

    /**
     * All sizes are applied once in the constructor. Widths come from scaleTo1280, and heights are
     * realScreenHeight over a 720 base.
     */
    public class PlayingQuestViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout background;
        public ImageView questIcon;
        public TextView titleView;
        public LinearLayout progressLayout;
        public TextView completeText;
        public SeekBar progressBar;
        public FrameLayout collectFrame;
        public RelativeLayout collectButton;
        public TextView gemsText;
        public TextView collectText;

        public PlayingQuestViewHolder(final View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.bg);

            RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) background.getLayoutParams();
            bgParam.width = settings.scaleTo1280(230);
            // Integer math multiplies first, so at realScreenHeight 1080 this is 61560 / 720 = 85
            // px, with 85.5 truncated. The 6/720 margins below come to 9 px each.
            bgParam.height = GameState.realScreenHeight * 57/720;
            bgParam.topMargin = GameState.realScreenHeight * 6 / 720;
            bgParam.bottomMargin = GameState.realScreenHeight * 6 / 720;


            questIcon = (ImageView) itemView.findViewById(R.id.quest_icon);
            RelativeLayout.LayoutParams questIconParam = (RelativeLayout.LayoutParams) questIcon.getLayoutParams();
            questIconParam.width = settings.scaleTo1280(63);
            questIconParam.height = GameState.realScreenHeight * 53/720;


            titleView = (TextView) itemView.findViewById(R.id.title);
            // Uses the static boogalooTypeface from FontLoader, not the adapter's fontManager
            // instance.
            titleView.setTypeface(FontLoader.boogalooTypeface);
            // Text sizes are given in raw pixels, so the already scaled value is used as is.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(16));



            progressLayout = (LinearLayout) itemView.findViewById(R.id.progress_lin);
            RelativeLayout.LayoutParams progressLayoutParam = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
            progressLayoutParam.bottomMargin = GameState.realScreenHeight * 4 / 720;

            completeText = (TextView) itemView.findViewById(R.id.complete_txt);
            completeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(12));
            completeText.setTypeface(FontLoader.boogalooTypeface);

            progressBar = (SeekBar) itemView.findViewById(R.id.seekBar);
            LinearLayout.LayoutParams progressParam = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            progressParam.width = settings.scaleTo1280(102);
            progressParam.height = GameState.realScreenHeight * 9/720;

            collectFrame = itemView.findViewById(R.id.collect_frm);


            collectButton = (RelativeLayout) itemView.findViewById(R.id.collect_back);
            FrameLayout.LayoutParams collectParam = (FrameLayout.LayoutParams) collectButton.getLayoutParams();
            collectParam.width = settings.scaleTo1280(100);
            collectParam.height = GameState.realScreenHeight * 56/720;

            collectText = (TextView) itemView.findViewById(R.id.collect_txt);
            collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(16));
            collectText.setTypeface(FontLoader.boogalooTypeface);

            RelativeLayout gemsLayout = itemView.findViewById(R.id.gems_rel);
            RelativeLayout.LayoutParams gemsLayoutParam = (RelativeLayout.LayoutParams) gemsLayout.getLayoutParams();
            gemsLayoutParam.width = settings.scaleTo1280(51);
            gemsLayoutParam.height = GameState.realScreenHeight * 14/720;
            gemsLayoutParam.bottomMargin = GameState.realScreenHeight * 12/720;

            ImageView gemsIcon = itemView.findViewById(R.id.gems_icon);
            RelativeLayout.LayoutParams gemsIconParam = (RelativeLayout.LayoutParams) gemsIcon.getLayoutParams();
            gemsIconParam.width = settings.scaleTo1280(17);
            gemsIconParam.height = GameState.realScreenHeight * 13/720;
            gemsIconParam.leftMargin = settings.scaleTo1280(-2);

            gemsText = itemView.findViewById(R.id.gems_txt);
            RelativeLayout.LayoutParams gemsTxtParam = (RelativeLayout.LayoutParams) gemsText.getLayoutParams();
            gemsTxtParam.leftMargin = settings.scaleTo1280(6);
            gemsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(12));
            gemsText.setTypeface(FontLoader.boogalooTypeface);


            // Hidden until a bind with claim value 1 shows it.
            collectFrame.setVisibility(View.GONE);



        }
    }

}
