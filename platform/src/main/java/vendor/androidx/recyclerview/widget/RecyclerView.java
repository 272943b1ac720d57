/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The flags are kept and read back. A long-press multi-selection, once started, reports each item
 * that the finger then moves onto and its end when the finger lifts; with pen selection on, a drag
 * with the pen button pressed reports the items in the dragged rectangle. Each decoration draws its
 * seslOnDispatchDraw after the children. This host draws no fast scroller and no go-to-top button,
 * so their listeners are kept and not called.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /** The stock class's own state, named here so that the members below can pass it on. */
    State mState;

    private boolean mSeslFastScrollerEnabled;
    private boolean mSeslGoToTopEnabled;
    private boolean mSeslHoverScrollEnabled;
    private boolean mSeslPenSelectionEnabled;
    private boolean mSeslLastRoundedCorner;
    private boolean mSeslFillBottomEnabled;
    private SeslOnGoToTopClickListener mSeslGoToTopClickListener;
    private SeslFastScrollerEventListener mSeslFastScrollerEventListener;
    private SeslLongPressMultiSelectionListener mSeslLongPressListener;
    private SeslOnMultiSelectedListener mSeslMultiSelectedListener;
    /**
     * Long-press state: the flag is set by seslStartLongPressMultiSelection and cleared on
     * ACTION_UP or ACTION_CANCEL, and the position is the item last reported, so staying on one
     * item reports it only once.
     */
    private boolean mSeslLongPressSelecting;
    private int mSeslLastSelectedPosition;
    /**
     * Pen state: set on an ACTION_DOWN with the stylus primary button pressed, with the start
     * corner kept to build the rectangle at lift.
     */
    private boolean mSeslPenSelecting;
    private int mSeslPenStartX;
    private int mSeslPenStartY;
    /**
     * Last touch point, updated by every event in seslTrackSelection, so a later
     * seslStartLongPressMultiSelection starts where the finger is; before any touch both are 0.
     */
    private int mSeslTouchX;
    private int mSeslTouchY;

    public RecyclerView(Context context) {
        super(context);
    }

    public interface SeslOnGoToTopClickListener {
        boolean onGoToTopClick(RecyclerView recyclerView);
    }

    public interface SeslFastScrollerEventListener {
        void onPressed(float y);

        void onReleased(float y);
    }

    /**
     * onLongPressMultiSelectionStarted comes from seslStartLongPressMultiSelection, onItemSelected
     * from ACTION_MOVE, and onLongPressMultiSelectionEnded from ACTION_UP or ACTION_CANCEL.
     */
    public interface SeslLongPressMultiSelectionListener {
        void onItemSelected(RecyclerView recyclerView, View view, int position, long id);

        void onLongPressMultiSelectionStarted(int x, int y);

        void onLongPressMultiSelectionEnded(int x, int y);
    }

    /**
     * Used only by pen selection: start on the stylus down, one onMultiSelected per child in the
     * dragged rectangle, then stop at lift.
     */
    public interface SeslOnMultiSelectedListener {
        void onMultiSelected(RecyclerView recyclerView, View view, int position, long id);

        void onMultiSelectStart(int startX, int startY);

        void onMultiSelectStop(int endX, int endY);
    }

    /**
     * Merged into the stock ItemDecoration, so every stock decoration gets this method; the
     * default draws nothing.
     */
    public abstract static class ItemDecoration {
        public void seslOnDispatchDraw(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    public void seslSetFastScrollerEnabled(boolean enabled) {
        mSeslFastScrollerEnabled = enabled;
    }

    public boolean seslIsFastScrollerEnabled() {
        return mSeslFastScrollerEnabled;
    }

    public void seslSetFastScrollerEventListener(SeslFastScrollerEventListener listener) {
        mSeslFastScrollerEventListener = listener;
    }

    public void seslSetGoToTopEnabled(boolean enabled) {
        mSeslGoToTopEnabled = enabled;
    }

    public void seslSetOnGoToTopClickListener(SeslOnGoToTopClickListener listener) {
        mSeslGoToTopClickListener = listener;
    }

    public void seslSetHoverScrollEnabled(boolean enabled) {
        mSeslHoverScrollEnabled = enabled;
    }

    public void seslSetLastRoundedCorner(boolean enabled) {
        mSeslLastRoundedCorner = enabled;
    }

    public void seslSetFillBottomEnabled(boolean enabled) {
        mSeslFillBottomEnabled = enabled;
    }

    /**
     * Read only on ACTION_DOWN, so turning it off does not end a pen drag already under way.
     */
    public void seslSetPenSelectionEnabled(boolean enabled) {
        mSeslPenSelectionEnabled = enabled;
    }

    public void seslSetOnMultiSelectedListener(SeslOnMultiSelectedListener listener) {
        mSeslMultiSelectedListener = listener;
    }

    /**
     * With no listener, a started selection still runs to its lift but reports nothing.
     */
    public void seslSetLongPressMultiSelectionListener(SeslLongPressMultiSelectionListener listener) {
        mSeslLongPressListener = listener;
    }

    /** Starts a long-press multi-selection at the last touch, on the item there. */
    public void seslStartLongPressMultiSelection() {
        mSeslLongPressSelecting = true;
        View child = findChildViewUnder(mSeslTouchX, mSeslTouchY);
        // The start item counts as already reported; with no child under the point NO_POSITION is
        // kept, so the first item reached is reported.
        mSeslLastSelectedPosition = child == null ? NO_POSITION : getChildLayoutPosition(child);
        if (mSeslLongPressListener != null) {
            mSeslLongPressListener.onLongPressMultiSelectionStarted(mSeslTouchX, mSeslTouchY);
        }
    }

    /** The child under the point, else the child nearest to it. */
    public View seslFindNearChildViewUnder(float x, float y) {
        View under = findChildViewUnder(x, y);
        if (under != null) {
            return under;
        }
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The gap on each axis is 0 inside the child's span. Example: child 0..100 by 200..300
            // and point (50, 150) give dx 0, dy 50, distance 50.
            float dx = Math.max(0, Math.max(child.getLeft() - x, x - child.getRight()));
            float dy = Math.max(0, Math.max(child.getTop() - y, y - child.getBottom()));
            // The strict comparison keeps the earlier child on ties; with no children the result
            // is null.
            if (dx + dy < best) {
                best = dx + dy;
                nearest = child;
            }
        }
        return nearest;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tracking runs before dispatch, so selection sees every event even when a child consumes
        // it.
        seslTrackSelection(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Once merged into the stock class, this super call goes to the stock class's own
        // dispatchDraw, or to its superclass if it only inherits one.
        super.dispatchDraw(canvas);
        // Runs after the children are drawn. The cast through Object compiles here and names the
        // same class once merged.
        for (int i = 0; i < getItemDecorationCount(); i++) {
            ((ItemDecoration) (Object) getItemDecorationAt(i)).seslOnDispatchDraw(canvas, this, mState);
        }
    }

    void seslTrackSelection(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        mSeslTouchX = x;
        mSeslTouchY = y;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The button must already be pressed on the down event; pressing it later in the
                // gesture starts nothing.
                if (mSeslPenSelectionEnabled && mSeslMultiSelectedListener != null
                        && (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0) {
                    mSeslPenSelecting = true;
                    mSeslPenStartX = x;
                    mSeslPenStartY = y;
                    mSeslMultiSelectedListener.onMultiSelectStart(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSeslLongPressSelecting && mSeslLongPressListener != null) {
                    View child = findChildViewUnder(x, y);
                    int position = child == null ? NO_POSITION : getChildLayoutPosition(child);
                    // Moving from position 3 to 4 reports 4 once; moving back to 3 reports 3
                    // again, since only the last position is kept.
                    if (position != NO_POSITION && position != mSeslLastSelectedPosition) {
                        mSeslLastSelectedPosition = position;
                        mSeslLongPressListener.onItemSelected(this, child, position, getChildItemId(child));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel ends both selections just as a lift does, at the cancel point.
            case MotionEvent.ACTION_CANCEL:
                if (mSeslLongPressSelecting) {
                    mSeslLongPressSelecting = false;
                    if (mSeslLongPressListener != null) {
                        mSeslLongPressListener.onLongPressMultiSelectionEnded(x, y);
                    }
                }
                if (mSeslPenSelecting) {
                    mSeslPenSelecting = false;
                    // Min and max allow a drag in any direction: start (200,300) and lift (50,100)
                    // give Rect(50,100,200,300).
                    Rect area = new Rect(Math.min(mSeslPenStartX, x), Math.min(mSeslPenStartY, y),
                            Math.max(mSeslPenStartX, x), Math.max(mSeslPenStartY, y));
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        int position = getChildLayoutPosition(child);
                        // Only attached children are checked, and Rect.intersects needs real
                        // overlap, so a child that only touches the rectangle's edge is not
                        // reported.
                        if (position != NO_POSITION && Rect.intersects(area,
                                new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()))) {
                            mSeslMultiSelectedListener.onMultiSelected(this, child, position, getChildItemId(child));
                        }
                    }
                    // The stop is reported after all items, with the lift point.
                    mSeslMultiSelectedListener.onMultiSelectStop(x, y);
                }
                break;
            default:
                break;
        }
    }
}
