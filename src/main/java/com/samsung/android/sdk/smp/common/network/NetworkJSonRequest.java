package com.samsung.android.sdk.smp.common.network;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import org.json.JSONObject;

/**
 * A request whose body, if any, is a JSON object.
 */
public abstract class NetworkJSonRequest extends NetworkRequest {

    /** The body to send, or null for none. */
    public abstract JSONObject getJsonRequestBody() throws InternalException.InvalidDataException;
}
