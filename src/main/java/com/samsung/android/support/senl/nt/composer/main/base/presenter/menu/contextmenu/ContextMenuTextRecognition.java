/*
 * Offers a "convert to text" context-menu item for selected handwriting and runs the extraction
 * through the writing tool manager. The item is always added, but it is enabled only when canShow
 * allows it. isAvailableMode limits the item to writing mode and excludes co-edit notes. On
 * execution, the language chosen through LanguageUtil is passed to executeExtractText. A false
 * result shows a toast, while success turns off the easy writing pad.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LanguageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

public class ContextMenuTextRecognition extends ContextMenuRecognitionBase {

    private static final String TAG = Logger.createTag("ContextMenuTextRecognition");
    private HwToolbarPresenter mHwToolbarPresenter;
    private WritingToolManager mWritingToolManager;

    /**
     * Constructor
     * @param composerViewPresenter composerViewPresenter
     * @param hwToolbarPresenter hwToolbarPresenter
     */
    public ContextMenuTextRecognition(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        super(composerViewPresenter.getObjectManager(), composerViewPresenter.getComposerModel().getModeManager());
        mWritingToolManager = composerViewPresenter.getWritingToolManager();
        mHwToolbarPresenter = hwToolbarPresenter;
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode textConverterItemCode = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_TEXT_RECOGNITION;
        // The menu code's id serves as both the item id and its order value.
        menu.add(0, textConverterItemCode.getId(), textConverterItemCode.getId(), R.string.hw_toolbar_convert_to_text).setEnabled(canShow());
    }

    /**
     * transform handWriting to text
     */
    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeTextRecognitionMenu#" + mObjectManager.getSelectedObjectList().size());
        try {
            // An unsupported-language exception is only logged: no toast appears and the writing
            // pad stays as it was.
            String selectedLanguage = LanguageUtil.getConvertToTextLanguage(mActivity);
            if(!mWritingToolManager.executeExtractText(selectedLanguage)){
                ToastHandler.show(mActivity, R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
            }else{
                mHwToolbarPresenter.offEasyWritingPad();
            }
        }catch (TextRecognitionLanguage.SupportedLanguageException e){
            LoggerBase.e(TAG, "executeTextRecognitionMenu#, e : " + e.getMessage());
        }
    }

    @Override
    public boolean isAvailableMode() {
        // The co-edit check runs first, so a co-edit note is rejected even in writing mode.
        if (mHwToolbarPresenter.isCoeditNote()){
            return false;
        }
        if (mModeManager.isMode(Mode.Writing)) {
            return true;
        }
        return false;
    }
}
