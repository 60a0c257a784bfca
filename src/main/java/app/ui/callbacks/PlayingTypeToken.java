package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;
import com.google.gson.reflect.TypeToken;

/**
 * Type token for deserializing a nested JSON array of string lists.
 */
public class PlayingTypeToken extends TypeToken<List<List<String>>> {
    /**
     * The Playing argument is ignored and not stored.
     */
    public PlayingTypeToken(Playing playing) {
    }
}
