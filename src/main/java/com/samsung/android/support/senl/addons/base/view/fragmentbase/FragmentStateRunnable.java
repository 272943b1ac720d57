/*
 * Packs a mode, a target and a boolean so that one Runnable class can post any of three static
 * calls. When it runs, it casts the target to the type that the mode selects and passes the flag
 * on.
 */
package com.samsung.android.support.senl.addons.base.view.fragmentbase;

import com.samsung.android.support.senl.nt.app.lock.view.base.AbsPasswordView;
import com.samsung.android.support.senl.nt.model.collector.ReadyStateCollectExecutor;

public final class FragmentStateRunnable implements Runnable {
    public final int mode;
    public final boolean flag;
    /**
     * Typed as Object because its real type depends on mode.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 needs a BaseFragmentView target, mode 1 needs an AbsPasswordView, and any other
        // value needs a ReadyStateCollectExecutor. A target of the wrong type makes the cast throw
        // ClassCastException.
        if (this.mode != 0) {
            if (this.mode != 1) {
                ReadyStateCollectExecutor.executeWithFlag((ReadyStateCollectExecutor) this.target, this.flag);
            } else {
                AbsPasswordView.applyIgnoreInputEvent((AbsPasswordView) this.target, this.flag);
            }
        } else {
            BaseFragmentView.enableRotationIfActive((BaseFragmentView) this.target, this.flag);
        }
    }

    public FragmentStateRunnable(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }
}
