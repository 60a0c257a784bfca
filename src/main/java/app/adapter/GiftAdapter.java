/*
 * Lists the purchasable gifts held in the shared GameState.products list, one row per product, for
 * a RecyclerView. Binding loads the product image with Glide, shows its formatted price, and dims
 * and disables the icon when the player's chip balance is below that price. Each bound icon gets a
 * GiftClickListener that holds this adapter and the row position. The listener uses helper and
 * writes lastClickTime here to space out taps. The view holder sizes every child from the screen
 * height or from scaleTo1280 when a row is first created.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import app.model.Product;
import app.network.FontLoader;
import app.network.GameState;
import app.network.SessionHelper;
import com.bumptech.glide.Glide;

import com.gardevia.R;
import com.gardevia.util.PrefrenceManager;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter {
    public Context context;
    public GameState gameData;
    public SessionHelper helper;
    public ArrayList<String> items;
    /**
     * Time of the last accepted gift tap, in SystemClock.elapsedRealtime milliseconds. Every row's
     * listener shares it, so the one-second gap applies across all rows and not per row.
     */
    public long lastClickTime = 0;
    public FontLoader fonts;

    public GiftAdapter(Context context) {
        this.items = items;
        this.context = context;
        this.gameData = GameState.getInstance();
        this.fonts = new FontLoader(context);
        this.helper = new SessionHelper(context);
    }

    @Override
    public int getItemCount() {
        // Row count and binding both read the static GameState.products list, so that list must
        // not change without notifying this adapter.
        return GameState.products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder giftHolder = (GiftViewHolder) holder;
        Product giftList = GameState.products.get(position);

        Glide.with(context).load(giftList.getImageUrl()).placeholder(R.drawable.gift).into(giftHolder.giftIcon);
        giftHolder.amountText.setText(PrefrenceManager.formatNumber(giftList.getPrice().intValue()));
        // Price check example: 500 chips against a price of 1000 disables the icon and sets alpha
        // 0.7, while 1000 chips enables it at full alpha.
        if (PrefrenceManager.getChips() >= giftList.getPrice().intValue()) {
            giftHolder.giftIcon.setEnabled(true);
            giftHolder.giftIcon.setAlpha(1.0f);
        } else {
            giftHolder.giftIcon.setEnabled(false);
            giftHolder.giftIcon.setAlpha(0.7f);
        }
        // A new listener is attached on every bind so it carries the position of the product now
        // shown in this recycled row.
        giftHolder.giftIcon.setOnClickListener(new GiftClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.item_gift, parent, false);
        return new GiftViewHolder(view);
    }


    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView giftIcon;
        public TextView amountText;

        public GiftViewHolder(View itemView) {
            super(itemView);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) itemView.findViewById(R.id.bg_gift).getLayoutParams();
            param.width = gameData.scaleTo1280(170);
            // Scales against a 720 base with integer division. Example: realScreenHeight 1440
            // turns 193 into 386.
            param.height = (gameData.realScreenHeight * 193) / 720;

            FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) itemView.findViewById(R.id.gift_linear).getLayoutParams();
            param2.bottomMargin = (gameData.realScreenHeight * 14) / 720;

            param2 = (FrameLayout.LayoutParams) itemView.findViewById(R.id.gift_icon).getLayoutParams();
            // The gift icon is square: with realScreenHeight 720 it is 110 px wide and high, with
            // a 10 px top margin.
            param2.width = param2.height = (gameData.realScreenHeight * 110) / 720;
            param2.topMargin = (gameData.realScreenHeight * 10) / 720;

            param = (LinearLayout.LayoutParams) itemView.findViewById(R.id.gold_icon).getLayoutParams();
            param.width = param.height = (gameData.realScreenHeight * 31) / 720;

            param = (LinearLayout.LayoutParams) itemView.findViewById(R.id.gift_amt).getLayoutParams();
            param.leftMargin = gameData.scaleTo1280(10);


            giftIcon = (ImageView) itemView.findViewById(R.id.gift_icon);
            amountText = (TextView) itemView.findViewById(R.id.gift_amt);

            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleFloatHeight(28));
            amountText.setTypeface(FontLoader.boogalooTypeface);

        }
    }
}
