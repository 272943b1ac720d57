package com.samsung.android.sdk.pen.engine.util;

import android.text.Selection;
import android.text.Spannable;

/** Text helpers of the engine. */
public final class SpenEngineUtil {
    private SpenEngineUtil() {
    }

    /**
     * The new cursor position when the span that moved is the selection end (the cursor);
     * -1 for any other span.
     */
    public static int getNewCursorPosition(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        if (what == Selection.SELECTION_END && text != null && nstart >= 0 && nstart <= text.length()) {
            return nstart;
        }
        return -1;
    }

    /**
     * Whether the text reads right to left: by its first character with a strong direction, else
     * by the default direction given.
     */
    public static boolean isRTL(String text, boolean defaultRTL) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                switch (Character.getDirectionality(text.charAt(i))) {
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                        return true;
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                        return false;
                    default:
                        break;
                }
            }
        }
        return defaultRTL;
    }
}
