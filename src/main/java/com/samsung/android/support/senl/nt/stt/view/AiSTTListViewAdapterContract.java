/*
 * Callbacks through which the list adapter reports checkbox toggles, speaker renames and touched
 * start times, and fetches speaker names.
 */
package com.samsung.android.support.senl.nt.stt.view;

import android.os.Bundle;

import java.util.Map;

public interface AiSTTListViewAdapterContract {
    void onItemCheckedChange(int position, boolean isChecked);
    void onSpeakerRename(Bundle bundle, int position);
    void onWordEdit(int beforeLength, int afterLength);
    void onWordTouched(int startTime);

    Map<Integer, String> getSpeakerNameMap();
}
