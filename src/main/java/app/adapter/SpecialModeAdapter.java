/*
 * Lists special game modes from the static GameState.playerList rather than from a list passed in,
 * so getItemCount and each bind read that shared list directly. Each row is a single image, loaded
 * with Glide and sized once in the holder constructor. Binding attaches a SpecialModeClickListener
 * with this adapter and the position, and that listener uses the adapter's context, listener and
 * questManager.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.GameState;
import app.network.LoadingDialog;
import app.network.SessionHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardevia.R;

public class SpecialModeAdapter extends RecyclerView.Adapter {
    public Context context;

    public LoadingDialog listener;

    public SessionHelper questManager;

    public GameState settings;

    public String logTag = ">>>SPECIALMODE ";

    public SpecialModeAdapter(Context context, LoadingDialog listener) {
        this.context = context;
        this.listener = listener;
        settings = GameState.getInstance();
        questManager = SessionHelper.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared static list, not a field of this adapter.
        return GameState.playerList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        SpecialModeViewHolder holder = (SpecialModeViewHolder)holder1;


        GameState.playerList.get(position).getImageUrl();
        // The URL is loaded as stored, without GameState.toFullUrl. Images are disk-cached for all
        // data but skip the memory cache, so each bind goes back to disk or network.
        Glide.with(context)
                .load(GameState.playerList.get(position).getImageUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().skipMemoryCache(true)))
                .placeholder(R.drawable.special_placeholder)
                .into(holder.iconView);

        holder.iconView.setOnClickListener(new SpecialModeClickListener(this, position));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the adapter's context field; attachToRoot
        // is false because RecyclerView adds the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_mode_model, parent, false);
        RecyclerView.ViewHolder viewHolder = new SpecialModeViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Holds only the tile image that the click listener is attached to.
     */
    public class SpecialModeViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        /**
         * Sized once per holder: the width is 218 on the 1280 base, and the height is 280/720 of
         * realScreenHeight, for example 280 px at 720.
         */
        public SpecialModeViewHolder(final View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.img);
            FrameLayout.LayoutParams iconParam = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            iconParam.width = settings.scaleTo1280(218);
            iconParam.height = GameState.realScreenHeight * 280/720;


        }
    }

}
