/*
 * Sends a play invitation for one row of the InviteToPlay list and then disables that row. On
 * click it builds an ITP request from the player's id and the table settings held in Playing's
 * static fields, then sends it through SocketManager. It then marks the row's entry in the list
 * for the selected tab as disabled and refreshes the adapter.
 */
package app.ui.callbacks;

import android.view.View;

import com.gardevia.activity.InviteToPlay;
import com.gardevia.activity.Playing;

import app.dialog.SocketManager;
import app.model.PlayerSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteToPlayClickListener implements View.OnClickListener {
    private final PlayerSummary player;
    /**
     * Adapter that owns the row; through its inviteToPlay field the listener reaches the sound
     * helper, the selected tab and the three lists.
     */
    private final InviteToPlay.PlayerAdapter holder;
    private final InviteToPlay.PlayerAdapter.PlayerViewHolder vh;
    /**
     * Adapter position of the row, used to index whichever list matches the selected tab.
     */
    private final int position;

    public InviteToPlayClickListener(InviteToPlay.PlayerAdapter holder, PlayerSummary player, InviteToPlay.PlayerAdapter.PlayerViewHolder vh, int position) {
        this.holder = holder;
        this.player = player;
        this.vh = vh;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.inviteToPlay.sessionHelper.playClickSound();

        String uid = this.player.getId();
        int scoreValue = Playing.gameMode;
        long betValue = Playing.betValue;
        String tableId = Playing.tableId;
        int pointValue = Playing.pointValue;
        int seatNo = Playing.inviteSeat;

        JSONObject je = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("mode", scoreValue);
            data.put("bv", betValue);
            data.put("tbid", tableId);
            data.put("point", pointValue);
            data.put("si", seatNo);
            // ip is 1 while Playing.isActive is true and 0 otherwise.
            data.put("ip", Playing.isActive ? 1 : 0);

            je.put("en", "ITP");
            je.put("data", data);

            SocketManager.sendRequest(je, "ITP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        vh.inviteButton.setEnabled(false);
        // Tab 0 maps to playerList, tab 1 to friendList and any other value to extraList. The
        // enabled flag is cleared in the model entry, not only on this view holder, before
        // notifyDataSetChanged redraws the rows.
        switch (holder.inviteToPlay.selectedTab) {
            case 0:
                holder.inviteToPlay.playerList.get(position).enabled = false;
                break;
            case 1:
                holder.inviteToPlay.friendList.get(position).enabled = false;
                break;
            default:
                holder.inviteToPlay.extraList.get(position).enabled = false;
                vh.inviteButton.setEnabled(false);
                break;
        }
        holder.inviteToPlay.adapter.notifyDataSetChanged();
    }
}
