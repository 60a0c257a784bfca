/*
 * Gson type token for List<LeaderboardEntry>, so Gson can build a typed list of entries. The
 * WeeklyWinner argument is ignored.
 */
package app.ui.callbacks;

import com.gardevia.activity.WeeklyWinner;

import java.util.List;

import app.model.LeaderboardEntry;
import com.google.gson.reflect.TypeToken;

public class WinnerListTypeToken extends TypeToken<List<LeaderboardEntry>> {
    public WinnerListTypeToken(@SuppressWarnings("unused") WeeklyWinner outer) {}

}
