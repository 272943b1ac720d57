/*
 * Turns a click into one call on the language-selection dialog, and the option number fixed at
 * construction picks which of three handlers runs.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.view.View;

/**
 * Forwards a click to the dialog handler chosen by the option index.
 */
public final class SelectTranslateLanguageClickListener implements View.OnClickListener {

    public final SelectTranslateLanguageDialog dialog;
    public final int option;

    public SelectTranslateLanguageClickListener(SelectTranslateLanguageDialog dialog, int option) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0:
                dialog.onCancelClick(v);
                break;
            case 1:
                dialog.onAddLanguageClick(v);
                break;
            // Any option other than 0 or 1, including a negative value, falls through to
            // transcribe.
            default:
                dialog.onTranscribeClick(v);
                break;
        }
    }
}
