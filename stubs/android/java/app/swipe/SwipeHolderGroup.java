// Stand-in for a swipe-to-reveal RecyclerView library (origin unidentified; the code names it app.swipe):
// the holders of one list, so that a screen can open or close all its rows at once.
package app.swipe;

import java.util.ArrayList;
import java.util.List;

import app.swipe.holder.SwipeViewHolder;

public class SwipeHolderGroup {
    public final List<SwipeViewHolder> holders = new ArrayList<>();
}
