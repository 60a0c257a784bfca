/*
 * Called by a Handler to react to network messages for LiveTable, chosen by their what code. Two
 * codes carry table data as JSON. When the current tab differs from the last one, the whole
 * response goes to table.setData. Otherwise one GameSummary or TournamentInfo is merged into
 * cashTables or tournamentTables, the adapter is refreshed, and emptyLayout is shown or hidden.
 * The remaining codes show or dismiss loaderHelper, cancel timerA, finish the activity or send a
 * register-game request, and each path returns false.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.gardevia.R;
import com.gardevia.activity.LiveTable;

import app.dialog.GameMessageSender;
import app.model.GameSummary;
import app.model.TournamentInfo;
import app.network.GameState;


import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * Handles live table messages for the LiveTable activity.
 */
public class LiveTableHandler implements Handler.Callback {
    public final LiveTable table; // Reference to LiveTable

    /**
     * Constructor for handler.
     * @param table LiveTable instance
     */
    public LiveTableHandler(LiveTable table) {
        this.table = table;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1098) {
            // 1098 and 1059 both dismiss the loader before calling finish().
            table.loaderHelper.dismiss();
            table.finish();
        } else if (msg.what == 1097) {
            int tab = table.currentTab;
            msg.obj.toString();
            // A tab change sends the response to setData as a whole: true here, false in the 1132
            // branch. The merge below runs only while the same tab stays open.
            if (table.currentTab != table.lastTab) {
                table.loaderHelper.dismiss();
                table.setData(msg.obj.toString(), true);
            } else {
                String response = msg.obj.toString();

                // The labeled block assigns a View visibility constant, 0 for VISIBLE or 8 for
                // GONE. Breaking out of resolveVisibility applies it to emptyLayout.
                byte visibility;
                resolveVisibility: {
                    try {
                        JSONObject data = (new JSONObject(response)).getJSONObject("data");
                        // LiveTableResultToken gives Gson the GameSummary target type.
                        GameSummary summary = (GameSummary)(new Gson()).fromJson(data.toString(), (new LiveTableResultToken(table)).getType());
                        if (summary.getActionPoints() == null) {
                            // A summary without actionPoints returns early, leaving the list, the
                            // adapter and emptyLayout unchanged.
                            return false;
                        }

                        // A summary is kept only when actionPoints is neither 0 nor
                        // GameState.maxPlayers. A known table that fails this is removed, and
                        // selectedIndex goes back to -1.
                        if (!table.findTable(summary.getId(), true)) {
                            if (summary.getActionPoints() != 0 && summary.getActionPoints() != GameState.maxPlayers) {
                                table.cashTables.add(summary);
                            }
                        } else if (summary.getActionPoints() != 0 && summary.getActionPoints() != GameState.maxPlayers) {
                            // The replacement is done at table.selectedIndex, so that index must
                            // point at the entry findTable matched. Remove followed by add keeps
                            // the item in the same position.
                            table.cashTables.remove(table.selectedIndex);
                            table.cashTables.size();
                            table.cashTables.add(table.selectedIndex, summary);
                            table.cashTables.size();
                        } else {
                            table.cashTables.remove(table.selectedIndex);
                            table.selectedIndex = -1;
                            table.adapter.notifyDataSetChanged();
                        }

                        table.cashTables.size();
                        table.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        GameMessageSender.sendExceptionLog(table, ">>>LIVETABLE ", "HandleTableResult", e);
                        e.printStackTrace();
                    }


                    int size = table.cashTables.size();
                    switch (size) {
                        // An empty list shows emptyLayout (0 = VISIBLE); exactly one entry hides
                        // it (8 = GONE).
                        case 0:
                            visibility = 0;
                            break resolveVisibility;
                        case 1:
                            visibility = 8;
                            break resolveVisibility;
                        default:
                            return false;
                    }
                }

                table.emptyLayout.setVisibility(visibility);
            }
        } else if (msg.what == 1132) {
            int tab = table.currentTab;
            msg.obj.toString();
            if (table.currentTab != table.lastTab) {
                table.loaderHelper.dismiss();
                table.setData(msg.obj.toString(), false);
            } else {
                String response = msg.obj.toString();
                if (table.currentTab != table.lastTab) {
                    return false;
                }

                byte visibility;
                resolveVisibility: {
                    try {
                        JSONObject data = (new JSONObject(response)).getJSONObject("data");
                        // LiveTableTypeToken gives Gson the TournamentInfo target type.
                        TournamentInfo tournament = (TournamentInfo)(new Gson()).fromJson(data.toString(), (new LiveTableTypeToken(table)).getType());
                        if (tournament.getCount() == null) {
                            return false;
                        }

                        if (!table.findTable(tournament.getId(), false)) {
                            // The excluded upper count depends on match size. With getMatchSize()
                            // equal to 3, a count of 9 is treated like 0; with any other size, 8
                            // is.
                            if (tournament.getCount() != 0 && tournament.getCount() != (tournament.getMatchSize() != 3 ? 8 : 9)) {
                                table.tournamentTables.add(tournament);
                            }
                        } else if (tournament.getCount() != 0 && tournament.getCount() != (tournament.getMatchSize() != 3 ? 8 : 9)) {
                            // Replaced in place at selectedIndex, which must index the entry
                            // findTable matched.
                            table.tournamentTables.remove(table.selectedIndex);
                            table.tournamentTables.add(table.selectedIndex, tournament);
                        } else {
                            // A known tournament at 0 or at the full count is dropped and the
                            // selection cleared.
                            table.tournamentTables.remove(table.selectedIndex);
                            table.selectedIndex = -1;
                            table.adapter.notifyDataSetChanged();
                        }

                        table.tournamentTables.size();
                        table.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        GameMessageSender.sendExceptionLog(table, ">>>LIVETABLE ", "Method-HandleTournamentResult", e);
                        e.printStackTrace();
                    }


                    // Any non-empty tournament list hides emptyLayout; only zero entries shows it.
                    int size = table.tournamentTables.size();
                    switch (size) {
                        case 0:
                            visibility = 0;
                            break resolveVisibility;
                        default:
                            visibility = 8;
                            break resolveVisibility;
                    }
                }

                table.emptyLayout.setVisibility(visibility);
                // tableText is set to the tournament title after each merge on this tab.
                table.tableText.setText(table.getString(R.string.tournament_live_table));
            }
        } else if (msg.what == 1118) {
            // 1118 and 1120 reuse the same loaderHelper with different messages; show() comes
            // before setMessage().
            table.loaderHelper.show();
            table.loaderHelper.setMessage(table.getString(R.string.reconnecting_msg));
        } else if (msg.what == 1117) {
            // 1117 only sends a register-game request and changes no UI.
            GameMessageSender.sendRegisterGameRequest();
        } else if (msg.what == 1058) {
            // 1058, 1067, 1075 and 1063 all dismiss the loader and cancel timerA. The null check
            // covers timerA not being set.
            table.loaderHelper.dismiss();
            if (table.timerA != null) {
                table.timerA.cancel();
            }
        } else if (msg.what == 1067) {
            table.loaderHelper.dismiss();
            if (table.timerA != null) {
                table.timerA.cancel();
            }
        } else if (msg.what == 1075) {
            table.loaderHelper.dismiss();
            if (table.timerA != null) {
                table.timerA.cancel();
            }
        } else if (msg.what == 1059) {
            table.loaderHelper.dismiss();
            table.finish();
        } else if (msg.what == 1120) {
            table.loaderHelper.show();
            table.loaderHelper.setMessage(table.getString(R.string.loader_msg));
        } else if (msg.what == 1063) {
            table.loaderHelper.dismiss();
            if (table.timerA != null) {
                table.timerA.cancel();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }
}
