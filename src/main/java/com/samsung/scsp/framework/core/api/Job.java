package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

/** One named piece of work of an api: the request it sends and how it is run. */
public interface Job {
    String getName();

    HttpRequest createRequest(ApiContext ctx, Listeners listeners);

    void execute(ApiContext ctx, Listeners listeners);
}
