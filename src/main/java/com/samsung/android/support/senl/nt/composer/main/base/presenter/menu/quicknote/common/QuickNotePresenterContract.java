/*
 * Declares a contract for a manager that exposes an Observable, on which java.util.Observer
 * instances can register for its notifications.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.quicknote.common;

import java.util.Observable;

public interface QuickNotePresenterContract {


    interface IExternalListenerManager {
        /**
         * Get ContextAwarenessListener
         *
         * @return ContextAwarenessListener Observable instance
         */
        Observable getContextAwarenessListener();
    }
}
