/*
 * Handwriting-recognition helpers: a delay for recognition work, a cached recognizer DB version,
 * resource-provider setup and a cached support check. The delay is zero when sleeping is toggled
 * off. Background priority gets the full maximum. Other requests get a thermal-scaled share on
 * Android Q and later. The DB version is read once from a temporary recognizer and kept in static
 * state. Support combines a device check with an SDK check whose answer is cached after the first
 * call.
 */
package com.samsung.android.support.senl.nt.model.collector.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.recogengine.SpenRecognizer;
import com.samsung.android.sdk.pen.recogengine.SpenRecognizerManager;
import com.samsung.android.sdk.pen.recogengine.SpenResourceProvider;
import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.RecogEngineConstructor;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.HashMap;
import java.util.Map;

public class RecognitionUtil {
    private static final String TAG = CollectLogger.createTag(RecognitionUtil.class.getSimpleName());
    public static final String SPEN_RECOGNIZER_PLUGIN_PACKAGE = "com.samsung.android.sdk.pen.recogengine.preload.SpenRecognizerPlugin";

    private static final String DEFAULT_RECOGNIZER_DB_VERSION = "0";

    /**
     * Tri-state cache: -1 means not yet checked, 0 unsupported, 1 supported.
     */
    private static int sIsRecognitionSupported = -1;

    /**
     * Thermal scaling is used only on API 29 (Q) and above; older releases get no delay for
     * non-background work.
     */
    private static final boolean sIsSupportThermalFunction = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final int RECOGNIZE_SLEEP_TIME_NONE = 0;
    public static final int RECOGNIZE_SLEEP_TIME_MAX = 500000;
    private static boolean sIsRecognitionSleepDisabled = false;
    private static String sRecognizerDBVersion = "";

    /**
     * Maps a thermal status to the fraction of RECOGNIZE_SLEEP_TIME_MAX to wait; statuses 0 to 6
     * are covered, and 3 and above wait the full amount.
     */
    private static final Map<Integer, Float> sThermalStatusFactorMap = new HashMap<Integer, Float>() {{
            put(0, 0.0f);
            put(1, 0.3f);
            put(2, 0.5f);
            put(3, 1.0f);
            put(4, 1.0f);
            put(5, 1.0f);
            put(6, 1.0f);
        }
    };

    private static int getRecognizeSleepTimeByThermalFactor(Context context) {
        try {
            int thermalStatus = PowerManagerCompat.getInstance(context).getCurrentThermalStatus();
            // A status missing from the map gives null, and unboxing it throws
            // NullPointerException, which the catch turns into RECOGNIZE_SLEEP_TIME_NONE.
            float thermalRatio = sThermalStatusFactorMap.get(thermalStatus);
            // Example: status 1 gives 500000 * 0.3 = 150000, status 2 gives 250000, and status 0
            // gives 0.
            int result = (int) ((float) RECOGNIZE_SLEEP_TIME_MAX * thermalRatio);
            LoggerBase.d(TAG, "getRecognizeSleepTimeByThermalFactor thermalStatus/result : " + thermalStatus + "/" + result);
            return result;
        } catch (ClassCastException | NullPointerException e) {
            LoggerBase.e(TAG, "getRecognizeSleepTimeByThermalFactor, e : " + e.getMessage());
            return RECOGNIZE_SLEEP_TIME_NONE;
        }
    }

    public static int getRecognizeSleepTime(Context context, int priority) {
        // The flag flipped by togglesRecognitionSleep overrides every other rule, including
        // background priority.
        if (sIsRecognitionSleepDisabled) {
            return RECOGNIZE_SLEEP_TIME_NONE;
        }
        LoggerBase.d(TAG, "getRecognizeSleepTime priority : " + priority);
        // Background requests wait the full maximum without consulting thermal state.
        if (priority == ICollectParam.Priority.BACKGROUND.getValue()) {
            return RECOGNIZE_SLEEP_TIME_MAX;
        }
        if (sIsSupportThermalFunction) {
            return getRecognizeSleepTimeByThermalFactor(context);
        }
        return RECOGNIZE_SLEEP_TIME_NONE;
    }

    public static void setRecognizerDBVersion() {
        if (TextUtils.isEmpty(sRecognizerDBVersion)) {
            // The default is cached before trying, so if anything below throws, "0" stays cached
            // and later calls do not retry.
            sRecognizerDBVersion = DEFAULT_RECOGNIZER_DB_VERSION;
            // Get and cache the recognizer db version in advance
            SpenRecognizerManager manager = null;
            SpenRecognizer recognizer = null;
            try {
                Context context = BaseUtils.getApplicationContext();
                SpenSdkInitializer.initialize(context);
                manager = RecogEngineConstructor.makeRecognizerManager(context);
                recognizer = manager.createRecognizer(SPEN_RECOGNIZER_PLUGIN_PACKAGE);
                TextRecognitionLanguage languageForTextRecognition =
                        new TextRecognitionLanguage(context);
                languageForTextRecognition.initTextRecognitionLanguage(false);
                // Sets the first text-recognition language on the recognizer before its version
                // hash is read.
                recognizer.setLanguage(languageForTextRecognition.getFirstLanguageForTextRecognition());
                sRecognizerDBVersion = recognizer.getRecognizerDBVersionByHash();
            } catch (Exception e) {
                LoggerBase.e(TAG, "setRecognizerDBVersion, e : " + e.getMessage());
            } finally {
                // The temporary recognizer is destroyed only if both objects were created and it
                // holds a plugin object; the cached version is logged either way.
                if (manager != null && recognizer != null) {
                    if (recognizer.getPluginObject() != null) {
                        manager.destroyRecognizer(recognizer);
                    }
                }
                LoggerBase.i(TAG, "setRecognizerDBVersion, recognizerDBVersion: " + sRecognizerDBVersion);
            }

        }
    }

    /**
     * The first call triggers the recognizer lookup; afterwards the cached string is returned.
     */
    public static String getRecognizerDBVersion() {
        if (TextUtils.isEmpty(sRecognizerDBVersion)) {
            setRecognizerDBVersion();
        }
        return sRecognizerDBVersion;
    }

    /**
     * Creates the text-engine framework resource provider only on devices that pass the
     * handwriting check; any Throwable is logged and swallowed.
     */
    public static void initLanguageListDb(Context context) {
        try {
            if (DeviceUtils.isSupportedHandWritingRecognition(context)) {
                RecogEngineConstructor.makeResourceProvider(context, SpenResourceProvider.EngineType.TEXT,
                        SpenResourceProvider.ResourceType.FRAMEWORK);
            }
        } catch (Throwable e) {
            LoggerBase.e(TAG, "initLanguageListDb, e : " + e.getMessage());
        }
    }

    private static boolean isSDKRecognitionSupported(Context context) {
        if (sIsRecognitionSupported == -1) {
            // Set to 0 before the SDK calls, so if they throw, the cache stays unsupported and
            // later calls return false without retrying.
            sIsRecognitionSupported = 0;
            SpenSdkInitializer.initialize(context);
            sIsRecognitionSupported = Spen.isTextRecognizerEnabled(context) ? 1 : 0;
        }
        return sIsRecognitionSupported == 1;
    }

    public static boolean isSupported(Context context) {
        // The device check runs first, so the SDK is initialized and queried only on devices that
        // pass it.
        return DeviceUtils.isSupportedHandWritingRecognition(context) && isSDKRecognitionSupported(context);
    }

    /**
     * Flips the sleep-disabled flag and returns its new value; true makes getRecognizeSleepTime
     * return no delay.
     */
    public static boolean togglesRecognitionSleep() {
        sIsRecognitionSleepDisabled = !sIsRecognitionSleepDisabled;
        return sIsRecognitionSleepDisabled;
    }
}
