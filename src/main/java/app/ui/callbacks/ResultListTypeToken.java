/*
 * Captures List<RoundScore> as a Gson TypeToken for parsing a JSON array of round scores.
 */
package app.ui.callbacks;

import com.gardevia.activity.ResultScreen;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.RoundScore;

public class ResultListTypeToken extends TypeToken<List<RoundScore>> {
    public ResultListTypeToken(ResultScreen resultScreen) {}
}
