/*
 * Callback base with empty default bodies, so a subclass overrides only the alignment result,
 * failure, progress and running events it needs.
 */
package com.samsung.android.sdk.pen.recoguifeature.alignment;

import android.graphics.RectF;

import java.util.ArrayList;

public class SPenAlignmentListener {
    public void onUpdateResult(ArrayList<RectF> list) {
    }

    public void onAlignmentFailed() {
    }

    public void onProgressStart() {
    }

    public void onProgressStop() {
    }

    public void onAlignmentRunning(boolean isRunning) {
    }
}
