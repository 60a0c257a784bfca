package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;

/**
 * Keeps List<Integer> in the generic superclass signature, readable at runtime.
 */
public class IntegerListToken extends c.f.e.b0.a_2<List<Integer>> {
    public IntegerListToken(Playing activity) {
    }
}
