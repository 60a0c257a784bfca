/*
 * Gson type token for TournamentInfo, passed to Gson when JSON is read into that type.
 */
package app.ui.callbacks;

import com.gardevia.activity.LiveTable;

import app.model.TournamentInfo;
import com.google.gson.reflect.TypeToken;

public class LiveTableTypeToken extends TypeToken<TournamentInfo> {
    public LiveTableTypeToken(LiveTable table) {}
}
