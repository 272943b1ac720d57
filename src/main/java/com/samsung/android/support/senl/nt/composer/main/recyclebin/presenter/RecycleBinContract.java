/*
 * Extends the composer view contract with one call that attaches a due-date view from a start time
 * and background details.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.CompContract;

public interface RecycleBinContract {
    interface IView extends CompContract.IView{
        void attachDueDateView(long startTimeMillis, int dueDateTextColor, boolean isBgColorInverted, boolean hasBgImage);
    }
}
