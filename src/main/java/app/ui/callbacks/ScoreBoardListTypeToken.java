/*
 * Captures the nested type List<List<RoundScore>> for Gson, as needed for a JSON array of arrays
 * of round scores.
 */
package app.ui.callbacks;

import com.gardevia.activity.ScoreBoard;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.RoundScore;

public class ScoreBoardListTypeToken extends TypeToken<List<List<RoundScore>>> {
    public ScoreBoardListTypeToken(ScoreBoard scoreBoard) {}
}
