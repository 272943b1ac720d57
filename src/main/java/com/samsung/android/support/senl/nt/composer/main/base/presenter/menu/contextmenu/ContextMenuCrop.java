/*
 * Adds a Crop item for a single selected image or painting in edit mode. Choosing it logs an
 * analytics event by object type and turns on image editing in the ObjectManager.
 * isAvailableToCropImage decides whether the item is enabled. executeMenu only checks again that
 * exactly one object is selected.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.text.TextUtils;
import android.view.Menu;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuCrop extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuCrop");
    ObjectManager mObjectManager;
    ModeManager mModeManager;
    /**
     * Starts true; when false, paintings are never offered for cropping.
     */
    boolean mIsSupportedPainting = true;

    public ContextMenuCrop(ComposerViewPresenter composerViewPresenter) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public void addMenu(Menu menu) {
        int id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CROP.getId();
        menu.add(Menu.NONE, id, id, R.string.composer_ctx_menu_crop)
                .setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        return isAvailableToCropImage(mModeManager, mObjectManager);
    }

    @Override
    public void executeMenu() {
        int selectedObjectSize = 0;
        List<SpenObjectBase> lists = mObjectManager.getSelectedSafeObjectList();
        if (lists != null) {
            selectedObjectSize = lists.size();
        }

        ValueLogUtils.logValue("executeMenu#", selectedObjectSize, getLogTag());
        // Does nothing unless exactly one object is selected; a null list counts as zero.
        if (selectedObjectSize != 1) {
            return;
        }

        SpenObjectBase target = lists.get(0);
        // log the edited object type: 3 is an image, 14 is a painting
        int type = target.getType();
        if (type == 3) {
            NotesSamsungAnalytics.insertLog("401", "4065", "2");
        } else if (type == 14) {
            NotesSamsungAnalytics.insertLog("401", "4065", "3");
        }
        execute();
    }

    /**
     * Public, so image editing can be switched on directly, without the count check or the
     * analytics log.
     */
    public void execute() {
        mObjectManager.setImageEditable(true);
    }

    /**
     * Image include painting.
     *
     * @param modeManager   mode manager
     * @param objectManager object manager
     * @return true when only one image is selected else false
     */
    public boolean isAvailableToCropImage(ModeManager modeManager, ObjectManager objectManager) {
        if (!modeManager.isEditMode()) {
            //noLog
            return false;
        }
        // The size check means the loop below looks at exactly one object.
        List<SpenObjectBase> selectedSafeObjectList = objectManager.getSelectedSafeObjectList();
        if (selectedSafeObjectList == null || selectedSafeObjectList.size() != 1) {
            //noLog
            return false;
        }
        for (SpenObjectBase object : selectedSafeObjectList) {
            String path = null;
            // An image is judged by its image path and a painting by its thumbnail path; any other
            // type leaves path null and is rejected.
            if (object.getType() == 3) {
                SpenObjectImage image = (SpenObjectImage) object;
                path = image.getImagePath();
            } else if (mIsSupportedPainting && object.getType() == 14) {
                SpenObjectPainting painting = (SpenObjectPainting) object;
                path = painting.getThumbnailPath();
            }
            // The path must be non-empty and must not end in "gif", compared in lower case, so
            // "photo.GIF" is rejected while "photo.png" is accepted.
            if (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith("gif")) {
                //noLog
                return true;
            }
        }
        //noLog
        return false;
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }

    public String getLogTag() {
        return TAG;
    }
}
