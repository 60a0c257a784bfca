package app.ui.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<Long>; the constructor argument is ignored.
 */
public class LongListType2 extends TypeToken<List<Long>> {

    public LongListType2(SplashConfigCallback splashScreen) {
    }
}
