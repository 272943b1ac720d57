package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class that manages the features
 * which depends on ;Screen Off memo - Navigation
 */
public class ForceHideNavigationFeature {
    private static final String TAG = SOLogger.createTag(ForceHideNavigationFeature.class.getSimpleName());
    private static final List<String> FEATURE_MODELS = new ArrayList<>(Arrays.asList("T63", "X30"));

    // Public Method

    /**
     * Need to hide navigation forcibly
     *
     * @return if true system bar should be hidden forcibly
     */
    public static boolean needToHideNavigationForcibly() {
        boolean result = false;

        // Without an enabled task bar, the result is always false.
        if (ConfigurationModel.isTaskBarEnabled()) {
            for (String model : FEATURE_MODELS) {
                if (DeviceInfo.getModelName().contains(model)) {
                    result = true;
                }
            }
            // With a task bar, hiding is forced for a listed model, or on any model without
            // software navigation.
            result = result | !ConfigurationModel.hasSWNavigation();
        }

        ComposerLogger.logBoolean("needToHideNavigationForcibly# ", result, TAG);
        return result;
    }
}
