package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Parcel;

/** MapEntryWriter under the name that the suggestion, summarization and tone services use. */
final class WriteEntryConsumer extends MapEntryWriter {
    WriteEntryConsumer(Parcel parcel, int site) {
        super(parcel, site);
    }
}
