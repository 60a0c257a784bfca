/*
 * Gson TypeToken subclass capturing List<Integer> for parsing JSON arrays of integers.
 */
package app.ui.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IntegerListType extends TypeToken<List<Integer>> {

    public IntegerListType(SplashConfigCallback splashScreen) {
    }
}
