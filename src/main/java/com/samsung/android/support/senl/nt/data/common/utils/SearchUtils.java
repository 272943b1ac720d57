/*
 * Holds the fixed set of six content fields a search may target. It answers whether a given field
 * is one of them and reports the set size, which getArgCountInTotalQuery returns.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;

import java.util.HashSet;
import java.util.Set;

public class SearchUtils {
    private static final Set<String> sTargetContents = new HashSet<>();

    static {
        sTargetContents.add("TITLE");
        sTargetContents.add("BODY_TEXT");
        sTargetContents.add("TAG");
        sTargetContents.add("AUTO_TAG");
        sTargetContents.add("STROKE");
        sTargetContents.add("COVER_SUMMARY");
    }

    public static boolean isTargetContent(@SearchConstants.TargetContents String target) {
        return sTargetContents.contains(target);
    }

    public static int getArgCountInTotalQuery() {
        return sTargetContents.size();
    }
}
