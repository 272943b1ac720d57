/*
 * Extends the SDK pen info with toolbar icons, older pen names, a straight-stroke flag and a
 * tablet size level.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants;

import androidx.annotation.DrawableRes;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;

import java.util.ArrayList;

public abstract class AbsSPenExtraInfo extends SpenSettingUIPenInfo {

    @DrawableRes
    public int penDrawableId, penDrawableColorId;
    public ArrayList<String> legacyNames;
    public boolean isStraightType = false;
    public int sizeLevelTablet;

    /**
     * True when newName is the current name or one of legacyNames; when legacyNames is null, only
     * the current name matches.
     */
    public boolean anyMatch(String newName) {
        if (name.equals(newName)) {
            return true;
        }

        return (legacyNames != null) && legacyNames.contains(newName);
    }

    /**
     * Overwrites the inherited sizeLevel in place, so the tablet level stays on this object from
     * then on.
     */
    public void useSizeLevelTablet() {
        sizeLevel = sizeLevelTablet;
    }
}
