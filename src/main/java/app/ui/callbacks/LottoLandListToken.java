/*
 * Gson type token for a List of PlayerInfo. The constructor ignores the screen it receives.
 */
package app.ui.callbacks;

import com.gardevia.activity.LottoLandScreen;

import app.model.PlayerInfo;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class LottoLandListToken extends TypeToken<List<PlayerInfo>> {
    public LottoLandListToken(LottoLandScreen lottoLandScreen) {
    }
}
