/*
 * Parcelable description of a voice recording: file path, process id, target page, content index,
 * validity.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.os.Parcelable;

public interface VoiceRecordingDataSource extends Parcelable {
    String getFilePath();

    int getProcessId();

    int getTargetPageIndex();

    int getContentIndex();

    boolean isValid();
}
