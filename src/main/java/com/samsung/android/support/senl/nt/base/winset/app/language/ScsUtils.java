/*
 * Wraps the SCS SDK to map language tags to their on-device language-pack package, store intent
 * and availability, and to check SDK feature status. Each tag-based method turns the tag into a
 * Locale with Locale.forLanguageTag and asks Environment.get for the LOCAL connection type.
 * Feature checks all go through isScsFeatureAvailable. The speaker-label result is computed once
 * when the class loads, and isUseScs returns that cached value.
 */
package com.samsung.android.support.senl.nt.base.winset.app.language;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.sdk.scs.ai.asr.ConnectionType;
import com.samsung.android.sdk.scs.ai.asr.Environment;
import com.samsung.android.sdk.scs.base.feature.Feature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.util.Locale;

public class ScsUtils {
    private static final String TAG = "ScsUtils";
    public static final String FEATURE_SPEAKER_DIARISATION = "FEATURE_SPEAKER_DIARISATION";
    /**
     * Evaluated once during class initialisation, using BaseUtils' application context at that
     * moment; a later change in feature status is not seen while the class stays loaded.
     */
    public static final boolean FLAG_IS_SCS_SPEAKER_LABEL_FEATURE_AVAILABLE = isScsSpeakerFeatureAvailable();
    public static String KEY_PREFERENCES = "com.sec.android.app.voicenote_preferences";
    public static final String ONDEVICE_PACKAGE_NAME = "com.samsung.android.bixby.ondevice.";

    /**
     * Null or empty tags give an empty string and never reach getSCSLanguagePackageName, which
     * would split and parse them.
     */
    public static String getMatchedPackageName(String languageTag) {
        Log.d(TAG, "getMatchedPackageName:: " + languageTag);
        if (languageTag == null || languageTag.isEmpty()) {
            return "";
        }

        return getSCSLanguagePackageName(languageTag);
    }

    /**
     * Returns false when the feature is not available, needs an update or is disabled; otherwise true.
     */
    private static boolean isScsFeatureAvailable(String feature) {
        Log.i(TAG, "check SCS feature " + feature);
        // status codes returned by Feature.checkFeature
        int status = Feature.checkFeature(BaseUtils.getApplicationContext(), feature);
        if (status == 0) {
            Log.i(TAG, "You can invoke the feature");
        } else if (status == 5) {
            Log.w(TAG, "The feature is not available on the device. It might be SepLite device.");
        } else if (status == 3) {
            Log.e(TAG, "Please show UI for SCS update(?)");
        } else if (status == 2) {
            Log.e(TAG, "Please show UI for SCS enable(?)");
        } else if (status == 8) {
            // Status 8 returns true at once, without logging.
            return true;
        } else {
            Log.e(TAG, "unexpected status: " + status);
        }
        // Only 5, 3 and 2 give false; 0 and any unlisted status, which is logged as unexpected,
        // give true.
        return status != 5 && status != 3 && status != 2;
    }

    public static String getSCSLanguagePackageName(String languageTag) {
        Context mContext = BaseUtils.getApplicationContext();
        Locale locale = Locale.forLanguageTag(languageTag);
        String[] lang_conn = languageTag.split("-");
        Environment env = Environment.get(mContext, locale, ConnectionType.LOCAL);
        String langPackageName = env.getTargetResourcePackageName();
        // Fallback name built from a two-part tag: "en-US" splits into ["en", "US"] and gives
        // ONDEVICE_PACKAGE_NAME + "en" + "us"; a tag with one or three parts gives null.
        String localPackageName = lang_conn.length == 2 && lang_conn[1] != null ? ONDEVICE_PACKAGE_NAME + lang_conn[0] + lang_conn[1].toLowerCase(Locale.ENGLISH) : null;
        // The SDK's resource package wins; the name built from the tag is used only when the SDK
        // reports none.
        if (langPackageName == null) {
            return localPackageName;
        }
        return langPackageName;
    }

    public static Intent getStoreIntent(String languageTag) {
        Context mContext = BaseUtils.getApplicationContext();
        Locale locale = Locale.forLanguageTag(languageTag);
        Environment env = Environment.get(mContext, locale, ConnectionType.LOCAL);
        return env.getStoreLinkAction();
    }

    public static boolean hasAvailableGalaxyApp(Context context, String galaxyAppsId) {
        Intent intent = new Intent();
        // Builds a store product-detail URI for the given id and only checks whether some activity
        // resolves it; nothing is launched.
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + galaxyAppsId));
        intent.putExtra("type", "cover");
        intent.addFlags(335544352);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            return true;
        }
        return false;
    }

    public static boolean isLangPackAvailable(String languageTag) {
        if (languageTag == null || languageTag.isEmpty()) {
            return false;
        }
        Context mContext = BaseUtils.getApplicationContext();
        Locale locale = Locale.forLanguageTag(languageTag);
        Environment env = Environment.get(mContext, locale, ConnectionType.LOCAL);
        String packageName = env.getTargetResourcePackageName();
        // A locale with no resource package is unavailable before the environment is asked, so
        // isAvailable is consulted only for locales that map to a pack.
        if (packageName == null) {
            return false;
        }
        return env.isAvailable();
    }

    private static boolean isScsASRFeatureAvailable() {
        Context context = BaseUtils.getApplicationContext();
        // Version values are only logged; the result depends solely on the
        // FEATURE_SPEECH_RECOGNITION check.
        String scsVersionName = Feature.getScsVersionName(context);
        int scsVersionCode = Feature.getScsVersionCode(context);
        Log.i(TAG, "scsVersionName: " + scsVersionName);
        Log.i(TAG, "scsVersionCode: " + scsVersionCode);
        String apiVersionName = Feature.getApiVersionName();
        int apiVersionCode = Feature.getApiVersionCode();
        Log.i(TAG, "apiVersionName: " + apiVersionName);
        Log.i(TAG, "apiVersionCode: " + apiVersionCode);
        boolean isScsFeatureASRAvailable = isScsFeatureAvailable("FEATURE_SPEECH_RECOGNITION");
        return isScsFeatureASRAvailable;
    }

    private static boolean isScsSpeakerFeatureAvailable() {
        return isScsFeatureAvailable(FEATURE_SPEAKER_DIARISATION);
    }

    public static boolean isUseScs() {
        // Returns the speaker-diarisation flag cached at class load, so this answer follows the
        // speaker-label feature, not speech recognition.
        return FLAG_IS_SCS_SPEAKER_LABEL_FEATURE_AVAILABLE;
    }
}
