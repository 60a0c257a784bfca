/*
 * Captures the generic type List<Integer> for Gson, which reads it from this subclass's superclass
 * signature.
 */
package app.ui.callbacks;

import com.gardevia.activity.LottoLandScreen;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LottoNumberListTypeToken extends TypeToken<List<Integer>> {
    public LottoNumberListTypeToken(LottoLandScreen lottoLandScreen) {}
}
