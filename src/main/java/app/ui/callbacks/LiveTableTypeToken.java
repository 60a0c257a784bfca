package app.ui.callbacks;

import com.gardevia.activity.LiveTable;

import app.model.TournamentInfo;
import c.f.e.b0.a_2;

/**
 * The table argument is never stored or used. The class carries only its type argument.
 */
public class LiveTableTypeToken extends a_2<TournamentInfo> {
    public LiveTableTypeToken(LiveTable table) {}
}
