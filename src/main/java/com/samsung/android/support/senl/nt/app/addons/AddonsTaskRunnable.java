/*
 * Wraps one of three deferred actions as a Runnable: showing or hiding progress on an
 * AddonsProgressController, or deleting temporary files listed in a collection.
 */
package com.samsung.android.support.senl.nt.app.addons;

import java.util.Collection;

public final class AddonsTaskRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public AddonsTaskRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // mode selects which deferred task runs on the target
        switch (mode) {
            case 0:
                AddonsProgressController.runShowProgress((AddonsProgressController) target);
                break;
            case 1:
                AddonsProgressController.runHideProgress((AddonsProgressController) target);
                break;
            // Any mode other than 0 or 1 lands here, so the target must then be a Collection or
            // the cast throws.
            default:
                AddonsCopyController.runDeleteTempFiles((Collection) target);
                break;
        }
    }
}
