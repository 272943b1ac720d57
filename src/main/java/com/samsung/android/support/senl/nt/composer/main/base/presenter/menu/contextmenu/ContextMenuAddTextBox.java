/*
 * Context menu entry that inserts a text box and switches the composer to text mode. addMenu adds
 * the entry, enabled only when canShow holds. executeMenu places the box at the paste position, or
 * at the margin corner when that position is invalid, then sets Mode.Text.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.graphics.PointF;
import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuAddTextBox extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuAddTextBox");

    private ObjectManager mObjectManager;
    private ModeManager mModeManager;

    public ContextMenuAddTextBox(ComposerViewPresenter presenter) {
        mObjectManager = presenter.getObjectManager();
        mModeManager = presenter.getComposerModel().getModeManager();
    }

    @Override public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode contextMenuCode = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_ADD_TEXT_BOX;
        // The code's id is used as both item id and order, so entries sort by their ids.
        menu.add(Menu.NONE,
                contextMenuCode.getId(),
                contextMenuCode.getId(),
                R.string.composer_ctx_menu_add_text_box)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Requires edit mode. Then either nothing is selected, or a text box is selected and the
        // selection has no page list.
        if (!(mModeManager.isEditMode())) {
            return false;
        }
        return (mObjectManager.getSelectedObjectList() == null || mObjectManager.getSelectedObjectList().isEmpty())
                || (mObjectManager.isSelectedTextBox() && mObjectManager.getSelectedObjectPageList() == null);
    }

    @Override public void executeMenu() {
        Logger.addFileLog(TAG, "CTXAddTextBox", 0);
        // mActivity comes from ContextMenuItem and must be set before executeMenu runs.
        int textBoxMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.composer_text_box_margin);
        PointF addPos = mObjectManager.getPastePosition();
        PointF handlePoint;
        if (mObjectManager.isValidPosition(addPos)) {
            handlePoint = new PointF(addPos.x, addPos.y);
            // Only x is clamped. With a 24 px margin, a paste position of (5, 300) becomes (24,
            // 300), and y is kept.
            if (handlePoint.x < textBoxMargin) {
                handlePoint.x = textBoxMargin;
            }
        } else {
            // An invalid paste position puts the box at (margin, margin).
            handlePoint = new PointF(textBoxMargin, textBoxMargin);
        }
        LoggerBase.d(TAG, "executeAddTextBoxMenu# ");
        mObjectManager.addTextBox(handlePoint);
        // The text box is added before the mode switches to text.
        mModeManager.setMode(Mode.Text, "add textbox from contextmenu", true);
    }
}
