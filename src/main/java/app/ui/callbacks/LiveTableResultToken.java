/*
 * Gson type token for GameSummary; the constructor ignores its LiveTable argument.
 */
package app.ui.callbacks;

import com.gardevia.activity.LiveTable;

import app.model.GameSummary;
import com.google.gson.reflect.TypeToken;

public class LiveTableResultToken extends TypeToken<GameSummary> {
    public LiveTableResultToken(LiveTable table) {
    }
}
