/*
 * Callbacks that AbsBaseView uses to report finishing, view changes and scenario changes to its
 * owner.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

public interface ViewStateListener {
    void onFinishSuccess();
    void onFinishCancel();
    void onViewChange(int next, int lockType);
    void onScenarioChange(int nextView);
}
