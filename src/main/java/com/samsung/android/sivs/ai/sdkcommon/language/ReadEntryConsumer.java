package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

import java.util.Map;

/** MapEntryReader under the name that the suggestion, summarization and tone services use. */
final class ReadEntryConsumer extends MapEntryReader {
    @SuppressWarnings("rawtypes")
    ReadEntryConsumer(Parcel parcel, Map map, int site) {
        super(parcel, map, site);
    }
}
