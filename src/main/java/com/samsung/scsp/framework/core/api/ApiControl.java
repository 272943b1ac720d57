package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;

/** Runs the request that ctx.name names, which may take several calls of its Api. */
public interface ApiControl {
    void execute(ApiContext ctx, Listeners listeners) throws ScspException;
}
