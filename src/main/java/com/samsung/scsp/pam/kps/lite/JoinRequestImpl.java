/*
 * Obtains and installs a KPS service key when the essential-data check rejects the device, then
 * checks again. execute calls CHECK_ESSENTIAL_DATA first. Only on rcode 40305006 does it post the
 * wrap certificate chain, wait, fetch the wrapped key from the returned location, import it
 * through the KeyManagementLite stored under "keyManagement", and report statistics. Every step
 * reuses one ApiContext and overwrites its name, payload and parameters before calling
 * ctx.api.execute, so the steps must run in this order.
 */
package com.samsung.scsp.pam.kps.lite;

import android.annotation.SuppressLint;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.Holder;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.listeners.ResponseListener;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
class JoinRequestImpl extends AbstractApiControl.Request {
    private final Logger logger = Logger.get("GetServiceKeyImpl");

    public JoinRequestImpl() {
        // Same value as the GET_SERVICE_KEY constant in KpsLiteApiSpec.
        super("JOIN");
    }

    /**
     * Waits for the service key to be ready and gets the wrapped service key.
     * @param apiContext the api context
     * @param requestAfter seconds to wait before requesting
     * @param location location of the wrapped service key
     * @return the kps service key vo
     */
    private KpsServiceKeyVo getServiceKey(final ApiContext apiContext, final int requestAfter, final String location) {
        logger.i("getServiceKey");
        // The shared context still carries the previous step's name, so it is reset to select the
        // wrapped-service-key GET, whose URL KpsApiImpl takes from the location parameter.
        apiContext.name = "JOIN";
        final Holder<KpsServiceKeyVo> holder = new Holder<>();
        final Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<KpsServiceKeyVo>() {
            @Override
            public void onResponse(KpsServiceKeyVo data) {
            }

            @Override
            public void onResponse(KpsServiceKeyVo data, Map<String, List<String>> headers) {
                int httpStatus = Integer.parseInt(headers.get("HTTP_STATUS").get(0));
                if (httpStatus == 200) {
                    holder.hold(data);
                } else if (httpStatus == 202) {
                    // A 202 means the key is not ready yet, so this recurses with the response's
                    // retryAfter and location header; for example, retryAfter 10 waits up to 10 s
                    // before the next GET. Statuses other than 200 and 202 leave the holder empty.
                    data = getServiceKey(apiContext, data.retryAfter, headers.get("location").get(0));
                    holder.hold(data);
                }
            }
        };
        logger.i(String.format("requestAfter: %d", requestAfter));
        // Blocks for up to requestAfter seconds and returns early when a key-ready push or cancel
        // counts the latch down; it yields false only after cancel.
        boolean awaitResult = KpsServiceKeyReadyPushHandlerFactory.get().await(requestAfter, TimeUnit.SECONDS);
        if (!awaitResult) {
            throw new ScspException(70000004, "User canceled.");
        }
        // Overwrites the earlier location, so each recursive call fetches from its own URL.
        apiContext.parameters.put("location", location);
        apiContext.api.execute(apiContext, listeners);

        return holder.get();
    }

    /**
     * Import service key
     * @param ctx ApiContext
     * @param serviceId serviceId
     * @param vo Kps getServiceKey response
     */
    private void importServiceKey(final ApiContext ctx, final String serviceId, final KpsServiceKeyVo vo) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which the generic catch turns into
            // rcode 80000000.
            byte[] wrappedServiceKey = Base64.getDecoder().decode(vo.wrappedServiceKey);
            KeyManagementLite keyManagement = (KeyManagementLite)ctx.parameters.get("keyManagement");
            keyManagement.setServiceKey(serviceId, vo.serviceKeyId, wrappedServiceKey);
        } catch (final ScspException ex) {
            throw ex;
        } catch (final Exception ex) {
            throw new ScspException(80000000, ex.getMessage());
        }
    }

    /**
     * REQUEST_SERVICE_KEY
     * @param serviceId
     * @param ctx
     */
    private KpsRequestKeyVo requestServiceKey(final String serviceId, final ApiContext ctx) throws ScspException {
        logger.i("requestServiceKey");
        ctx.name = "REQUEST_SERVICE_KEY";
        JsonObject obj = new JsonObject();
        // The sdid field carries getSakUid() from the context's E2ee info supplier.
        obj.addProperty("sdid", ctx.scontext.getE2eeInfoSupplier().getSakUid());
        KeyManagementLite keyManagement = (KeyManagementLite) ctx.parameters.get("keyManagement");
        // getWrapKey must return at least two certificates; entries 0 and 1 are sent in that order
        // and any further entries are left out.
        X509Certificate[] certs = keyManagement.getWrapKey(serviceId);
        try {
            JsonArray arr = new JsonArray();
            // Each certificate's DER encoding is Base64-encoded into a JSON string.
            arr.add(new String(Base64.getEncoder().encode(certs[0].getEncoded())));
            arr.add(new String(Base64.getEncoder().encode(certs[1].getEncoded())));
            obj.add("certificateChain", arr);
        } catch (CertificateEncodingException ex) {
            throw new ScspException(80000000, ex.getMessage());
        }
        ctx.payload = obj.toString();

        final Holder<KpsRequestKeyVo> holder = new Holder<>();
        final Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<KpsRequestKeyVo>() {
            @Override
            public void onResponse(KpsRequestKeyVo value) {
            }

            @Override
            public void onResponse(KpsRequestKeyVo data, Map<String, List<String>> headers) {
                int httpStatus = Integer.parseInt(headers.get("HTTP_STATUS").get(0));
                // Only a 202 fills the holder. Location is not in the body, so it is copied from
                // the header. Any other status yields no vo, and execute then rethrows.
                if (httpStatus == 202) {
                    data.location = headers.get("location").get(0);
                    holder.hold(data);
                }
            }

        };

        ctx.api.execute(ctx, listeners);

        return holder.get();
    }

    /**
     * SET_SERVICE_KEY_SECURED_STATISTICS
     * @param ctx ApiContext
     * @param serviceId serviceId
     */
    private void sendHasServiceKey(final ApiContext ctx, final String serviceId) {
        ctx.name = "SET_SERVICE_KEY_SECURED_STATISTICS";
        JsonObject obj = new JsonObject();
        obj.addProperty("serviceId", serviceId);
        // The payload is {"serviceId": serviceId}; the listeners are fresh and no response is read
        // back.
        ctx.payload = obj.toString();
        ListenersHolder holder = ListenersHolder.create();
        FaultBarrier.run(() -> ctx.api.execute(ctx, holder.getListeners()));
    }

    /**
     * CHECK_ESSENTIAL_DATA
     * @param serviceId
     * @param ctx
     */
    private void checkEssentialData(final String serviceId, final ApiContext ctx) {
        ctx.name = "CHECK_ESSENTIAL_DATA";

        KeyManagementLite keyManagement = (KeyManagementLite)ctx.parameters.get("keyManagement");
        String skid = keyManagement.getServiceKeyId(serviceId);

        // A stored service key id goes into the x-sc-service-key-id parameter, which KpsApiImpl
        // turns into a request header, while an empty id adds nothing. The parameter stays in ctx
        // for later calls.
        if (!StringUtil.isEmpty(skid)) {
            ctx.parameters.put("x-sc-service-key-id", skid);
        }
        final ListenersHolder holder = ListenersHolder.create();
        // Nothing is returned: execute relies on a failed check surfacing as an ScspException with
        // an rcode.
        ctx.api.execute(ctx, holder.getListeners());
    }

    @Override
    public void execute(ApiContext ctx, Listeners listeners) throws ScspException {
        final String serviceId = ctx.parameters.getAsString("serviceId");

        try {
            checkEssentialData(serviceId, ctx);
        } catch (ScspException ex) {
            // Only rcode 40305006 starts a key sync, and every other failure is rethrown
            // unchanged. The second check after the sync is not caught here, so a repeated failure
            // leaves execute, and the sync runs at most once per call.
            if (ex.rcode == 40305006) {
                // request service key
                KeyManagementLite keyManagement = (KeyManagementLite)ctx.parameters.get("keyManagement");
                // Called before any request of the sync and paired with onKeySyncCompleted in the
                // finally block.
                keyManagement.onKeySyncStarted();

                try {
                    // Sits inside the try, so onKeySyncCompleted also runs if this throws. Its
                    // requestAfter sets the first wait, and later waits use retryAfter.
                    KpsRequestKeyVo vo = requestServiceKey(serviceId, ctx);
                    // Without a location nothing is fetched, and the original failure is rethrown.
                    if (vo == null || StringUtil.isEmpty(vo.location)) {
                        throw ex;
                    }
                    //Get service key
                    KpsServiceKeyVo serviceKeyVo = getServiceKey(ctx, vo.requestAfter, vo.location);

                    // import service key
                    importServiceKey(ctx, serviceId, serviceKeyVo);

                    // set statistics - has service key
                    sendHasServiceKey(ctx, serviceId);
                } finally {
                    // Always reached, whether the fetch, import and statistics steps succeed or throw.
                    keyManagement.onKeySyncCompleted();
                }

                // check essential
                checkEssentialData(serviceId, ctx);
            } else {
                throw ex;
            }
        }
    }
}
