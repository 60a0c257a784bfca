package app.ui.callbacks;

import java.util.List;

/**
 * Keeps List<Long> in the generic superclass signature, readable at runtime.
 */
public class LongListToken extends c.f.e.b0.a_2<List<Long>> {
    public LongListToken(SplashConfigCallback splash) {
    }
}
