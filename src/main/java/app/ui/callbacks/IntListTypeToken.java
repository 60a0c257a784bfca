package app.ui.callbacks;

import java.util.List;

/**
 * Subclassing fixes List<Integer> in the generic superclass signature, where reflection can read
 * it.
 */
public class IntListTypeToken extends c.f.e.b0.a_2<List<Integer>> {
    public IntListTypeToken(@SuppressWarnings("unused") SplashConfigCallback outer) {
    }
}
