/*
 * Callback contract through which accessibility code queries and drives the composer: nodes, focus
 * and cursor positions are looked up by id, and clicks, scrolls and state changes are reported
 * back.
 */
package com.samsung.android.sdk.composer.accessibility;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

public interface SpenAccessibilityDelegateListener {
    boolean onPerformContextMenuAction(int nativeHandle);

    void onAccessibilityStateChanged(boolean isEnable);

    void onScroll(float targetX, float targetY);

    void onMove(float velocityX);

    void onClick(int nodeId);

    boolean isNodeInfoFocused(int nodeId);

    List<SpenAccessibilityNodeInfo> getNodeList() ;

    int[] getCursorPos(int nodeId, int offsetStart, boolean isStartCursor, int bIsVertical);

    SpenObjectBase getObjectByNativeId(int nativeId);
}
