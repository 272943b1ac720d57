package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;

/** Sends the request that ctx.name names and hands the response to the listeners. */
public interface Api {
    void execute(ApiContext ctx, Listeners listeners) throws ScspException;
}
