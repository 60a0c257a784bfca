/*
 * Gson type token for a list of string lists; the Playing argument is ignored.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class PlayingListToken extends TypeToken<List<List<String>>> {
    public PlayingListToken(Playing playing) {
    }
}
