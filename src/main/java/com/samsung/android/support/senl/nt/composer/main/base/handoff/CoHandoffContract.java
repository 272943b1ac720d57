/*
 * Declares the one callback a handoff sender implements: a request to enter view mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.handoff;

public interface CoHandoffContract {

    interface Sender {
        void requestViewMode();
    }
}
