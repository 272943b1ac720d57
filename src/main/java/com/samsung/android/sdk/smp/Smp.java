/*
 * Static entry point that checks arguments and then hands each call to SmpInterfaceImpl. Every
 * method that takes a Context first runs ApiValidationCheckUtil.checkSmpApiValidity on named
 * arguments. Only after that does it pass context.getApplicationContext() onward, so the
 * implementation gets the application context whichever Context the caller held. Several getters
 * come in two forms: one returns the value directly, and the other delivers it through an
 * SmpCallback.Success. Overloads without a region code call their region-code twins, or the
 * implementation, with the value 60.
 */
package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.common.util.ApiValidationCheckUtil;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

public class Smp extends SmpFeature {

    public static void appUpdated(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Validation comes before getApplicationContext() so that a null context goes to the
        // validator, which declares NullArgumentException, before the next line dereferences it;
        // the same order holds in every method below.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.appUpdated(context.getApplicationContext());
    }

    public static void bootCompleted(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.bootCompleted(context.getApplicationContext());
    }

    public static SmpResult clearData(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        // With no region code given, 60 is passed as the region code; the overload below lets
        // callers choose another value.
        return SmpInterfaceImpl.clearData(context.getApplicationContext(), 60);
    }

    public static SmpResult clearData(Context context, int regionCode)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.clearData(context.getApplicationContext(), regionCode);
    }

    public static void feedback(Context context, String mid, String status)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Checks mid and status along with context. The pair for status is named "event", so that
        // name, not "status", is what the validator gets for it.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context),
                new Pair<String, Object>("mid", mid),
                new Pair<String, Object>("event", status)
        );
        SmpInterfaceImpl.feedback(context.getApplicationContext(), mid, status);
    }

    public static SmpResult getOptIn(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Delegates to the two-argument overload with region code 60, so validation runs there
        // once rather than here.
        return getOptIn(context, 60);
    }

    public static SmpResult getOptIn(Context context, int regionCode)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.getOptIn(context.getApplicationContext(), regionCode);
    }

    public static String getPushToken(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.getPushToken(context.getApplicationContext());
    }

    /**
     * Callback form of getPushToken: only context is validated, so successCb is passed to the
     * implementation as given, null included, and SmpInterfaceImpl decides how and when it is
     * invoked.
     */
    public static void getPushToken(Context context, SmpCallback.Success<String> successCb)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.getPushToken(context.getApplicationContext(), successCb);
    }

    public static String getPushType(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.getPushType(context.getApplicationContext());
    }

    public static void getPushType(Context context, SmpCallback.Success<String> successCb)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.getPushType(context.getApplicationContext(), successCb);
    }

    public static String getSDKVersionName(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        // Unlike the other getters, the version name comes from DeviceInfoUtil rather than
        // SmpInterfaceImpl.
        return DeviceInfoUtil.getSmpSdkVersion(context.getApplicationContext());
    }

    public static String getSmpId(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.getSmpID(context.getApplicationContext());
    }

    public static void getSmpId(Context context, SmpCallback.Success<String> successCb)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.getSmpId(context.getApplicationContext(), successCb);
    }

    public static String getUserId(Context context)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.getUserId(context.getApplicationContext());
    }

    public static void getUserId(Context context, SmpCallback.Success<String> successCb)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.getUserId(context.getApplicationContext(), successCb);
    }

    /**
     * With no argument to check for null, validation is called with no pairs, and only
     * IllegalStateException is declared.
     */
    public static void removeSmpInitResultListener() throws SmpException.IllegalStateException {
        ApiValidationCheckUtil.checkSmpApiValidity();
        SmpInterfaceImpl.removeSmpInitResultListener();
    }

    public static void removeSmpPushResultListener() throws SmpException.IllegalStateException {
        ApiValidationCheckUtil.checkSmpApiValidity();
        SmpInterfaceImpl.removeSmpPushResultListener();
    }

    public static SmpResult setOptIn(Context context, boolean isOptIn, boolean isForceSet)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Forwards to the four-argument overload, placing region code 60 between isOptIn and
        // isForceSet to match that overload's parameter order.
        return setOptIn(context, isOptIn, 60, isForceSet);
    }

    public static SmpResult setOptIn(Context context, boolean isOptIn, int regionCode, boolean isForceSet)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        return SmpInterfaceImpl.setOptIn(context.getApplicationContext(), isOptIn, regionCode, isForceSet);
    }

    public static void setSmpInitResultListener(SmpListeners.SmpInitResultListener listener)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // The listener is the only argument checked, under the name "SmpInitResultListener"; no
        // Context is involved, so nothing is converted before the hand-off.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("SmpInitResultListener", listener)
        );
        SmpInterfaceImpl.setSmpInitResultListener(listener);
    }

    public static void setSmpPushResultListener(SmpListeners.SmpPushResultListener listener)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("SmpPushResultListener", listener)
        );
        SmpInterfaceImpl.setSmpPushResultListener(listener);
    }

    public static void setUserId(Context context, String userid)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // Only context is validated; userid is forwarded exactly as given, null included.
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.setUserId(context.getApplicationContext(), userid);
    }

    /**
     * Works like the two-argument setUserId but reports completion through a Success<Void>
     * callback, whose result carries no value.
     */
    public static void setUserId(Context context, String userid, SmpCallback.Success<Void> successCb)
            throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(
                new Pair<String, Object>("context", context)
        );
        SmpInterfaceImpl.setUserId(context.getApplicationContext(), userid, successCb);
    }
}
