/*
 * Base audio factory and the contracts it returns. create gives a helper that reports the record
 * state and sets media-session flags. The two create*SoundManagerImpl methods give play/release
 * sound objects. In this base class all three ignore the device type, context and resource id. The
 * shutter sound preloads MediaActionSound's shutter click so play can fire it at once, and the
 * haptic sound only logs that it is unsupported. The record check reaches
 * AudioManager.isRecordActive through reflection and treats any caught reflection failure as not
 * recording.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.media;

import android.content.Context;
import android.media.MediaActionSound;
import android.media.session.MediaSession;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbsAudioManagerCompatImplFactory {
    private static final String TAG = "AudioManagerCompatImpl";

    public IAudioManagerCompatImpl create(int deviceType) {
        return new AudioManagerCompatPureImpl();
    }

    public ISoundManagerImpl createHapticSoundManagerImpl(int deviceType, Context context) {
        return new HapticSoundPureImpl();
    }

    /**
     * resourceId is ignored here: the base shutter sound always plays the built-in shutter click.
     */
    public ISoundManagerImpl createShutterSoundManagerImpl(int deviceType, Context context, int resourceId) {
        return new ShutterSoundPureImpl();
    }

    public interface IAudioManagerCompatImpl {
        boolean isRecordActive(Context context);

        void setFlagsToMediaSession(MediaSession session);
    }

    public interface ISoundManagerImpl {
        boolean play();

        void release();
    }

    public static class ShutterSoundPureImpl implements ISoundManagerImpl {

        /**
         * Non-null from construction until release and null afterward. Once it is null, play
         * returns false and release does nothing.
         */
        private MediaActionSound mActionSound = null;

        public ShutterSoundPureImpl() {
            mActionSound = new MediaActionSound();
            mActionSound.load(MediaActionSound.SHUTTER_CLICK);
        }

        @Override
        public boolean play() {
            if (null != mActionSound) {
                mActionSound.play(MediaActionSound.SHUTTER_CLICK);
                return true;
            }
            return false;
        }

        @Override
        public void release() {
            if (null != mActionSound) {
                mActionSound.release();
                // Clearing the field makes a second release harmless, so the same MediaActionSound
                // is never released twice.
                mActionSound = null;
            }
        }
    }

    public static class HapticSoundPureImpl implements ISoundManagerImpl {

        /**
         * The private constructor means instances come only from the factory methods in this
         * class.
         */
        private HapticSoundPureImpl() {
        }

        @Override
        public boolean play() {
            LoggerBase.e(TAG, "playHapticSound : not supported");
            return false;
        }

        @Override
        public void release() {
            LoggerBase.e(TAG, "releaseHapticSound : not supported");
        }
    }

    public static class AudioManagerCompatPureImpl implements IAudioManagerCompatImpl {

        private AudioManagerCompatPureImpl() {
        }

        @Override
        public boolean isRecordActive(Context context) {
            boolean recording = false;
            try {
                Object object = context.getSystemService(Context.AUDIO_SERVICE);
                // getDeclaredMethod throws instead of returning null when the method is absent, so
                // the NoSuchMethodException branch handles that case.
                Method methods = Class.forName("android.media.AudioManager").getDeclaredMethod("isRecordActive");
                if (null != methods) {
                    // Boolean.TRUE.equals turns a null result into false instead of failing on
                    // unboxing.
                    recording = Boolean.TRUE.equals(methods.invoke(object));
                    LoggerBase.d(TAG, "isAudioManagerIsRecordingActive: " + recording);
                    return recording;
                }
            } catch (ClassNotFoundException e) {
                LoggerBase.e(TAG, "isAudioManagerIsRecordingActive: ClassNotFoundException] " + e.getMessage());
            } catch (IllegalAccessException e) {
                LoggerBase.e(TAG, "isAudioManagerIsRecordingActive: IllegalAccessException] " + e.getMessage());
            } catch (InvocationTargetException e) {
                LoggerBase.e(TAG, "isAudioManagerIsRecordingActive: InvocationTargetException] " + e.getMessage());
            } catch (NoSuchMethodException e) {
                LoggerBase.e(TAG, "isAudioManagerIsRecordingActive: NoSuchMethodException] " + e.getMessage());
            } catch (IllegalArgumentException e) {
                LoggerBase.d(TAG, "isAudioManagerIsRecordingActive: IllegalArgumentException] " + e.getMessage());
            }

            // Reached only when the lookup or the call failed, so recording is still false here.
            LoggerBase.d(TAG, "isAudioManagerIsRecordingActive: error");
            return recording;
        }

        @Override
        public void setFlagsToMediaSession(MediaSession session) {
            // setFlags replaces the session's flags, leaving only the media-buttons flag set.
            session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
        }
    }
}
