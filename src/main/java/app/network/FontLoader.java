/*
 * Loads one font from the app's assets into a shared static field on first construction; later
 * constructions see it set and skip loading.
 */
package app.network;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontLoader {
    public static Typeface boogalooTypeface = null;

    public FontLoader(Context context) {

        AssetManager assetManager = context.getApplicationContext().getAssets();
        if (boogalooTypeface == null)
            boogalooTypeface = Typeface.createFromAsset(assetManager, "Boogaloo-Regular.ttf");

    }
}
