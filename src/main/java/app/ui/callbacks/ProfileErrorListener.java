package app.ui.callbacks;

import com.gardevia.activity.ProfileScreen;

public class ProfileErrorListener implements c.a.c.p.a_2 {
    public ProfileErrorListener(ProfileScreen screen) {
    }

    /**
     * Only prints the error. The screen argument is not kept, and nothing is shown to the user.
     */
    @Override
    public void a(c.a.c.t error) {
        error.printStackTrace();
    }
}
