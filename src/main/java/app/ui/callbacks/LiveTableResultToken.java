package app.ui.callbacks;

import com.gardevia.activity.LiveTable;

import app.model.GameSummary;

/**
 * The GameSummary type argument is kept in the class signature, and its b field is passed to the
 * parser in LiveTableHandler.
 */
public class LiveTableResultToken extends c.f.e.b0.a_2<GameSummary> {
    public LiveTableResultToken(LiveTable table) {
    }
}
