/*
 * Finds and formats postal addresses. findAddress scans free text with WebView.findAddress and
 * returns the first match URL-encoded as UTF-8. findAddressByGeocoder resolves a string to at most
 * one Address through the platform Geocoder. The formatting helpers turn an Address into display
 * text: normalAddressText joins the address lines with ", ", or for Chinese locales joins a fixed
 * list of fields. The private helpers build a pipe-separated field list or a "locality, country"
 * pair.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class AddressHelper {
    private static final String TAG = Logger.createTag(AddressHelper.class.getSimpleName());
    public static final String MYANMAR_ZAWGYI = "my_ZG";

    private static final int ADDRESS_MAX_RESULT = 1;

    public static String findAddress(String _text) {
        String tailText = _text;
        String matchText;
        try {
            // Each pass takes the first match, cuts the text after it and returns the match's
            // encoding. The loop repeats only when encoding throws. No match, or any other
            // exception, gives null.
            while ((matchText = WebView.findAddress(tailText)) != null) {
                int start = tailText.indexOf(matchText);
                // A negative index means the match is not literally in the scanned text, so the
                // search stops with null.
                if (start < 0) {
                    return null;
                } else {
                    tailText = tailText.substring(start + matchText.length());
                }

                try {
                    return URLEncoder.encode(matchText, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // ignored
                }
            }
        } catch (Exception ex) {
            // ignored
        }
        return null;
    }

    public static android.location.Address findAddressByGeocoder(Context context, String address) {
        if (context == null) {
            return null;
        }
        List<Address> addressList = null;

        try {
            Geocoder geocoder;
            // When the default locale's string equals MYANMAR_ZAWGYI, the Geocoder is built with a
            // my/MM locale instead of the default.
            boolean isMyanmarZawgyi = MYANMAR_ZAWGYI.equals(Locale.getDefault().toString());
            if (isMyanmarZawgyi) {
                Locale backUpLocale = new Locale.Builder().setLanguage("my").setRegion("MM").build();
                geocoder = new Geocoder(context, backUpLocale);
            } else {
                geocoder = new Geocoder(context, Locale.getDefault());
            }

            // If no geocoder is present, or lookup throws, addressList stays null and the method
            // returns null.
            if (Geocoder.isPresent()) {
                addressList = geocoder.getFromLocationName(address, ADDRESS_MAX_RESULT);
                LoggerBase.i(TAG, "findAddressByGeocoder# Done. addressList:" + addressList);
            } else {
                LoggerBase.e(TAG, "findAddressByGeocoder# geocoder is not present");
            }
        } catch (IOException | IllegalArgumentException e) {
            LoggerBase.e(TAG, "findAddressByGeocoder failed location.", e);
        }

        // ADDRESS_MAX_RESULT is 1, so only the first result can be returned.
        if ((addressList == null) || addressList.isEmpty()) {
            return null;
        }

        return addressList.get(0);
    }

    private static String formattedAddressText(@NonNull Address address) {
        StringBuilder output = new StringBuilder();

        // Nine slots in a fixed order; empty and null slots print as "null". For example, country
        // France with everything else empty gives
        // "France|null|null|null|null|null|null|null|null".
        final String[] addressInfo = new String[]{
                address.getCountryName(),
                address.getAdminArea(),
                address.getSubAdminArea(),
                address.getLocality(),
                address.getSubLocality(),
                null,
                address.getThoroughfare(),
                null,
                null
        };

        int length = addressInfo.length;
        for (int i = 0; i < length; i++) {
            String text = addressInfo[i];
            if (TextUtils.isEmpty(text)) {
                text = "null";
            }
            output.append(text);
            if (i == length - 1) {
                break;
            }
            output.append("|");
        }

        return output.toString();
    }

    public static String normalAddressText(@NonNull Address address) {
        LoggerBase.i(TAG, "normalAddressText#");
        StringBuilder output = new StringBuilder(256);

        if (LocaleUtils.isChineseLanguage()) {
            return normalCHNAddressText(address, output, ", ");
        }

        String line;
        // getMaxAddressLineIndex is inclusive and is -1 when there are no lines, so then the loop
        // does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(output)) {
                output.append(", ");
            }
            output.append(address.getAddressLine(i));
        }
        // With no address lines, the output falls back to the feature name alone.
        if (TextUtils.isEmpty(output)) {
            line = address.getFeatureName();
            output.insert(0, line);
        }

        return output.toString();
    }

    private static String normalCHNAddressText(@NonNull Address address, StringBuilder outputStr, String delimiter) {
        String line;
        final String[] addressInfo = new String[]{
            address.getAdminArea(),
            address.getLocality(),
            address.getSubLocality(),
            address.getThoroughfare(),
            address.getSubThoroughfare(),
            address.getPremises(),
            address.getPostalCode(),
            address.getCountryName(),
        };

        int length = addressInfo.length;
        for (int i = 0; i < length; i++) {
            line = addressInfo[i];
            // Null and empty fields are skipped. The delimiter is written only once outputStr
            // already holds text, so no leading or doubled delimiters appear.
            if (line != null) {
                if (!line.isEmpty()) {
                    if (!TextUtils.isEmpty(outputStr)) {
                        outputStr.append(delimiter);
                    }
                    outputStr.append(line);
                }
            }
        }
        return outputStr.toString();
    }

    private static String simpleAddressText(@NonNull Address address) {
        String locality = address.getLocality();
        String country = address.getCountryName();

        // Both parts are required; if either is empty the result is empty, otherwise it looks like
        // "Lyon, France".
        if (TextUtils.isEmpty(locality) || TextUtils.isEmpty(country)) {
            return "";
        }
        return String.format("%s, %s", locality, country);
    }
}
