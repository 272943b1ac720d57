/*
 * Attaches per-request hooks to the KPS Lite API: CHECK_ESSENTIAL_DATA gains a service-key-id
 * header when one is set, and JOIN's URL is replaced by the location parameter.
 */
package com.samsung.scsp.pam.kps.lite;

import android.util.Pair;

import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.function.Function;

/**
 * KPS Lite API implementation
 */
@ApiSpec(KpsLiteApiSpec.class)
class KpsApiImpl extends AbstractApi {
    public KpsApiImpl() {
        attachHeaderFunction("CHECK_ESSENTIAL_DATA", SERVICE_KEY_ID_HEADER);
        // The spec URI is ignored.
        attachUrlFunction("JOIN", (ctx, uri) -> ctx.parameters.getAsString("location"));
    }

    private static final Function<ApiContext, Pair<String, String>[]> SERVICE_KEY_ID_HEADER = ctx -> {
        String skid = ctx.parameters.getAsString("x-sc-service-key-id");
        if (!StringUtil.isEmpty(skid)) {
            return new Pair[] { new Pair("x-sc-service-key-id", skid) };
        }
        // Null means no extra header is added.
        return null;
    };
}
