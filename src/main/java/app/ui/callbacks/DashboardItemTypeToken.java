package app.ui.callbacks;

import com.gardevia.activity.Dashboard;
import com.google.gson.reflect.TypeToken;

import app.model.GoldPack;

/**
 * DashboardItemTypeToken
 * Gson type token for a single GoldPack
 */
public class DashboardItemTypeToken extends TypeToken<GoldPack> {

    /**
     * Subclassing TypeToken records GoldPack as the type Gson deserializes into.
     */
    public DashboardItemTypeToken(final Dashboard dashboard) {
        super();
    }
}
