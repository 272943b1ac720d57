/*
 * Marks dock views as IChangeable and supplies AlignmentParam, a mutable holder of start and end
 * margins and docking size, all zero by default.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import com.samsung.android.support.senl.nt.base.winset.view.dynamical.IChangeable;

/**
 * {@link IDock} interface
 *
 */
public interface IDock extends IChangeable{

    @SuppressWarnings({"SpellCheckingInspection", "PublicField"})
    class AlignmentParam {
        public int mStartMargin = 0;
        public int mEndMargin = 0;

        public int dockingSize = 0;
    }
}
