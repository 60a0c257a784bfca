/*
 * Gson type token capturing List<Long>. The constructor ignores its argument.
 */
package app.ui.callbacks;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class LongListToken extends TypeToken<List<Long>> {
    public LongListToken(SplashConfigCallback splash) {
    }
}
