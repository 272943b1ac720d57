/*
 * Callback that RotationModel invokes when it detects a 180 degree screen turn.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.rotation;

public interface IRotationModel {
    void onHalfWheelRotationChanged();
}
