/*
 * Gson type token for List<Integer>; the splash callback argument is ignored.
 */
package app.ui.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KnockPointsIntegerListToken extends TypeToken<List<Integer>> {
    public KnockPointsIntegerListToken(SplashConfigCallback splash) {
    }
}
