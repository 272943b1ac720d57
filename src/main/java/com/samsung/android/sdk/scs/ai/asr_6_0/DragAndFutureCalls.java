/*
 * Starts a drag-and-drop that other apps can receive and whose URIs they may read, and completes a
 * Boolean future.
 */
package com.samsung.android.sdk.scs.ai.asr_6_0;

import android.content.ClipData;
import android.view.View;
import java.util.concurrent.CompletableFuture;

public final class DragAndFutureCalls {

    private DragAndFutureCalls() {
    }

    /** Starts dragging clipData out of view, readable by other apps. */
    public static void startGlobalDrag(View view, ClipData clipData, View.DragShadowBuilder shadowBuilder) {
        // No local state object is passed, so drop targets get only the clip data.
        view.startDragAndDrop(clipData, shadowBuilder, null, View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
    }

    public static void complete(CompletableFuture<Boolean> future, boolean result) {
        future.complete(result);
    }
}
