package app.ui.callbacks;

import com.gardevia.activity.Dashboard;
import com.google.gson.reflect.TypeToken;

import app.model.GoldPack;

import java.util.List;

/**
 * DashboardListTypeToken
 * Gson type token for a list of GoldPack items
 */
public class DashboardListTypeToken extends TypeToken<List<GoldPack>> {

    /**
     * Subclassing TypeToken records List<GoldPack> as the generic type Gson reads. The dashboard
     * is not stored.
     */
    public DashboardListTypeToken(final Dashboard dashboard) {
        super();
    }
}
