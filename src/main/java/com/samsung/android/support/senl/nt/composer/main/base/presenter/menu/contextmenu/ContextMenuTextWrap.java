/*
 * Toggles the selected objects between wrap-around and wrap-behind layout. canShow, called from
 * addMenu, stores in mLayoutType the layout of the first selected object that uses either wrap
 * type. addMenu then picks the label from that value, and executeMenu flips it and applies it to
 * every selected object. canShow must therefore run before executeMenu for the toggle to start
 * from the selection's actual layout.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectLayoutOption;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuTextWrap extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuTextWrap");

    private ObjectManager mObjectManager;
    private ModeManager mModeManager;

    /**
     * Starts as LAYOUT_NORMAL and changes only in canShow (when a wrap layout is found) and in
     * executeMenu.
     */
    private int mLayoutType = ObjectLayoutOption.LAYOUT_NORMAL;

    @Override
    public boolean isLockRelated() {
        return true;
    }

    /**
     * Constructor
     * @param viewPresenter  ViewPresenter
     */
    public ContextMenuTextWrap(ComposerViewPresenter viewPresenter) {
        mObjectManager = viewPresenter.getObjectManager();
        mModeManager = viewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public void addMenu(Menu menu) {
        boolean enable = canShow();

        final int stringId;
        // Because canShow ran just above, this reflects the current selection whenever the item is
        // enabled. Behind shows the enable-wrap string; around, or no match, shows the
        // disable-wrap string.
        if(mLayoutType == ObjectLayoutOption.LAYOUT_WRAP_TEXT_BEHIND) {
            stringId = R.string.composer_ctx_menu_enable_text_wrap;
        } else {
            stringId = R.string.composer_ctx_menu_disable_text_wrap;
        }
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_TEXT_WRAP;
        menu.add(0, code.getId(), code.getId(), stringId)
                .setEnabled(enable);
    }

    @Override
    public boolean canShow() {
        if(!mModeManager.isEditMode()){
            return false;
        }

        if(mObjectManager.isFocusedTextBox()){
            return false;
        }

        if (mObjectManager.isSelectedObjectOfObjectSpan()) {
            return false;
        }

        List<SpenObjectBase> objectList = mObjectManager.getSelectedObjectList();
        if(objectList != null && !objectList.isEmpty()) {
            for(SpenObjectBase object : objectList) {
                // The first matching object wins. For a selection of [around, behind], mLayoutType
                // becomes around, and the menu later switches all objects to behind.
                if(object.getLayoutType() == ObjectLayoutOption.LAYOUT_WRAP_TEXT_AROUND
                        || object.getLayoutType() == ObjectLayoutOption.LAYOUT_WRAP_TEXT_BEHIND) {
                    mLayoutType = object.getLayoutType();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void executeMenu() {
        List<SpenObjectBase> objectList = mObjectManager.getSelectedObjectList();
        if(objectList != null && !objectList.isEmpty()) {
            LoggerBase.d(TAG, "executeTextWrapMenu#" + objectList.size());
            // Any value other than AROUND switches to AROUND, including NORMAL when canShow never
            // found a wrap layout.
            if(mLayoutType == ObjectLayoutOption.LAYOUT_WRAP_TEXT_AROUND) {
                NotesSamsungAnalytics.insertLog("401", "4152", "b");
                mLayoutType = ObjectLayoutOption.LAYOUT_WRAP_TEXT_BEHIND;
            } else {
                NotesSamsungAnalytics.insertLog("401", "4152", "a");
                mLayoutType = ObjectLayoutOption.LAYOUT_WRAP_TEXT_AROUND;
            }
            // Every selected object receives the same layout, including objects whose layout was
            // neither wrap type.
            for(SpenObjectBase object : objectList) {
                object.setLayoutType(mLayoutType);
            }
            // The selection is cleared first, then the new layout is stored as the object layout
            // option.
            mObjectManager.clearSelectObject();
            mObjectManager.setLayoutOption(mLayoutType);
        }
    }
}
