package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.samsung.android.sdk.smp.common.util.ApiValidationCheckUtil;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.push.FcmInterface;

/**
 * SmpFeature class is for providing main api set of SMP<br/>
 * such as push topic subscriptions and initialization.<br/><br/>
 */

public class SmpFeature {
    /**
     * Initializes SMP with default init options.
     *
     * @param context non-null Activity or service context
     * @param appId the appId from SMP server
     * @param mode push service mode
     * @throws SmpException.IllegalStateException thrown when the api cannot be used in the current state
     * @throws SmpException.NullArgumentException thrown when context, appId or mode is null
     */
    public static void init(Context context, String appId, SmpConstants.PushModeForHkAndMo mode)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        // Same as the four-argument init with an empty SmpInitOptions, so no option is set.
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context",context),
                new Pair("appId",appId),new Pair("pushMode",mode));
        // The application context is passed on, not the given Activity or Service context.
        SmpInterfaceImpl.init(context.getApplicationContext(), appId, mode, new SmpInitOptions());
    }

    /**
     * Initializes SMP with the given init options.
     *
     * @param context non-null Activity or service context
     * @param appId the appId from SMP server
     * @param mode push service mode
     * @param smpInitOptions options for the initialization
     * @throws SmpException.IllegalStateException thrown when the api cannot be used in the current state
     * @throws SmpException.NullArgumentException thrown when context, appId, mode or smpInitOptions is null
     */
    public static void init(Context context, String appId, SmpConstants.PushModeForHkAndMo mode, SmpInitOptions smpInitOptions) throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair("context",context),
                new Pair("appId",appId),new Pair("pushMode",mode),new Pair("smpInitOptions", smpInitOptions));
        SmpInterfaceImpl.init(context.getApplicationContext(), appId, mode, smpInitOptions);
    }

    /**
     * Only the topic is checked and no context is needed. The returned Task lets the caller
     * observe when the subscription completes.
     */
    public static Task<Void> subscribeToFcmTopic(String topic)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair<>("topic", topic));
        return FcmInterface.subscribeToFcmTopic(topic);
    }

    /**
     * Mirrors subscribeToFcmTopic: only the topic is checked, and the Task reports completion.
     */
    public static Task<Void> unsubscribeToFcmTopic(final String topic)
            throws SmpException.IllegalStateException,SmpException.NullArgumentException {
        ApiValidationCheckUtil.checkSmpApiValidity(new Pair<>("topic", topic));
        return FcmInterface.unsubscribeToFcmTopic(topic);
    }
}
