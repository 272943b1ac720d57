/*
 * Two-method callback that signals either a failed verification or an operation that was already
 * canceled.
 */
package com.samsung.android.support.senl.nt.coedit.control.common;

public interface CoeditHandlingContract {
    void verifyFail();

    void alreadyCanceled();
}
