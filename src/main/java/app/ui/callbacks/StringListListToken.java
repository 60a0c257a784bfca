/*
 * Gson type token for List<List<String>>, a list of string lists.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringListListToken extends TypeToken<List<List<String>>> {
    public StringListListToken(Playing playing) {
    }
}
