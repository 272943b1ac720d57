package com.samsung.scsp.pam.kps.lite;

import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.RequestClasses;

/**
 * The key distribution client: "JOIN" gets the service key of ctx.parameters' serviceId into the
 * key store of its "keyManagement" parameter, waiting for the key-ready push (KpsPushHandlerFactory).
 */
@ApiClass(KpsApiImpl.class)
@RequestClasses({JoinRequestImpl.class})
public class ScspKpsLite extends AbstractApiControl {
}
