/*
 * Callback that FoldModel invokes each time the device reports being folded.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.fold;

public interface IFoldModel {
    void onFolded();
}
