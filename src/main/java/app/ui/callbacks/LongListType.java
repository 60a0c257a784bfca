/*
 * Captures List<Long> as a Gson TypeToken for reading JSON arrays of numbers.
 */
package app.ui.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LongListType extends TypeToken<List<Long>> {

    public LongListType(SplashConfigCallback splash) {

    }
}
