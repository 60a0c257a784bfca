/*
 * Volley error callback for the profile screen that only prints the error's stack trace; the
 * screen argument is not kept.
 */
package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileErrorListener implements Response.ErrorListener {
    public ProfileErrorListener(ProfileScreen screen) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
