package app.ui.callbacks;

import com.gardevia.activity.Dashboard;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.GoldPack;

/**
 * Gson type token for a list of gold packs.
 */
public class CardListTypeToken extends TypeToken<List<GoldPack>> {
    /**
     * The subclass keeps List<GoldPack> in its generic superclass for Gson to read.
     */
    public CardListTypeToken(Dashboard dashboard) {
    }

}
