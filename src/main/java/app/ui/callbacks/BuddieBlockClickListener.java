/*
 * Handles a tap on the action button of one row in the buddy list. It plays the click sound and
 * ignores taps that come within a second of the last accepted one, using a timestamp that every
 * row of the screen shares. It then disables the row for the current tab and sends one request. On
 * the add-friend tab that request is a friend request. For a buddy without a table id it is an
 * unblock, and otherwise it joins the buddy's table.
 */
package app.ui.callbacks;

import android.os.SystemClock;
import android.view.View;

import com.gardevia.R;
import com.gardevia.activity.BuddieScreen;
import com.gardevia.util.PrefrenceManager;

import app.dialog.GameMessageSender;
import app.model.PlayerSummary;

/**
 * Implement Button click callback based on the current tab.
 */
public class BuddieBlockClickListener implements View.OnClickListener{
    /**
     * The associated adapter that manages the view holder of a user.
     */
    public final BuddieScreen.BuddieListAdapter
            adapter;
    /**
     * The position in the list.
     */
    public final int position;
    /**
     * The view holder of this user displayed on the screen.
     */
    public final BuddieScreen.BuddieListAdapter.BuddieItemHolder
            holder;
    /**
     * The friend to update.
     */
    public final PlayerSummary friend;

    /**
     * Creates current callback context.
     *
     * @param adapter the adapter
     * @param position the item's position
     * @param holder the item's holder
     * @param buddy the buddy entry
     */
    public BuddieBlockClickListener(BuddieScreen.BuddieListAdapter adapter,
                                    int position,
                                    BuddieScreen.BuddieListAdapter.
                                            BuddieItemHolder holder,
                                    PlayerSummary buddy){
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.friend = buddy;
    }

    @Override
    public void onClick(View v) {
        adapter.screen.sessionHelper.playClickSound();
        // The click sound plays before this check, so ignored taps still make a sound. An ignored
        // tap does not update lastTapTime. With an accepted tap at 4400 ms, a tap at 5000 (600 ms
        // later) is dropped, and one at 5500 (1100 ms after 4400) goes through.
        if (SystemClock.elapsedRealtime()-
                adapter.screen.lastTapTime <1000) {
            return;
        }
        adapter.screen.lastTapTime =
                SystemClock.elapsedRealtime();
        // Tabs 0 to 2 flag the model entry in that tab's list, and position must be a valid index
        // there or get throws. Tab 3 disables the view's button directly. Any other value changes
        // nothing.
        switch (adapter.screen.selectedTab) {
            case 0:
                adapter.screen.onlineBuddies.
                        get(position).
                        enabled = false;
                break;
            case 1:
                adapter.screen.offlineBuddies.
                        get(position).
                        enabled = false;
                break;
            case 2:
                adapter.screen.blockedBuddies.
                        get(position).
                        enabled = false;
                break;
            case 3:
                holder.actionButton.setEnabled(false);
                break;
        }
        //add friend
        if(adapter.screen.selectedTab == 3){
            adapter.screen.loader.show();
            adapter.screen.loader.setMessage(
                    adapter.screen.getString(R.string.loader_msg));
            // The computer flag is read from the adapter's own list at the same position, not from
            // the friend field.
            GameMessageSender.sendFriendRequest(
                    PrefrenceManager.getUserId(),
                    friend.getId(),
                    adapter.buddies.get(position).getFlags().getIsComputer());
            // Returning here keeps the add-friend tab out of the unblock and join-table branch
            // below.
            return;
        }
        // A buddy with no table id takes the unblock path, and the button label is switched before
        // the request is sent.
        if(friend.getTableId() == null){
            holder.actionButton.setText(adapter.screen.getString(R.string.blockb));
            GameMessageSender.sendUnblockUser(friend.getId());
        }else{
            adapter.screen.loader.show();
            adapter.screen.loader.setMessage(
                    adapter.screen.getString(R.string.loader_msg));
            holder.actionButton.setEnabled(false);
            // Only the table-join branch shows the loader. The unblock branch sends its request
            // with no loader.
            GameMessageSender.sendJoinTableFriend(
                    friend.getTableId(),
                    friend.getId(),
                    "bh",
                    -1);
        }
    }
}
