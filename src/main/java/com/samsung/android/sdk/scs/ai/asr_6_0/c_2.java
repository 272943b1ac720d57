package com.samsung.android.sdk.scs.ai.asr_6_0;

import android.content.ClipData;
import android.view.View;
import java.util.concurrent.CompletableFuture;

public final class c_2 {

    private c_2() {
    }

    /** Starts dragging clipData out of view, readable by other apps. */
    public static void r(View view, ClipData clipData, View.DragShadowBuilder shadowBuilder) {
        view.startDragAndDrop(clipData, shadowBuilder, null, View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
    }

    public static void y(CompletableFuture<Boolean> future, boolean result) {
        future.complete(result);
    }
}
