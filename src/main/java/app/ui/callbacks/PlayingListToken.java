package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;

/**
 * Holds only its generic argument, List<List<String>>. The constructor argument is ignored.
 */
public class PlayingListToken extends c.f.e.b0.a_2<List<List<String>>> {
    public PlayingListToken(Playing playing) {
    }
}
