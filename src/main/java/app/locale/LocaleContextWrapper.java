package app.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gardevia.util.PrefrenceManager;

import java.util.Locale;

/**
 * Puts every screen in the language the user picked. Each activity passes its base context
 * through wrap() in attachBaseContext; that first call is also where PrefrenceManager is set up,
 * since it runs before any onCreate.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context) {
        PrefrenceManager.getInstance(context);
        return wrap(context, PrefrenceManager.getLanguageCode());
    }

    /**
     * Makes the language the process default and returns a context whose resources use it. The
     * given context's own resources are updated as well, so a screen that is already running
     * picks it up.
     */
    public static Context wrap(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }

    public static RequestQueue getRequestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }
}
