package app.ui.callbacks;

import java.util.List;

/**
 * Holds only its generic argument, List<Long>. The constructor argument is ignored.
 */
public class LongListToken2 extends c.f.e.b0.a_2<List<Long>> {
    public LongListToken2(SplashConfigCallback config) {
    }
}
