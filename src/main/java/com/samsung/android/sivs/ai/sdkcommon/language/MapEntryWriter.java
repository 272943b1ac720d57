package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

import java.util.function.BiConsumer;

/**
 * Writes one string map entry of a binder call, key then value, in the order MapEntryReader reads
 * them. The site number tells the call sites apart in logs only.
 */
class MapEntryWriter implements BiConsumer<String, String> {
    private final Parcel mParcel;
    private final int mSite;

    MapEntryWriter(Parcel parcel, int site) {
        mParcel = parcel;
        mSite = site;
    }

    @Override
    public void accept(String key, String value) {
        mParcel.writeString(key);
        mParcel.writeString(value);
    }
}
