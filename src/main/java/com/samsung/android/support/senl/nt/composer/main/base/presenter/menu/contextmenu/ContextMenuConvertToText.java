/*
 * Offers a convert-to-text entry in writing mode and, when chosen, asks the writing tool manager
 * to turn handwriting at the paste position into text in the chosen recognition language. canShow
 * enables it only when recognition is supported, the composer is in writing mode, no PDF is
 * selected, the paste position is valid, the note is not co-edited and nothing is selected.
 * executeMenu shows a toast when nothing was converted, and turns off the easy writing pad when
 * something was.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.graphics.PointF;
import android.view.Menu;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LanguageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

public class ContextMenuConvertToText extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuConvertToText");
    private ObjectManager mObjectManager;
    private WritingToolManager mWritingToolManager;
    private ModeManager mModeManager;
    private HwToolbarPresenter mHwToolbarPresenter;
    private PdfManager mPdfManager;

    public ContextMenuConvertToText(ComposerViewPresenter coreViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        super();
        mObjectManager = coreViewPresenter.getObjectManager();
        mWritingToolManager = coreViewPresenter.getWritingToolManager();
        mModeManager = coreViewPresenter.getComposerModel().getModeManager();
        mHwToolbarPresenter = hwToolbarPresenter;
        mPdfManager = coreViewPresenter.getPdfManager();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CONVERT_TO_TEXT;
        menu.add(Menu.NONE, id.getId(), id.getId(), R.string.hw_toolbar_convert_to_text)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Returns false at the first condition that fails, so later managers are not consulted.
        if (!RecognitionUtil.isSupported(mActivity)) {
            return false;
        }

        if (!mModeManager.isMode(Mode.Writing)) {
            return false;
        }
        if (mPdfManager.hasSelectedPDF()) {
            return false;
        }
        if (!mObjectManager.isValidPosition(mObjectManager.getPastePosition())) {
            return false;
        }

        if (mHwToolbarPresenter.isCoeditNote()) {
            return false;
        }
        // Needs an empty selection: a null or empty list enables the item, and any selected object
        // disables it.
        return mObjectManager.getSelectedObjectList() == null
                || mObjectManager.getSelectedObjectList().isEmpty();
    }

    @Override
    public void executeMenu() {
        // The paste position is read again here rather than kept from canShow.
        PointF pastePosition = mObjectManager.getPastePosition();
        LoggerBase.d(TAG, "executeConvertToTextMenu#" + pastePosition);

        try {
            // The language is resolved first. If it throws SupportedLanguageException, no
            // conversion runs and only an error is logged.
            String localeLanguageTag = LanguageUtil.getConvertToTextLanguage(mActivity);
            // A false result means nothing was converted and is shown to the user as a long toast.
            // On success, the easy writing pad is switched off.
            if (!mWritingToolManager.executeConvertToText(pastePosition, localeLanguageTag)) {
                ToastHandler.show(mActivity, R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
            } else {
                mHwToolbarPresenter.offEasyWritingPad();
            }
        } catch (TextRecognitionLanguage.SupportedLanguageException e) {
            LoggerBase.e(TAG, "executeConvertToTextMenu#, e : " + e.getMessage());
        }
        // Runs after the try block, so the log is recorded whether the conversion succeeded, found
        // nothing or hit the language exception.
        NotesSamsungAnalytics.insertLog("411", "4503");
    }
}
