package app.ui.callbacks;

import com.gardevia.activity.Dashboard;

import java.util.List;

/**
 * Holds only its generic argument, List<String>. The constructor argument is ignored.
 */
public class StringListToken extends c.f.e.b0.a_2<List<String>> {
    public StringListToken(Dashboard dashboard) {
    }
}
