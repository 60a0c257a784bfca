/*
 * Gson type token for a list of string lists; the Playing argument is not kept.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PlayingTimeoutMeldStringListType extends TypeToken<List<List<String>>> {

    public PlayingTimeoutMeldStringListType(Playing playing) {
    }
}
