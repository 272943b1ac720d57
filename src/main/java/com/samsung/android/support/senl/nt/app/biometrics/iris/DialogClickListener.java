package com.samsung.android.support.senl.nt.app.biometrics.iris;

import android.app.Activity;
import android.content.DialogInterface;

import com.samsung.android.support.senl.nt.app.biometrics.multi.MultiBiometricPrompt;
import com.samsung.android.support.senl.nt.app.lock.strategy.LockManagerStrategy;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseOldBiometricView;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

/**
 * One click listener is shared by several dialogs. The type picks the handler, and target is cast
 * to that handler's owner type. Type and target must therefore be built as matching pairs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        Object target = this.target;
        // Type 0 expects an iris prompt listener, 1 a MultiBiometricPrompt, 2 a Runnable, and 3
        // and 4 the two biometric view bases. Any other type treats target as an Activity. A
        // mismatched target throws ClassCastException.
        switch (type) {
            case 0:
                IrisBiometricPromptImpl.handleUsePassword((IrisApi.OnAuthenticationListener) target, dialogInterface, i);
                return;
            case 1:
                MultiBiometricPrompt.handleUsePassword((MultiBiometricPrompt) target, dialogInterface, i);
                return;
            case 2:
                LockManagerStrategy.runMigrationCallback((Runnable) target, dialogInterface, i);
                return;
            case 3:
                AbsBaseBiometricView.handleTimerDialogButton((AbsBaseBiometricView) target, dialogInterface, i);
                return;
            case 4:
                AbsBaseOldBiometricView.handleTimerDialogButton((AbsBaseOldBiometricView) target, dialogInterface, i);
                return;
            default:
                PermissionHelper.onGotoSettingsDialogPositive((Activity) target, dialogInterface, i);
                return;
        }
    }
}
