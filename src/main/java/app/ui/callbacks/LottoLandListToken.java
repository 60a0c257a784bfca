package app.ui.callbacks;

import com.gardevia.activity.LottoLandScreen;

import app.model.PlayerInfo;

import java.util.List;

/**
 * Keeps List<PlayerInfo> in the generic superclass signature, readable at runtime.
 */
public class LottoLandListToken extends c.f.e.b0.a_2<List<PlayerInfo>> {
    public LottoLandListToken(LottoLandScreen lottoLandScreen) {
    }
}
