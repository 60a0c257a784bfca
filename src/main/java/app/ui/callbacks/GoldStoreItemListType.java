/*
 * Gson TypeToken subclass capturing List<GoldPack>, so a JSON array parses into that typed list.
 */
package app.ui.callbacks;

import com.gardevia.activity.GoldStore;
import com.google.gson.reflect.TypeToken;

import app.model.GoldPack;

import java.util.List;

public class GoldStoreItemListType extends TypeToken<List<GoldPack>> {

    public GoldStoreItemListType(GoldStore goldStore) {
    }
}
