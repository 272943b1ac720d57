/*
 * Adds a Translate item that sends selected text, either PDF text or the focused text box's
 * selection, to an external translator activity, and can later replace the text-box selection with
 * the translation. canShow both decides enablement and caches the text and its source in
 * mSelectedText and mIsPdf. executeMenu depends on those cached values, so canShow, which addMenu
 * calls, must run first. The translation comes back through onActivityResult, which the owner must
 * call with the activity result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.TranslatorCommonHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuCoreTranslate extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuCoreTranslate");
    private final ComposerViewPresenter mComposerViewPresenter;
    /**
     * Set by canShow, and rewritten by executeMenu when PDF text is preprocessed; an empty
     * selection leaves the previous value in place.
     */
    private String mSelectedText;
    private boolean mIsPdf;

    private final SoftInputManager mSoftInputManager;

    public ContextMenuCoreTranslate(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager) {
        mComposerViewPresenter = composerViewPresenter;
        mSoftInputManager = controllerManager.getSoftInputManager();
        mIsPdf = false;
    }

    @Override
    public void addMenu(Menu menu) {
        // look up the common translator when its package is not known yet
        if (TextUtils.isEmpty(TranslatorCommonHelper.getPackageNameCommonTranslator())) {
            PackageManager pm = mActivity.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(TranslatorCommonHelper.createCommonTranslatorIntent(mSelectedText), 0);
            // With no matching translator activity, the item is left out of the menu entirely
            // rather than added disabled.
            if (resolveInfos.isEmpty()) {
                LoggerBase.d(TAG, "addMenu# can not find");
                return;
            }
            // The first resolved activity's package is stored in TranslatorCommonHelper, so later
            // addMenu calls skip this query.
            ResolveInfo resolveInfo = resolveInfos.get(0);
            TranslatorCommonHelper.setPackageNameCommonTranslator(resolveInfo.activityInfo.packageName);
        }

        int id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CORE_TRANSLATE.getId();
        menu.add(Menu.NONE, id, id, R.string.ai_translate_name)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Translate is offered only in edit mode.
        if (!mComposerViewPresenter.getComposerModel().getModeManager().isEditMode()) {
            return false;
        }

        String selectedString;
        // Selected PDF text wins over a focused text box, and mIsPdf records which source supplied
        // the text.
        if (mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            selectedString = mComposerViewPresenter.getPdfManager().getSelectedText();
            mIsPdf = true;
        } else if (mComposerViewPresenter.getObjectManager().isFocusedTextBox()) {
            selectedString = mComposerViewPresenter.getTextManager().getSelectedText();
            mIsPdf = false;
        } else {
            return false;
        }

        // An empty selection disables the item without overwriting mSelectedText.
        if (TextUtils.isEmpty(selectedString)) {
            return false;
        }

        mSelectedText = selectedString;
        return true;
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeMenu#");

        // The soft keyboard is hidden before the translator activity starts.
        mSoftInputManager.hide(null);

        // Only PDF text goes through the helper's preprocessing.
        if (mIsPdf) {
            mSelectedText = TranslatorCommonHelper.preProcess(mSelectedText);
        }

        Intent intent = TranslatorCommonHelper.getIntentForCommonTranslator(mSelectedText);
        // A result is requested only for text-box selections in edit mode, because only those can
        // be replaced when the result comes back.
        if (!mIsPdf && mComposerViewPresenter.getComposerModel().getModeManager().isEditMode()) {
            TranslatorCommonHelper.enableGettingResult(intent, true);
        }

        try {
            // When no activity resolves, nothing is launched and nothing is logged. On launch, the
            // request code is stored in the composer state so that the returning result can be
            // routed here.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivityForResult(intent, ComposerRequestCode.CoreTranslator.getId());
                mComposerViewPresenter.getComposerModel().getComposerState().setLastRequestCode(ComposerRequestCode.CoreTranslator.getId());
                NotesSamsungAnalytics.insertLog("401", "8309", "a");
            }
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, " not founded " + e);
        } catch (Exception e) {
            LoggerBase.e(TAG, " failed e=" + e);
        }
    }

    public void onActivityResult(int resultCode, Intent data) {
        // Requires RESULT_OK and non-null data; the translation is read from the "translatedText"
        // extra.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LoggerBase.e(TAG, "onActivityResult# resultCode failed : " + resultCode + " or data is null");
            return;
        }

        String result = data.getStringExtra("translatedText");
        if (result == null) {
            LoggerBase.e(TAG, "onActivityResult# result text is empty ");
            return;
        }

        // The result is dropped if the composer has left edit mode or PDF text is selected by the
        // time it returns.
        if (!mComposerViewPresenter.getComposerModel().getModeManager().isEditMode() ||
                mComposerViewPresenter.getPdfManager().hasSelectedText()) {
            LoggerBase.e(TAG, "isEditMode or hasSelectedPdf");
            return;
        }

        // The selection is replaced only if the text box is still focused and both the cached text
        // and the current selection are non-empty.
        if (mComposerViewPresenter.getObjectManager().isFocusedTextBox()) {
            if (!TextUtils.isEmpty(mSelectedText) && !TextUtils.isEmpty(mComposerViewPresenter.getTextManager().getSelectedText())) {
                mComposerViewPresenter.getTextManager().changeSelectedText(result);
            }
        }
    }
}
