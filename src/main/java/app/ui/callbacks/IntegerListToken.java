/*
 * Gson type token for List<Integer>. Its constructor ignores the activity argument.
 */
package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class IntegerListToken extends TypeToken<List<Integer>> {
    public IntegerListToken(Playing activity) {
    }
}
