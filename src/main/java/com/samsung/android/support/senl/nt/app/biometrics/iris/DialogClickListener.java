/*
 * Routes the "use password" button of a biometric prompt dialog to the right handler: the int type
 * picks which static handleUsePassword gets the stored target, the dialog and the button index.
 * IrisBiometricPromptImpl builds one with type 0, MultiBiometricPrompt with type 1.
 */
package com.samsung.android.support.senl.nt.app.biometrics.iris;

import android.content.DialogInterface;

import com.samsung.android.support.senl.nt.app.biometrics.multi.MultiBiometricPrompt;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Kept as a plain Object and cast in onClick, so it must match the type passed with it.
     */
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        Object target = this.target;
        // Type 0 expects an iris prompt listener, any other type (1) a MultiBiometricPrompt. A
        // mismatched target throws ClassCastException.
        switch (type) {
            case 0:
                IrisBiometricPromptImpl.handleUsePassword((IrisApi.OnAuthenticationListener) target, dialogInterface, i);
                return;
            default:
                MultiBiometricPrompt.handleUsePassword((MultiBiometricPrompt) target, dialogInterface, i);
                return;
        }
    }
}
