/*
 * Stand-in for the vendor framework's clipboard history manager (the "semclipboard" system
 * service), which stock Android lacks. It keeps the clips added to it, newest first; this host has
 * no clipboard panel, so the panel is never showing and a paste filter only waits for a clip.
 */
package com.samsung.android.content.clipboard;

import android.content.Context;

import com.samsung.android.content.clipboard.data.SemClipData;

import java.util.ArrayList;
import java.util.List;

public class SemClipboardManager {
    private final List<SemClipData> mClips = new ArrayList<>();
    private OnPasteListener mPasteListener;
    private int mPasteType;

    public interface OnPasteListener {
        void onPaste(SemClipData data);
    }

    public interface OnAddClipResultListener {
        void onSuccess();

        void onFailure(int errorCode);
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isShowing() {
        return false;
    }

    public void showDialog() {
    }

    public void dismissDialog() {
    }

    public void filterClip(int type, OnPasteListener listener) {
        mPasteType = type;
        mPasteListener = listener;
    }

    public boolean addClip(Context context, SemClipData clip, OnAddClipResultListener listener) {
        mClips.add(0, clip);
        if (listener != null) {
            listener.onSuccess();
        }
        return true;
    }

    public List<SemClipData> getClips() {
        return new ArrayList<>(mClips);
    }

    public int getCount() {
        return mClips.size();
    }

    public SemClipData getLatestClip(int type) {
        for (SemClipData clip : mClips) {
            if (clip.getClipType() == type) {
                return clip;
            }
        }
        return null;
    }
}
