/*
 * Gson type token for a List of String; the Dashboard argument is ignored.
 */
package app.ui.callbacks;

import com.gardevia.activity.Dashboard;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class StringListToken extends TypeToken<List<String>> {
    public StringListToken(Dashboard dashboard) {
    }
}
