package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.hashtag.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.support.senl.nt.model.documents.data.TagData;

import java.util.List;

/**
 * Tag text rules of the tag editor.
 */
public class HashTagUtils {
    private static final String TAG_SERVICE_PACKAGE_NAME = "com.samsung.android.service.tagservice";

    /**
     * A tag is one word: leading '#' marks and all white space are dropped, e.g. " #my  trip" gives
     * "mytrip".
     */
    public static String convertByFilter(String rawTag) {
        if (rawTag == null) {
            return null;
        }
        String tag = rawTag.replaceAll("\\s+", "");
        int start = 0;
        while (start < tag.length() && (tag.charAt(start) == '#' || tag.charAt(start) == '\uFF03')) {
            start++;
        }
        return tag.substring(start);
    }

    /**
     * The index of the first tag whose name equals the given one, ignoring case, or -1.
     */
    public static int containsIgnoreCase(List<TagData> tagList, String tag) {
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).getName().equalsIgnoreCase(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when the device's tag service, whose editor also recommends tags, is installed and
     * enabled; otherwise the in-app editor is used.
     */
    public static boolean isSupportedTagEditor(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(TAG_SERVICE_PACKAGE_NAME, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
