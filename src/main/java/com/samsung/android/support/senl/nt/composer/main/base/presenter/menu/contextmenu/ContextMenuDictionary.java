/*
 * Offers a Dictionary entry that looks up selected text, taken from a PDF selection when one
 * exists and otherwise from the focused text box. canShow prefers the PDF selection, and a
 * non-empty PDF selection skips every text-box check. On the text-box path it needs focus, a
 * non-empty selection and no embedded-object character. Both paths end by asking DictionaryHelper
 * whether the dictionary is enabled for the attached activity. executeMenu makes the source choice
 * again, hands the text to DictionaryHelper and then clears the object selection.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.text.TextUtils;
import android.view.Menu;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.DictionaryHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuDictionary extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuDictionary");

    private final ObjectManager mObjectManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;

    public ContextMenuDictionary(ComposerViewPresenter composerViewPresenter) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mTextManager = composerViewPresenter.getTextManager();
        mPdfManager = composerViewPresenter.getPdfManager();

    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_DICTIONARY;
        menu.add(0, code.getId(), code.getId(), R.string.composer_ctx_menu_dictionary).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Both values are read up front; the PDF path counts only when the flag is set and the
        // text is non-empty, so a flagged but empty PDF selection falls through to the text-box
        // checks.
        boolean hasSelectedPdfText = mPdfManager.hasSelectedText();
        final String selectedText = mPdfManager.getSelectedText();
        if (hasSelectedPdfText && !TextUtils.isEmpty(selectedText)) {
            LoggerBase.i(TAG, "canShow# hasSelectedPdfText length = "+selectedText.length());
        } else {
            if (!mObjectManager.isFocusedTextBox()) {
                return false;
            }
            final String selected = mTextManager.getSelectedText();
            if (TextUtils.isEmpty(selected)) {
                return false;
            }
            int length = selected.length();
            for (int i = 0; i < length; i++) {
                // object replacement character marks an embedded object
                if (selected.charAt(i) == '\ufffc') {
                    return false;
                }
            }
        }
        // mActivity is set only between onAttachView and onDetachView, so this check assumes the
        // item is attached.
        return DictionaryHelper.isDictionaryEnabled(mActivity);
    }

    @Override
    public void executeMenu() {
        // Both analytics events are logged before any check, so they are recorded even when the
        // selected text turns out empty and nothing else happens.
        NotesSamsungAnalytics.insertLog(null, "9959", "3");
        NotesSamsungAnalytics.insertLog("401", "3554");
        boolean hasSelectedPdfText = mPdfManager.hasSelectedText();
        ComposerLogger.logBoolean("executeDictionaryMenu# hasSelectedPdfText:", hasSelectedPdfText, TAG);

        // Here only the flag picks the source: if the PDF flag is set but its text is empty, the
        // method returns without trying the text box, unlike canShow.
        final String selected = hasSelectedPdfText ? mPdfManager.getSelectedText() : mTextManager.getSelectedText();
        if (TextUtils.isEmpty(selected)) {
            return;
        }
        DictionaryHelper.executeDictionary(mActivity, selected);
        // The selection is cleared only after a non-empty lookup was handed off.
        mObjectManager.clearSelectObject();
    }
}
