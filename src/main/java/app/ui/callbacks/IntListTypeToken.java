/*
 * Gson type token for List<Integer>; the SplashConfigCallback argument is ignored.
 */
package app.ui.callbacks;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class IntListTypeToken extends TypeToken<List<Integer>> {
    public IntListTypeToken(@SuppressWarnings("unused") SplashConfigCallback outer) {
    }
}
