/*
 * Implements MediaRecorderInterface on top of android.media.MediaRecorder for voice recording.
 * start hands one start attempt to a background task on a single-thread executor, which builds,
 * configures, prepares and starts a new recorder. The task's onPostExecute, on the main thread,
 * then starts a 50 ms Timer whose ticks are posted to a Handler and counted into whole seconds for
 * the TimeListener. cancel and stop first wait for any pending background start through a monitor
 * on the task and its RecorderTaskState, then stop and release the recorder. A static deadline
 * delays pause, cancel and stop right after a start.
 */
package com.samsung.android.sdk.composer.voice;

import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.samsung.android.spen.libinterface.MediaRecorderConfigInterface;
import com.samsung.android.spen.libinterface.MediaRecorderInterface;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AndroidMediaRecorder implements MediaRecorderInterface {
    private final String TAG = AndroidMediaRecorder.class.getSimpleName();
    private MediaRecorder mAndroidMediaRecorder = null;
    private MediaRecorderConfigInterface mMediaRecorderConfig = null;
    /**
     * One executor per instance, so background starts of the same recorder run one at a time in
     * submission order.
     */
    private Executor SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();
    private ActionListener mListener = null;
    private TimeListener mTimeListener = null;
    private String mResultFilePath = null;
    private final long RECORD_TIME_DURATION = 50L;
    private final int ONE_SECOND = 1000;
    /**
     * Elapsed time: the millisecond count grows by 50 per tick and the second count follows only
     * when a whole second is crossed. stopTimer zeroes both, but pauseTimer keeps them so counting
     * continues after a resume.
     */
    private int mRecordTimeInSecond = 0;
    private int mRecordTimeInMilliSecond = 0;
    private Timer mTimer = null;
    /**
     * Replaced in start only once FINISHED, because an AsyncTask instance can execute only once.
     */
    private MediaRecorderAsyncTask mRecorderAsyncTask = new MediaRecorderAsyncTask();
    /**
     * Forwards recorder info and error events to the ActionListener, if one is set; both listeners
     * are attached only after a successful start in doInBackground.
     */
    private MediaRecorder.OnInfoListener mInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (mListener != null) {
                mListener.onInfo(what, extra);
            }
        }
    };
    private MediaRecorder.OnErrorListener mErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            if (mListener != null) {
                mListener.onError(what, extra);
            }
        }
    };

    /**
     * Static, so the deadline is shared by every instance; it holds an absolute
     * System.currentTimeMillis value, and 0 means no wait.
     */
    private static long mWaitTimeForStartRecording = 0;
    /**
     * Bound to the Looper of the thread that builds this object; timer ticks are posted here so
     * updateTime and the TimeListener run on that thread, not on the Timer thread.
     */
    private Handler mHandler = new Handler();

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Only cancels the Timer; unlike stopTimer it keeps the elapsed counters, so resume continues
     * from the pause point.
     */
    private void pauseTimer() {
        cancelTimer();
    }

    private void printLog(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    private void resumeTimer() {
        cancelTimer();
        runTimer();
    }

    /**
     * Always builds a fresh Timer, since a cancelled java.util.Timer cannot be scheduled again;
     * the first tick comes after 50 ms, then every 50 ms.
     */
    private void runTimer() {
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                updateTimeOnUIThread();
            }
        };
        mTimer.schedule(timerTask, RECORD_TIME_DURATION, RECORD_TIME_DURATION);
    }

    private static void setDefaultWaitTime() {
        setWaitTimeForStartRecording(500L);
    }

    private static void setWaitTimeForStartRecording(long waitTime) {
        mWaitTimeForStartRecording = System.currentTimeMillis() + waitTime;
    }

    /**
     * Reports a failed MediaRecorder.start as false instead of throwing; doInBackground then
     * releases the recorder.
     */
    private boolean startImpl() {
        if (mAndroidMediaRecorder == null) {
            return false;
        }
        try {
            mAndroidMediaRecorder.start();
        } catch (Exception exception) {
            printLog(exception);
            return false;
        }
        return true;
    }

    private void startTimer() {
        // Counters are reset first, so a new recording counts from zero.
        stopTimer();
        runTimer();
    }

    private void stopTimer() {
        cancelTimer();
        if (mHandler != null) {
            // Drops any tick still queued on the handler, so no update runs after the counters are
            // zeroed.
            mHandler.removeCallbacksAndMessages(null);
        }
        mRecordTimeInSecond = mRecordTimeInMilliSecond = 0;
    }

    /**
     * Example: after 20 ticks the count is 1000 ms, 1000 / 1000 = 1 exceeds 0, so the listener
     * gets 1; ticks 21 to 39 also give 1 and notify nothing.
     */
    private void updateTime() {
        mRecordTimeInMilliSecond += RECORD_TIME_DURATION;

        int newTime = mRecordTimeInMilliSecond / ONE_SECOND;
        if (newTime > mRecordTimeInSecond) {
            mRecordTimeInSecond = newTime;

            if(mTimeListener != null) {
                mTimeListener.onUpdateTime(newTime);
            }
        }
    }

    private void updateTimeOnUIThread() {
        if (mHandler != null) {
            // Clearing before posting keeps at most one update queued; a tick whose post is
            // replaced before it runs adds nothing to the elapsed time.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateTime();
                }
            });
        }
    }

    /**
     * Sleeps the calling thread until the shared deadline; for example, called 300 ms after start
     * with a 1000 ms deadline, it sleeps 700 ms. Past the deadline it returns at once.
     */
    private static void waitForStartRecording() {
        long currentTime = System.currentTimeMillis();

        if (currentTime < mWaitTimeForStartRecording) {
            try {
                Thread.sleep(mWaitTimeForStartRecording - currentTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean cancel() {
        waitForStartRecording();

        synchronized (mRecorderAsyncTask) {
            // Waits for a background start that is still running, so the recorder it built is seen
            // here, and keeps its onPostExecute from starting the timer after this cancel.
            while (mRecorderAsyncTask.mState == RecorderTaskState.READY
                    || mRecorderAsyncTask.mState == RecorderTaskState.DO_IN_BACKGROUND) {
                try {
                    mRecorderAsyncTask.wait();
                } catch (InterruptedException e) {
                    printLog(e);
                    break;
                }
            }
            // Resetting to IDLE makes the pending onPostExecute skip, so a start being cancelled
            // here neither starts the timer nor reports onStarted. The null check leaves a failed
            // start alone, so its onError still reaches the listener.
            if (mRecorderAsyncTask.mState == RecorderTaskState.ON_POST_EXECUTE && mAndroidMediaRecorder != null) {
                mRecorderAsyncTask.mState = RecorderTaskState.IDLE;
            }
        }

        // Null when no start ran, the start failed, or an earlier cancel already released it.
        if(mAndroidMediaRecorder == null) {
            return false;
        }

        boolean result = false;
        stopTimer();
        try {
            // MediaRecorder.stop throws RuntimeException when no valid data was captured, for
            // example just after start; the result is then false, but the recorder is still
            // released below.
            mAndroidMediaRecorder.stop();
            result = true;
        } catch (Exception e) {
            printLog(e);
        }
        release();
        mAndroidMediaRecorder = null;
        // The config is dropped too, so the next prepareRecording uses the defaults unless
        // setMediaRecorderConfig is called again.
        mMediaRecorderConfig = null;

        return result;
    }

    @Override
    public int getMaxAmplitude() {
        try {
            if(mAndroidMediaRecorder != null) {
                return mAndroidMediaRecorder.getMaxAmplitude();
            }
        } catch (Exception e) {
            printLog(e);
        }

        // Returned with no recorder or when the read throws.
        return -1;
    }

    @Override
    public boolean isPauseSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isStarting() {
        return (mRecorderAsyncTask.getStatus() == AsyncTask.Status.RUNNING) ? true : false;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean pause(final MediaRecorderInterface.MediaRecorderListener listener) {
        waitForStartRecording();

        if (mAndroidMediaRecorder == null) {
            return false;
        }

        // @RequiresApi does not block calls at runtime, so older versions are rejected here before
        // MediaRecorder.pause is reached.
        if (!isPauseSupported()) {
            VoiceManager.toastVoiceMessage(5003);
            return false;
        }

        try {
            mAndroidMediaRecorder.pause();
        } catch (Exception e) {
            printLog(e);
            return false;
        }

        // The timer stops only after the recorder paused, so a failed pause keeps counting;
        // listener is used without a null check and must be given.
        pauseTimer();
        listener.onPaused();

        return true;
    }

    @Override
    public void prepare() throws IOException {
        Log.d(TAG, "prepare");
        // Without a recorder this does nothing; an IOException from MediaRecorder.prepare reaches
        // prepareRecording's last catch.
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.prepare();
        }
    }

    @Override
    public boolean prepareRecording(String resultFilePath, int duration, int fileSize) {

        try {
            Log.d(TAG, "prepareRecording");
            // Each call builds a fresh recorder and replaces the field.
            mAndroidMediaRecorder = new MediaRecorder();
            // Each setting falls back to its default only when no config is set: 44100 Hz
            // sampling, 128000 bps, 2 channels.
            setAudioSamplingRate((null != mMediaRecorderConfig) ? mMediaRecorderConfig.getAudioSamplingRate() : 44100);
            setAudioEncodingBitRate((null != mMediaRecorderConfig) ? mMediaRecorderConfig.getAudioEncodingBitRate() : 128000);
            setAudioChannels((null != mMediaRecorderConfig) ? mMediaRecorderConfig.getAudioChannels() : 2);
            // Order matters: MediaRecorder needs the source before the output format, and the
            // format before the encoder and output file, or it throws IllegalStateException, which
            // the catches below turn into false.
            setAudioSource((null != mMediaRecorderConfig) ? mMediaRecorderConfig.getAudioSource() : 1); // it can be used MIC
            setOutputFormat((null != mMediaRecorderConfig) ? mMediaRecorderConfig.getOutputFormat() : 1);
            setAudioEncoder((null != mMediaRecorderConfig) ? mMediaRecorderConfig.getAudioEncoder() : 3);
            setOutputFile(resultFilePath);
            setMaxDuration(duration);
            setMaxFileSize(fileSize);
            prepare();
        } catch (IllegalStateException e) {
            printLog(e);
            return false;
        } catch (RuntimeException e) {
            printLog(e);
            return false;
        } catch (Exception e) {
            printLog(e);
            return false;
        }
        return true;
    }

    @Override
    public void release() {
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.release();
        }
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.reset();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean resume(MediaRecorderListener listener) {
        if (mAndroidMediaRecorder == null) {
            return false;
        }

        try {
            mAndroidMediaRecorder.resume();
        } catch (Exception e) {
            printLog(e);
            return false;
        }

        // The counters survive the pause; for example, paused at 2300 ms, the next reported second
        // is 3.
        resumeTimer();
        listener.onResumed();

        return true;
    }

    @Override
    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    public void setAudioChannels(int audioChannel) {
        Log.d(TAG, "setAudioChannels");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setAudioChannels(audioChannel);
        }
    }

    /**
     * @param audioEncoder: specified in AudioEncoder.aac (MediaRecorder.AudioEncoder.AAC)
     */
    @Override
    public void setAudioEncoder(int audioEncoder) {
        Log.d(TAG, "setAudioEncoder");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setAudioEncoder(audioEncoder);
        }
    }

    public void setAudioEncodingBitRate(int bitsPerSecond) {
        Log.d(TAG, "setAudioEncodingBitRate");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setAudioEncodingBitRate(bitsPerSecond);
        }
    }

    public void setAudioSamplingRate(int samplingRate) {
        Log.d(TAG, "setAudioSamplingRate");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setAudioSamplingRate(samplingRate);
        }
    }

    @Override
    public void setAudioSource(int audioSource) {
        Log.d(TAG, "setAudioSource");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setAudioSource(audioSource);
        }
    }

    public void setMaxDuration(int max_duration_ms) {
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setMaxDuration(max_duration_ms);
        }
    }

    public void setMaxFileSize(long max_filesize_bytes) {
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setMaxFileSize(max_filesize_bytes);
        }
    }

    @Override
    public void setMediaRecorderConfig(@NonNull MediaRecorderConfigInterface config) {
        mMediaRecorderConfig = config;
    }

    @Override
    public void setOutputFile(String path) {
        Log.d(TAG, "setOutputFile");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setOutputFile(path);
        }
    }

    @Override
    public void setOutputFormat(int format) {
        Log.d(TAG, "setOutputFormat");
        if (mAndroidMediaRecorder != null) {
            mAndroidMediaRecorder.setOutputFormat(format);
        }
    }

    @Override
    public void setTimeListener(TimeListener listener) {
        mTimeListener = listener;
    }

    @Override
    public boolean start(String resultFilePath, MediaRecorderListener listener, int maxDurationMs, int maxFileSizeByte) {
        Log.d(TAG, "start");

        // Delays pause, cancel and stop until one second from now; a successful onPostExecute
        // later resets this to 500 ms from that moment.
        setWaitTimeForStartRecording(1000);

        mResultFilePath = resultFilePath;
        // A FINISHED task would make executeOnExecutor throw IllegalStateException, so it is
        // replaced; a RUNNING one is kept and run rejects the call.
        if (mRecorderAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            mRecorderAsyncTask = new MediaRecorderAsyncTask();
        }
        mRecorderAsyncTask.mMaxDuration = maxDurationMs;
        mRecorderAsyncTask.mMaxFileSize = maxFileSizeByte;
        return mRecorderAsyncTask.run(listener);
    }

    @Override
    public boolean stop(MediaRecorderListener listener) {
        Log.d(TAG, "stop");

        if (!cancel()) {
            return false;
        }
        listener.onStopped();
        return true;
    }

    /**
     * Holds one start attempt: doInBackground on the executor builds and starts the recorder, then
     * onPostExecute on the main thread starts the timer and reports. mState, guarded by this
     * task's monitor, lets cancel wait for the first half and suppress the second.
     */
    public class MediaRecorderAsyncTask extends AsyncTask<MediaRecorderListener, Integer, Boolean> {
        private MediaRecorderListener mListener = null;
        public int mMaxDuration = 0;
        public int mMaxFileSize = 0;
        /**
         * Moves IDLE, READY (run), DO_IN_BACKGROUND, ON_POST_EXECUTE, then back to IDLE in
         * onPostExecute or cancel.
         */
        private RecorderTaskState mState = RecorderTaskState.IDLE;

        public boolean run(MediaRecorderListener listener) {
            if (getStatus() == Status.RUNNING) {
                Log.d(TAG, "previous RecorderTask is not finished(" + getStatus() + "). Skip run.");
                return false;
            }

            synchronized (this) {
                // Set before submitting, so a cancel arriving before doInBackground begins already
                // waits for it.
                mState = RecorderTaskState.READY;
            }
            executeOnExecutor(SINGLE_THREAD_EXECUTOR, listener);
            return true;
        }

        @Override
        public Boolean doInBackground(MediaRecorderListener... mediaRecorderListeners) {
            Log.d(TAG, "doInBackground");

            synchronized (this) {
                // Any other state returns false without changing mState, so onPostExecute, which
                // needs ON_POST_EXECUTE, skips too.
                if (mState != RecorderTaskState.READY) {
                    Log.d(TAG, "invalid RecorderTask state(" + mState + "). Skip doInBackground.");
                    return false;
                }

                mState = RecorderTaskState.DO_IN_BACKGROUND;
            }

            boolean result = false;
            mListener = mediaRecorderListeners[0];
            // Recorder work runs outside the lock so a waiting cancel is not blocked out of the
            // monitor; a null listener leaves the result false.
            if (mListener != null) {
                if (prepareRecording(mResultFilePath, mMaxDuration, mMaxFileSize)) {
                    if (startImpl()) {
                        mAndroidMediaRecorder.setOnInfoListener(mInfoListener);
                        mAndroidMediaRecorder.setOnErrorListener(mErrorListener);
                        result = true;
                    }
                }
            }

            // On any failure the half-built recorder is released and both recorder and config are
            // dropped, so the next start falls back to the defaults.
            if (!result) {
                release();
                mAndroidMediaRecorder = null;
                mMediaRecorderConfig = null;
            }

            synchronized (this) {
                // notify and the state change share one lock block, so the woken cancel only
                // resumes after it and always sees ON_POST_EXECUTE.
                notify();
                mState = RecorderTaskState.ON_POST_EXECUTE;
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Skips when cancel already reset the state to IDLE, so a cancelled start reports
            // nothing.
            if (mState != RecorderTaskState.ON_POST_EXECUTE) {
                Log.d(TAG, "invalid RecorderTask state(" + mState + "). Skip onPostExecute.");
                return;
            }

            if (!aBoolean) {
                Log.d(TAG, "onPostExecute: fail");
                if (mListener != null) {
                    mListener.onError();
                }
            } else {
                Log.d(TAG, "onPostExecute: success");
                startTimer();

                if (mListener != null) {
                    // The deadline becomes 500 ms from now before onStarted, so a pause or stop
                    // right after the start waits at most that long.
                    setDefaultWaitTime();
                    mListener.onStarted();
                }
            }
            mState = RecorderTaskState.IDLE;

        }

    }

    /**
     * READY and DO_IN_BACKGROUND are the states cancel waits through; ON_POST_EXECUTE marks a
     * result not yet delivered on the main thread.
     */
    public enum RecorderTaskState {
        IDLE,
        READY,
        DO_IN_BACKGROUND,
        ON_POST_EXECUTE,
    }
}
