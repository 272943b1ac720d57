/*
 * Callback for a dialog's outcome, with separate neutral and positive results.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener;

public interface OnDialogResultListener {
    void onResultNeutral();

    void onResultPositive();
}
