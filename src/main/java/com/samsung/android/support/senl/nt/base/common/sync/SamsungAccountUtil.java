/*
 * Resolves the device region as a three-letter country code. getApplicationRegion first gets a
 * mobile country code from the account manager and looks it up in the bundled mcc/countries.json
 * asset. When that gives nothing, it falls back to the system country ISO code and then to the
 * default locale. getCountryCodeIso2 and getCountryCodeIso3 do the same linear scan of that asset,
 * sharing one UTF-8 JSON parser.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamsungAccountUtil {

    private static final String TAG = "SamsungAccountUtil";

    /**
     * Can return an empty string when no MCC is known and the fallback throws, or null when the
     * MCC lookup returned null and the fallback threw.
     */
    public static String getApplicationRegion() {
        Context context = BaseUtils.getApplicationContext();
        String regionMcc = getRegionMcc();

        String applicationRegion = "";
        if (!TextUtils.isEmpty(regionMcc)) {
            // Each call reopens and reparses the asset; nothing is cached between calls.
            applicationRegion = getCountryCodeIso3(context, regionMcc);
            Debugger.i(TAG, "getApplicationRegion() : "  + applicationRegion + " with regionMcc = " + regionMcc);
        }

        // TextUtils.isEmpty treats null as empty, so an MCC with no matching entry, which yields
        // null, also reaches the locale fallback.
        if (TextUtils.isEmpty(applicationRegion)) {
            try {
                // The empty language makes a country-only locale, and getISO3Country maps its
                // two-letter code to three letters, e.g. "FR" gives "FRA". An empty country code
                // gives an empty string, which sends the code to the default locale. A code with
                // no three-letter form makes getISO3Country throw MissingResourceException, which
                // lands in the catch below, so the default locale is not tried then.
                Locale appLocale = new Locale("", SystemPropertiesCompat.getInstance().getCountryIsoCode());
                if (TextUtils.isEmpty(appLocale.getISO3Country())) {
                    appLocale = Locale.getDefault();
                }
                applicationRegion = appLocale.getISO3Country();

            } catch (Exception e) {
                ComposerLogger.logException("getApplicationRegion() : ", e, TAG);
            }
            Debugger.i(TAG, "getApplicationRegion() : "  + applicationRegion + " from appLocale due to mcc = " + regionMcc);
        }

        return applicationRegion;
    }

    /**
     * Returns the first entry whose mobileCountryCode, printed as a decimal int, equals regionMcc.
     * For example, "310" matches an entry holding 310, but "0310" would not. Returns null when
     * nothing matches or the asset cannot be opened. regionMcc must be non-null.
     */
    public static String getCountryCodeIso2(Context context, String regionMcc) {
        try (InputStream jsonInputStream = context.getResources().getAssets().open("mcc/countries.json")) {
            JSONArray jsonArray = getJSONArrayFromInputStream(jsonInputStream);

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (regionMcc.equals(Integer.toString(jsonObject.getInt("mobileCountryCode")))) {
                        return jsonObject.getString("countryCodeIso2");
                    }
                } catch (Exception e) {
                    Debugger.e(TAG, "getCountryCodeIso2() : ", e);
                }
            }
        } catch (IOException e) {
            Debugger.e(TAG, "getCountryCodeIso2() : ", e);
        }
        return null;
    }

    /**
     * Same scan and null results as getCountryCodeIso2, but returns the countryCodeIso3 field.
     */
    private static String getCountryCodeIso3(Context context, String regionMcc) {
        try (InputStream jsonInputStream = context.getResources().getAssets().open("mcc/countries.json")) {
            JSONArray jsonArray = getJSONArrayFromInputStream(jsonInputStream);

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (regionMcc.equals(Integer.toString(jsonObject.getInt("mobileCountryCode")))) {
                        return jsonObject.getString("countryCodeIso3");
                    }
                } catch (Exception e) {
                    Debugger.e(TAG, "getCountryCodeIso3() : ", e);
                }
            }
        } catch (IOException e) {
            Debugger.e(TAG, "getCountryCodeIso3() : ", e);
        }
        return null;
    }

    /**
     * Joins the lines with newlines before parsing. If the text is not a JSON array, it logs the
     * parser message and returns null. IOExceptions from reading go to the caller.
     */
    private static JSONArray getJSONArrayFromInputStream(InputStream is) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return new JSONArray(sb.toString());
        } catch (JSONException dte) {
            Debugger.e(TAG, dte.getMessage());
        }
        return null;
    }

    /**
     * Delegates to the account manager class; getApplicationRegion treats a null or empty result
     * as unknown.
     */
    public static String getRegionMcc() {
        return RequestToSamsungAccountManager.getRegionMcc();
    }
}
