/*
 * Gson type token for a list of Long values; the argument is not kept.
 */
package app.ui.callbacks;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class SpinnerChipsLongListToken extends TypeToken<List<Long>> {
    public SpinnerChipsLongListToken(SplashConfigCallback config) {
    }
}
