/*
 * Callback Covered fires first in onDetachView, before its overlay window is removed.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.covered;

public interface ICoveredListener {
    void notifyOnDestroy();
}
