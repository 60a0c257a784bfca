package app.ui.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LongListTypeAlt extends TypeToken<List<Long>> {

    public LongListTypeAlt(SplashConfigCallback splashScreen) {
    }
}
