package com.samsung.android.sdk.pen.engine;

/** Events of the eraser (remover). */
public interface SpenRemoverListener {
    /** The highlighter eraser touched a stroke that is not a highlighter's, and left it. */
    void onHighlighterRemoverTouchesNormalStroke();
}
