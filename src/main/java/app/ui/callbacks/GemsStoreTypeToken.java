package app.ui.callbacks;

import com.gardevia.activity.GemsStore;

import java.util.List;

import app.model.GoldPack;
import com.google.gson.reflect.TypeToken;

/**
 * Type token for deserializing a JSON array of GoldPack objects.
 */
public class GemsStoreTypeToken extends TypeToken<List<GoldPack>> {
    /**
     * The GemsStore argument is ignored and not stored.
     */
    public GemsStoreTypeToken(GemsStore gemsStore) {
    }
}
