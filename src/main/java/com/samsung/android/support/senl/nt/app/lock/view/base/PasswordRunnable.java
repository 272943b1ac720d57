/*
 * Runnable that calls one of three static AbsPasswordView methods on the stored view, chosen by
 * kind.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

public final /* synthetic */  class PasswordRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AbsPasswordView view;

    public /* synthetic */ PasswordRunnable(AbsPasswordView absPasswordView, int kind) {
        this.kind = kind;
        this.view = absPasswordView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        AbsPasswordView absPasswordView = this.view;
        // Any kind other than 0 or 1 falls through to showProgressIndicators, so an unexpected
        // value still shows the indicators instead of doing nothing.
        switch (kind) {
            case 0:
                AbsPasswordView.requestPasswordInputFocus(absPasswordView);
                return;
            case 1:
                AbsPasswordView.hideProgressIndicators(absPasswordView);
                return;
            default:
                AbsPasswordView.showProgressIndicators(absPasswordView);
                return;
        }
    }
}
