package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

import java.util.Map;
import java.util.function.IntConsumer;

/**
 * Reads one string map entry of a binder call, key then value, into the map (once per entry
 * index). The site number tells the call sites apart in logs only.
 */
class MapEntryReader implements IntConsumer {
    private final Parcel mParcel;
    private final Map<String, String> mMap;
    private final int mSite;

    @SuppressWarnings({"unchecked", "rawtypes"})
    MapEntryReader(Parcel parcel, Map map, int site) {
        mParcel = parcel;
        mMap = map;
        mSite = site;
    }

    @Override
    public void accept(int index) {
        String key = mParcel.readString();
        mMap.put(key, mParcel.readString());
    }
}
