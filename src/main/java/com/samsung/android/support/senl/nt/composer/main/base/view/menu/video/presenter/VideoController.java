/*
 * Holds one process-wide MediaPlayer shared by several video views, each named by an integer
 * caller with its own Contract. prepare makes a caller current, resets the player with the new URI
 * and prepares it asynchronously. Player events then go only to the current caller's Contract,
 * while a change of caller is sent to every registered Contract so other views can refresh.
 * Playback, seek, surface and query methods are synchronized on the instance and do nothing useful
 * while no player exists. release frees the player only when the current caller asks. The mute
 * state is global and is applied on every start or toggle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.media.MediaPlayerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoController implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {

    public interface Contract {
        void onInitialized();
        void onPrepared();
        void onStarted();
        void onPaused();
        void onCompletion();
        void onSeekCompleted();
        void onVideoSizeChanged(int videoWidth, int videoHeight);
        void onAudioUpdated();
        void onCallerChanged();
    }
    private static final String TAG = VideoLogger.createTag(VideoController.class.getSimpleName());

    /**
     * Marker meaning "play from where the player already is", with no seek first.
     */
    private static final int DEFAULT_START_POSITION = -1;
    /**
     * Created lazily by getInstance and never reset by this class.
     */
    private static VideoController mInstance;

    /**
     * Contracts keyed by caller id; a caller that registers again replaces its earlier contract.
     */
    private final Map<Integer, Contract> mContracts = new HashMap<>();

    private MediaPlayer mMediaPlayer;
    /**
     * Caller that owns the player. It starts at 0, so a first prepare with caller 0 does not count
     * as a change.
     */
    private int mCurrentCaller;

    // mute state which will be applied to all caller
    private final AtomicBoolean mIsMute = new AtomicBoolean(true);

    private VideoController() {
    }

    /**
     * Synchronized on the class, so two threads making the first call at once cannot create two
     * controllers.
     */
    public static synchronized VideoController getInstance() {
        if (mInstance == null) {
            LoggerBase.d(TAG, "create instance# ");
            mInstance = new VideoController();
        }
        return mInstance;
    }

    private boolean isCallerChanged(int caller) {
        // assume that we use one player for several videos
        // that's why each video view should check if the caller has been changed
        // (refreshing video view is necessary if the caller has been changed)
        return mCurrentCaller != caller;
    }

    /**
     * Tells only the current caller. The private on* forwarders below follow the same pattern and
     * skip, without a word, callers that have no registered contract.
     */
    private void onAudioUpdated() {
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onAudioUpdated();
    }

    /**
     * Unlike the other forwarders, this reaches every registered contract, the new current
     * caller's too if it registered earlier.
     */
    private void onCallerChanged() {
        LoggerBase.d(TAG, "onCallerChanged# ");
        for (Contract contract : mContracts.values()) {
            if (contract == null) {
                continue;
            }

            contract.onCallerChanged();
        }
    }

    private void onCompletion() {
        LoggerBase.d(TAG, "onCompletion# caller: " + mCurrentCaller);
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onCompletion();
    }

    private void onPaused() {
        LoggerBase.d(TAG, "onPaused# caller: " + mCurrentCaller);
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onPaused();
    }

    private void onPrepared() {
        LoggerBase.d(TAG, "onPrepared# caller: " + mCurrentCaller);
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onPrepared();
    }

    private void onSeekCompleted() {
        LoggerBase.d(TAG, "onSeekComplete# caller: " + mCurrentCaller);
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onSeekCompleted();
    }

    private void onStarted() {
        LoggerBase.d(TAG, "onStarted# caller: " + mCurrentCaller);
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onStarted();
    }

    private void onVideoSizeChanged(int videoWidth, int videoHeight) {
        LoggerBase.d(TAG, "onVideoSizeChanged# caller: " + mCurrentCaller + " width: " + videoWidth + " height: " + videoHeight);
        Contract contract = mContracts.get(mCurrentCaller);
        if (contract == null) {
            return;
        }

        contract.onVideoSizeChanged(videoWidth, videoHeight);
    }

    /**
     * Only flips the flag; the player volume changes when updateAudio runs.
     */
    private void toggleMute() {
        mIsMute.set(!isMute());
    }

    /**
     * Mute maps to volume 0 on both channels, unmute to full volume 1, then the current caller is
     * told. It needs a non-null player, which each shown caller checks first.
     */
    private void updateAudio() {
        boolean isMute = isMute();
        LoggerBase.d(TAG, "setAudioMute# isMute: " + isMute);

        if (isMute) {
            mMediaPlayer.setVolume(0f, 0f);
        } else {
            mMediaPlayer.setVolume(1f, 1f);
        }

        onAudioUpdated();
    }

    public int getCurrentCaller() {
        return this.mCurrentCaller;
    }

    /**
     * These getters return 0 when no player exists, e.g. after release.
     */
    public synchronized int getCurrentPosition() {
        if (mMediaPlayer == null) {
            return 0;
        }

        return mMediaPlayer.getCurrentPosition();
    }

    public synchronized int getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    public synchronized int getHeight() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getVideoHeight();
    }

    public synchronized int getWidth() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getVideoWidth();
    }

    public boolean isMute() {
        return mIsMute.get();
    }

    public synchronized boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public synchronized void pause() {
        if (mMediaPlayer == null) {
            LoggerBase.e(TAG, "pause# not initialized");
            return;
        }

        LoggerBase.d(TAG, "pause# ");
        if (!isPlaying()) {
            LoggerBase.d(TAG, "pause# not playing");
            return;
        }

        mMediaPlayer.pause();
        onPaused();
    }

    /**
     * Ownership switches before the contract is registered, so onCallerChanged reaches the new
     * caller only if it registered earlier. An existing player is stopped and reset, not
     * recreated. prepareAsync returns at once, and onPrepared comes later through the listener.
     * onInitialized is called even when setDataSource throws IOException.
     */
    public synchronized void prepare(Context context, int caller, Contract contract, Uri videoUri) {
        if (isCallerChanged(caller)) {
            mCurrentCaller = caller;
            onCallerChanged();
        }

        mContracts.put(caller, contract);

        LoggerBase.d(TAG,  "prepare# caller: " + caller + " uri: " + videoUri);

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.stop();
        }

        try {
            // reset returns the player to its idle state, the only state from which setDataSource
            // may be called.
            mMediaPlayer.reset();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setDataSource(context, videoUri);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            LoggerBase.e(TAG, "prepare# IOException: " + e.getMessage());
        }

        contract.onInitialized();
    }

    /**
     * Always drops the caller's contract, but frees the player only when that caller is current.
     * mCurrentCaller keeps its value, so a later prepare by the same caller is not seen as a
     * change of caller.
     */
    public synchronized void release(int caller) {
        LoggerBase.d(TAG, "release# caller: " + caller);
        // remove contract whose owner wanted to be released
        mContracts.remove(caller);

        if (mCurrentCaller != caller || mMediaPlayer == null) {
            // not current owner or already released
            return;
        }

        // release player
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * movementRatio is a fraction of the duration: 0.25 on a 60000 ms video seeks to 15000 ms, and
     * the int cast truncates.
     */
    public synchronized void seekTo(float movementRatio) {
        if (mMediaPlayer == null) {
            return;
        }

        LoggerBase.d(TAG, "seekTo# " + movementRatio);
        MediaPlayerCompat.setSeekTo(mMediaPlayer, (int)(getDuration() * movementRatio), MediaPlayerCompat.SEEK_TYPE_ACCURATE_FRAME);
    }

    public synchronized void setSurface(@NonNull Surface surface) {
        if (mMediaPlayer == null) {
            return;
        }

        mMediaPlayer.setSurface(surface);
    }

    public synchronized void start() {
        start(DEFAULT_START_POSITION);
    }

    /**
     * startPosition is a position on the same scale as getDuration, or DEFAULT_START_POSITION to
     * keep the current one. If already playing it returns early, so no seek happens either.
     */
    public synchronized void start(int startPosition) {
        if (mMediaPlayer == null) {
            LoggerBase.e(TAG, "start# not initialized");
            return;
        }

        LoggerBase.d(TAG, "start# ");
        if (isPlaying()) {
            LoggerBase.d(TAG, "start# already playing");
            return;
        }

        if (DEFAULT_START_POSITION != startPosition) {
            MediaPlayerCompat.setSeekTo(mMediaPlayer, startPosition, MediaPlayerCompat.SEEK_TYPE_ACCURATE_FRAME);
        }

        // start mediaPlayer
        mMediaPlayer.start();
        // apply current audio state
        updateAudio();

        onStarted();
    }

    /**
     * Each call flips the shared mute state, which carries to every caller through the updateAudio
     * on each start.
     */
    public synchronized void toggleAudio() {
        if (mMediaPlayer == null) {
            LoggerBase.e(TAG, "toggleAudio# not initialized");
            return;
        }

        toggleMute();
        // call after updating mute value
        updateAudio();
    }

    /**
     * Goes to pause or to start with DEFAULT_START_POSITION, so resuming carries on from the
     * current position.
     */
    public synchronized void togglePlayback() {
        if (mMediaPlayer == null) {
            LoggerBase.e(TAG, "togglePlayback# not initialized");
            return;
        }

        LoggerBase.d(TAG, "togglePlayback# ");
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * The MediaPlayer listener callbacks below just forward to the private methods that look up
     * the current caller's contract.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        onCompletion();
    }

    @Override
    public void onPrepared(@NonNull MediaPlayer mp) {
        onPrepared();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        onSeekCompleted();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onVideoSizeChanged(width, height);
    }
}
