/*
 * A Gson TypeToken fixed to PlayerInfo, so getType() can drive deserialization into that class.
 */
package app.ui.callbacks;

import com.gardevia.activity.LeagueMaster;

import app.model.PlayerInfo;
import com.google.gson.reflect.TypeToken;

public class LeagueMasterTypeToken extends TypeToken<PlayerInfo> {

    public LeagueMasterTypeToken(LeagueMaster _LeagueMaster) {
    }
}
