/*
 * Builds a table from request name to request for a control class, using the class's annotations,
 * and dispatches calls through it. The constructor reads @ApiClass and creates the shared Api
 * through that class's no-argument constructor. It then registers a plain Request for each name in
 * @Requests, and finally creates each class listed in @RequestClasses and registers it under its
 * own name. execute puts the Api into the context and runs the request whose name matches the
 * context's name. A default Request simply passes the context on to that Api.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AbstractApiControl implements ApiControl {

    protected Api api;
    /**
     * Keyed by request name. A later put with the same name replaces the earlier entry, so the
     * order of the load calls in the constructor decides which entry wins.
     */
    private final Map<String, Request> REQUESTS = new HashMap<>();

    public AbstractApiControl() {
        ApiClass apiClassAnno = getClass().getAnnotation(ApiClass.class);
        if (apiClassAnno != null) {
            Class<? extends Api> clazz = apiClassAnno.value();
            FaultBarrier.run(() -> loadApi(clazz));
        }
        FaultBarrier.run(() -> loadRequests());
        FaultBarrier.run(() -> loadRequestClasses()); // RequestClass is preferred
    }

    private void loadApi(Class<? extends Api> clazz) throws NoSuchMethodException {
        Constructor<? extends Api> constructor = clazz.getDeclaredConstructor();
        // Needed so that Api classes with private or package-private no-argument constructors can
        // still be created.
        constructor.setAccessible(true);
        api = FaultBarrier.get(() -> constructor.newInstance(), null).obj;
    }

    private void loadRequests() {
        Requests apiNames = getClass().getAnnotation(Requests.class);
        if (apiNames != null) {
            String[] names = apiNames.value();
            if (names != null) {
                for (String name : names) {
                    REQUESTS.put(name, new Request(name));
                }
            }
        }
    }

    private void loadRequestClasses() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        RequestClasses anno = getClass().getAnnotation(RequestClasses.class);
        if (anno != null) {
            Class<? extends Request>[] requestClasses = anno.value();
            if (requestClasses != null) {
                for (Class<? extends Request> clz : requestClasses) {
                    Constructor<? extends Request> requestConstructor = clz.getDeclaredConstructor();
                    requestConstructor.setAccessible(true);
                    Request request = requestConstructor.newInstance();
                    REQUESTS.put(request.name, request);
                }
            }
        }
    }

    // In case, it needs to add in runtime
    public void add(Request request) {
        REQUESTS.put(request.name, request);
    }

    @Override
    public void execute(ApiContext ctx, Listeners tls) throws ScspException {
        // Set before dispatch because a default Request executes through ctx.api; the field is
        // null when the class carries no @ApiClass.
        ctx.api = this.api;
        Request request = REQUESTS.get(ctx.name);
        // A name that was never registered throws NullPointerException here instead of being
        // ignored.
        Objects.requireNonNull(request).execute(ctx, tls);
    }

    public static class Request {
        final String name;

        public Request(String name) {
            this.name = name;
        }

        public void execute(ApiContext ctx, Listeners tls) throws ScspException {
            ctx.api.execute(ctx, tls);
        }
    }
}
