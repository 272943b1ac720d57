package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.MediaRecorderConfigInterface;
import com.samsung.android.spen.libinterface.MediaRecorderInterface;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/**
 * A voice recorder: the vendor's recorder (create(Context), on the vendor's platform only) or the
 * recorder handed in (create(MediaRecorderInterface)).
 */
public class MediaRecorderWrapper {
    private final MediaRecorderInterface mInstance;

    private MediaRecorderWrapper(MediaRecorderInterface instance) {
        mInstance = instance;
    }

    /** The vendor's recorder; PlatformException off its platform, where none is built in. */
    public static MediaRecorderWrapper create(Context context) {
        PlatformUtils.checkSemDevice("MediaRecorder");
        throw new com.samsung.android.spen.libwrapper.utils.PlatformException("no vendor media recorder");
    }

    public static MediaRecorderWrapper create(MediaRecorderInterface recorder) {
        if (recorder == null) {
            throw new com.samsung.android.spen.libwrapper.utils.PlatformException("no media recorder");
        }
        return new MediaRecorderWrapper(recorder);
    }

    /** Whether another recorder of the device records now; the vendor's platform only tells. */
    public static boolean isRecorderWorking() {
        PlatformUtils.checkSemDevice("MediaRecorder");
        return false;
    }

    public boolean start(String path, MediaRecorderInterface.MediaRecorderListener listener, int maxDurationMs, int maxFileSizeByte) {
        return mInstance.start(path, listener, maxDurationMs, maxFileSizeByte);
    }

    public boolean pause(MediaRecorderInterface.MediaRecorderListener listener) {
        return mInstance.pause(listener);
    }

    public boolean resume(MediaRecorderInterface.MediaRecorderListener listener) {
        return mInstance.resume(listener);
    }

    public boolean stop(MediaRecorderInterface.MediaRecorderListener listener) {
        return mInstance.stop(listener);
    }

    public boolean cancel() {
        return mInstance.cancel();
    }

    public int getMaxAmplitude() {
        return mInstance.getMaxAmplitude();
    }

    public void reset() {
        mInstance.reset();
    }

    public void release() {
        mInstance.release();
    }

    public void setActionListener(MediaRecorderInterface.ActionListener listener) {
        mInstance.setActionListener(listener);
    }

    public void setTimeListener(MediaRecorderInterface.TimeListener listener) {
        mInstance.setTimeListener(listener);
    }

    public void setMediaRecorderConfig(MediaRecorderConfigInterface config) {
        mInstance.setMediaRecorderConfig(config);
    }
}
