/*
 * Captures LeaderboardEntry as a Gson TypeToken for reading one weekly winner entry from JSON.
 */
package app.ui.callbacks;

import com.gardevia.activity.WeeklyWinner;
import com.google.gson.reflect.TypeToken;

import app.model.LeaderboardEntry;

public class WeeklyWinnerType extends TypeToken<LeaderboardEntry> {

    public WeeklyWinnerType(WeeklyWinner weeklyWinner) {
    }
}
