/*
 * Keeps one process-wide MediaSession whose playback state follows voice recording and playback,
 * and turns headset and media play/pause keys into stop-recording, pause or resume calls on
 * VoiceManager. createMediaSession must run first: until then updateMediaSessionState does nothing
 * and isActive returns false. addInnerStateListener hooks mListener into VoiceManager, so each
 * record or play event pushes a new PlaybackState through updateMediaSessionState. The session is
 * marked active only while the state is playing or paused. releaseMediaSession drops the session
 * so that the next createMediaSession builds a fresh one.
 */
package com.samsung.android.sdk.composer.voice;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.VolumeProvider;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

public class MediaKeyEventManager {

    private static final String TAG = "Voice_MediaKeyEventManager";

    private MediaSession mMediaSession = null;
    private PlaybackState.Builder mMediaStateBuilder = null;

    /**
     * Hash of the Context the current session was built for, compared in createMediaSession to
     * decide whether to reuse the session; 0 means no session.
     */
    private int mContextHashCode = 0;
    private Context mContext = null;

    private static MediaKeyEventManager mInstance = null;

    /**
     * Creates the single instance on the first call, and later calls return that same object.
     */
    public static MediaKeyEventManager getInstance() {
        if (mInstance == null) {
            mInstance = new MediaKeyEventManager();
        }
        return mInstance;
    }

    private MediaKeyEventManager() {

    }

    /**
     * If a session already exists for a context with the same hashCode, this returns at once and
     * ignores bCreateSession. A different context releases the old session before a new one is
     * built. A null context does nothing.
     */
    public void createMediaSession(Context context, boolean bCreateSession) {

        if (context == null) {
            return;
        }

        if (mMediaSession != null) {
            int contextHashCode = context.hashCode();
            if (contextHashCode == mContextHashCode) {
                // Session is same.
                return;
            } else {
                // Release previous session
                releaseMediaSession();
            }
        }

        // The application context is stored, but the hash is taken from the context passed in, so
        // a second call with that same context object is recognised as the same session.
        mContext = context.getApplicationContext();
        mContextHashCode = context.hashCode();

        mMediaSession = new MediaSession(context, TAG);
        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
        mMediaSession.setCallback(mediaSessionCallback);

        // An empty builder gives the session an initial state right away; initMediaSession
        // replaces it at the end.
        mMediaStateBuilder = new PlaybackState.Builder();
        mMediaSession.setPlaybackState(mMediaStateBuilder.build());

        if (bCreateSession) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            } else {
                // Briefly play a silent track so this session becomes the media button receiver
                int streamType = AudioManager.STREAM_MUSIC;
                // The buffer is the minimum size for 48 kHz, stereo, 16-bit PCM. play() is
                // followed at once by stop() with no data written, so no sound is produced.
                int sampleRate = 48000;
                int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                int mode = AudioTrack.MODE_STREAM;
                AudioTrack audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode);
                try {
                    audioTrack.play();
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "createMediaSession exp: " + e.getMessage());
                } finally {
                    // Released in finally so the native track is freed even when play() or stop()
                    // throws.
                    audioTrack.release();
                }
            }
        }

        // Seeds the session with the current VoiceManager state, so a session created
        // mid-recording starts out active.
        initMediaSession();
    }

    public boolean isActive() {
        if (mMediaSession != null) {
            return mMediaSession.isActive();
        } else {
            return false;
        }
    }

    /**
     * The callback is cleared before release so that no further key events reach this object. The
     * hash is reset to 0 so the next createMediaSession cannot match it and return early.
     */
    public void releaseMediaSession() {
        if (mMediaSession != null) {
            mMediaSession.setCallback(null);
            mMediaSession.release();
            mMediaSession = null;
        }
        mMediaStateBuilder = null;
        mContextHashCode = 0;
    }

    /**
     * Runs the key handling directly on an intent through a fresh callback, so it works even when
     * no session exists.
     */
    public void triggerMediaSessionCallback(Intent intent) {
        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
        mediaSessionCallback.onMediaButtonEvent(intent);
    }

    public void addInnerStateListener() {
        VoiceManager.addInnerStateListener(mListener);
    }

    public void removeInnerStateListener() {
        VoiceManager.removeInnerStateListener(mListener);
    }

    /**
     * Does nothing before createMediaSession or after releaseMediaSession. Only STATE_PLAYING and
     * STATE_PAUSED keep the session active; any other state, such as STATE_NONE, deactivates it.
     */
    public void updateMediaSessionState(int state, long position, float speed) {

        if (mMediaSession == null) {
            return;
        }

        if (mMediaStateBuilder == null) {
            return;
        }

        mMediaStateBuilder.setState(state, position, speed);

        if (state == PlaybackState.STATE_PLAYING || state == PlaybackState.STATE_PAUSED) {
            mMediaSession.setActive(true);
            Log.i(TAG, "updateMediaSessionState - state : " + state + " setActive true");

        } else {
            mMediaSession.setActive(false);
            Log.i(TAG, "updateMediaSessionState - state : " + state + " setActive false");
        }

        if (VoiceManager.isRecording()) {
            // The provider uses control type 0 (fixed), maximum 0 and current 0, and
            // onAdjustVolume ignores requests, so volume keys routed to this session change
            // nothing while recording.
            VolumeProvider volumeProvider = new VolumeProvider(0, 0, 0) {
                @Override
                public void onAdjustVolume(int direction) {
                }
            };

            mMediaSession.setPlaybackToRemote(volumeProvider);

        } else {
            // Outside recording, the session plays locally on the music stream, so volume keys
            // adjust music volume.
            AudioAttributes audioAttributes = new AudioAttributes.Builder().
                    setLegacyStreamType(AudioManager.STREAM_MUSIC).build();

            mMediaSession.setPlaybackToLocal(audioAttributes);
        }

        // The built state is published last, after the active flag and playback type are set.
        mMediaSession.setPlaybackState(mMediaStateBuilder.build());
    }

    /**
     * Precedence: recording or playing maps to PLAYING, either paused state maps to PAUSED, and
     * anything else maps to NONE. Position and speed are always 0.
     */
    private void initMediaSession() {

        int state;

        if (VoiceManager.isPlaying() || VoiceManager.isRecording()) {
            state = PlaybackState.STATE_PLAYING;
        } else if (VoiceManager.isPlayingPaused() || VoiceManager.isRecordingPaused()) {
            state = PlaybackState.STATE_PAUSED;
        } else {
            state = PlaybackState.STATE_NONE;
        }

        updateMediaSessionState(state, 0, 0.0f);
    }

    /**
     * Voice manager inner listener for event check.
     */
    SpenVoiceListenerManager.OnInnerStateChanged mListener = new SpenVoiceListenerManager.OnInnerStateChanged() {

        // Recording is reported as PLAYING, just like playback. Start and resume map to PLAYING,
        // pause maps to PAUSED, and stop, error and cancel map to NONE. Time updates, seeks,
        // prepare, complete and info leave the state as it is.
        @Override
        public void onRecordStarted(SpenVoiceData spenVoiceData, String engineType) {
            updateMediaSessionState(PlaybackState.STATE_PLAYING, 0, 0.0f);
        }

        @Override
        public void onRecordResumed(SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_PLAYING, 0, 0.0f);
        }

        @Override
        public void onRecordStopped(SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_NONE, 0, 0.0f);
        }

        @Override
        public void onRecordPaused(SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_PAUSED, 0, 0.0f);
        }

        @Override
        public void onRecordError(SpenVoiceData spenVoiceData, int errorCode) {
            updateMediaSessionState(PlaybackState.STATE_NONE, 0, 0.0f);
        }

        @Override
        public void onRecordCancelled(SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_NONE, 0, 0.0f);
        }

        @Override
        public void onRecordUpdateTime(SpenVoiceData spenVoiceData, int updatedTime) {

        }

        @Override
        public void onPlayStarted(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_PLAYING, 0, 0.0f);
        }

        @Override
        public void onPlayResumed(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_PLAYING, 0, 0.0f);
        }

        @Override
        public void onPlayStopped(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_NONE, 0, 0.0f);
        }

        @Override
        public void onPlayPaused(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData) {
            updateMediaSessionState(PlaybackState.STATE_PAUSED, 0, 0.0f);
        }

        @Override
        public void onPlaySeekComplete(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData, int seekTime) {

        }

        @Override
        public void onPlayComplete(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData) {

        }

        @Override
        public void onPlayError(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData, int errorCode) {
            updateMediaSessionState(PlaybackState.STATE_NONE, 0, 0.0f);
        }

        @Override
        public void onPlayPrepared(SpenObjectVoice spenObjectVoice, SpenVoiceData spenVoiceData, int duration) {

        }

        @Override
        public void onInfo(SpenObjectVoice spenObjectVoice, int infoCode) {

        }
    };

    /**
     * The private constructor means only the enclosing manager creates instances.
     */
    public class MediaSessionCallback extends MediaSession.Callback {

        private MediaSessionCallback() {
            super();
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {

            if (mediaButtonIntent == null) {
                return false;
            }

            KeyEvent mediaKeyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (mediaKeyEvent == null) {
                return false;
            }

            Log.d(TAG, "onMediaButtonEvent - " + "action : " + mediaKeyEvent.getAction() + " key code : " + mediaKeyEvent.getKeyCode());

            // Only ACTION_DOWN acts, so a press-and-release pair triggers one action.
            if (mediaKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (mediaKeyEvent.getKeyCode()) {
                    // Headset hook, play/pause, play and pause are all treated as the same toggle.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Log.d(TAG, "onMediaButtonEvent] " + "KeyEvent.ACTION_DOWN start ");
                        // Recording takes precedence over playback. Example: with a paused
                        // recording, the play key stops the recording instead of resuming it. When
                        // idle, nothing happens.
                        if (VoiceManager.isRecording()) {
                            Log.d(TAG, "onMediaButtonEvent] " + "KeyEvent.ACTION_DOWN] isRecording ");
                            VoiceManager.stopRecording();

                        } else if (VoiceManager.isRecordingPaused()) {
                            Log.d(TAG, "onMediaButtonEvent] " + "KeyEvent.ACTION_DOWN] isRecordingPaused ");
                            VoiceManager.stopRecording();

                        } else if (VoiceManager.isPlaying()) {
                            Log.d(TAG, "onMediaButtonEvent] " + "KeyEvent.ACTION_DOWN] isPlaying ");
                            VoiceManager.pausePlaying();

                        } else if (VoiceManager.isPlayingPaused()) {
                            Log.d(TAG, "onMediaButtonEvent] " + "KeyEvent.ACTION_DOWN] isPaused ");
                            VoiceManager.resumePlaying();
                        }
                        Log.d(TAG, "onMediaButtonEvent] " + "KeyEvent.ACTION_DOWN end ");
                        break;

                    default:
                        break;
                }
            }
            // The base class result is returned even after a key was acted on above, so the
            // platform's own dispatch still runs.
            return super.onMediaButtonEvent(mediaButtonIntent);
        }
    }
}
