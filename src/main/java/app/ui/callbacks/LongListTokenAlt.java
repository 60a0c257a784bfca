package app.ui.callbacks;

import java.util.List;

/**
 * Keeps List<Long> in the generic superclass signature, readable at runtime.
 */
public class LongListTokenAlt extends c.f.e.b0.a_2<List<Long>> {
    public LongListTokenAlt(SplashConfigCallback splashConfigCallback) {
    }
}
