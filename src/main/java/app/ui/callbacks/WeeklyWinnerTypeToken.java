package app.ui.callbacks;

import com.gardevia.activity.WeeklyWinner;

import java.util.List;

import app.model.LeaderboardEntry;

/**
 * Type token for deserializing a JSON array of LeaderboardEntry objects.
 */
public class WeeklyWinnerTypeToken extends c.f.e.b0.a_2<List<LeaderboardEntry>> {
    /**
     * The WeeklyWinner argument is ignored and not stored.
     */
    public WeeklyWinnerTypeToken(WeeklyWinner weeklyWinner) {
    }
}
