/*
 * Attaches a non-negative timestamp to a text range; callers cannot choose the behavior, since
 * both constructors pass 2 to the base class, and the default one also uses range 0 to 0.
 */
package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.SpenError;

public final class SpenTimeStampSpan extends SpenTextSpanBase {
    private long mTimeStamp;

    public SpenTimeStampSpan() {
        super(19, 0, 0, 2);
        this.mTimeStamp = 0;
    }

    public SpenTimeStampSpan(int startIndex, int endIndex, long timeStamp) {
        super(19, startIndex, endIndex, 2);
        this.mTimeStamp = 0;
        // Zero is accepted; a value such as -1 is reported as E_OUT_OF_RANGE, and setTimeStamp
        // applies the same rule.
        if (timeStamp < 0) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        this.mTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return this.mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        if (timeStamp < 0) {
            SpenError.ThrowUncheckedException(SpenError.E_OUT_OF_RANGE);
        }
        this.mTimeStamp = timeStamp;
    }
}
