/*
 * Decides whether the composer's first-use tutorial should be shown, and launches it.
 * isComposerFTUSupported checks device, accessibility, feature, category and account conditions.
 * startComposerFTU gets the tutorial activity class from getComposerFTUClass, marks the tutorial
 * as used, and starts it for a result with optional category and tool-type extras. That class is
 * returned only when the AI feature is enabled, so launching and the target-version setup do
 * nothing otherwise.
 */
package com.samsung.android.support.senl.nt.composer.main.base.ftu.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.ftu.FTUAccessHandler;
import com.samsung.android.support.senl.nt.base.common.constants.FTUConstants;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;

public class FTUSupportUtil {

    private static final String TAG = "FTUSupportUtil";

    /**
     * Short overload: no category, tool type -1 so no tool_type extra is added, and the None
     * request code.
     */
    public static void startComposerFTU(Activity callingActivity) {
        startComposerFTU(callingActivity, null, -1, ComposerRequestCode.None.getId());
    }

    public static void startComposerFTU(Activity callingActivity, String categoryUUID, int toolType, int requestCode) {
        Class<?> ftuClass = getComposerFTUClass();
        // With no tutorial class nothing is launched, and the used flag is left untouched.
        if (ftuClass == null) {
            return;
        }
        // Set before the activity starts, so the flag is recorded whatever result the tutorial
        // later returns.
        FTUConstants.setComposerFTUUsed();
        Intent intent = new Intent(callingActivity, ftuClass);
        // Null or empty category ids are left out of the intent.
        if (!TextUtils.isEmpty(categoryUUID)) {
            intent.putExtra("category_id", categoryUUID);
        }
        // Negative tool types, such as the -1 from the short overload, are omitted.
        if (toolType >= 0) {
            intent.putExtra("tool_type", toolType);
        }

        callingActivity.startActivityForResult(intent, requestCode);
    }

    @Nullable
    public static Class<?> getComposerFTUClass() {
        // A null class triggers PostLaunchManager base logic with argument 1 before the feature
        // check; the class is then read again rather than cached here.
        if (FTUAccessHandler.getComposerAIFTUClass() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }

        if (FeatureInfo.isAiFeatureEnabled()) {
            return FTUAccessHandler.getComposerAIFTUClass();
        }
        return null;
    }

    public static void initComposerFTUTargetVersion() {
        // The target version 3 is set only when the AI feature is enabled; otherwise nothing is
        // stored.
        if (FeatureInfo.isAiFeatureEnabled()) {
            FTUConstants.initComposerFTUTargetVersion(3);
        }
    }

    public static boolean isComposerFTUSupported(String categoryUUID) {
        // Checks run in order and stop at the first failure: shop demo device, animation
        // availability, AI feature, co-edit category, kids-account block, then the stored need
        // flag.
        boolean isShopDemo = DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext());
        if (isShopDemo) {
            LoggerBase.d(TAG, "isComposerFTUSupported, false, shop device is not supported");
            return false;
        }

        // Returning false here changes no stored state, so a later call can still show the
        // tutorial once the settings allow animation.
        if (!FTULayoutUtil.isAnimationEnable(BaseUtils.getApplicationContext())) {
            LoggerBase.d(TAG, "isComposerFTUSupported, false, animation is not supported, ignore this times and show later");
            return false;
        }

        // A null categoryUUID passes the co-edit check, because equals on the predefined uuid
        // returns false for null.
        return FeatureInfo.isAiFeatureEnabled()
                && !PredefinedCategory.COEDIT_NOTES.getUuid().equals(categoryUUID)
                && !AiActionStatus.isKidsAccountBlocked()
                && FTUConstants.isComposerFTUNeeds();
    }
}
