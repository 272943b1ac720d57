/*
 * Base class whose empty callback receives the old and new layout modes plus orientation and
 * double-mode flags.
 */
package com.samsung.android.sdk.composer.listener;

public abstract class SpenPageLayoutListener {
    public void onChanged(int oldLayoutMode, int layoutMode, boolean isLandscape, boolean isDouble) {
    }
}
