package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.MediaRecorderConfigInterface;
import com.samsung.android.spen.libinterface.MediaRecorderInterface;
import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/**
 * The voice recorder: the vendor recorder on a vendor device, else the recorder it is given. The
 * last one created is the one isRecorderWorking asks.
 */
public class MediaRecorderWrapper {
    private static MediaRecorderWrapper sCurrent;

    private final MediaRecorderInterface mRecorder;

    private MediaRecorderWrapper(MediaRecorderInterface recorder) {
        mRecorder = recorder;
        synchronized (MediaRecorderWrapper.class) {
            sCurrent = this;
        }
    }

    /** The vendor recorder, which only the vendor framework has. */
    public static MediaRecorderWrapper create(Context context) throws PlatformException {
        PlatformUtils.requireSemDevice("MediaRecorderWrapper");
        throw new PlatformException("no vendor media recorder on this device");
    }

    public static MediaRecorderWrapper create(MediaRecorderInterface recorder) throws PlatformException {
        if (recorder == null) {
            throw new PlatformException("no recorder");
        }
        return new MediaRecorderWrapper(recorder);
    }

    public static synchronized boolean isRecorderWorking() throws PlatformException {
        return sCurrent != null && sCurrent.mRecorder.isStarting();
    }

    public boolean start(String resultFilePath, MediaRecorderInterface.MediaRecorderListener listener, int maxDurationMs,
            int maxFileSizeByte) throws PlatformException {
        return mRecorder.start(resultFilePath, listener, maxDurationMs, maxFileSizeByte);
    }

    public boolean pause(MediaRecorderInterface.MediaRecorderListener listener) throws PlatformException {
        return mRecorder.pause(listener);
    }

    public boolean resume(MediaRecorderInterface.MediaRecorderListener listener) throws PlatformException {
        return mRecorder.resume(listener);
    }

    public boolean stop(MediaRecorderInterface.MediaRecorderListener listener) throws PlatformException {
        return mRecorder.stop(listener);
    }

    public boolean cancel() throws PlatformException {
        return mRecorder.cancel();
    }

    public int getMaxAmplitude() throws PlatformException {
        return mRecorder.getMaxAmplitude();
    }

    public void reset() throws PlatformException {
        mRecorder.reset();
    }

    public void release() throws PlatformException {
        mRecorder.release();
        synchronized (MediaRecorderWrapper.class) {
            if (sCurrent == this) {
                sCurrent = null;
            }
        }
    }

    public void setActionListener(MediaRecorderInterface.ActionListener listener) throws PlatformException {
        mRecorder.setActionListener(listener);
    }

    public void setTimeListener(MediaRecorderInterface.TimeListener listener) throws PlatformException {
        mRecorder.setTimeListener(listener);
    }

    public void setMediaRecorderConfig(MediaRecorderConfigInterface config) throws PlatformException {
        mRecorder.setMediaRecorderConfig(config);
    }
}
