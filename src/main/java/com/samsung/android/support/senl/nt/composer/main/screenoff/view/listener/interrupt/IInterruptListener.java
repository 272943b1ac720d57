package com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.interrupt;

/**
 * Interface for Interrupt Listener
 */
public interface IInterruptListener {
    /**
     * Called when any action in InterruptListener's interrupt list is received.
     */
    void onInterrupted();
}
