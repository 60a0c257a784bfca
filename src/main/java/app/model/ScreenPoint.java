/*
 * Holds a mutable x and y pair; the constructor's sy argument is only written to the log.
 */
package app.model;

import android.util.Log;

public class ScreenPoint {
    public int x;
    public int y;

    public ScreenPoint(int sx, int sy, int y) {
        this.x = sx;
        this.y = y;
        Log.d("CardValue", "sx "+sx +" sy " + sy);
    }
}
