/*
 * Captures List<List<String>> as a Gson TypeToken for reading nested JSON string arrays.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PlayingStringListType extends TypeToken<List<List<String>>> {

    public PlayingStringListType(Playing playing) {

    }
}
