/*
 * Overrides the stroke-shape-converted callback only to call the superclass version, adding no
 * behaviour.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.composer.listener.SpenStrokeShapeListener;

public class SpenStrokeShapeListenerImpl extends SpenStrokeShapeListener {
    @Override
    public void onStrokeShapeConverted() {
        super.onStrokeShapeConverted();
    }
}
