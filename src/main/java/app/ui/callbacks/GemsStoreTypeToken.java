package app.ui.callbacks;

import com.gardevia.activity.GemsStore;

import java.util.List;

import app.model.GoldPack;

/**
 * Type token for deserializing a JSON array of GoldPack objects.
 */
public class GemsStoreTypeToken extends c.f.e.b0.a_2<List<GoldPack>> {
    /**
     * The GemsStore argument is ignored and not stored.
     */
    public GemsStoreTypeToken(GemsStore gemsStore) {
    }
}
