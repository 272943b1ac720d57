/*
 * For device type 2, this audio factory replaces the base helpers with ones built on sem-prefixed
 * AudioManager, AudioAttributes and SoundPool calls; any other device type gets the parent's
 * helpers. On releases up to R, haptic feedback plays a bundled raw sound through a single-stream
 * SoundPool; above R it asks AudioManager to play a sound effect instead. The shutter sound loads
 * the caller's resource into a SoundPool, and the stream type of that pool depends on whether
 * forced shutter sound applies. Each sound object is meant to be played until release is called.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.session.MediaSession;
import android.os.Build;
import android.provider.Settings;

import com.samsung.android.support.senl.cm.base.R;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class AudioManagerCompatImplFactory extends AbsAudioManagerCompatImplFactory {
    private static final String TAG = "AudioManagerCompatImpl";

    @Override
    public AbsAudioManagerCompatImplFactory.IAudioManagerCompatImpl create(int deviceType) {
        // device type 2 selects the SEM implementation
        if (deviceType == 2) {
            return new AudioManagerCompatSemImpl();
        }
        return super.create(deviceType);
    }

    @Override
    public AbsAudioManagerCompatImplFactory.ISoundManagerImpl createHapticSoundManagerImpl(int deviceType, Context context) {
        if (deviceType == 2) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                return new HapticSoundSemSOsImpl(context);
            } else {
                return new HapticSoundSemImpl(context);
            }
        }
        return super.createHapticSoundManagerImpl(deviceType, context);
    }

    @Override
    public AbsAudioManagerCompatImplFactory.ISoundManagerImpl createShutterSoundManagerImpl(int deviceType, Context context, int resourceId) {
        if (deviceType == 2) {
            return new ShutterSoundSemImpl(context, resourceId);
        }
        return super.createShutterSoundManagerImpl(deviceType, context, resourceId);
    }

    public static class HapticSoundSemImpl implements ISoundManagerImpl {
        /**
         * Holds the one loaded sample and is set to null by release, after which play returns
         * false.
         */
        SoundPool mSoundPool;
        /**
         * The sample id returned by load, set to -1 after release.
         */
        int mSoundResId;
        AudioManager mAudioManager;

        public HapticSoundSemImpl(Context context) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attributes)
                    .build();

            // SoundPool.load runs asynchronously, so a play call made before loading finishes may
            // be silent.
            mSoundResId = mSoundPool.load(context, R.raw.detach, 0);
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public boolean play() {
            if (mAudioManager == null || mSoundPool == null) {
                return false;
            }
            try {
                // Playback uses the system stream's current level as a fraction of its maximum.
                // For example, level 5 of a maximum of 15 gives 0.333 for both channels, and a
                // maximum of 0 gives silence instead of dividing by zero.
                int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                float vol = maxVol > 0 ? (float) mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) / maxVol : 0f;
                // Priority 0, no loop and normal rate 1.0.
                mSoundPool.play(mSoundResId, vol, vol, 0, 0, 1.0f);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "HapticSoundSemImpl#playHapticSound: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public void release() {
            mAudioManager = null;

            // The sample is unloaded before the pool is released. Resetting the fields makes a
            // repeated release a no-op.
            if (null != mSoundPool) {
                mSoundPool.unload(mSoundResId);
                mSoundResId = -1;

                mSoundPool.release();
                mSoundPool = null;
            }
        }
    }

    public static class ShutterSoundSemImpl implements ISoundManagerImpl {

        private SoundPool mSoundPool;
        private int mShutterSoundId;
        private AudioManager mAudioManager;

        public ShutterSoundSemImpl(Context context, int resourceId) {
            // With a null context nothing is built, so play returns false.
            if (null != context) {
                try {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    // Forced shutter sound uses the stream type that semGetStreamType returns for
                    // 5; otherwise the sound goes to the system stream.
                    if (isForcedShutterSoundSupported(context)) {
                        builder.setLegacyStreamType(AudioManager.semGetStreamType(5));
                    } else {
                        builder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
                    }
                    builder.semAddAudioTag("CAMERA");

                    AudioAttributes attributes = builder.build();

                    mSoundPool = new SoundPool.Builder()
                            .setMaxStreams(1)
                            .setAudioAttributes(attributes)
                            .build();

                    mShutterSoundId = mSoundPool.load(context, resourceId, 0);
                } catch (NoSuchMethodError e) {
                    LoggerBase.e(TAG, "ShutterSoundSemImpl: NoSuchMethodError] " + e.getMessage());
                }

                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }

        @Override
        public boolean play() {
            if (null != mAudioManager && null != mSoundPool) {
                try {
                    // The situation type is set only above Q; older releases go straight to the
                    // volume lookup.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        mSoundPool.semSetSituationType(mShutterSoundId, "stv_shutter");
                    }
                    float vol = mAudioManager.semGetSituationVolume(AudioManager.STREAM_MUSIC, 0);
                    mSoundPool.play(mShutterSoundId, vol, vol, 0, 0, 1.0f);
                    return true;
                } catch (NoSuchMethodError e) {
                    LoggerBase.e(TAG, "playShutterSound: NoSuchMethodError] " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        public void release() {
            mAudioManager = null;

            if (null != mSoundPool) {
                mSoundPool.unload(mShutterSoundId);
                mShutterSoundId = -1;

                mSoundPool.release();
                mSoundPool = null;
            }
        }

        /**
         * For the owner user, the answer comes from a system setting where only the value 1 counts
         * and a missing setting reads as 0. For any other user it follows the isKoreaModel and
         * isJapanModel checks.
         */
        private boolean isForcedShutterSoundSupported(Context context) {
            boolean isForcedShutterSoundSupported = false;
            if (UserHandleCompat.getInstance().isUserOwner()) {
                if (Settings.System.getInt(context.getContentResolver(), "csc_pref_camera_forced_shuttersound_key", 0) == 1) {
                    isForcedShutterSoundSupported = true;
                }
            } else {
                SystemPropertiesCompat systemPropertiesCompat = SystemPropertiesCompat.getInstance();
                isForcedShutterSoundSupported = systemPropertiesCompat.isKoreaModel() || systemPropertiesCompat.isJapanModel();
            }
            return isForcedShutterSoundSupported;
        }
    }

    public static class AudioManagerCompatSemImpl implements IAudioManagerCompatImpl {

        private AudioManagerCompatSemImpl() {
        }

        @Override
        public boolean isRecordActive(Context context) {
            // A null audio service or a missing semIsRecordActive both give false.
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    return audioManager.semIsRecordActive(-1);
                }
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "isRecordActive: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public void setFlagsToMediaSession(MediaSession session) {
            // From O onward the raw flag value 268435456 replaces the public media-buttons flag.
            session.setFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 268435456 : MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
        }
    }

    public static class HapticSoundSemSOsImpl implements ISoundManagerImpl {
        private static final int FLAG_SEC_SOUND_EFFECT_BASE = 99;
        /**
         * Evaluates to 106 (99 + 7), which is passed to playSoundEffect as the effect type.
         */
        private static final int SEM_SOUND_DRAG_AND_DROP = FLAG_SEC_SOUND_EFFECT_BASE + 7;

        AudioManager mAudioManager;

        public HapticSoundSemSOsImpl(Context context) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public boolean play() {
            try {
                mAudioManager.playSoundEffect(SEM_SOUND_DRAG_AND_DROP);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "HapticSoundSemSOsImpl#playHapticSound: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        /**
         * No SoundPool is involved, so release only drops the manager reference.
         */
        @Override
        public void release() {
            mAudioManager = null;
        }
    }
}
