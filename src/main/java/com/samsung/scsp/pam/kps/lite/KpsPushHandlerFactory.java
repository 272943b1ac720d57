/*
 * Dispatches push messages by category. The lazily created singleton looks up pushVo.category in a
 * fixed map, whose one entry routes key-ready pushes to the shared KpsServiceKeyReadyPushHandler.
 */
package com.samsung.scsp.pam.kps.lite;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;

import java.util.HashMap;
import java.util.Map;

public class KpsPushHandlerFactory {
    public static PushHandler<ScspKpsLite> get() {
        return LazyHolder.INSTANCE;
    }

    public static class LazyHolder {
        private LazyHolder() {}

        private static final Map<String, PushHandler<ScspKpsLite>> MAP = new HashMap<String, PushHandler<ScspKpsLite>>() {{
            put("kps.e2eeWrappedServiceKeyReady", KpsServiceKeyReadyPushHandlerFactory.get());
        }};

        private static final PushHandler<ScspKpsLite> INSTANCE = (scspKpsLite, pushVo) -> {
            PushHandler<ScspKpsLite> handler = MAP.get(pushVo.category);
            // An unknown category returns false; otherwise the handler's result is returned.
            return handler != null && handler.handle(scspKpsLite, pushVo);
        };
    }
}
