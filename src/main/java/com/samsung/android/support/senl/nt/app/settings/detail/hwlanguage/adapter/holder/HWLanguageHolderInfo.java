/*
 * One list entry: a locale, plus a type that places it in the downloaded or available section as a
 * header or an item, along with mutable progress and name-clash state. Ordering, equality and
 * hashing use only the type and the locale, so the type values decide the section order, and
 * headers sort ahead of the items in their section.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HWLanguageHolderInfo implements Comparable<HWLanguageHolderInfo> {
    /**
     * Types are compared by value: downloaded header 0, downloaded item 1, none 2, available
     * header 3, available item 4, which is the order the sorted list shows.
     */
    public static final int TYPE_AVAILABLE_HEADER = 3;
    public static final int TYPE_AVAILABLE_ITEM = 4;
    public static final int TYPE_DOWNLOADED_HEADER = 0;
    public static final int TYPE_DOWNLOADED_ITEM = 1;
    public static final int TYPE_NONE = 2;
    private final String mLocale;
    private final int mType;
    private boolean mHasSameLanguageNamesOnOtherCountry;
    private int mProgress;
    private int mTotal;

    /**
     * Used for rows without a locale, which get the empty string.
     */
    public HWLanguageHolderInfo(int type) {
        this("", type);
    }

    public HWLanguageHolderInfo(String path, int type) {
        mLocale = path;
        mType = type;
    }

    @Override
    public int compareTo(@NonNull HWLanguageHolderInfo info) {
        // Entries of the same type are ordered by locale string, and entries of different types by
        // the type difference; for example, type 1 against type 4 gives -3, so the downloaded item
        // comes first.
        if (mType == info.mType) {
            return getLocale().compareTo(info.getLocale());
        } else {
            return mType - info.mType;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equal exactly when compareTo gives 0, that is, same type and same locale; progress and
        // the name-clash flag are ignored.
        if (obj instanceof HWLanguageHolderInfo) {
            return compareTo((HWLanguageHolderInfo) obj) == 0;
        }
        return false;
    }

    public String getLocale() {
        return mLocale;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getType() {
        return mType;
    }

    public boolean hasSameLanguageNamesOnOtherCountry() {
        return mHasSameLanguageNamesOnOtherCountry;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal entries hash alike.
        return 31 * mType + (mLocale == null ? 0 : mLocale.hashCode());
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public HWLanguageHolderInfo setHasSameLanguageNamesOnOtherCountry(boolean hasSameNameDifferentCountry) {
        mHasSameLanguageNamesOnOtherCountry = hasSameNameDifferentCountry;
        return this;
    }

    public HWLanguageHolderInfo setProgress(int progress) {
        mProgress = progress;
        return this;
    }

    public HWLanguageHolderInfo setTotal(int total) {
        mTotal = total;
        return this;
    }
}
