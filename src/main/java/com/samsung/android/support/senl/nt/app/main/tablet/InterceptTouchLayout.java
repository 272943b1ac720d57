/*
 * Lets a drawer be dragged open or closed by stealing horizontal finger or pen drags (pen actions
 * 211 to 213 are handled like down, up and move) from its children. On each down,
 * onInterceptTouchEvent decides whether to stay out of the gesture: drawer-invisible view mode,
 * touches on the tip card, or pen multi-selection over a list item. It then claims the gesture
 * once horizontal travel passes the paging slop while vertical travel stays under it. After that,
 * onTouchEvent turns the finger position into a drag length clamped to 0..MAX_DRAG_WIDTH and
 * reports it to the listener as down, move and up. The owner sets the mode, drawer width, view
 * mode and listener; with no listener, onTouchEvent consumes nothing.
 */
package com.samsung.android.support.senl.nt.app.main.tablet;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.main.common.view.NotesPenRecyclerView;

public class InterceptTouchLayout extends FrameLayout {
    private static final String TAG = "InterceptTouchLayout";
    private final Rect mDrawerViewRect = new Rect();
    private final Rect mRecyclerViewRect = new Rect();
    /**
     * Stays 0 until setDrawerMaxWidth runs, and with 0 every computed drag length clamps to 0.
     */
    private int MAX_DRAG_WIDTH = 0;
    private int mMainViewMode = 1;
    /**
     * Recomputed on each down; while true, both onInterceptTouchEvent and onTouchEvent leave the
     * rest of the gesture alone.
     */
    private boolean mDoNotHandleEvent;
    private NotesPenRecyclerView mRecyclerView;
    private Mode mMode = Mode.COLLAPSE;
    private OnInterceptTouchListener mInterceptTouchListener;
    private int mTouchSlop;

    /**
     * Set to DOWN when a down passes through interception, so onTouchEvent sends one listener
     * down() on its first move, because a claimed gesture's down event went to the child, not
     * here.
     */
    private int mPrevTouchAction = MotionEvent.ACTION_DOWN;

    public InterceptTouchLayout(final Context context) {
        super(context);
    }

    private void initConfiguration() {
        // The paging slop is the threshold that both axes are compared against when deciding to
        // intercept.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        MainLogger.d(TAG, "initConfiguration# mTouchSlop : " + mTouchSlop);
    }

    public InterceptTouchLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean doNotHandleEvent() {
        return FeatureUtils.isDrawerInvisibleMode(mMainViewMode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow move events over the drawer while the list is long-pressed.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && mRecyclerView != null && mRecyclerView.isLongPressed() && mDrawerViewRect.contains(((int) ev.getX()), ((int) ev.getY()))) {
            // Returning true consumes the move, so neither this layout nor its children see it.
            // The drawer rect is filled only on down and emptied on up or cancel.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initConfiguration();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        // 211: pen down
        if ((ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == 211) && !(mDoNotHandleEvent = doNotHandleEvent())) {

            View tipCardView = findViewById(R.id.tipcard_layout);
            if (tipCardView != null) {
                Rect rect = new Rect();
                tipCardView.getGlobalVisibleRect(rect);
                mDoNotHandleEvent = mDoNotHandleEvent || rect.contains(((int) x), ((int) y));
            }
            // The bounds recorded depend on the mode: the open drawer container when expanded, the
            // drawer bar when collapsed.
            View drawViewLayout = findViewById(mMode == InterceptTouchLayout.Mode.EXPAND ? R.id.drawer_fragment_container : R.id.drawer_bar_layout);
            if (drawViewLayout != null) {
                drawViewLayout.getGlobalVisibleRect(mDrawerViewRect);
            }

            // The list is looked up only once; its bounds are refreshed on every down.
            if (mRecyclerView == null) {
                mRecyclerView = findViewById(R.id.noteslist_recyclerview);
            }

            if (mRecyclerView != null) {
                mRecyclerView.getGlobalVisibleRect(mRecyclerViewRect);
                boolean isOutOfChild = mRecyclerView.getBOutOfChildren(ev);
                // The list keeps the gesture when the pen touches a child inside the list's
                // visible bounds in pen multi-selection mode while no text multi-selection is
                // running.
                mDoNotHandleEvent = mDoNotHandleEvent || (mRecyclerViewRect.contains(((int) x), ((int) y)) && !isOutOfChild && mRecyclerView.isPenMultiSelectionMode(ev) && !mRecyclerView.getIsMultiSelectingText());
            }
        }

        if (mDoNotHandleEvent) {
            // 213: pen move
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE && ev.getActionMasked() != 213) {
                MainLogger.i(TAG, "onInterceptTouchEvent# mDoNotHandleEvent!!! getActionMasked : " + ev.getActionMasked());
            }
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = x;
                mTouchDownY = y;
                mPrevTouchAction = MotionEvent.ACTION_DOWN;
                break;
            case 211: // pen down
                mTouchDownX = x;
                mTouchDownY = y;
                mPrevTouchAction = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_UP:
            case 212: // pen up
            case MotionEvent.ACTION_CANCEL:
                mTouchDownX = 0;
                mTouchDownY = 0;
                mDoNotHandleEvent = false;
                // While the flag is true this method returns before the switch, so the flag then
                // persists until the next down recomputes it.
                mDrawerViewRect.setEmpty();
                break;

            case MotionEvent.ACTION_MOVE:
            case 213: // pen move
                float dx = x - mTouchDownX;
                float dy = y - mTouchDownY;

                // Negative dx is flipped only in LTR expanded and RTL collapsed, so in those modes
                // drags either way count. In LTR collapsed only rightward travel counts: with slop
                // 24, dx = 30 and dy = 10 intercepts, while dx = -30 does not.
                if ((LocaleUtils.isRTLMode() ? mMode == Mode.COLLAPSE && dx < 0 : mMode == Mode.EXPAND && dx < 0)) {
                    dx *= -1;
                }
                // Upward motion counts toward vertical slop in both modes.
                if (dy < 0) {
                    dy *= -1;
                }
                // Requiring small vertical travel leaves vertical scrolls to the list: dx = 40
                // with dy = 30 and slop 24 is not intercepted.
                if (dx > mTouchSlop && dy < mTouchSlop) {
                    MainLogger.d(TAG, "onInterceptTouchEvent# INTERCEPT!!!!");
                    return true;
                }
                break;
        }
        return false;
    }

    private float mTouchDownX;
    private float mTouchDownY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (FeatureUtils.isDrawerInvisibleMode(mMainViewMode) || mInterceptTouchListener == null) {
            MainLogger.e(TAG, "onTouchEvent# isDrawerInvisibleMode or mInterceptTouchListener is null");
            return false;
        }

        float x = ev.getX();
        float y = ev.getY();
        if (mDoNotHandleEvent) {
            MainLogger.i(TAG, "onTouchEvent# mDoNotHandleEvent!!!");
            return false;
        }
        float dragLength;

        if (LocaleUtils.isRTLMode()) {
            dragLength = mMode != Mode.EXPAND ? Math.min(MAX_DRAG_WIDTH, mTouchDownX - x) : MAX_DRAG_WIDTH - (Math.max(0, x - mTouchDownX));
        } else {
            // In LTR collapsed, with MAX 300, a down at 100 and a finger at 250 give min(300, 150)
            // = 150. In expanded mode, a down at 400 and a finger at 350 give 300 - 50 = 250, and
            // any rightward travel gives 300.
            dragLength = mMode != Mode.EXPAND ? Math.min(MAX_DRAG_WIDTH, x - mTouchDownX) : MAX_DRAG_WIDTH - (Math.max(0, mTouchDownX - x));
        }
        dragLength = Math.max(0, dragLength);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case 211: // pen down
                mTouchDownX = x;
                mTouchDownY = y;
                // dragLength here was computed against the previous mTouchDownX, before the update
                // above. Listener down() is skipped only when expanded and the length equals
                // MAX_DRAG_WIDTH.
                if (MAX_DRAG_WIDTH != dragLength || mMode != Mode.EXPAND) {
                    mInterceptTouchListener.down();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case 213: // pen move
                if (mPrevTouchAction == MotionEvent.ACTION_DOWN) {
                    mInterceptTouchListener.down();
                    mPrevTouchAction = MotionEvent.ACTION_MOVE;
                }
                mInterceptTouchListener.move(dragLength);
                break;
            case MotionEvent.ACTION_UP:
            case 212: // pen up
            case MotionEvent.ACTION_CANCEL:
                // The final length is truncated to int. Setting MOVE afterwards stops a later move
                // from re-sending down() until interception sees a fresh down.
                mInterceptTouchListener.up(((int) dragLength));
                MainLogger.d(TAG, "onTouchEvent# up dragLength : " + dragLength + ", mode : " + mMode);
                mTouchDownX = 0;
                mTouchDownY = 0;
                mPrevTouchAction = MotionEvent.ACTION_MOVE;
                break;
        }
        return true;
    }

    public void setDrawerMaxWidth(int maxWidth, int listItemIndent) {
        // The drag range is the drawer width minus the list item indent, for example 400 - 40 =
        // 360.
        this.MAX_DRAG_WIDTH = maxWidth - listItemIndent;
    }

    public void setMainViewMode(int mainViewMode) {
        this.mMainViewMode = mainViewMode;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
        MainLogger.i(TAG, "setMode : " + mode);
    }

    public enum Mode {
        COLLAPSE,
        EXPAND
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener dragListener) {
        this.mInterceptTouchListener = dragListener;
    }

    /**
     * Receives drag lengths in pixels within 0..MAX_DRAG_WIDTH: as a float while moving and as an
     * int on release or cancel.
     */
    public interface OnInterceptTouchListener {
        void down();

        void move(float dragLength);

        void up(int dragLength);
    }
}
