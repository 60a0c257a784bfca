/*
 * Gson type token that keeps the generic type List of Product at run time, for reading JSON into a
 * typed list.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;

import app.model.Product;
import com.google.gson.reflect.TypeToken;

public class PlayingListTypeToken extends TypeToken<List<Product>> {
    public PlayingListTypeToken(Playing playing) {}
}
