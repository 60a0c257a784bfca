package app.ui.callbacks;

import com.gardevia.activity.WeeklyWinner;

import java.util.List;

import app.model.LeaderboardEntry;

/**
 * Subclassing fixes List<LeaderboardEntry> in the generic superclass signature, where reflection
 * can read it.
 */
public class WinnerListTypeToken extends c.f.e.b0.a_2<List<LeaderboardEntry>> {
    public WinnerListTypeToken(@SuppressWarnings("unused") WeeklyWinner outer) {}

}
