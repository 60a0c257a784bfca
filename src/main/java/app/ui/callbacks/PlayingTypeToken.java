package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;

/**
 * Type token for deserializing a nested JSON array of string lists.
 */
public class PlayingTypeToken extends c.f.e.b0.a_2<List<List<String>>> {
    /**
     * The Playing argument is ignored and not stored.
     */
    public PlayingTypeToken(Playing playing) {
    }
}
