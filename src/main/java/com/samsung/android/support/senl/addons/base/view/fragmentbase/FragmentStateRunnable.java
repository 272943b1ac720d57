package com.samsung.android.support.senl.addons.base.view.fragmentbase;

import com.samsung.android.support.senl.nt.app.lock.view.base.AbsPasswordView;
import com.samsung.android.support.senl.nt.model.collector.ReadyStateCollectExecutor;

/**
 * Mode 0 expects a BaseFragmentView target, mode 1 an AbsPasswordView, and any other mode a
 * ReadyStateCollectExecutor.
 */
public final class FragmentStateRunnable implements Runnable {
    public final int mode;
    public final boolean flag;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        boolean z = this.flag;
        Object obj = this.target;
        if (i != 0) {
            if (i != 1) {
                ReadyStateCollectExecutor.executeWithFlag((ReadyStateCollectExecutor) obj, z);
            } else {
                AbsPasswordView.applyIgnoreInputEvent((AbsPasswordView) obj, z);
            }
        } else {
            BaseFragmentView.enableRotationIfActive((BaseFragmentView) obj, z);
        }
    }

    /**
     * target must be of the class that mode selects, or the cast in run throws ClassCastException.
     */
    public FragmentStateRunnable(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }
}
