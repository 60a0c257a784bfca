/*
 * Gson type token for a List of GameSettings; the constructor ignores its argument.
 */
package app.ui.callbacks;

import app.model.GameSettings;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class ListToken extends TypeToken<List<GameSettings>> {
    public ListToken(SplashConfigCallback config) {
    }
}
