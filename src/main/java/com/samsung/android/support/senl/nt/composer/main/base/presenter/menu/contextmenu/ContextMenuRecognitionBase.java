/*
 * Base for recognition-related context menu items: an item is shown only when RecognitionUtil
 * reports support, the editor is in edit mode, and the selection holds at least one stroke-type
 * object not marked as a shape link. Subclasses inherit both managers and may override the feature
 * and mode checks.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.util.List;

public abstract class ContextMenuRecognitionBase extends ContextMenuItem {
    protected ObjectManager mObjectManager;
    protected ModeManager mModeManager;

    public ContextMenuRecognitionBase(ObjectManager objectManager, ModeManager modeManager) {
        mObjectManager = objectManager;
        mModeManager = modeManager;
    }

    @Override
    public boolean canShow() {
        // Feature and mode are checked through overridable methods before the selection is read.
        if (!isAvailableFeature()) {
            return false;
        } else if (!isAvailableMode()) {
            return false;
        }

        List<SpenObjectBase> selectObjectList = mObjectManager.getSelectedObjectList();
        if (selectObjectList == null) {
            return false;
        }

        boolean canShow = false;
        for (SpenObjectBase spenObjectBase : selectObjectList) {
            // An object whose "action_link" extra is "shape" is skipped even if it is a stroke;
            // the first other stroke ends the loop with true, and an empty list yields false.
            if ("shape".equals(spenObjectBase.getExtraDataString("action_link"))) {
                continue;
            }

            // stroke object type
            if (spenObjectBase.getType() == 1) {
                canShow = true;
                break;
            }
        }

        return canShow;
    }

    public boolean isAvailableFeature() {
        return RecognitionUtil.isSupported(mActivity);
    }

    public boolean isAvailableMode() {
        return mModeManager.isEditMode();
    }
}
