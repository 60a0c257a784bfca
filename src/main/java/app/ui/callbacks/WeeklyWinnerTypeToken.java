package app.ui.callbacks;

import com.gardevia.activity.WeeklyWinner;

import java.util.List;

import app.model.LeaderboardEntry;
import com.google.gson.reflect.TypeToken;

/**
 * Type token for deserializing a JSON array of LeaderboardEntry objects.
 */
public class WeeklyWinnerTypeToken extends TypeToken<List<LeaderboardEntry>> {
    /**
     * The WeeklyWinner argument is ignored and not stored.
     */
    public WeeklyWinnerTypeToken(WeeklyWinner weeklyWinner) {
    }
}
