/*
 * Gson type token for List<Long>; the constructor's argument is not kept.
 */
package app.ui.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FriendChipsLongListType extends TypeToken<List<Long>> {

    public FriendChipsLongListType(SplashConfigCallback splashScreen) {
    }
}
