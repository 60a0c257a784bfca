// Stand-in for a swipe-to-reveal RecyclerView library (origin unidentified; the code names it app.swipe):
// the state that the last open() or close() left the rows in, which an adapter applies to rows it
// binds afterwards.
package app.swipe.mode;

public final class SwipeMode {
    public static final int NONE = 10000;
    public static final int CLOSED = 20000;
    public static final int OPENED = 30000;

    public static int mode = NONE;

    private SwipeMode() {
    }
}
