/*
 * Runs ScspKpsLite's JOIN command against a JDK HttpServer on loopback, which answers by request
 * path like the key service. In the main test, the first check-essential call carries no key-id
 * header and gets 403 with rcode 40305006. The client then posts a key request, gets 202 with a
 * Location and a requestAfter, and a side thread feeds key-ready pushes through
 * KpsPushHandlerFactory so the client fetches that Location early. The fetched key goes into the
 * KeyStore stub, statistics are posted, and a second check carries the new key id. The other two
 * tests cover a key request that names no Location, and a check that fails for a reason other than
 * a missing key.
 */
package com.samsung.scsp.pam.kps.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Joining key distribution: a missing service key is requested, awaited, fetched and imported. */
@RunWith(RobolectricTestRunner.class)
public class KpsJoinTest {
    /** A self-signed certificate standing for the device's wrap key. */
    private static final String WRAP_KEY_CERT = "MIIBhDCCASugAwIBAgIUbvMMpJ0zXSrJDsAjieijRDV97kowCgYIKoZIzj0EAwIwFzEVMBMGA1UEAwwMa3BzLXdyYXAta2V5MCAXDTI2MTIxNTAwNDgwMVoYDzIxMjYxMTIxMDA0ODAxWjAXMRUwEwYDVQQDDAxrcHMtd3JhcC1rZXkwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASPIHnbN491jgPwNjj3fdDv2cVbDRa6eL26Lszzee2O/HwQHahkAcLeaq06zIDN2vQ80RiTUrusbyZaMDWEtYz7o1MwUTAdBgNVHQ4EFgQUIWNjzsKyQL0jlhT1Am37HUdse1kwHwYDVR0jBBgwFoAUIWNjzsKyQL0jlhT1Am37HUdse1kwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNHADBEAiBBZgRYTCOtnAwV+SEsERn3n75m00rNwBwcDo5XJtXKUgIgWpFuzkL5bmdXm3xsA6nBMT1Rpnfbcj4ognveAbiuEx8=";
    /**
     * The main test requires JOIN to finish in less than this many seconds, so the client cannot
     * be sleeping out the full requestAfter.
     */
    private static final int REQUEST_AFTER_SECONDS = 20;

    /** The caller's key store, handed in through the "keyManagement" parameter. */
    private static class KeyStore implements KeyManagementLite {
        /**
         * The map starts empty, so the first key-id lookup returns null; setServiceKey fills it,
         * which lets the second check-essential send skid-1.
         */
        final Map<String, String> keyIds = new HashMap<>();
        /**
         * This is the decoded key that setServiceKey receives, compared against "wrapped" in the
         * main test.
         */
        byte[] wrappedServiceKey;
        /**
         * Only onKeySyncCompleted sets this, and both join tests require it to be set, including
         * the one where the join fails.
         */
        boolean syncCompleted;

        @Override public String getServiceKeyId(String serviceId) { return keyIds.get(serviceId); }

        @Override
        public X509Certificate[] getWrapKey(String serviceId) {
            try {
                // Each call parses the embedded certificate again; any parse failure is rethrown
                // unchecked.
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(WRAP_KEY_CERT)));
                // The same certificate is given twice, which is why the key request must carry a
                // chain of exactly 2 entries.
                return new X509Certificate[] {cert, cert};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String setServiceKey(String serviceId, String serviceKeyId, byte[] wrappedServiceKey) {
            keyIds.put(serviceId, serviceKeyId);
            this.wrappedServiceKey = wrappedServiceKey;
            // The key id that was passed in is handed back unchanged.
            return serviceKeyId;
        }

        @Override public void onJoinCompleted(String keyChainId) { }
        @Override public void onLeaveCompleted(String keyChainId) { }
        @Override public void onKeySyncStarted() { }
        @Override public void onKeySyncCompleted() { syncCompleted = true; }
    }

    /**
     * The length sent is the UTF-8 byte count, not the character count. For an empty body a length
     * of 0 makes the server use chunked encoding, and closing the stream ends the response.
     */
    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void joinImportsTheServiceKeyOnceTheKeyReadyPushComes() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The base URL is built from the port actually bound, and the client and the Location
        // header both use it.
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        ScspKpsLite kps = new ScspKpsLite();
        // The handler runs on the server's thread, not the test's, so the list it appends to is
        // synchronized.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // Single-element arrays let the handler lambda store values that the test thread reads
        // after execute returns.
        JsonObject[] keyRequest = new JsonObject[1];
        String[] keyIdHeader = new String[1];
        // This flag is shared by the handler and the push thread, and is set once the key has been
        // fetched.
        AtomicBoolean keyFetched = new AtomicBoolean();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            calls.add(path);
            if (path.endsWith("/sks/check-essential")) {
                keyIdHeader[0] = exchange.getRequestHeaders().getFirst("x-sc-service-key-id");
                // With no key-id header the answer is 403 with the missing-key rcode; with a
                // header it is 200 with state ON.
                answer(exchange, keyIdHeader[0] == null ? 403 : 200,
                        keyIdHeader[0] == null ? "{\"rcode\":40305006,\"rmsg\":\"no service key\"}" : "{\"state\":\"ON\"}");
            } else if (path.endsWith("/service/request")) {
                // The request body is kept so the asserts can check its sdid and certificateChain.
                keyRequest[0] = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                // The Location points back to this server's /keys/1, which the client must then
                // GET.
                exchange.getResponseHeaders().add("Location", base + "/keys/1");
                answer(exchange, 202, "{\"requestAfter\":" + REQUEST_AFTER_SECONDS + "}");
                // The key-ready push repeats until the key is fetched, so a push that comes
                // before the client waits is not the only one.
                new Thread(() -> {
                    PushVo push = new PushVo();
                    push.category = "kps.e2eeWrappedServiceKeyReady";
                    // The loop sends at most 100 pushes, 100 ms apart, for about 10 seconds, and
                    // stops early once the key is fetched.
                    for (int i = 0; i < 100 && !keyFetched.get(); i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // The pushes go to the same kps instance that is running execute, so its
                        // wait can be woken.
                        KpsPushHandlerFactory.get().handle(kps, push);
                    }
                }).start();
            } else if (path.equals("/keys/1")) {
                // The flag is set before the answer is sent, so the push thread stops as soon as
                // the fetch arrives.
                keyFetched.set(true);
                // The wrapped key is Base64 of the bytes of "wrapped", and it must reach the
                // KeyStore decoded.
                answer(exchange, 200, "{\"serviceKeyId\":\"skid-1\",\"wrappedServiceKey\":\""
                        + Base64.getEncoder().encodeToString("wrapped".getBytes(StandardCharsets.UTF_8)) + "\"}");
            } else {
                // Any other path, such as the statistics call, gets 200 with an empty body.
                answer(exchange, 200, "");
            }
        });
        server.start();
        try {
            KeyStore keys = new KeyStore();
            // Whatever the supplier returns, here sak-1, must show up as sdid in the key request
            // body.
            ApiContext ctx = new ApiContext(new SContext(base, () -> "sak-1"), "JOIN");
            ctx.parameters.put("serviceId", "notes");
            ctx.parameters.put("keyManagement", keys);
            long start = System.nanoTime();

            // The asserts that follow depend on execute returning only once the join has finished.
            kps.execute(ctx, new Listeners());

            // Elapsed time is truncated to whole seconds and must stay under 20.
            assertTrue((System.nanoTime() - start) / 1_000_000_000L < REQUEST_AFTER_SECONDS);
            // The exact order is check, key request, key fetch, statistics, then a second check.
            assertEquals(Arrays.asList("/kps/v2/manage/sks/check-essential", "/kps/v2/distribution/keys/service/request",
                    "/keys/1", "/kps/v2/statistics/service-key-secured", "/kps/v2/manage/sks/check-essential"), calls);
            assertEquals("sak-1", keyRequest[0].get("sdid").getAsString());
            assertEquals(2, keyRequest[0].getAsJsonArray("certificateChain").size());
            assertEquals("skid-1", keyIdHeader[0]);
            assertArrayEquals("wrapped".getBytes(StandardCharsets.UTF_8), keys.wrappedServiceKey);
            assertTrue(keys.syncCompleted);
        } finally {
            // A delay of 0 stops the server at once, and the finally block does so even when an
            // assert fails.
            server.stop(0);
        }
    }

    @Test
    public void aKeyRequestThatNamesNoKeyLocationFailsTheJoinAndEndsTheKeySync() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/sks/check-essential")) {
                // Every check reports the missing key, so the client always moves on to a key
                // request.
                answer(exchange, 403, "{\"rcode\":40305006,\"rmsg\":\"no service key\"}");
            } else {
                // The key request gets 200 with an empty object and no Location header, so there
                // is nowhere to fetch the key from.
                answer(exchange, 200, "{}");
            }
        });
        server.start();
        try {
            KeyStore keys = new KeyStore();
            ApiContext ctx = new ApiContext(new SContext("http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + server.getAddress().getPort(), () -> "sak-1"), "JOIN");
            ctx.parameters.put("serviceId", "notes");
            ctx.parameters.put("keyManagement", keys);
            try {
                new ScspKpsLite().execute(ctx, new Listeners());
                fail();
            } catch (ScspException e) {
                // The error that reaches the caller carries the rcode from the first check's 403.
                assertEquals(40305006, e.rcode);
            }
            assertTrue(keys.syncCompleted);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCheckFailureOtherThanAMissingKeyReachesTheCallerWithoutAKeyRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/", exchange -> {
            calls.add(exchange.getRequestURI().getPath());
            // Every path answers 401 with a token-expired rcode.
            answer(exchange, 401, "{\"rcode\":40100001,\"rmsg\":\"token expired\"}");
        });
        server.start();
        try {
            ApiContext ctx = new ApiContext(new SContext("http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + server.getAddress().getPort(), () -> "sak-1"), "JOIN");
            ctx.parameters.put("serviceId", "notes");
            ctx.parameters.put("keyManagement", new KeyStore());
            try {
                new ScspKpsLite().execute(ctx, new Listeners());
                fail();
            } catch (ScspException e) {
                assertEquals(40100001, e.rcode);
            }
            // Only one call was made, so this rcode does not lead to a key request.
            assertEquals(Collections.singletonList("/kps/v2/manage/sks/check-essential"), calls);
        } finally {
            server.stop(0);
        }
    }
}
