/*
 * Keeps at most one MediaSession for the composer, held by a lazily created shared instance, so
 * that media button events reach a supplied MediaSession.Callback. updateMediaSession always drops
 * the old session first, then builds a new active one only when a context is given and the view is
 * resumed, and marks it with a buffering playback state. isValidMediaButtonEvent checks that the
 * live session's controller still reports that marker state, and releaseMediaSession deactivates,
 * detaches and frees the session.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.voice;

import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class EarphoneButtonManager {
    private static final String TAG = Logger.createTag("EarphoneButtonManager");

    private static EarphoneButtonManager mInstance = null;

    /**
     * One builder is shared by every session. It sets the buffering state with position 0, speed 0
     * and update time 0, and isValidMediaButtonEvent looks for exactly that state.
     */
    private final PlaybackState.Builder mPlaybackBuilder = new PlaybackState.Builder()
            .setState(PlaybackState.STATE_BUFFERING, 0, 0, 0);

    private MediaSession mMediaSession;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized EarphoneButtonManager getInstance() {
        if (mInstance == null) {
            mInstance = new EarphoneButtonManager();
        }
        return mInstance;
    }

    public void updateMediaSession(Context context, String tag, ViewState viewState, MediaSession.Callback callback) {
        // Releasing first means that an early return below leaves no stale session behind.
        releaseMediaSession();

        if (context == null) {
            LoggerBase.e(TAG, "updateMediaSession fail");
            return;
        }

        // The viewState argument must be non-null, or this call throws.
        if (!viewState.isResumed()) {
            LoggerBase.w(TAG, "updateMediaSession. viewState: " + viewState.getState());
            return;
        }

        mMediaSession = new MediaSession(context, tag);
        mMediaSession.setActive(true);

        AudioManagerCompat.getInstance().setFlagsToMediaSession(mMediaSession);

        mMediaSession.setPlaybackState(mPlaybackBuilder.build());
        mMediaSession.setCallback(callback);
        ComposerLogger.logConcat("updateMediaSession. ", tag, TAG);
    }

    /**
     * Each step is guarded, so a missing session, inactive session, missing controller or missing
     * state yields false instead of throwing.
     */
    public boolean isValidMediaButtonEvent() {
        return mMediaSession != null && mMediaSession.isActive() &&
                mMediaSession.getController() != null &&
                mMediaSession.getController().getPlaybackState() != null &&
                mMediaSession.getController().getPlaybackState().getState() == PlaybackState.STATE_BUFFERING;
    }

    public void releaseMediaSession() {
        // This does nothing when no session is held, so it can be called repeatedly.
        if (mMediaSession != null) {
            mMediaSession.setActive(false);
            mMediaSession.setPlaybackState(null);
            // The state and callback are cleared before release, which detaches the old callback
            // from the session.
            mMediaSession.setCallback(null);
            mMediaSession.release();
            mMediaSession = null;
            LoggerBase.d(TAG, "releaseMediaSession");
        }
    }
}
