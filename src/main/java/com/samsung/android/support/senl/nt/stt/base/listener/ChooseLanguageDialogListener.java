/*
 * Button callbacks of a language-choice dialog: cancel, convert, and add language.
 */
package com.samsung.android.support.senl.nt.stt.base.listener;

public interface ChooseLanguageDialogListener {
    void onDialogClickCancelButton();

    void onDialogClickConvertButton();

    void onDialogClickAddLanguageButton();
}
