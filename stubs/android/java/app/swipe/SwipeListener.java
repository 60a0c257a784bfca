// Stand-in for a swipe-to-reveal RecyclerView library (origin unidentified; the code names it app.swipe):
// told when a SwipeViewHolder has finished opening or closing its row.
package app.swipe;

public interface SwipeListener {
    default void onOpened(int position) {
    }

    default void onClosed(int position) {
    }
}
