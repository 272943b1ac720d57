package com.samsung.android.sdk.handwriting;

import java.util.List;
import java.util.Locale;

/**
 * Language ids of the handwriting recognizer's packs: a locale written with an underscore, as
 * "en_US", and its tag as logs show it.
 */
public class HwrLanguageID {

    /** The language tag of a pack's locale id, "en-US" for "en_US". */
    public static String getID(String languageId) {
        if (languageId == null) {
            return "";
        }
        return Locale.forLanguageTag(languageId.replace('_', '-')).toLanguageTag();
    }

    public static String getIDs(List<String> languageIds) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < languageIds.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(getID(languageIds.get(i)));
        }
        return sb.append(']').toString();
    }
}
