/*
 * Source-only int annotation for retry progress: none (0), note ready (1), done (2) and PDF ready
 * (3); values are not in workflow order.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        RetryState.RETRY_STATE_NONE,
        RetryState.RETRY_NOTE_STATE_READY,
        RetryState.RETRY_STATE_DONE,
        RetryState.RETRY_PDF_STATE_READY,
})
@Retention(RetentionPolicy.SOURCE)
public @interface RetryState {
    int RETRY_STATE_NONE = 0;
    int RETRY_NOTE_STATE_READY = 1;
    int RETRY_STATE_DONE = 2;
    int RETRY_PDF_STATE_READY = 3;
}
