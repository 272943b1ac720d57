/*
 * Wraps device-specific audio behaviour that AudioManagerCompatImplFactory picks from the
 * DeviceInfo device type. A lazily created shared instance answers the recording and media session
 * calls through one implementation. Each sound-creating call instead builds a new factory and
 * returns a new SoundManager around a fresh implementation, so every returned sound has its own
 * play and release.
 */
package com.samsung.android.support.senl.cm.base.framework.media;

import android.content.Context;
import android.media.session.MediaSession;

import com.samsung.android.support.senl.cm.base.framework.sem.media.AbsAudioManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.media.AudioManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class AudioManagerCompat {
    private static final String TAG = "AudioManagerCompat";

    private static AudioManagerCompat mInstance;
    private final AbsAudioManagerCompatImplFactory.IAudioManagerCompatImpl mImpl;

    private AudioManagerCompat(AbsAudioManagerCompatImplFactory.IAudioManagerCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized lazy creation, so only one instance is built; the device type is read only on
     * the first call.
     */
    public static synchronized AudioManagerCompat getInstance() {
        if (mInstance == null) {
            mInstance = new AudioManagerCompat(new AudioManagerCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    /**
     * Unlike getInstance, this asks a new factory on every call, so each call returns a separate
     * sound object, and release acts only on that object's implementation.
     */
    public SoundManager createHapticDetachSound(Context context) {
        return new HapticSoundManagerImpl(new AudioManagerCompatImplFactory()
                .createHapticSoundManagerImpl(DeviceInfo.getDeviceType(), context));
    }

    /**
     * Re-exposes the factory's sound interface under this class, so callers can hold sounds
     * without using the factory type.
     */
    public interface SoundManager extends AbsAudioManagerCompatImplFactory.ISoundManagerImpl {
    }

    /**
     * Pure delegate: play returns whatever the wrapped implementation returns.
     */
    public static class HapticSoundManagerImpl implements SoundManager {
        private final AbsAudioManagerCompatImplFactory.ISoundManagerImpl mImpl;

        public HapticSoundManagerImpl(AbsAudioManagerCompatImplFactory.ISoundManagerImpl impl) {
            mImpl = impl;
        }

        @Override
        public boolean play() {
            return mImpl.play();
        }

        @Override
        public void release() {
            mImpl.release();
        }
    }

    /**
     * soundId is forwarded unchanged to the factory together with the context and the device type.
     */
    public SoundManager createShutterSound(Context context, int soundId) {
        return new ShutterSoundManagerImpl(new AudioManagerCompatImplFactory()
                .createShutterSoundManagerImpl(DeviceInfo.getDeviceType(), context, soundId));
    }

    public static class ShutterSoundManagerImpl implements SoundManager {
        private final AbsAudioManagerCompatImplFactory.ISoundManagerImpl mImpl;

        public ShutterSoundManagerImpl(AbsAudioManagerCompatImplFactory.ISoundManagerImpl impl) {
            mImpl = impl;
        }

        @Override
        public boolean play() {
            return mImpl.play();
        }

        @Override
        public void release() {
            mImpl.release();
        }
    }

    public boolean isRecordActive(Context context) {
        // A null context short-circuits to false without reaching the implementation, so a missing
        // context reads as "not recording".
        if (context == null) {
            return false;
        }
        return mImpl.isRecordActive(context);
    }

    /**
     *
     * @param mediaSession
     *            The media session See {@link MediaSession#setFlags(int)}
     */
    public void setFlagsToMediaSession(MediaSession mediaSession) {
        // A null session is ignored silently and nothing is set.
        if (mediaSession == null) {
            return;
        }
        mImpl.setFlagsToMediaSession(mediaSession);
    }
}
