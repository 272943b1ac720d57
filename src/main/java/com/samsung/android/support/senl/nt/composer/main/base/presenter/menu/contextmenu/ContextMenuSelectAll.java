/*
 * Adds a "select all" item that selects the full text of one of two targets. The first is the
 * focused text box. The second, used when the selected object is one embedded as a span, is the
 * note's body text. canShow and executeMenu test these two cases in the same order, so the enabled
 * check and the action refer to the same text. The item is enabled only when that text is
 * non-empty and not already fully selected.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.text.TextUtils;
import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuSAUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuSelectAll extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuSelectAll");
    private final ObjectManager mObjectManager;
    private final ModeManager mModeManager;
    private final TextManager mTextManager;


    public ContextMenuSelectAll(ComposerViewPresenter presenter) {
        mObjectManager = presenter.getObjectManager();
        mModeManager = presenter.getComposerModel().getModeManager();
        mTextManager = presenter.getTextManager();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SELECT_ALL;
        menu.add(Menu.NONE, id.getId(), id.getId(), R.string.composer_ctx_menu_select_all).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // The focused text box takes priority; if neither case applies the item is disabled.
        if (mObjectManager.isFocusedTextBox()) {
            return canShowText();
        } else if (mObjectManager.isSelectedObjectOfObjectSpan()) {
            return canShowObjectSpan();
        }

        return false;
    }

    @Override
    public void executeMenu() {
        NotesSamsungAnalytics.insertLog(null, "9959", "5");
        // The screen code and event code both depend on edit mode, so edit and view sessions are
        // counted separately.
        NotesSamsungAnalytics.insertLog(mModeManager.isEditMode() ? "401" : "301", mModeManager.isEditMode() ? "3553" : "3020", MenuSAUtils.getSADetailValue(null, mObjectManager));
        if (mObjectManager.isFocusedTextBox()) {
            executeText();
        } else if (mObjectManager.isSelectedObjectOfObjectSpan()) {
            // Selects the body text object first, so the following executeText works on whatever
            // text box the text manager then reports.
            mObjectManager.getNote().selectObject(mObjectManager.getNote().getBodyText());
            executeText();
        }
    }

    private boolean canSelectAllText(SpenObjectShape textBox, int[] selectCursor) {
        // The cursor array is read as [start, end]. For example, with text "hello" (length 5):
        // [0,5] gives false because everything is already selected, while [2,2] or [0,3] gives
        // true. Null or empty text always gives false.
        return textBox.getText() != null && textBox.getText().length() > 0
                && (selectCursor[0] != 0 || selectCursor[1] != textBox.getText().length());
    }

    private boolean canShowObjectSpan() {
        ObjectSpanHelper objectSpanHelper = new ObjectSpanHelper(mObjectManager.getNote());
        // The cursor is derived from where the selected span objects sit inside the body text, not
        // from a text-box caret.
        int[] selectCursor = objectSpanHelper.findObjectSpanCursorPosition(mObjectManager.getSelectedObjectList());
        return canSelectAllText(mObjectManager.getNote().getBodyText(), selectCursor);
    }

    private boolean canShowText() {
        // Outside edit mode the item needs an existing text selection; in edit mode a caret alone
        // is enough to go on to the length check.
        if (!mModeManager.isEditMode() && TextUtils.isEmpty(mTextManager.getSelectedText())) {
            return false;
        }

        SpenObjectShape textBox = mTextManager.getTextBox();
        int[] selectCursor = mTextManager.getCursor(textBox);

        return canSelectAllText(textBox, selectCursor);
    }

    private void executeText() {
        SpenObjectShape textBox = mTextManager.getTextBox();
        if (mModeManager.isEditMode()) {
            // The file log entry records the text length, and only in edit mode.
            Logger.addFileLog(TAG, "CTXSelectAll" + textBox.getText().length(), 0);
        }

        // Calls getText().length() without a null check; canShow verified non-empty text when the
        // menu was built.
        textBox.setSelection(0, textBox.getText().length());
    }
}
