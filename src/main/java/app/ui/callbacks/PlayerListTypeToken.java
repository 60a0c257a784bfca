/*
 * Captures List<GoldPack> as a Gson TypeToken, so a JSON array can be parsed into a typed GoldPack
 * list.
 */
package app.ui.callbacks;

import com.gardevia.activity.Dashboard;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.GoldPack;

public class PlayerListTypeToken extends TypeToken<List<GoldPack>> {
    public PlayerListTypeToken(Dashboard dashboard) {}
}
