/*
 * Job that does nothing: getName and createRequest both return null, and execute ignores its
 * arguments, so callers must accept null from both.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

public final class EmptyJobImpl implements Job {
    @Override
    public String getName() {
        return null;
    }

    @Override
    public HttpRequest createRequest(ApiContext ctx, Listeners tls) {
        return null;
    }

    @Override
    public void execute(ApiContext ctx, Listeners tls) {
        // Do nothing
    }
}
