/*
 * Gson type token for a List of GoldRecord; the ChipsHistory argument is accepted but not stored.
 */
package app.ui.callbacks;

import com.gardevia.activity.ChipsHistory;

import app.model.GoldRecord;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class ChipsHistoryListToken extends TypeToken<List<GoldRecord>> {
    public ChipsHistoryListToken(ChipsHistory chipsHistory) {
    }
}
