package app.ui.callbacks;

import app.model.GameSettings;

import java.util.List;

/**
 * Holds only its generic argument, List<GameSettings>. The constructor argument is ignored.
 */
public class ListToken extends c.f.e.b0.a_2<List<GameSettings>> {
    public ListToken(SplashConfigCallback config) {
    }
}
