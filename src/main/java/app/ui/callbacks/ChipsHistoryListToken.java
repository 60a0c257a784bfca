package app.ui.callbacks;

import com.gardevia.activity.ChipsHistory;

import app.model.GoldRecord;

import java.util.List;

/**
 * Holds only its generic argument, List<GoldRecord>. The constructor argument is ignored.
 */
public class ChipsHistoryListToken extends c.f.e.b0.a_2<List<GoldRecord>> {
    public ChipsHistoryListToken(ChipsHistory chipsHistory) {
    }
}
