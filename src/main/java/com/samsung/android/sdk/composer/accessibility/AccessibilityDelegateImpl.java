/*
 * Exposes the nodes supplied by a SpenAccessibilityDelegateListener to accessibility services as
 * virtual views of one host view, on top of ExploreByTouchHelper. Node descriptions are refreshed
 * from the listener whenever the helper enumerates virtual views and are cached in a list and a
 * native-id map; each node's hashCode is its virtual view id for hover hit-testing, focus and
 * actions. Key events move a keyboard focus between nodes, by list order or by a spatial search
 * over node bounds, and ask the listener to scroll when the target is off screen. Editable nodes
 * get cursor movement, selection, copy, cut and paste on the SpenObjectTextBox the listener
 * returns for their native id. Host scroll actions and custom auto-scroll actions drive stepwise
 * or animated scrolling; the public entry points do nothing while the system setting reports
 * accessibility off, and close() detaches all registrations.
 */
package com.samsung.android.sdk.composer.accessibility;

import android.animation.TimeAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both Handlers in this class are created with the no-argument Handler constructor, so their
 * messages are delivered on the looper of the thread that built this object.
 */
@SuppressLint("LongLogTag")
public class AccessibilityDelegateImpl {
    /**
     * Used for every log line.
     */
    private static final String TAG = "AccessibilityDelegateImpl";
    /**
     * Bounds for mAutoscrollDistance, the vertical amount passed to onScroll on each animator
     * frame; the speed levels are spread evenly between these two values.
     */
    private static final float AUTOSCROLL_MAX_DISTANCE = 10.3f;
    private static final float AUTOSCROLL_MIN_DISTANCE = 0.5f;
    /**
     * Default number of speed levels and the default one-based level, used when
     * SEM_ACTION_AUTOSCROLL_ON carries arguments that lack those keys.
     */
    private static final int AUTOSCROLL_SPEED_LEVEL_COUNT_DEFAULT = 15;
    private static final int AUTOSCROLL_SPEED_LEVEL_DEFAULT = 8;

    /**
     * Bit flags tested against getPropertyFlag() with a mask-and-compare, so one node can carry
     * several at once: a flag value of 4096 | 32 makes the node both editable and clickable.
     */
    private static final int BOOLEAN_PROPERTY_CHECKABLE = 1;
    private static final int BOOLEAN_PROPERTY_CHECKED = 2;
    private static final int BOOLEAN_PROPERTY_CLICKABLE = 32;
    private static final int BOOLEAN_PROPERTY_EDITABLE = 4096;
    private static final int BOOLEAN_PROPERTY_LONG_CLICKABLE = 64;
    /**
     * Marks "no position" for both mMovementPos and mCurrentCursorPos; it is also compared with
     * the text box's selection bounds.
     */
    private static final int CURSOR_POSITION_UNDEFINED = -1;

    /**
     * Custom action ids compared directly in performAccessibilityAction, after the helper's own
     * handling has declined the action.
     */
    private static final int SEM_ACTION_AUTOSCROLL_OFF = 8388608;
    private static final int SEM_ACTION_AUTOSCROLL_ON = 4194304;
    private static final int SEM_ACTION_AUTOSCROLL_SPEED_DOWN = 536870912;
    private static final int SEM_ACTION_AUTOSCROLL_SPEED_UP = 268435456;
    private static final int SEM_ACTION_AUTOSCROLL_TOP = 67108864;

    /**
     * Current nodes in the listener's order. The index order drives next and previous navigation,
     * and each element's hashCode is its virtual view id. Null before the first refresh and after
     * clearCache.
     */
    private List<SpenAccessibilityNodeInfo> mNodeList;
    /**
     * Nodes keyed by native id. After a refresh it holds the previous list's nodes as well as the
     * new ones, so objects can be reused and a node that just dropped out can still be found.
     */
    private HashMap<Integer, SpenAccessibilityNodeInfo> mHashMap;
    private Context mContext;
    private AccessibilityManager mAccessibilityManager;
    /**
     * Kept so close() can remove the same listener instance it added.
     */
    private AccessibilityManager.AccessibilityStateChangeListener mStateChangeListener = null;
    private SpenAccessibilityDelegate mDelegate;
    private SpenAccessibilityDelegateListener mListener;
    private View mHost;
    /**
     * Mirrors the system accessibility setting; the public entry points return early while it is
     * false.
     */
    private boolean mIsEnabled = false;
    /**
     * Which end of the current selection doExtendSelection moved last, so repeated extend steps
     * keep moving that same end.
     */
    private int mMovementPos = CURSOR_POSITION_UNDEFINED;
    /**
     * Position reported in text-selection-changed events. When the node lacks keyboard focus,
     * doMoveCursor steps only this value and leaves the text box untouched. The host scroll
     * actions reset it.
     */
    private int mCurrentCursorPos = CURSOR_POSITION_UNDEFINED;
    private SpenAccessibilityHandler mInvalidateHandler;
    /**
     * Text box and native id from the last text action; onPopulateNodeForVirtualView reports live
     * text and selection only for the node whose native id matches.
     */
    private SpenObjectTextBox mSpenObjectTextBox;
    private int mTextNodeNativeId = -1;

    private final Handler mHandler = new Handler();
    /**
     * Re-reads the accessibility setting on every change the observer sees; the callback runs on
     * mHandler's thread.
     */
    private final AccessibilityContentObserver mAccessibilityContentResolver = new AccessibilityContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // May clear the node caches when the enabled state flips.
            setEnabled();
        }
    };
    private TimeAnimator mScrollAnimator;
    /**
     * Per-frame scroll amount and the step between speed levels. The gap starts at zero and is set
     * only by SEM_ACTION_AUTOSCROLL_ON with arguments.
     */
    private float mAutoscrollDistance;
    private float mAutoscrollDistanceGap;

    /**
     * Drops both caches and nulls them, so the next refresh builds fresh structures and reuses no
     * earlier node object.
     */
    private void clearCache() {
        if (mHashMap != null) {
            mHashMap.clear();
            mHashMap = null;
        }

        if (mNodeList != null) {
            mNodeList.clear();
            mNodeList = null;
        }
    }

    /**
     * Returns the node information node at a given position.
     *
     * @param id position of node
     * @return node information
     */
    @Nullable
    private SpenAccessibilityNodeInfo getNodeInfo(int id) {
        // Uses the full lookup: current list by hashCode, then the map by hashCode, then the id
        // read as a list index.
        return getNodeInfo(id, true);
    }

    /**
     * Returns the node information node at a given node id.
     *
     * @param id        position of node
     * @param strictyly also search the cache and fall back to lookup by position in nodelist
     * @return node information
     */
    @Nullable
    private SpenAccessibilityNodeInfo getNodeInfo(int id, boolean strictyly) {
        // Negative ids, such as View.NO_ID, skip every search and fall through to the log and the
        // null return.
        if (id >= 0) {
            if (mNodeList != null) {
                for (SpenAccessibilityNodeInfo nodeInfo : mNodeList) {
                    if (nodeInfo.hashCode() == id) {
                        return nodeInfo;
                    }
                }
            }
            // The map also holds nodes from the previous refresh, so a node that has just left the
            // list can still be resolved here.
            if (strictyly) {
                if (mHashMap != null) {
                    for (Map.Entry<Integer, SpenAccessibilityNodeInfo> entry : mHashMap.entrySet()) {
                        if (entry.getValue().hashCode() == id) {
                            return entry.getValue();
                        }
                    }
                }
                // The last fallback reads the id as an index: with three nodes and no hashCode
                // equal to 2, id 2 returns the third node.
                if (mNodeList != null && id < mNodeList.size()) {
                    return mNodeList.get(id);
                }
            }
        }

        MessageLogUtils.logValue("getNodeInfo null = id:", id, TAG);
        return null;
    }

    /**
     * Constructor for the accessibility helper.
     *
     * @param host     View
     * @param listener an Accessibility listener
     */
    public AccessibilityDelegateImpl(View host, SpenAccessibilityDelegateListener listener) {
        // Order matters here: the enabled state is read before the observer is registered, the
        // helper is installed on the host, and only then are system state changes forwarded to the
        // listener.
        mDelegate = new SpenAccessibilityDelegate(host);
        mListener = listener;
        mContext = host.getContext();
        mHost = host;
        mInvalidateHandler = new SpenAccessibilityHandler();

        setEnabled();
        mAccessibilityContentResolver.register(mContext.getContentResolver());
        // Routes the host's accessibility callbacks, node provider and event population through
        // SpenAccessibilityDelegate.
        ViewCompat.setAccessibilityDelegate(host, mDelegate);
        mStateChangeListener = enabled -> {
            if (mListener != null) {
                mListener.onAccessibilityStateChanged(enabled);
            }
        };
        // The state listener passes the raw enabled flag on; mIsEnabled itself is updated only
        // through the content observer.
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        mAccessibilityManager.addAccessibilityStateChangeListener(mStateChangeListener);

        // The animator runs from SEM_ACTION_AUTOSCROLL_ON until SEM_ACTION_AUTOSCROLL_OFF or
        // close(). On each frame it asks the listener to scroll vertically by mAutoscrollDistance,
        // without using the elapsed time.
        mScrollAnimator = new TimeAnimator();
        mScrollAnimator.setTimeListener((animation, totalTime, deltaTime) -> {
            if (mListener != null) {
                mListener.onScroll(0.0f, mAutoscrollDistance);
            }
        });
    }

    /**
     * Decides if rect1 beats rect2 by beam alone, where the beam is the band the source spans
     * across the travel axis. For FOCUS_DOWN with source (0,0,100,50), rect1 (0,60,100,80) lies in
     * the beam and rect2 (200,55,300,300) does not. rect2 is below the source, so the distance
     * 60-50=10 is compared with rect2's far-edge distance 300-50=250, and rect1 wins.
     */
    private boolean beamBeats(int direction, @NonNull Rect source, @NonNull Rect rect1, @NonNull Rect rect2) {
        final boolean rect1InSrcBeam = beamsOverlap(direction, source, rect1);
        final boolean rect2InSrcBeam = beamsOverlap(direction, source, rect2);

        // Rect 1 can only beat rect 2 if it is in the source beam and rect 2 is not.
        if (rect2InSrcBeam || !rect1InSrcBeam) {
            return false;
        }

        // Rect 1 is in the source beam and rect 2 is not in the given direction,
        // so rect 1 wins.
        if (!isToDirectionOf(direction, source, rect2)) {
            return true;
        }

        // For horizontal moves, a beam candidate always wins once the other rect lies past the
        // source; only vertical moves weigh distances.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return true;
        } else {
            return majorAxisDistance(direction, source, rect1)
                    < majorAxisDistanceToFarEdge(direction, source, rect2);
        }
    }

    /**
     * True when the two rects share any span across the travel axis, with touching edges counted:
     * for FOCUS_LEFT, rects spanning y 0..50 and 50..90 overlap because both include 50. Any other
     * direction gives false.
     */
    private boolean beamsOverlap(int direction, @NonNull Rect rect1, @NonNull Rect rect2) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return (rect2.bottom >= rect1.top) && (rect2.top <= rect1.bottom);
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return (rect2.right >= rect1.left) && (rect2.left <= rect1.right);
        }

        return false;
    }

    /**
     * Clicks the keyboard-focused node through the node provider, so the helper's own click
     * handling runs, and then reports the node's native id to the listener. Returns false when no
     * node has keyboard focus or its id is not in the cache.
     */
    private boolean clickKeyboardFocusedVirtualView() {
        final int focusedVirtualViewId = mDelegate.getKeyboardFocusedVirtualViewId();
        if (focusedVirtualViewId != ExploreByTouchHelper.INVALID_ID && mHost != null) {
            SpenAccessibilityNodeInfo nodeInfo = getNodeInfo(focusedVirtualViewId);
            if (nodeInfo != null) {
                mDelegate.getAccessibilityNodeProvider(mHost).performAction(
                        focusedVirtualViewId, AccessibilityNodeInfoCompat.ACTION_CLICK, null);
                if (mListener != null) {
                    mListener.onClick(nodeInfo.getNativeId());
                }
                return true;
            }
        }
        return false;
    }

    private boolean doExtendSelection(SpenObjectTextBox textObj, boolean reverse, int granularity, SpenAccessibilityNodeInfo nodeInfo) {
        int selectStart = textObj.getSelectedStart();
        int selectEnd = textObj.getSelectedEnd();
        int cursorPos = textObj.getCursorPosition();

        // With no selection, the cursor counts as an empty selection at that spot.
        if (selectStart < 0 && selectEnd < 0 && cursorPos >= 0) {
            selectStart = cursorPos;
            selectEnd = cursorPos;
        }

        // The remembered end is kept only if it still equals one of the two selection ends;
        // otherwise extending starts again from the end.
        if (mMovementPos != selectStart && mMovementPos != selectEnd) {
            mMovementPos = CURSOR_POSITION_UNDEFINED;
        }

        if (selectStart < 0 || selectEnd < 0) {
            return false;
        }

        if (mMovementPos == CURSOR_POSITION_UNDEFINED) {
            mMovementPos = selectEnd;
        }

        // The step begins at whichever end is moving, and the listener decides the unit crossed.
        int[] cursorPos1 = getNewCursorPosition(reverse, granularity, nodeInfo.getNativeId(), textObj, mMovementPos);
        if (cursorPos1 == null) {
            return false;
        }

        // Start is checked first. For an empty selection at 5, moving toward the end by a word
        // that the listener reports as [5,10] sets start to 10, then the swap gives 5..10 with
        // mMovementPos 10, which matches the end on the next call.
        if (mMovementPos == selectStart) {
            selectStart = (reverse) ? cursorPos1[1] : cursorPos1[0];
            mMovementPos = selectStart;
        } else if (mMovementPos == selectEnd) {
            selectEnd = (reverse) ? cursorPos1[1] : cursorPos1[0];
            mMovementPos = selectEnd;
        }

        // Moving one end past the other would invert the range; swapping keeps start ≤ end for
        // setSelection, while mMovementPos still names the end that moved.
        if (selectStart > selectEnd) {
            int temp = selectStart;
            selectStart = selectEnd;
            selectEnd = temp;
        }
        textObj.setSelection(selectStart, selectEnd);
        return true;
    }

    /**
     * show is the node's keyboard-focus state: with focus the real cursor moves; without it only
     * mCurrentCursorPos steps. Here reverse is true for ACTION_NEXT_AT_MOVEMENT_GRANULARITY,
     * meaning travel toward the end of the text.
     */
    private boolean doMoveCursor(SpenObjectTextBox textObj, boolean reverse, int granularity, SpenAccessibilityNodeInfo nodeInfo, boolean show) {
        if (textObj == null) {
            return false;
        }
        final CharSequence text = textObj.getText();
        if (text == null) {
            return false;
        }

        int pos;
        // With focus, a cursor of -1 falls back to the selection edge on the side of travel: the
        // start when moving back, the end when moving forward.
        if (show) {
            pos = textObj.getCursorPosition();
            if (pos < 0) {
                pos = (!reverse) ? textObj.getSelectedStart() : textObj.getSelectedEnd();
            }
        } else {
            // Without focus, an unset virtual cursor starts at 0 when moving forward, or at the
            // text length when moving back.
            pos = mCurrentCursorPos;
            if (pos < 0) {
                pos = (reverse) ? 0 : text.length();
            }
        }

        if (pos < 0) {
            return false;
        }

        // A null pair means the position is already at the edge of travel or the listener gave
        // nothing; the virtual cursor is then forgotten, so the next step restarts from a text
        // edge.
        int[] cursorPos = getNewCursorPosition(reverse, granularity, nodeInfo.getNativeId(), textObj, pos);
        if (cursorPos == null) {
            mCurrentCursorPos = CURSOR_POSITION_UNDEFINED;
            return false;
        }

        // The pair brackets the traversed unit. Forward travel lands on its second entry and
        // backward travel on its first: forward by word from 0 with [0,5] puts the cursor at 5.
        mCurrentCursorPos = (reverse) ? cursorPos[1] : cursorPos[0];

        if (show) {
            textObj.setCursorPosition(mCurrentCursorPos);
        }
        // The selection event picks up mCurrentCursorPos in onInitializeAccessibilityEvent. The
        // traversal event carries the same pair and echoes the requested action, because reverse
        // is true exactly for the NEXT action.
        mHost.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);
        sendViewTextTraversedAtGranularityEvent(
                (reverse) ? AccessibilityNodeInfoCompat.ACTION_NEXT_AT_MOVEMENT_GRANULARITY : AccessibilityNodeInfoCompat.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY,
                granularity, cursorPos[0], cursorPos[1]);
        return true;
    }

    /**
     * Used when the focused id is not in the list. A direction of zero or below picks the first
     * node on screen scanning from the top, and a positive one picks the last node on screen
     * scanning from the bottom.
     */
    @Nullable
    private SpenAccessibilityNodeInfo findNextFocusByDirection(int direction) {
        if (mNodeList == null) {
            return null;
        }

        final SpenAccessibilityNodeInfo nodeInfo;
        if (direction <= 0) {
            nodeInfo = getFirstNodeInScreen(0);
        } else {
            nodeInfo = getLastNodeInScreen(mNodeList.size() - 1);
        }

        return nodeInfo;
    }

    /**
     * Keeps the node at index if any part of it is visible. If it lies wholly above the visible
     * area, it scans forward for the first visible node; otherwise it scans backward for the last
     * one. The index must be inside the list.
     */
    @Nullable
    private SpenAccessibilityNodeInfo findNextFocusByIndex(int index) {
        if (mNodeList == null) {
            return null;
        }

        SpenAccessibilityNodeInfo target = mNodeList.get(index);
        if (target == null) {
            return null;
        }

        Rect rect = new Rect();
        mHost.getLocalVisibleRect(rect);
        if (Rect.intersects(rect, target.getBound())) {
            return target;
        } else if (target.getBound().bottom <= rect.top) {
            return getFirstNodeInScreen(index);
        } else {
            return getLastNodeInScreen(index);
        }
    }

    /**
     * Spatial search downward. It starts with the next node in list order as the best guess and
     * replaces it with any later node that isBetterCandidate ranks higher. Only nodes after the
     * current one are considered, and the last node or an unknown id gives View.NO_ID.
     */
    private int getDownNodeId(int nodeId) {
        if (mNodeList != null) {
            int nodeIndex = getNodeIndex(nodeId);
            if (nodeIndex >= 0 && nodeIndex < mNodeList.size() - 1) {
                SpenAccessibilityNodeInfo nodeInfo = mNodeList.get(nodeIndex);
                if (nodeInfo != null) {
                    Rect src = nodeInfo.getBound();

                    nodeInfo = mNodeList.get(nodeIndex + 1);
                    Rect dest = new Rect(nodeInfo.getBound());
                    int destId = nodeInfo.hashCode();

                    for (int i = nodeIndex + 1; i < mNodeList.size(); i++) {
                        nodeInfo = mNodeList.get(i);
                        if (nodeInfo == null) {
                            continue;
                        }
                        Rect rect = nodeInfo.getBound();
                        if (isBetterCandidate(View.FOCUS_DOWN, src, rect, dest)) {
                            dest.set(rect);
                            destId = nodeInfo.hashCode();
                        }
                    }

                    return destId;
                }
            }
        }

        return View.NO_ID;
    }

    /**
     * Scans forward from startIndex, with negatives clamped to 0, for the first node whose bounds
     * meet the visible rect. If none do, it returns the last node examined, which is the final
     * element; an empty list or a startIndex past the end gives null.
     */
    @Nullable
    private SpenAccessibilityNodeInfo getFirstNodeInScreen(int startIndex) {
        if (mNodeList == null || mHost == null) {
            return null;
        }

        Rect rect = new Rect();
        mHost.getLocalVisibleRect(rect);

        SpenAccessibilityNodeInfo target = null;
        int listSize = mNodeList.size();
        if (startIndex <= 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i < listSize; i++) {
            target = mNodeList.get(i);
            if (Rect.intersects(rect, target.getBound())) {
                return target;
            }
        }

        return target;
    }

    /**
     * Returns the id of the top-most node containing the given point.
     */
    private int getId(int x, int y) {
        // Scans from the end, so among overlapping nodes the one later in the list wins;
        // View.NO_ID (-1) when no bound contains the point.
        if (mNodeList != null) {
            for (int i = mNodeList.size() - 1; i >= 0; i--) {
                SpenAccessibilityNodeInfo nodeInfo = mNodeList.get(i);
                if (nodeInfo.getBound().contains(x, y)) {
                    return nodeInfo.hashCode();
                }
            }
        }
        return View.NO_ID;
    }

    /**
     * Backward mirror of getFirstNodeInScreen. A startIndex past the end is clamped to the last
     * index, and when nothing is visible the first node is returned; a negative start or an empty
     * list gives null.
     */
    @Nullable
    private SpenAccessibilityNodeInfo getLastNodeInScreen(int startIndex) {
        if (mNodeList == null || mHost == null) {
            return null;
        }

        Rect rect = new Rect();
        mHost.getLocalVisibleRect(rect);

        SpenAccessibilityNodeInfo target = null;
        int listSize = mNodeList.size();
        if (startIndex >= listSize) {
            startIndex = listSize - 1;
        }
        for (int i = startIndex; i >= 0; i--) {
            target = mNodeList.get(i);
            if (Rect.intersects(rect, target.getBound())) {
                return target;
            }
        }
        return target;
    }

    /**
     * Refuses a step that would leave the text, that is backward from 0 or forward from the length
     * or beyond, before asking the listener. The listener returns the two-element range of the
     * unit crossed, or null. Without a listener every step fails.
     */
    private int[] getNewCursorPosition(boolean reverse, int granularity, int nodeId, SpenObjectTextBox textObj, int inOutCursorPos) {
        if (mListener != null) {
            if (!reverse && inOutCursorPos == 0 || reverse && inOutCursorPos >= textObj.getText().length()) {
                return null;
            } else {
                return mListener.getCursorPos(nodeId, inOutCursorPos, reverse, granularity);
            }
        }

        return null;
    }

    /**
     * Next node in list order; View.NO_ID for the last node or for an id that is not in the list.
     */
    private int getNextNodeId(int nodeId) {
        if (mNodeList != null) {
            final int nodeIndex = getNodeIndex(nodeId);
            if (nodeIndex >= 0 && nodeIndex < mNodeList.size() - 1) {
                SpenAccessibilityNodeInfo nodeInfo = mNodeList.get(nodeIndex + 1);
                return nodeInfo.hashCode();
            }
        }

        return View.NO_ID;
    }

    /**
     * Linear search by hashCode. Ids of zero or below, and ids that are absent, give View.NO_ID,
     * which is -1.
     */
    private int getNodeIndex(int nodeId) {
        if (mNodeList != null && nodeId > 0) {
            for (int i = 0; i < mNodeList.size(); i++) {
                SpenAccessibilityNodeInfo nodeInfo = mNodeList.get(i);
                if (nodeInfo.hashCode() == nodeId) {
                    return i;
                }
            }
        }

        return View.NO_ID;
    }

    /**
     * Called when the helper enumerates virtual views. It refreshes the cache from the listener,
     * reports every node id in list order, then moves accessibility focus if the focused node has
     * left the screen. A null list from the listener keeps the old cache and reports its ids; an
     * empty list reports none.
     */
    private void getNodeList(List<Integer> nodeIdList) {
        if (mListener != null) {
            List<SpenAccessibilityNodeInfo> nodeList = mListener.getNodeList();

            setNodeListWithCache(nodeList);

            if (mNodeList == null || mNodeList.size() == 0) {
                return;
            }

            for (SpenAccessibilityNodeInfo nodeInfo : mNodeList) {
                nodeIdList.add(nodeInfo.hashCode());
            }
            updateFocus(0);
        }
    }

    /**
     * Previous node in list order; the first node and unknown ids give View.NO_ID.
     */
    private int getPrevNodeId(int nodeId) {
        if (mNodeList != null) {
            final int nodeIndex = getNodeIndex(nodeId);
            if (nodeIndex > 0 && nodeIndex < mNodeList.size()) {
                SpenAccessibilityNodeInfo nodeInfo = mNodeList.get(nodeIndex - 1);
                return nodeInfo.hashCode();
            }
        }

        return View.NO_ID;
    }

    /**
     * Upward counterpart of getDownNodeId. It starts from the preceding node and scans toward the
     * start of the list; the first node gets View.NO_ID, because nodeIndex must be above zero.
     */
    private int getUpNodeId(int nodeId) {
        if (mNodeList != null) {
            int nodeIndex = getNodeIndex(nodeId);
            if (nodeIndex > 0 && nodeIndex < mNodeList.size()) {
                SpenAccessibilityNodeInfo nodeInfo = mNodeList.get(nodeIndex);
                if (nodeInfo != null) {
                    Rect src = nodeInfo.getBound();

                    nodeInfo = mNodeList.get(nodeIndex - 1);
                    Rect dest = new Rect(nodeInfo.getBound());
                    int destId = nodeInfo.hashCode();

                    for (int i = nodeIndex - 1; i >= 0; i--) {
                        nodeInfo = mNodeList.get(i);
                        if (nodeInfo == null) {
                            continue;
                        }
                        Rect rect = nodeInfo.getBound();
                        if (isBetterCandidate(View.FOCUS_UP, src, rect, dest)) {
                            dest.set(rect);
                            destId = nodeInfo.hashCode();
                        }
                    }

                    return destId;
                }
            }
        }

        return View.NO_ID;
    }

    /**
     * Weighs closeness along the travel axis thirteen times the squared offset across it: major 10
     * and minor 20 score 1300 + 400 = 1700, which beats major 20 and minor 0 at 5200.
     */
    private int getWeightedDistanceFor(int majorAxisDistance, int minorAxisDistance) {
        return 13 * majorAxisDistance * majorAxisDistance
                + minorAxisDistance * minorAxisDistance;
    }

    /**
     * True when the helper reports a focused virtual view with a non-negative id, or when the host
     * itself holds accessibility focus.
     */
    private boolean hasFocus() {
        return ((mDelegate != null && mDelegate.getAccessibilityFocusedVirtualViewId() >= 0) ||
                (mHost != null && mHost.isAccessibilityFocused()));
    }

    private void invalidateRoot() {
        mDelegate.invalidateRoot();
    }

    /**
     * Makes the helper report this node as changed, so services query its text and bounds again.
     */
    private void invalidateVirtualView(int nodeId) {
        mDelegate.invalidateVirtualView(nodeId);
    }

    /**
     * Ranking order: rect1 must be a candidate at all, a non-candidate rect2 always loses, a beam
     * win decides next, and only then is the weighted distance compared. Ties in weighted distance
     * keep rect2.
     */
    private boolean isBetterCandidate(int direction, @NonNull Rect source, @NonNull Rect rect1, @NonNull Rect rect2) {
        if (!isCandidate(source, rect1, direction)) {
            return false;
        }

        if (!isCandidate(source, rect2, direction)) {
            return true;
        }

        if (beamBeats(direction, source, rect1, rect2)) {
            return true;
        }

        if (beamBeats(direction, source, rect2, rect1)) {
            return false;
        }

        int weighted1 = getWeightedDistanceFor(
                majorAxisDistance(direction, source, rect1),
                minorAxisDistance(direction, source, rect1));
        int weighted2 = getWeightedDistanceFor(
                majorAxisDistance(direction, source, rect2),
                minorAxisDistance(direction, source, rect2));

        return weighted1 < weighted2;
    }

    /**
     * The destination must lie further in the direction on both its edges. For FOCUS_DOWN from a
     * source spanning y 100..200, a node spanning 150..250 qualifies, while 50..250 does not
     * because its top is above the source's top.
     */
    private boolean isCandidate(@NonNull Rect srcRect, @NonNull Rect destRect, int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return (srcRect.right > destRect.right && srcRect.left > destRect.left);
            case View.FOCUS_RIGHT:
                return (srcRect.left < destRect.left && srcRect.right < destRect.right);
            case View.FOCUS_UP:
                return (srcRect.bottom > destRect.bottom && srcRect.top > destRect.top);
            case View.FOCUS_DOWN:
                return (srcRect.top < destRect.top && srcRect.bottom < destRect.bottom);
            default:
                Log.e(TAG, "isCandidate - direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
        }
    }

    /**
     * Looks only in the current list, not the map. A node that is not in the list, or a host with
     * no visible part, counts as off screen.
     */
    private boolean isFocusInScreen() {
        boolean inScreen = false;

        if (mDelegate == null) {
            return inScreen;
        }

        final int nodeId = mDelegate.getAccessibilityFocusedVirtualViewId();
        if (nodeId >= 0) {
            SpenAccessibilityNodeInfo info = getNodeInfo(nodeId, false);
            if (info == null) {
                return inScreen;
            }
            Rect rect = new Rect();
            if (mHost.getLocalVisibleRect(rect)) {
                if (Rect.intersects(rect, info.getBound())) {
                    inScreen = true;
                }
            }
        }
        return inScreen;
    }

    /**
     * Same visibility test for any id; negative ids such as View.NO_ID are never on screen.
     */
    private boolean isInScreen(int nodeId) {
        if (nodeId >= 0) {
            SpenAccessibilityNodeInfo info = getNodeInfo(nodeId, false);
            if (info == null) {
                return false;
            }
            Rect rect = new Rect();
            if (mHost.getLocalVisibleRect(rect)) {
                return Rect.intersects(rect, info.getBound());
            }
        }
        return false;
    }

    /**
     * True only when rect2 lies wholly past the source's leading edge, with touching counted: for
     * FOCUS_UP, a source top of 100 and a rect2 bottom of 100 qualify.
     */
    private boolean isToDirectionOf(int direction, @NonNull Rect rect1, @NonNull Rect rect2) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return rect1.left >= rect2.right;
            case View.FOCUS_RIGHT:
                return rect1.right <= rect2.left;
            case View.FOCUS_UP:
                return rect1.top >= rect2.bottom;
            case View.FOCUS_DOWN:
                return rect1.bottom <= rect2.top;
        }
        return false;
    }

    /**
     * Any key other than left, right and up maps to FOCUS_DOWN; dispatchKeyEvent calls this only
     * for the four D-pad arrows.
     */
    private int keyToDirection(int keyCode) {
        int direction;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            default:
                direction = View.FOCUS_DOWN;
                break;
        }
        return direction;
    }

    /**
     * Gap from the source's leading edge to the near edge of dest, floored at zero for rects that
     * overlap.
     */
    private int majorAxisDistance(int direction, @NonNull Rect source, @NonNull Rect dest) {
        return Math.max(0, majorAxisDistanceRaw(direction, source, dest));
    }

    /**
     * Directions other than the four arrows give -1.
     */
    private int majorAxisDistanceRaw(int direction, @NonNull Rect source, @NonNull Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return source.left - dest.right;
            case View.FOCUS_RIGHT:
                return dest.left - source.right;
            case View.FOCUS_UP:
                return source.top - dest.bottom;
            case View.FOCUS_DOWN:
                return dest.top - source.bottom;
        }

        return -1;
    }

    /**
     * Distance to the far edge of dest, floored at 1, so beamBeats always compares against a
     * positive value even when dest overlaps the source.
     */
    private int majorAxisDistanceToFarEdge(int direction, @NonNull Rect source, @NonNull Rect dest) {
        return Math.max(1, majorAxisDistanceToFarEdgeRaw(direction, source, dest));
    }

    private int majorAxisDistanceToFarEdgeRaw(int direction, @NonNull Rect source, @NonNull Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return source.left - dest.left;
            case View.FOCUS_RIGHT:
                return dest.right - source.right;
            case View.FOCUS_UP:
                return source.top - dest.top;
            case View.FOCUS_DOWN:
                return dest.bottom - source.bottom;
        }

        return -1;
    }

    /**
     * Offset between the centres across the travel axis, using integer halves: vertical spans
     * 0..50 and 10..31 have centres 25 and 10+21/2=20, so the distance is 5.
     */
    private int minorAxisDistance(int direction, @NonNull Rect source, @NonNull Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                // the distance between the center verticals
                return Math.abs(
                        (source.top + source.height() / 2) -
                                (dest.top + dest.height() / 2));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                // the distance between the center horizontals
                return Math.abs(
                        (source.left + source.width() / 2) -
                                (dest.left + dest.width() / 2));
        }

        return -1;
    }

    /**
     * Scroll amount that brings a node's bottom into view with a 10-pixel margin: a visible bottom
     * of 1000 and a node bottom of 1200 give -210. An id not in the current list gives 0.
     */
    private int moveBottom(int scrollId) {
        Rect rect = new Rect();
        mHost.getLocalVisibleRect(rect);

        int scrollY = 0;
        SpenAccessibilityNodeInfo nodeInfo = getNodeInfo(scrollId, false);
        if (nodeInfo != null) {
            scrollY = rect.bottom - nodeInfo.getBound().bottom - 10;
        }
        return scrollY;
    }

    /**
     * With no keyboard-focused node (an id of zero or below), the move starts from the first node
     * on screen. Forward, backward, right and left follow list order; up and down use the spatial
     * search. An off-screen target is scrolled to before keyboard focus is requested.
     */
    private boolean moveKeyFocus(int direction) {
        int currentFocusId = mDelegate.getKeyboardFocusedVirtualViewId();
        int nextFocusId;

        if (currentFocusId <= 0) {
            SpenAccessibilityNodeInfo info = getFirstNodeInScreen(0);
            if (info == null) {
                return false;
            }
            currentFocusId = info.hashCode();
        }

        switch (direction) {
            case View.FOCUS_RIGHT:
            case View.FOCUS_FORWARD:
                nextFocusId = getNextNodeId(currentFocusId);
                if (!isInScreen(nextFocusId)) {
                    int moveY = moveBottom(nextFocusId);
                    scroll(moveY);
                }
                break;
            case View.FOCUS_LEFT:
            case View.FOCUS_BACKWARD:
                nextFocusId = getPrevNodeId(currentFocusId);
                if (!isInScreen(nextFocusId)) {
                    int moveY = moveTop(nextFocusId);
                    scroll(moveY);
                }
                break;
            case View.FOCUS_UP:
                nextFocusId = getUpNodeId(currentFocusId);
                if (!isInScreen(nextFocusId)) {
                    int moveY = moveTop(nextFocusId);
                    scroll(moveY);
                }
                break;
            case View.FOCUS_DOWN:
                nextFocusId = getDownNodeId(currentFocusId);
                if (!isInScreen(nextFocusId)) {
                    int moveY = moveBottom(nextFocusId);
                    scroll(moveY);
                }
                break;
            default:
                Log.e(TAG, "direction must be one of "
                        + "{FOCUS_FORWARD, FOCUS_BACKWARD, FOCUS_UP, FOCUS_DOWN, "
                        + "FOCUS_LEFT, FOCUS_RIGHT}.");
                // Integer.MIN_VALUE fails the final id check, so an unknown direction returns
                // false.
                nextFocusId = Integer.MIN_VALUE;
                break;
        }

        // Ids below zero, including View.NO_ID at either end of the list, end the move without a
        // focus request.
        return nextFocusId >= 0 && mDelegate.requestKeyboardFocusForVirtualView(nextFocusId);
    }

    /**
     * Returns the vertical scroll needed to bring the top of the given node into view.
     */
    private int moveTop(int scrollId) {
        // Positive when the node's top is above the visible top: a visible top of 500 and a node
        // top of 300 give 210. It uses the same 10-pixel margin as moveBottom, and an unknown id
        // gives 0.
        Rect rect = new Rect();
        mHost.getLocalVisibleRect(rect);

        int scrollY = 0;
        SpenAccessibilityNodeInfo nodeInfo = getNodeInfo(scrollId, false);
        if (nodeInfo != null) {
            scrollY = rect.top - nodeInfo.getBound().top + 10;
        }
        return scrollY;
    }

    /**
     * Resolves the node's object through the listener and goes on only for a SpenObjectTextBox
     * whose text is non-null.
     */
    private boolean performActionForTextContent(int action, Bundle arguments,
                                                SpenAccessibilityNodeInfo info) {
        boolean ret = false;

        if (info == null || mListener == null) {
            return ret;
        }

        SpenObjectBase spenObj = mListener.getObjectByNativeId(info.getNativeId());
        if (spenObj == null || !(spenObj instanceof SpenObjectTextBox)) {
            return ret;
        }

        // The box and native id are stored before the action runs, so later node population and
        // selection events use this box.
        mSpenObjectTextBox = (SpenObjectTextBox) spenObj;

        final CharSequence text = mSpenObjectTextBox.getText();
        if (text == null) {
            return ret;
        }
        mTextNodeNativeId = info.getNativeId();

        // While the node lacks keyboard focus, only plain movement works; copy, cut, paste,
        // set-selection and extending the selection all need focus.
        boolean hasKeyboardFocus = mListener.isNodeInfoFocused(info.getNativeId());
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_NEXT_AT_MOVEMENT_GRANULARITY:
            case AccessibilityNodeInfoCompat.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY:
                // The NEXT test becomes the reverse flag, so in the movement code reverse means
                // moving toward the end of the text.
                ret = performMovementAction(arguments,
                        info,
                        mSpenObjectTextBox,
                        action == AccessibilityNodeInfoCompat.ACTION_NEXT_AT_MOVEMENT_GRANULARITY,
                        hasKeyboardFocus);
                break;

            case AccessibilityNodeInfoCompat.ACTION_COPY:
            case AccessibilityNodeInfoCompat.ACTION_CUT:
                if (hasKeyboardFocus) {
                    ret = performCopyAction(action, mSpenObjectTextBox);
                }
                break;

            case AccessibilityNodeInfoCompat.ACTION_PASTE:
                if (hasKeyboardFocus) {
                    ret = mListener.onPerformContextMenuAction(android.R.id.paste);
                }
                break;

            case AccessibilityNodeInfoCompat.ACTION_SET_SELECTION:
                if (hasKeyboardFocus) {
                    ret = performSetSelectAction(arguments, mSpenObjectTextBox);
                }
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * Needs both selection bounds set. The copy or cut itself is done by the listener's
     * context-menu handler, using the platform's menu ids.
     */
    private boolean performCopyAction(int action, SpenObjectTextBox textObj) {
        CharSequence text = textObj.getText();
        if (text == null
                || mListener == null
                || textObj.getSelectedStart() == CURSOR_POSITION_UNDEFINED
                || textObj.getSelectedEnd() == CURSOR_POSITION_UNDEFINED) {
            return false;
        }

        if (action == AccessibilityNodeInfoCompat.ACTION_COPY) {
            return mListener.onPerformContextMenuAction(android.R.id.copy);
        } else if (action == AccessibilityNodeInfoCompat.ACTION_CUT) {
            return mListener.onPerformContextMenuAction(android.R.id.cut);
        }
        return false;
    }

    /**
     * Granularity and the extend flag come from the standard action arguments, and a missing
     * Bundle fails the action. An absent granularity key reads as 0.
     */
    private boolean performMovementAction(Bundle arguments, SpenAccessibilityNodeInfo info, SpenObjectTextBox textObj, boolean reverse, boolean hasKeyboardFocus) {
        if (arguments == null) {
            return false;
        }
        final int granularity =
                arguments.getInt(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT);
        final boolean extendSelection =
                arguments.getBoolean(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_EXTEND_SELECTION_BOOLEAN);
        if (extendSelection) {
            // Extending needs keyboard focus; plain movement runs either way, with focus only
            // deciding if the real cursor moves.
            return hasKeyboardFocus && doExtendSelection(textObj, reverse, granularity, info);
        }

        return doMoveCursor(textObj, reverse, granularity, info, hasKeyboardFocus);
    }

    /**
     * Missing keys read as 0 from the Bundle, so a Bundle without either key collapses to a cursor
     * at 0.
     */
    private boolean performSetSelectAction(Bundle arguments, SpenObjectTextBox textObj) {
        if (arguments == null) {
            return false;
        }

        int selectStart =
                arguments.getInt(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_SELECTION_START_INT);
        int selectEnd =
                arguments.getInt(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_SELECTION_END_INT);

        if (selectStart == -1 && selectEnd == -1) {
            return false;
        }

        final CharSequence text = textObj.getText();
        if (text == null) {
            return false;
        }

        // Equal bounds place the cursor only when it lies within 0..length, yet the method still
        // returns true.
        if (selectStart == selectEnd) {
            if (selectStart >= 0 && selectStart <= text.length()) {
                textObj.setCursorPosition(selectStart);
            }
        } else {
            // Otherwise start is raised to 0 and end is cut to the length: -3..50 on 20 characters
            // becomes 0..20.
            if (selectStart < 0) {
                selectStart = 0;
            }

            if (selectEnd > text.length()) {
                selectEnd = text.length();
            }

            textObj.setSelection(selectStart, selectEnd);
        }

        return true;
    }

    /**
     * Vertical scroll only, passed on to the listener; without a listener nothing happens.
     */
    private void scroll(int scrollY) {
        if (mListener != null) {
            mListener.onScroll(0, scrollY);
        }
    }

    /**
     * Builds the traversal event through the host's own initialise and populate calls, which reach
     * SpenAccessibilityDelegate because it is the host's delegate. It then adds the traversed
     * range, the action and the granularity.
     */
    private void sendViewTextTraversedAtGranularityEvent(int action, int granularity,
                                                         int start, int end) {
        if (mHost == null) {
            return;
        }

        AccessibilityEvent event = AccessibilityEvent.obtain(
                AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY);

        mHost.onInitializeAccessibilityEvent(event);
        mHost.onPopulateAccessibilityEvent(event);
        event.setFromIndex(start);
        event.setToIndex(end);
        event.setAction(action);
        event.setMovementGranularity(granularity);
        // The event is sent through the parent of the host view.
        mHost.getParent().requestSendAccessibilityEvent(mHost, event);
    }

    /**
     * Syncs the enabled state with the system accessibility setting and clears the cache when it changes.
     */
    private void setEnabled() {
        // Clearing the caches on each transition means nodes built before a disable are never
        // reused after accessibility is turned on again.
        final boolean isEnabled = SpenComposerUtil.isAccessibilityEnabled(mContext);

        if (isEnabled != mIsEnabled) {
            clearCache();
            mIsEnabled = isEnabled;
        }
    }

    /**
     * Gives accessibility focus to a virtual view through the node provider, so the helper's focus
     * handling and events run.
     */
    private void setFocus(int nodeId) {
        if (mHost == null) {
            return;
        }

        mDelegate.getAccessibilityNodeProvider(mHost).performAction(
                nodeId, AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    /**
     * Merges a fresh list from the listener into the cache. A null list leaves everything
     * unchanged.
     */
    private void setNodeListWithCache(List<SpenAccessibilityNodeInfo> nodeList) {
        if (nodeList == null) {
            return;
        }

        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }

        // map starts with the previous list's nodes keyed by native id, and new nodes overwrite
        // them, so a node that was present last time but is gone now stays findable until the next
        // refresh.
        final HashMap<Integer, SpenAccessibilityNodeInfo> map = new HashMap<>();
        final ArrayList<SpenAccessibilityNodeInfo> finalList = new ArrayList<>();
        // Creates the stored node list map from the previous mNodeList.
        if (mNodeList != null) {
            for (SpenAccessibilityNodeInfo info : mNodeList) {
                map.put(Integer.valueOf(info.getNativeId()), info);
            }
        }
        for (SpenAccessibilityNodeInfo info : nodeList) {
            // Checks if the new node has already been stored.
            SpenAccessibilityNodeInfo newInfo = mHashMap.get(Integer.valueOf(info.getNativeId()));
            if (newInfo != null) {
                newInfo.setBound(info.getBound());
                newInfo.setDescription(info.getDescription());
                newInfo.setRoleDescription(info.getRoleDescription());
                newInfo.setStateDescription(info.getStateDescription());
                newInfo.setText(info.getText());
                newInfo.setPropertyFlag(info.getPropertyFlag());
                info = newInfo;
            }
            finalList.add(info);
            map.put(Integer.valueOf(info.getNativeId()), info);
        }

        // The new map and list replace the old ones; the old list is cleared before it is dropped.
        mHashMap.clear();
        mHashMap = map;
        if (mNodeList != null) {
            mNodeList.clear();
        }
        mNodeList = finalList;
    }

    /**
     * Update focus position using direction.
     */
    private void updateFocus(int direction) {
        // Nothing happens unless a virtual view or the host has accessibility focus. A focused
        // node that is off screen hands focus to the nearest visible node, found by its old index
        // if it is still listed and by direction otherwise. A visible focused node is only
        // invalidated, so refreshed text and bounds are reported.
        if (mHost == null || mNodeList == null || !hasFocus()) {
            return;
        }

        if (!isFocusInScreen()) {
            int nodeIndex = getNodeIndex(mDelegate.getAccessibilityFocusedVirtualViewId());
            final SpenAccessibilityNodeInfo nextFocus;
            if (nodeIndex < 0) {
                nextFocus = findNextFocusByDirection(direction);
            } else {
                nextFocus = findNextFocusByIndex(nodeIndex);
            }
            if (nextFocus != null) {
                setFocus(nextFocus.hashCode());
            }
        } else {
            invalidateVirtualView(mDelegate.getAccessibilityFocusedVirtualViewId());
        }
    }

    /**
     * Undoes the constructor's registrations, drops pending handler messages, stops the animator
     * and releases its listener, then clears the caches and references. isEnabled() is false
     * afterwards, so the public dispatch methods return early.
     */
    public void close() {
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        mAccessibilityManager.removeAccessibilityStateChangeListener(mStateChangeListener);

        ViewCompat.setAccessibilityDelegate(mHost, null);
        mAccessibilityContentResolver.unregister(mContext.getContentResolver());
        if (mInvalidateHandler != null) {
            mInvalidateHandler.close();
            mInvalidateHandler = null;
        }
        if (mScrollAnimator != null) {
            if (mScrollAnimator.isRunning() || mScrollAnimator.isStarted()) {
                mScrollAnimator.cancel();
            }
            mScrollAnimator.setTimeListener(null);
            mScrollAnimator.removeAllListeners();
            mScrollAnimator = null;
        }

        clearCache();

        mHost = null;
        mContext = null;
        mListener = null;
        mDelegate = null;
        mIsEnabled = false;
    }

    /*
        Forwards hover events to the virtual view helper when enabled.
     */
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The helper hit-tests through getVirtualViewAt and moves hover focus between nodes.
        return mDelegate.dispatchHoverEvent(event);
    }

    /**
     * Handles key-down and repeats only, and only while a node or the host has accessibility
     * focus. Tab moves forward in list order and Shift+Tab backward. Enter or D-pad centre clicks
     * on the first press and is consumed even when no node gets clicked.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!isEnabled()) {
            return false;
        }

        if (!hasFocus()) {
            return false;
        }

        boolean handled = false;
        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_TAB:
                    if (event.hasNoModifiers()) {
                        handled = moveKeyFocus(View.FOCUS_FORWARD);
                    } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        handled = moveKeyFocus(View.FOCUS_BACKWARD);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (event.hasNoModifiers() && event.getRepeatCount() == 0) {
                        clickKeyboardFocusedVirtualView();
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.hasNoModifiers()) {
                        int direction = keyToDirection(event.getKeyCode());
                        // A held arrow key moves once per repeat plus one, stopping at the first
                        // failed move; the event counts as handled if at least one move succeeded.
                        int count = event.getRepeatCount() + 1;
                        boolean moved = false;
                        for (int i = 0; i < count && moveKeyFocus(direction); i++) {
                            moved = true;
                        }
                        if (moved) {
                            handled = true;
                        }
                    }
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * onInitializeAccessibilityEvent puts this name on every event from the host.
     */
    public CharSequence getAccessibilityClassName() {
        return ScrollView.class.getName();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * Update focus when the host view has focus changed.
     */
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        if (!isEnabled()) {
            return;
        }

        // Lets the helper clear or restore its keyboard focus to match the host's focus change.
        mDelegate.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }

    /**
     * Schedules one root invalidation. Repeated scroll changes before it runs collapse into one,
     * because invalidateRoot removes the pending message first.
     */
    public void onScrollChanged(int direction) {
        if (!isEnabled()) {
            return;
        }

        mInvalidateHandler.invalidateRoot(0);
    }

    /**
     * ExploreByTouchHelper class for dispatchProvider and processing actions.
     */
    public class SpenAccessibilityDelegate extends ExploreByTouchHelper {

        /**
         * Bound to the host view for its whole life; installed by the outer constructor and
         * removed in close().
         */
        public SpenAccessibilityDelegate(View view) {
            super(view);
        }

        @Override
        public int getVirtualViewAt(float x, float y) {
            // Coordinates are rounded to the nearest pixel and matched to the last listed node
            // that contains them; -1 (View.NO_ID) becomes the helper's INVALID_ID.
            int focusedViewId = getId((int) (x + 0.5f), (int) (y + 0.5f));
            if (focusedViewId != -1) {
                return focusedViewId;
            }
            return ExploreByTouchHelper.INVALID_ID;
        }

        @Override
        public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Refreshes the node cache from the listener on every enumeration; see getNodeList.
            getNodeList(virtualViewIds);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            // Initialize the event with the properties of the node.
            super.onInitializeAccessibilityEvent(host, event);

            // Every event, host or virtual, gets the ScrollView class name and the current enabled
            // state.
            event.setClassName(getAccessibilityClassName());
            event.setEnabled(isEnabled());

            // For selection changes, the reported position is mCurrentCursorPos as a collapsed
            // range, with the text length as the item count, read from the box stored by the last
            // text action.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                String vas_message = mSpenObjectTextBox.getText();
                if (vas_message != null && vas_message.length() > 0) {
                    event.setFromIndex(mCurrentCursorPos);
                    event.setToIndex(mCurrentCursorPos);
                    event.setItemCount(vas_message.length());
                }
            }
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
        }

        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    // A click on an editable node requests input focus for it. The node is looked
                    // up from current accessibility focus, not from virtualViewId. Other clicks
                    // return false.
                    SpenAccessibilityNodeInfo viewNode = getNodeInfo(getAccessibilityFocusedVirtualViewId());
                    if (viewNode != null && (viewNode.getPropertyFlag() & BOOLEAN_PROPERTY_EDITABLE) == BOOLEAN_PROPERTY_EDITABLE) {
                        return mDelegate.getAccessibilityNodeProvider(mHost).performAction(
                                viewNode.hashCode(), AccessibilityNodeInfoCompat.ACTION_FOCUS, arguments);
                    }
                    break;

                case AccessibilityNodeInfoCompat.ACTION_NEXT_AT_MOVEMENT_GRANULARITY:
                case AccessibilityNodeInfoCompat.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY:
                case AccessibilityNodeInfoCompat.ACTION_COPY:
                case AccessibilityNodeInfoCompat.ACTION_PASTE:
                case AccessibilityNodeInfoCompat.ACTION_CUT:
                case AccessibilityNodeInfoCompat.ACTION_SET_SELECTION:
                    // Text actions proceed only for nodes flagged editable; all others return
                    // false.
                    SpenAccessibilityNodeInfo nodeInfo = getNodeInfo(virtualViewId);
                    if (nodeInfo != null && (nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_EDITABLE) == BOOLEAN_PROPERTY_EDITABLE) {
                        return performActionForTextContent(action, arguments, nodeInfo);
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onPopulateEventForHost(AccessibilityEvent event) {
            super.onPopulateEventForHost(event);
        }

        @Override
        public void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            super.onPopulateEventForVirtualView(virtualViewId, event);
        }

        @Override
        public void onPopulateNodeForHost(AccessibilityNodeInfoCompat node) {
            super.onPopulateNodeForHost(node);

            // The host is always announced as enabled, clickable, focusable and scrollable, so the
            // scroll forward and backward actions are always offered and end up in
            // performAccessibilityAction.
            node.setEnabled(true);
            node.setClickable(true);
            node.setFocusable(true);
            node.setScrollable(true);
            node.setVisibleToUser(true);
            node.setImportantForAccessibility(true);

            if (node.isClickable()) {
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
            if (node.isLongClickable()) {
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
            }
            if (node.isScrollable()) {
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
            }
        }

        @Override
        public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // These defaults are set first because the helper requires text or a description, and
            // parent bounds, on every virtual node; they keep the node valid when the early
            // returns below leave it otherwise empty.
            node.setContentDescription("");
            node.setBoundsInParent(new Rect());

            SpenAccessibilityNodeInfo nodeInfo = getNodeInfo(virtualViewId);
            if (nodeInfo == null) {
                return;
            }

            Rect rect = nodeInfo.getBound();
            if (rect == null || rect.isEmpty()) {
                return;
            }

            // Only the node whose native id matches the last text action reports the live box
            // content and selection. A missing selection falls back to the cursor as a collapsed
            // range, or to -1..-1 when there is no cursor.
            if ((nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_EDITABLE) == BOOLEAN_PROPERTY_EDITABLE
                    && nodeInfo.getNativeId() == mTextNodeNativeId) {
                String text = mSpenObjectTextBox.getText();
                int selectionStart, selectionEnd;
                selectionStart = mSpenObjectTextBox.getSelectedStart();
                selectionEnd = mSpenObjectTextBox.getSelectedEnd();
                if (selectionStart < 0 && selectionEnd < 0) {
                    selectionStart = mSpenObjectTextBox.getCursorPosition();
                    if (selectionStart < 0) {
                        selectionStart = CURSOR_POSITION_UNDEFINED;
                    }
                    selectionEnd = selectionStart;
                }
                node.setText(text != null ? text : "");
                node.setTextSelection(selectionStart, selectionEnd);
            } else {
                // Every other node shows the text cached from the listener, or an empty string.
                node.setText(nodeInfo.getText() != null ? nodeInfo.getText() : "");
            }
            node.setImportantForAccessibility(true);
            node.setContentDescription(nodeInfo.getDescription() != null ? nodeInfo.getDescription() : "");
            node.setRoleDescription(nodeInfo.getRoleDescription() != null ? nodeInfo.getRoleDescription() : "");
            node.setStateDescription(nodeInfo.getStateDescription() != null ? nodeInfo.getStateDescription() : "");
            node.setBoundsInParent(rect);

            node.setEnabled(true);
            node.setFocusable(true);
            // Each property comes straight from its bit in getPropertyFlag(); for example, a flag
            // of 2 alone marks the node checked but not checkable.
            node.setCheckable((nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_CHECKABLE) == BOOLEAN_PROPERTY_CHECKABLE);
            node.setChecked((nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_CHECKED) == BOOLEAN_PROPERTY_CHECKED);
            node.setClickable((nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_CLICKABLE) == BOOLEAN_PROPERTY_CLICKABLE);
            node.setLongClickable((nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_LONG_CLICKABLE) == BOOLEAN_PROPERTY_LONG_CLICKABLE);
            node.setEditable((nodeInfo.getPropertyFlag() & BOOLEAN_PROPERTY_EDITABLE) == BOOLEAN_PROPERTY_EDITABLE);
            // Editable nodes present themselves as EditText, advertise movement from character up
            // to paragraph, and offer the text actions handled by performActionForTextContent.
            if (node.isEditable()) {
                node.setClassName(EditText.class.getName());
                node.setMovementGranularities(AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_CHARACTER
                        | AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_WORD
                        | AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_LINE
                        | AccessibilityNodeInfoCompat.MOVEMENT_GRANULARITY_PARAGRAPH);
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COPY);
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CUT);
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_PASTE);
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_SELECTION);
            }
            if (node.isClickable()) {
                if (node.isEditable()) {
                    // For editable nodes, the click action carries a label taken from a string
                    // resource.
                    node.addAction(
                            new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK,
                                    mContext.getString(R.string.voice_assistant_editbox_click_action_label)));
                } else {
                    node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
            if (node.isLongClickable()) {
                node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
            }
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            // Standard actions handled by the helper take precedence; what remains here are the
            // scroll actions and the custom auto-scroll actions.
            if (super.performAccessibilityAction(host, action, args)) {
                return true;
            }

            if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                mCurrentCursorPos = CURSOR_POSITION_UNDEFINED;
                // Scroll forward targets the node after the focused one in list order. It scrolls
                // that node's bottom into view, then, after a delay, focuses it if it has come on
                // screen. The virtual text cursor is reset first.
                int oldFocusId = getNextNodeId(mDelegate.getAccessibilityFocusedVirtualViewId());

                // Ids of zero or below, including View.NO_ID when focus is on the last node or
                // nowhere, fall through and return false.
                if (oldFocusId > 0) {
                    int moveY = moveBottom(oldFocusId);
                    scroll(moveY);
                    if (mInvalidateHandler != null) {
                        mInvalidateHandler.setFocusAtInterval(oldFocusId);
                    }
                    return true;
                }
            } else if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                mCurrentCursorPos = CURSOR_POSITION_UNDEFINED;
                // Mirror of scroll forward, using the previous node and bringing its top into
                // view.
                int oldFocusId = getPrevNodeId(mDelegate.getAccessibilityFocusedVirtualViewId());

                if (oldFocusId > 0) {
                    int moveY = moveTop(oldFocusId);
                    scroll(moveY);
                    if (mInvalidateHandler != null) {
                        mInvalidateHandler.setFocusAtInterval(oldFocusId);
                    }
                    return true;
                }
            } else if (action == SEM_ACTION_AUTOSCROLL_TOP) {
                if (mListener != null) {
                    // Asks the listener to move to position 0.
                    mListener.onMove(0.0f);
                    return true;
                }
            } else if (action == SEM_ACTION_AUTOSCROLL_ON
                    || action == SEM_ACTION_AUTOSCROLL_SPEED_UP
                    || action == SEM_ACTION_AUTOSCROLL_SPEED_DOWN) {
                int autoscrollLevel;

                if (action == SEM_ACTION_AUTOSCROLL_SPEED_UP) {
                    // Raises the speed by one gap unless that would pass 10.3: with a gap of 0.7,
                    // a speed of 5.4 becomes 6.1.
                    if (mAutoscrollDistance + mAutoscrollDistanceGap <= AUTOSCROLL_MAX_DISTANCE) {
                        mAutoscrollDistance += mAutoscrollDistanceGap;
                    }
                    return true;
                } else if (action == SEM_ACTION_AUTOSCROLL_ON) {
                    if (args != null) {
                        int autoscrollLevelCount = args.getInt("auto_scroll_speed_level_count",
                                AUTOSCROLL_SPEED_LEVEL_COUNT_DEFAULT);
                        // With the defaults the gap is (10.3 - 0.5) / 14 = 0.7, and level 8
                        // becomes index 7, so the distance is 7 × 0.7 + 0.5 = 5.4; index 14
                        // reaches the 10.3 maximum.
                        mAutoscrollDistanceGap = (AUTOSCROLL_MAX_DISTANCE - AUTOSCROLL_MIN_DISTANCE)
                                / (autoscrollLevelCount - 1);
                        autoscrollLevel = args.getInt("auto_scroll_speed_level",
                                AUTOSCROLL_SPEED_LEVEL_DEFAULT);
                        autoscrollLevel--;
                    } else {
                        // Without arguments, the index is 7 with whatever gap an earlier call
                        // left, which is zero at first and gives the 0.5 minimum.
                        autoscrollLevel = 7;
                    }

                    mAutoscrollDistance = autoscrollLevel * mAutoscrollDistanceGap
                            + AUTOSCROLL_MIN_DISTANCE;

                    if (mScrollAnimator != null) {
                        // Returns here whenever the animator exists; from now on each frame
                        // scrolls by the computed distance.
                        mScrollAnimator.start();
                        return true;
                    }
                }

                // Speed down, also reached when auto scroll is turned on without an animator.
                if (mAutoscrollDistance - mAutoscrollDistanceGap >= AUTOSCROLL_MIN_DISTANCE) {
                    // Lowers the speed by one gap unless that would go below 0.5: 5.4 minus 0.7
                    // gives 4.7.
                    mAutoscrollDistance -= mAutoscrollDistanceGap;
                }
                return true;
            } else if (action == SEM_ACTION_AUTOSCROLL_OFF) {
                if (mScrollAnimator != null) {
                    // Cancelling stops the per-frame scrolling; the speed values stay for the next
                    // speed-up or speed-down.
                    mScrollAnimator.cancel();
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Handler class for invalidate, setFocus.
     */
    public class SpenAccessibilityHandler extends Handler {
        /**
         * Message codes: a debounced root invalidation and a delayed focus request.
         */
        public static final int INVALIDATE_ROOT = 1;
        public static final int SET_FOCUS_INTERVAL = 2;

        /**
         * mFocusId is the latest focus target; mIsPending keeps at most one SET_FOCUS_INTERVAL
         * message in the queue.
         */
        private int mFocusId = -1;
        private boolean mIsPending = false;

        public SpenAccessibilityHandler() {
            reset();
        }

        private void reset() {
            mFocusId = -1;
            mIsPending = false;
        }

        /**
         * Clears the target and both message kinds, so nothing runs against the outer object after
         * close().
         */
        public void close() {
            reset();

            removeMessages(INVALIDATE_ROOT);
            removeMessages(SET_FOCUS_INTERVAL);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INVALIDATE_ROOT:
                    AccessibilityDelegateImpl.this.invalidateRoot();
                    break;

                case SET_FOCUS_INTERVAL:
                    // Focus is given only if the target is now on screen. Either way the pending
                    // state is cleared, so the next request schedules a new message.
                    if (isInScreen(mFocusId)) {
                        setFocus(mFocusId);
                    }
                    reset();
                    break;

                default:
                    break;
            }
            // Calls the base Handler method after its own handling.
            super.handleMessage(msg);
        }

        public void invalidateRoot(int delay) {
            // Removing first keeps at most one root invalidation in the queue.
            removeMessages(INVALIDATE_ROOT);
            sendEmptyMessageDelayed(INVALIDATE_ROOT, delay);
        }

        /**
         * Calls made while a message is pending only replace the target, so several scroll steps
         * within 100 ms end with focus on the last target.
         */
        public void setFocusAtInterval(int focusId) {
            mFocusId = focusId;

            if (!mIsPending) {
                // by interval delay
                sendEmptyMessageDelayed(SET_FOCUS_INTERVAL, 100);

                mIsPending = true;
            }
        }
    }
}
