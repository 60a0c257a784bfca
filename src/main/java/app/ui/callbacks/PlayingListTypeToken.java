package app.ui.callbacks;

import com.gardevia.activity.Playing;

import java.util.List;

import app.model.Product;
import c.f.e.b0.a_2;

/**
 * The playing argument is never stored or used. The class carries only its type argument.
 */
public class PlayingListTypeToken extends a_2<List<Product>> {
    public PlayingListTypeToken(Playing playing) {}
}
