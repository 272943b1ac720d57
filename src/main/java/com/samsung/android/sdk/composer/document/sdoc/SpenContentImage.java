/*
 * Image content wrapper: the constructor fixes type 2 (TYPE_IMAGE), and copy accepts only a source
 * whose native getType returns 2. The other methods store and read a ratio and a paragraph number
 * through native calls, raising the SpenError code when a setter returns false.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

public class SpenContentImage extends SpenContentBase {
    private native boolean ContentImage_copy(int handle, int contentHandle, SpenContentBase content);

    private native int ContentImage_getParagraphNumber(int handle);

    private native float ContentImage_getRatio(int handle);

    private native boolean ContentImage_init(int i);

    private native boolean ContentImage_setParagraphNumber(int handle, int paragraphNumber);

    private native boolean ContentImage_setRatio(int handle, float ratio);

    public SpenContentImage() {
        super(2);
    }

    private void throwUncheckedException(int errorType) {
        if (errorType == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenContentImage(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorType);
    }

    @Override
    public void copy(SpenContentBase content) {
        // A null source, or one of another type, is reported through SpenError as E_INVALID_ARG
        // before the native copy is attempted.
        if (content == null || 2 != content.getType()) {
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
        }
        if (!ContentImage_copy(getHandle(), content.getHandle(), content)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setRatio(float ratio) {
        if (!ContentImage_setRatio(getHandle(), ratio)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public float getRatio() {
        return ContentImage_getRatio(getHandle());
    }

    /**
     * The paragraph number goes to native code unchecked; negative or out-of-range values are not
     * filtered in Java.
     */
    public void setParagraphNumber(int paragraphNumber) {
        if (!ContentImage_setParagraphNumber(getHandle(), paragraphNumber)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getParagraphNumber() {
        return ContentImage_getParagraphNumber(getHandle());
    }
}
