/*
 * Base class whose empty callback receives the page count, relayed by onLastPageChanged.
 */
package com.samsung.android.sdk.composer.listener;

public abstract class SpenPageActionListener {
    public void onLastPageChanged(int pageCount) {
    }
}
