/*
 * Cancel listener that ends a lock view through finishCancel, where kind chooses the cast: 0 for
 * AbsBaseBiometricView and any other value for AbsBaseOldBiometricView.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

import android.content.DialogInterface;

public final /* synthetic */  class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AbsBaseView view;

    public /* synthetic */ DialogCancelListener(AbsBaseView absBaseView, int kind) {
        this.kind = kind;
        this.view = absBaseView;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        AbsBaseView absBaseView = this.view;
        // The view passed in must be of the subclass that kind names, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((AbsBaseBiometricView) absBaseView).finishCancel();
                return;
            default:
                ((AbsBaseOldBiometricView) absBaseView).finishCancel();
                return;
        }
    }
}
