/*
 * Static entry points for reading and changing SMP notification settings: channel ids, color,
 * group, sound, sound and vibration switches, vibration pattern, debug flag and small icon. Most
 * settings come as a pair of overloads, one returning or applying the value directly and one
 * reporting through an SmpCallback. Both run ApiValidationCheckUtil.checkSmpApiValidity on
 * labelled arguments before handing the application context to SmpInterfaceImpl. The small icon id
 * is the exception: it lives in a static field of this class. ChannelInfo and its Builder package
 * the channel id for each ChannelInfo.Type that setNotifChannel passes on.
 */
package com.samsung.android.sdk.smp;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.common.util.ApiValidationCheckUtil;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

import java.util.HashMap;
import java.util.Map;

public class SmpConfiguration {

    /**
     * Process-wide icon resource id kept only in memory; it is 0, the int default, until
     * setNotifSmallIcon runs in the current process, and no method here hands it to
     * SmpInterfaceImpl.
     */
    private static int mSmallIconId;

    @TargetApi(26)
    public static String getNotifChannelId(Context CTX,
                                           SmpConfiguration.ChannelInfo.Type channelIdType)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Validation runs before CTX is used; the application context is passed on rather than the
        // caller's, so a reference held by SmpInterfaceImpl does not pin a short-lived Activity.
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair("channelType", channelIdType));
        return SmpInterfaceImpl.getNotifChannelId(CTX.getApplicationContext(),channelIdType);
    }

    /**
     * Callback form of the channel lookup: the id arrives through callback instead of a return
     * value; the same two arguments are validated, but callback itself is not among the checked
     * pairs, as in every callback overload here.
     */
    @TargetApi(26)
    public static void getNotifChannelId(Context CTX, SmpConfiguration.ChannelInfo.Type type,
                                         SmpCallback.Success<String> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair("channelType", type));
        SmpInterfaceImpl.getNotifChannelId(CTX.getApplicationContext(),type, callback);
    }

    /**
     * The color is passed through as a plain int in both directions; no conversion happens in this
     * class.
     */
    public static int getNotifColor(Context CTX)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        return SmpInterfaceImpl.getNotifColor(CTX.getApplicationContext());
    }

    public static void getNotifColor(Context CTX, SmpCallback.Success<Integer> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.getNotifColor(CTX.getApplicationContext(),callback);
    }

    @TargetApi(20)
    public static String getNotifGroup(Context CTX)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        return SmpInterfaceImpl.getNotifGroup(CTX.getApplicationContext());
    }

    public static void getNotifGroup(Context CTX, SmpCallback.Success<String> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.getNotifGroup(CTX.getApplicationContext(),callback);
    }

    public static Uri getSound(Context CTX)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        return SmpInterfaceImpl.getSound(CTX.getApplicationContext());
    }

    public static void getSound(Context CTX, SmpCallback.Success<Uri> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.getSound(CTX.getApplicationContext(),callback);
    }

    public static boolean getSoundEnabled(Context CTX)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        return SmpInterfaceImpl.getSoundEnabled(CTX.getApplicationContext());
    }

    public static void getSoundEnabled(Context CTX, SmpCallback.Success<Boolean> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.getSoundEnabled(CTX.getApplicationContext(),callback);
    }

    public static boolean getVibrateEnabled(Context CTX)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        return SmpInterfaceImpl.getVibrateEnabled(CTX.getApplicationContext());
    }

    public static void getVibrateEnabled(Context CTX, SmpCallback.Success<Boolean> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.getVibrateEnabled(CTX.getApplicationContext(),callback);
    }

    public static long[] getVibratePattern(Context CTX)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        return SmpInterfaceImpl.getVibratePattern(CTX.getApplicationContext());
    }

    /**
     * The callback delivers Long[] while the synchronous form returns long[], because a generic
     * type argument must be a reference type; callers switching forms must box or unbox each
     * element.
     */
    public static void getVibratePattern(Context CTX, SmpCallback.Success<Long[]> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.getVibratePattern(CTX.getApplicationContext(),callback);
    }

    /**
     * Passes the ChannelInfo's map itself, reached through the private getChannels that the outer
     * class may call, so the ids sent are those present now, including any apply made on the same
     * Builder after build.
     */
    @TargetApi(26)
    public static void setNotifChannel(Context CTX, SmpConfiguration.ChannelInfo newChannelInfo)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair("channelInfo", newChannelInfo));
        SmpInterfaceImpl.setNotifChannel(CTX.getApplicationContext(), newChannelInfo.getChannels());
    }

    /**
     * Only this setter takes an SmpCallback.Error besides the success callback; neither callback
     * is validated, so either may reach SmpInterfaceImpl as null.
     */
    @TargetApi(26)
    public static void setNotifChannel(Context CTX, SmpConfiguration.ChannelInfo newChannelInfo,
                                       SmpCallback.Success<Void> callback, SmpCallback.Error error)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair("channelInfo", newChannelInfo));
        SmpInterfaceImpl.setNotifChannel(CTX.getApplicationContext(), newChannelInfo.getChannels(),
                callback, error);
    }

    /**
     * Only the context is validated; any int, including 0, is forwarded as the color.
     */
    public static void setNotifColor(Context CTX, int color)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setNotifColor(CTX.getApplicationContext(),color);
    }

    public static void setNotifColor(Context CTX, int color, SmpCallback.Success<Void> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setNotifColor(CTX.getApplicationContext(),color,callback);
    }

    /**
     * groupKey is not among the validated pairs, so a null or empty key is forwarded unchanged,
     * unlike the values given to setSound and setVibratePattern.
     */
    @TargetApi(20)
    public static void setNotifGroup(Context CTX, String groupKey)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setNotifGroup(CTX.getApplicationContext(), groupKey);
    }

    @TargetApi(20)
    public static void setNotifGroup(Context CTX, String groupKey,
                                     SmpCallback.Success<Void> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setNotifGroup(CTX.getApplicationContext(), groupKey, callback);
    }

    /**
     * The value itself is validated alongside the context, labelled "sound uri".
     */
    public static void setSound(Context CTX, Uri soundUri)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair("sound uri", soundUri));
        SmpInterfaceImpl.setSound(CTX.getApplicationContext(), soundUri);
    }

    public static void setSound(Context CTX, Uri soundUri, SmpCallback.Success<Void> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair("sound uri", soundUri));
        SmpInterfaceImpl.setSound(CTX.getApplicationContext(), soundUri, callback);
    }

    public static void setSoundEnabled(Context CTX, boolean enabled)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setSoundEnabled(CTX.getApplicationContext(), enabled);
    }

    public static void setSoundEnabled(Context CTX, boolean enabled,
                                       SmpCallback.Success<Void> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setSoundEnabled(CTX.getApplicationContext(), enabled, callback);
    }

    public static void setVibrateEnabled(Context CTX, boolean enabled)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setVibrateEnabled(CTX.getApplicationContext(), enabled);
    }

    public static void setVibrateEnabled(Context CTX, boolean enabled,
                                         SmpCallback.Success<Void> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setVibrateEnabled(CTX.getApplicationContext(), enabled, callback);
    }

    /**
     * Only the array reference is validated; its length and element values are not checked here,
     * so an empty pattern is forwarded.
     */
    public static void setVibratePattern(Context CTX, long[] vibratePattern)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair(("vibrate pattern"), vibratePattern));
        SmpInterfaceImpl.setVibratePattern(CTX.getApplicationContext(), vibratePattern);
    }

    public static void setVibratePattern(Context CTX, long[] vibratePattern,
                                         SmpCallback.Success<Void> callback)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX),
                new Pair(("vibrate pattern"), vibratePattern));
        SmpInterfaceImpl.setVibratePattern(CTX.getApplicationContext(), vibratePattern, callback);
    }

    /**
     * Called with no pairs, so only the state check applies; there is no context because the value
     * comes from mSmallIconId rather than SmpInterfaceImpl.
     */
    public static int getNotifSmallIcon() throws SmpException.IllegalStateException {
        ApiValidationCheckUtil.checkSmpApiValidity();
        return mSmallIconId;
    }

    public static void setDebug(Context CTX, boolean debugFlag)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context", CTX));
        SmpInterfaceImpl.setDebug(CTX.getApplicationContext(), debugFlag);
    }

    /**
     * The id goes straight into the static field with no range check, and a later call overwrites
     * the earlier one.
     */
    public static void setNotifSmallIcon(int smallIcon) throws SmpException.IllegalStateException {
        ApiValidationCheckUtil.checkSmpApiValidity();
        SmpConfiguration.mSmallIconId = smallIcon;
    }

    /**
     * Holds one channel id per Type; the constructor is private, so instances come only from
     * Builder.build, and the map held is the builder's own, not a copy.
     */
    @TargetApi(26)
    public static class ChannelInfo {
        private final Map<SmpConfiguration.ChannelInfo.Type, String> mChannels;

        private ChannelInfo(final Map<SmpConfiguration.ChannelInfo.Type, String> channels) {
            mChannels = channels;
        }

        private Map<SmpConfiguration.ChannelInfo.Type, String> getChannels() {
            return mChannels;
        }

        /**
         * The Builder constructor puts both Notice and Marketing, and Type has only those two
         * values, so every Type has an entry here.
         */
        public String getChannelId(SmpConfiguration.ChannelInfo.Type type) {
            return mChannels.get(type);
        }

        /**
         * Starts with both required ids, and apply overrides one type at a time; new Builder("n1",
         * "m1").apply(Type.Notice, "n2").build() yields Notice to n2 and Marketing to m1.
         */
        public static class Builder {
            private Map<SmpConfiguration.ChannelInfo.Type, String> mChannels;

            public Builder(final String noticeChannel, final String marketingChannel)
                    throws SmpException.IllegalStateException, SmpException.NullArgumentException {
                ApiValidationCheckUtil.checkSmpApiValidity(
                        new Pair("notice channelId", noticeChannel),
                        new Pair("marketing channelId", marketingChannel));

                // One HashMap per Builder, shared with every ChannelInfo it builds, so an apply
                // after build changes those instances too.
                mChannels = new HashMap<>();
                mChannels.put(SmpConfiguration.ChannelInfo.Type.Notice, noticeChannel);
                mChannels.put(SmpConfiguration.ChannelInfo.Type.Marketing, marketingChannel);
            }

            public Builder apply(SmpConfiguration.ChannelInfo.Type type, String channelId)
                    throws SmpException.IllegalStateException, SmpException.NullArgumentException {
                ApiValidationCheckUtil.checkSmpApiValidity(new Pair("channelType", type),
                        new Pair("channelId", channelId));
                // HashMap.put overwrites a duplicate type, so the last apply for a type wins;
                // returning this lets calls chain.
                mChannels.put(type, channelId);
                return this;
            }

            public SmpConfiguration.ChannelInfo build() {
                return new ChannelInfo(mChannels);
            }
        }

        public enum Type {
            Notice, Marketing
        }
    }
}
