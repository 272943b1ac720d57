package com.samsung.android.support.senl.nt.stt.picker.model;

import com.samsung.android.support.senl.nt.stt.base.filedata.M4aReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Sorts recordings into the picker's lists by source: 0 the voice files of notes, 1 call
 * recordings, 2 the voice recorder's m4a files; other audio is not listed. The lists are shared by
 * the callables that run side by side, so each is changed under the map's lock; the listener is
 * told once this part is done.
 */
public class UpdateCallable<T extends RecordingItem> implements Callable<Void> {
    private static final String CALL_FOLDER = "/call/";
    private static final String CALL_ALBUM = "call";

    private final List<T> mItems;
    private final Map<Integer, ArrayList<RecordingItem>> mRecordingItemList;
    private final LoadVoiceListener mListener;

    public UpdateCallable(List<T> items, Map<Integer, ArrayList<RecordingItem>> recordingItemList, LoadVoiceListener listener) {
        mItems = items;
        mRecordingItemList = recordingItemList;
        mListener = listener;
    }

    @Override
    public Void call() {
        if (mRecordingItemList == null) {
            return null;
        }
        for (T item : mItems) {
            int mode = getMode(item);
            if (mode < 0) {
                continue;
            }
            synchronized (mRecordingItemList) {
                ArrayList<RecordingItem> list = mRecordingItemList.get(mode);
                if (list == null) {
                    list = new ArrayList<>();
                    mRecordingItemList.put(mode, list);
                }
                list.add(item);
            }
        }
        if (mListener != null) {
            mListener.onUpdate();
        }
        return null;
    }

    private static int getMode(RecordingItem item) {
        if (item.isInternalPath()) {
            return 0;
        }
        String path = item.getPath() == null ? "" : item.getPath().toLowerCase(Locale.ROOT);
        if (path.contains(CALL_FOLDER) || CALL_ALBUM.equalsIgnoreCase(item.getAlbum())) {
            return 1;
        }
        return M4aReader.isM4A(path) ? 2 : -1;
    }
}
