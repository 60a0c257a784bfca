package app.ui.callbacks;

import com.gardevia.activity.LeagueMaster;

import app.model.PlayerInfo;

/**
 * Carries the PlayerInfo type argument; the constructor argument is not stored.
 */
public class LeagueMasterTypeToken extends c.f.e.b0.a_2<PlayerInfo> {

    public LeagueMasterTypeToken(LeagueMaster _LeagueMaster) {
    }
}
