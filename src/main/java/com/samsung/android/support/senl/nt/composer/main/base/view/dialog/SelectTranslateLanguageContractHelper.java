/*
 * Exposes a static hook that accepts a translate-language dialog contract and leaves it untouched.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

public abstract class SelectTranslateLanguageContractHelper {

    // Intentionally does nothing.
    public static void bindContract(SelectTranslateLanguageDialog.Contract contract) {

    }
}
