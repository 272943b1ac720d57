/*
 * Base class with one empty callback, relayed by
 * SpenComposerListenerManager.onStrokeShapeConverted.
 */
package com.samsung.android.sdk.composer.listener;

public abstract class SpenStrokeShapeListener {
    public void onStrokeShapeConverted() {
    }
}
