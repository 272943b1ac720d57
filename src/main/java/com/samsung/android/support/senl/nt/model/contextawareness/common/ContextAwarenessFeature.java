/*
 * Decides whether context-aware suggestions can be offered. Platform support is checked once and
 * cached in a static Boolean: the suggestion SDK must be supported and its suggestion request must
 * list the user-context-based-content capability. isContextAwarenessSupported runs that check on
 * an executor, blocks for the answer and also rules out secure folder mode.
 * isContextAwarenessEnabled further needs power-manage and emergency modes off and the clipping
 * preference on. Other helpers match a donation's source against the supported apps and test the
 * suggestions package's version code against a fixed range.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common;

import android.content.Intent;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.sdk.deepsky.DeepSky;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.app.sdk.deepsky.suggestion.Capability;
import com.samsung.android.app.sdk.deepsky.suggestion.CapabilityEnum;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.constants.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import kotlin.collections.unsigned.ExceptionLogger;

public class ContextAwarenessFeature {
    /**
     * Combines the cached platform check with a live secure-folder test on each call. Its private
     * constructor means only this class creates instances.
     */
    public static class ContextAwarenessSupportedCallable implements Callable<Boolean> {

        private ContextAwarenessSupportedCallable() {}

        @Override
        public Boolean call() {
            return ContextAwarenessFeature.isSupportedPlatformAvailable()
                    && !UserHandleCompat.getInstance().isSecureFolderMode();
        }
    }

    private static final String TAG = CALogger.createTag(ContextAwarenessFeature.class.getSimpleName());
    private static final String SMART_SUGGESTION_PACKAGE_NAME = "com.samsung.android.smartsuggestions";
    /**
     * Both bounds are inclusive in needDelayWhenRequestSubscribe.
     */
    private static final int MIN_VERSION_CODE_NEED_DELAY_WHEN_REQUEST_SUBSCRIBE = 410000090;
    private static final int MAX_VERSION_CODE_NEED_DELAY_WHEN_REQUEST_SUBSCRIBE = 410000093;

    public static final String GALLERY_PACKAGE_NAME = "com.sec.android.gallery3d";
    public static final String BROWSER_PACKAGE_NAME = "com.sec.android.app.sbrowser";
    public static final String MESSAGE_PACKAGE_NAME = "com.samsung.android.messaging";

    /**
     * Lookups use contains, so a missing (null) source never matches.
     */
    public static final ArrayList<String> SUPPORTED_DONATED_APPS = new ArrayList<>(Arrays.asList(
            GALLERY_PACKAGE_NAME,
            BROWSER_PACKAGE_NAME,
            MESSAGE_PACKAGE_NAME
    ));

    /**
     * Null means not yet computed. Once set, it keeps TRUE or FALSE for the life of the process,
     * including a FALSE stored after an exception, so the check is never retried.
     */
    private static Boolean sSupportedPlatform = null;

    /**
     * A null intent throws inside the try and yields false; a missing extra gives a null source,
     * which also yields false.
     */
    public static boolean isSupportedDonationApp(Intent intent) {
        try {
            String source = intent.getStringExtra(Constants.IntentExtraName.SOURCE);
            return SUPPORTED_DONATED_APPS.contains(source);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("isSupportedDonationApp# "), TAG);
        }
        return false;
    }

    /**
     * Shared by every call to isContextAwarenessSupported, which submits one task per call.
     */
    private static final ExecutorService mExecutor = ComposerLogger.createExecutor(TAG);

    private static boolean isSupportedPlatform() {
        if (sSupportedPlatform == null) {
            try {
                boolean isSupported = false;
                // The capability list is queried only when the SDK reports support, so an
                // unsupported device caches FALSE without touching the suggestion request.
                if (isDeepSkySupported()) {
                    isSupported = isContainUserContextBasedContentCapability();
                }

                sSupportedPlatform = isSupported ? Boolean.TRUE : Boolean.FALSE;
                LoggerBase.i(TAG, "isSupportedPlatform# "+ sSupportedPlatform);

            } catch (Exception e) {
                sSupportedPlatform = Boolean.FALSE;
                ExceptionLogger.log(e, new StringBuilder("isSupportedPlatform# "), TAG);
            }
        }
        return sSupportedPlatform;
    }

    /**
     * Only the first SuggestionData is consulted. An empty list, null extras or a missing source
     * all end in false, either through the caught exception or through contains(null).
     */
    public static boolean isSupportedDonationApp(SuggestionItem suggestionItem) {
        try {
            List<SuggestionData> suggestionDataList = suggestionItem.getItems();
            SuggestionData suggestionData = suggestionDataList.get(0);
            String source = suggestionData.getExtras().getString(Constants.IntentExtraName.SOURCE);
            return SUPPORTED_DONATED_APPS.contains(source);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("isSupportedDonationApp# "), TAG);
        }
        return false;
    }

    public static boolean isSupportedPlatformAvailable() {
        return isSupportedPlatform();
    }

    private static int getSmartSuggestionVersion() {
        PackageManagerCompat pm = PackageManagerCompat.getInstance();
        return pm.getVersionCode(BaseUtils.getApplicationContext(), SMART_SUGGESTION_PACKAGE_NAME);
    }

    private static boolean isContainUserContextBasedContentCapability() {
        DeepSky deepSky = DeepSky.with(BaseUtils.getApplicationContext());
        // Returns at the first matching capability; an empty capability list gives false.
        for (Capability capability : deepSky.getSuggestionRequest().getCapabilities()) {
            if (capability.getCapability() == CapabilityEnum.USER_CONTEXT_BASED_CONTENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * The preference is read only when both checks pass. Its default of true means the feature is
     * on unless the user turned it off.
     */
    public static boolean isContextAwarenessEnabled() {
        if (isContextAwarenessSupported() && isSupportedMode()) {
            SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
            return sharedPreferencesCompat.getBoolean("settings_clipping_options", true);
        }
        return false;
    }

    /**
     * The method is synchronized, so concurrent callers queue up, and each one blocks until its
     * own task finishes. An execution failure or interrupt is logged and reported as unsupported.
     */
    public static synchronized boolean isContextAwarenessSupported() {
        boolean isSupported = false;
        try {
            FutureTask<Boolean> future = (FutureTask<Boolean>) mExecutor.submit(new ContextAwarenessSupportedCallable());
            isSupported = future.get();
        } catch (ExecutionException | InterruptedException e) {
            LoggerBase.e(TAG, "isContextAwarenessSupported# " + e.getMessage());
        }
        return isSupported;
    }

    private static boolean isDeepSkySupported() {
        return DeepSky.isSupported(BaseUtils.getApplicationContext());
    }

    public static boolean isSupportedMode() {
        // Both power-manage mode and emergency mode must be off.
        return !DeviceUtils.isPowerManageMode(BaseUtils.getApplicationContext())
                && !EmergencyManagerCompat.getInstance().isEmergencyMode(BaseUtils.getApplicationContext());
    }

    /**
     * For example, version 410000091 gives true, while 410000089 and 410000094 give false.
     */
    public static boolean needDelayWhenRequestSubscribe() {
        int version = getSmartSuggestionVersion();
        return version >= MIN_VERSION_CODE_NEED_DELAY_WHEN_REQUEST_SUBSCRIBE
                && version <= MAX_VERSION_CODE_NEED_DELAY_WHEN_REQUEST_SUBSCRIBE;
    }
}
