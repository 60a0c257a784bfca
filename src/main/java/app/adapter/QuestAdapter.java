/*
 * Binds timed quest rows for a RecyclerView with swipe support. onCreateViewHolder inflates each
 * row and registers its QuestViewHolder in swipeHolders, and the holder constructor sizes every
 * view once from realScreenHeight and scaleTo1280. onBindViewHolder fills the row from the quest
 * at the position and restarts the row's countdown unless countdownPaused is set. It also updates
 * the claim button by claim value, notifies Dashboard's handler for claim values 1 and 2, and
 * resets the button's scroll for the current SwipeMode. Swipe progress reported to a holder
 * shrinks the row and grows its tooltip.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Quest;
import app.network.FontLoader;
import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;
import app.swipe.SwipeHolderGroup;
import app.swipe.SwipeListener;
import app.swipe.holder.SwipeViewHolder;
import app.swipe.mode.SwipeMode;

import com.bumptech.glide.Glide;
import com.gardevia.R;
import com.gardevia.activity.Dashboard;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;

public class QuestAdapter extends RecyclerView.Adapter {


    public Context context;

    public LoadingDialog listener;

    public ArrayList<Quest> quests;

    public SessionHelper questManager;
    public GameState settings;

    public FontLoader fontManager;
    public String logTag = ">>>QUESTADAPTER ";
    /**
     * Every holder created in onCreateViewHolder is added here, and this class never removes any.
     */
    public SwipeHolderGroup swipeHolders = new SwipeHolderGroup();
    public long lastTime = 0L;
    public boolean dataLoaded;
    /**
     * While true, binds start no countdown, so the timer text keeps whatever it showed before.
     */
    public boolean countdownPaused;



    public QuestAdapter(ArrayList<Quest> quests, Context context, LoadingDialog listener) {
        this.quests = quests;
        this.context = context;
        this.listener = listener;
        questManager = SessionHelper.getInstance(context);
        settings = GameState.getInstance();
        fontManager = new FontLoader(context);
        countdownPaused = false;

    }

    @Override
    public int getItemCount() {
        return quests.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        QuestViewHolder holder = (QuestViewHolder)holder1;

        Glide.with(context)
                .load(GameState.toFullUrl(quests.get(position).getImageUrl()))
                .placeholder(R.drawable.quest_placeholder)
                .into(holder.questIcon);

        holder.titleView.setText(quests.get(position).getTitle());
        holder.completeText.setText(PrefrenceManager.formatNumber(quests.get(position).getComplete()) + " Out Of " + PrefrenceManager.formatNumber(quests.get(position).getTotal()));
        // Max comes before progress because SeekBar clamps progress to the current max left on a
        // recycled holder.
        holder.progressBar.setMax(quests.get(position).getTotal());

        holder.progressBar.setProgress(quests.get(position).getComplete());
        holder.chipsView.setText(PrefrenceManager.formatNumber(quests.get(position).getGems()));
        holder.progressBar.setVisibility(View.VISIBLE);
        // Set on every bind, but the tooltip stays INVISIBLE until onSwipeProgress shows it.
        holder.tooltipView.setText(quests.get(position).getMessage());
        if (holder.claimButton.getAnimation() != null) {
            holder.claimButton.clearAnimation();
        }
        // A recycled holder still holds the timer from its previous row; cancelling it first keeps
        // at most one timer per holder tied to timerView.
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
            holder.countdownTimer = null;
        }
        if (!countdownPaused) {
            // The left time is multiplied by 1000 for the timer's total, with a 1000 tick, so a
            // value of 90 gives a total of 90000.
            long time = quests.get(position).getLeftTime();
            holder.countdownTimer = new CountdownTextTimer(this, (time*1000), (long) 1000, holder.timerView);
            holder.countdownTimer.start();
        }
        // Claim 1 pulses and enables the button and sends message 1141. Claim -1 disables the
        // button. Claim 2 shows the all-claimed text, hides the bar, disables the button and sends
        // 1143. Any other value leaves the button as the previous bind set it.
        switch (quests.get(position).getClaim()) {
            case 1:
                // Four 600 ms legs, the first run plus three reversed repeats, take 2400 ms and
                // end at normal size; setFillAfter(false) leaves no scale behind.
                ScaleAnimation animation = new ScaleAnimation(1,1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(600);
                animation.setRepeatCount(3);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setInterpolator(new LinearInterpolator());
                animation.setFillAfter(false);
                holder.claimButton.startAnimation(animation);
                holder.claimButton.setEnabled(true);
                // The handler is static and can be null; the message is then skipped.
                if (Dashboard.dashboardHandler != null)
                    Dashboard.dashboardHandler.sendEmptyMessage(1141);
                break;
            case -1:
                holder.claimButton.setEnabled(false);
                break;
            case 2:
                holder.completeText.setText("All are claimed.");
                holder.progressBar.setVisibility(View.GONE);
                holder.claimButton.setEnabled(false);
                if (Dashboard.dashboardHandler != null)
                    Dashboard.dashboardHandler.sendEmptyMessage(1143);
                break;
        }

        // The listener captures the bind position, so it acts on the quest at that index.
        holder.claimButton.setOnClickListener(new QuestClaimClickListener(this, position));
        holder.progressBar.setOnTouchListener(new TouchBlocker(this));

        // Reset the claim button's scroll position for the current swipe mode
        View swipeView = holder.claimButton;
        int swipeMode = SwipeMode.mode;
        // Mode 20000 puts the button at scroll 0, and mode 30000 scrolls it by minus swipeWidth.
        // Any other mode leaves its current scroll as it is.
        if (swipeMode == 20000) {
            swipeView.scrollTo(0, 0);
        } else if (swipeMode == 30000) {
            swipeView.scrollTo(-holder.swipeWidth, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = (View) LayoutInflater.from(context).inflate(R.layout.item_quest_model, parent, false);
        QuestViewHolder holder = new QuestViewHolder(itemView);
        swipeHolders.holders.add(holder);
        return holder;
    }

    /**
     * Sizes are applied once per holder in the constructor, not per bind. Widths come from
     * scaleTo1280, and heights are realScreenHeight scaled over a 720 base.
     */
    public class QuestViewHolder extends SwipeViewHolder {

        public FrameLayout root;
        public ImageView questIcon;
        public int swipeLimit = 10;
        public TextView timerView;
        public TextView chipsView;
        public TextView tooltipView;
        public TextView claimButton;
        public SeekBar progressBar;
        public TextView titleView;
        public TextView completeText;
        /**
         * Created and cancelled in onBindViewHolder; it stays null when binds happen while
         * countdownPaused is set.
         */
        public CountdownTextTimer countdownTimer;

        public QuestViewHolder(final View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.ram);

            // This is the same view as root. Its height is 123/720 of the screen, for example 1080
            // * 123 / 720 = 184 px after truncating 184.5.
            FrameLayout.LayoutParams relativeParam = (FrameLayout.LayoutParams) itemView.findViewById(R.id.ram).getLayoutParams();
            relativeParam.width = settings.scaleTo1280(1176);
            relativeParam.height = GameState.realScreenHeight * 123/720;
            relativeParam.topMargin = GameState.realScreenHeight * 16 / 720;
            relativeParam.bottomMargin = GameState.realScreenHeight * 16 / 720;


            // Bottom padding on the inner row is 10/720 of the screen height, for example 15 px at
            // 1080.
            itemView.findViewById(R.id.row).setPadding(0, 0, 0, GameState.realScreenHeight * 10 / 720);

            questIcon = (ImageView) itemView.findViewById(R.id.icon);
            LinearLayout.LayoutParams multiIconParam = (LinearLayout.LayoutParams) questIcon.getLayoutParams();
            multiIconParam.width = settings.scaleTo1280(144);
            multiIconParam.height = GameState.realScreenHeight * 104/720;
            // The negative margin pulls the icon slightly past the row's left edge.
            multiIconParam.leftMargin = settings.scaleTo1280(-4);
            multiIconParam.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;

            titleView = (TextView) itemView.findViewById(R.id.title);
            LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParam.width = settings.scaleTo1280(240);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(28));
            titleView.setTypeface(FontLoader.boogalooTypeface);




            LinearLayout progressLayout = (LinearLayout) itemView.findViewById(R.id.progress_lin);
            LinearLayout.LayoutParams progressLayoutParam = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
            progressLayoutParam.width = settings.scaleTo1280(280);


            completeText= (TextView) itemView.findViewById(R.id.complete_txt);
            completeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(28));
            completeText.setTypeface(FontLoader.boogalooTypeface);


            progressBar = (SeekBar) itemView.findViewById(R.id.seekBar);
            LinearLayout.LayoutParams progressParam = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            progressParam.width = settings.scaleTo1280(242);
            progressParam.height = GameState.realScreenHeight * 21/720;
            progressParam.topMargin = GameState.realScreenHeight * 10 / 720;


            LinearLayout timerLayout = (LinearLayout) itemView.findViewById(R.id.timer_lin);
            LinearLayout.LayoutParams timerLayoutParam = (LinearLayout.LayoutParams) timerLayout.getLayoutParams();
            timerLayoutParam.width = settings.scaleTo1280(200);

            ImageView timerIcon = (ImageView) itemView.findViewById(R.id.time_icon);
            LinearLayout.LayoutParams timerIconParam = (LinearLayout.LayoutParams) timerIcon.getLayoutParams();
            // Both dimensions scale with screen height rather than scaleTo1280, so the icon keeps
            // its 28:30 shape on any width.
            timerIconParam.width = GameState.realScreenHeight * 28/720;
            timerIconParam.height = GameState.realScreenHeight * 30/720;

            timerView = (TextView) itemView.findViewById(R.id.timer);
            LinearLayout.LayoutParams timerParam = (LinearLayout.LayoutParams) timerView.getLayoutParams();
            timerParam.leftMargin = settings.scaleTo1280(8);
            timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(28));
            timerView.setTypeface(FontLoader.boogalooTypeface);



            LinearLayout chipsLayout = (LinearLayout) itemView.findViewById(R.id.chips_lin);
            LinearLayout.LayoutParams chipsLayoutParam = (LinearLayout.LayoutParams) chipsLayout.getLayoutParams();
            chipsLayoutParam.width = settings.scaleTo1280(150);



            ImageView chipsIcon = (ImageView) itemView.findViewById(R.id.chip_icon);
            LinearLayout.LayoutParams chipsIconParam = (LinearLayout.LayoutParams) chipsIcon.getLayoutParams();
            // Sized from screen height only, which keeps a 54:42 shape.
            chipsIconParam.width = GameState.realScreenHeight * 54/720;
            chipsIconParam.height = GameState.realScreenHeight * 42/720;



            chipsView = (TextView) itemView.findViewById(R.id.chips_value);
            LinearLayout.LayoutParams chipsParam = (LinearLayout.LayoutParams) chipsView.getLayoutParams();
            chipsParam.leftMargin = settings.scaleTo1280(6);
            chipsView.setPadding(0,0,0,GameState.realScreenHeight * 8/720);
            chipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(30));
            chipsView.setTypeface(FontLoader.boogalooTypeface);



            claimButton= (TextView) itemView.findViewById(R.id.claim);
            FrameLayout.LayoutParams claimParam = (FrameLayout.LayoutParams) claimButton.getLayoutParams();
            claimParam.width = settings.scaleTo1280(147);
            claimParam.height= GameState.realScreenHeight * 74/720;
            claimParam.topMargin= GameState.realScreenHeight * 4 /720;
            claimButton.setPadding(0,0,0, GameState.realScreenHeight * 8/720);


            claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(26));
            claimButton.setTypeface(FontLoader.boogalooTypeface);


            tooltipView = itemView.findViewById(R.id.tool_tip);
            FrameLayout.LayoutParams toolTipParam = (FrameLayout.LayoutParams) tooltipView.getLayoutParams();
            toolTipParam.width = settings.scaleTo1280(200);
            tooltipView.setPadding(settings.scaleTo1280(15), GameState.realScreenHeight * 10 /720, settings.scaleTo1280(4), GameState.realScreenHeight * 10 /720);
            tooltipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleFloatHeight(20));
            tooltipView.setTypeface(FontLoader.boogalooTypeface);
            // Starts hidden; only onSwipeProgress makes it visible.
            tooltipView.setVisibility(View.INVISIBLE);


            swipeListener = new SwipeListener() {
            };
        }


        @Override
        public void onSwipeProgress(int position, float progress) {
            // The row shrinks only while 1 - progress stays above 0.7. For example, progress 0.2
            // gives scale 0.8; from progress 0.3 on, the row keeps the last scale it was given.
            float v = 1.0f - progress;
            if (v > 0.7) {
                root.setScaleX(v);
                root.setScaleY(v);
            }
            tooltipView.setVisibility(View.VISIBLE);
            // The tooltip grows with progress, and its alpha is progress times 10, so it is fully
            // opaque from 0.1 on; for example, 0.05 gives alpha 0.5.
            tooltipView.setScaleX(progress);
            tooltipView.setScaleY(progress);
            tooltipView.setAlpha(progress * 10.0f);
        }
    }


    /**
     * Pads values below 10 with one leading zero and returns others as they are: 7 becomes "07"
     * and 42 stays "42".
     */
    public final String formatTime( long timeBySeconds ){
        long seconds = timeBySeconds;
        String Seconds;
        if( seconds < 10 ){
            Seconds = "0"+seconds;
        }else{
            Seconds = ""+seconds;
        }
        return Seconds;
    }
}
