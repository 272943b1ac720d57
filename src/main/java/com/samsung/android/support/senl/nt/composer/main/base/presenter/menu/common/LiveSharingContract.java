/*
 * Declares how menu code asks whether the note is live-shared and registers a listener for
 * disconnection, which may be called on any thread.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common;

import androidx.annotation.AnyThread;

public interface LiveSharingContract {

    void setListener(Listener listener);
    boolean isLiveSharingNote();

    interface Listener {
        @AnyThread
        void onLiveSharingDisconnected();
    }

}
