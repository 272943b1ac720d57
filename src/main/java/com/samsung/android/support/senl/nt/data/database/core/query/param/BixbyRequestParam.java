/*
 * Holds the category name and the favorite and lock flags of a Bixby request, turning the flag
 * strings into booleans once, at construction.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.param;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

public class BixbyRequestParam {
    private static final String TRUE = "true";

    /**
     * Stored as given, with no null check or case change; BixbySearchQuery lowercases it before
     * matching.
     */
    private String mCategory;
    private final boolean mIsFavorite;
    private final boolean mIsLocked;

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("category: ");
        ExceptionLogger.appendTo(mCategory, sb, ", isFavorite: ");
        sb.append(mIsFavorite);
        sb.append(", isLocked: ");
        sb.append(mIsLocked);
        return sb.toString();
    }

    public BixbyRequestParam(String category, String isFavorite, String isLocked) {
        mCategory = category;
        // Only the exact, case-sensitive string "true" sets a flag; null, "TRUE" or "1" all give
        // false.
        mIsFavorite = TRUE.equals(isFavorite);
        mIsLocked = TRUE.equals(isLocked);
    }

    public String getCategory() {
        return mCategory;
    }

    public boolean getIsFavorite() {
        return mIsFavorite;
    }

    public boolean getIsLocked() {
        return mIsLocked;
    }
}
