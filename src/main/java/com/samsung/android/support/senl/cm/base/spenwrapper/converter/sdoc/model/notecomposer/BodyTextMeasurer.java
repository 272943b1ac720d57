package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

/**
 * Wraps an optional body text context. Without one, every measurement returns 0 and release does
 * nothing.
 */
public class BodyTextMeasurer {

    private SpenBodyTextContext mBodyTextContext;

    public BodyTextMeasurer(@Nullable SpenBodyTextContext bodyTextContext, SpenWNote note) {
        mBodyTextContext = bodyTextContext;
        if (mBodyTextContext != null) {
            // The context measures this note, so measurements reflect the note's current body
            // text.
            mBodyTextContext.setDocument(note);
        }
        // The body text is cleared even when no context is given.
        note.getBodyText().setText("");
    }

    /**
     * Measures the body text and returns its height.
     *
     * @return the measured height of the body text, or 0 without a body text context
     */
    public int measureHeight() {
        if (mBodyTextContext != null) {
            mBodyTextContext.measureText();
            return mBodyTextContext.getMeasuredHeight();
        }

        return 0;
    }

    /**
     * Returns the needed line count of new lines from the end of the body text.
     *
     * @param y the position to reach from the bottom of the body text.
     * @return the needed line count
     */
    public int getNeedNewLineCount(float y) {
        if (mBodyTextContext != null) {
            // Text is re-measured before each query so that appended content is included.
            mBodyTextContext.measureText();
            return mBodyTextContext.getLineCountFromTextBottom(y, true);
        }

        return 0;
    }

    /**
     * Releases BodyTextContext.
     */
    public void release() {
        // Nulling the context makes a second release a no-op, and later measurements return 0.
        if (mBodyTextContext != null) {
            mBodyTextContext.close();
            mBodyTextContext = null;
        }
    }
}
