/*
 * Builds the pen SDK's recognizer manager and resource provider from a context, returning a new
 * object on every call; the resource provider also takes an engine type and a resource type.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.constructor;

import android.content.Context;

import androidx.annotation.Keep;

import com.samsung.android.sdk.pen.recogengine.SpenRecognizerManager;
import com.samsung.android.sdk.pen.recogengine.SpenResourceProvider;

@SuppressWarnings("WeakerAccess")
@Keep
public class RecogEngineConstructor {
    public static SpenRecognizerManager makeRecognizerManager(Context context) {
        return new SpenRecognizerManager(context);
    }
    public static SpenResourceProvider makeResourceProvider(Context context, SpenResourceProvider.EngineType type, SpenResourceProvider.ResourceType resourceType) {
        return new SpenResourceProvider(context, type, resourceType);
    }
}
