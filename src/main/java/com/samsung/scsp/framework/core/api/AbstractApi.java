/*
 * execute finds the request named by ctx.name among the annotated constants of the interface named
 * by the subclass's ApiSpec, fills the path's placeholders from ctx.parameters, builds the URL and
 * the headers with the functions registered under that name, and sends one HTTP call. A status of
 * 400 or more becomes an ScspException; otherwise, when a response listener is given, Gson parses
 * the body into the annotation's response type, which is passed on with the headers. Functions
 * must be attached before execute runs for their name, and both maps are plain HashMaps shared by
 * every call of the instance.
 */
package com.samsung.scsp.framework.core.api;

import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Api whose requests are the name constants of the interface its ApiSpec annotation names:
 * each carries a Get or Post annotation with its path, in which {name} stands for a parameter.
 * A failed call (status 400 and above) throws the rcode and rmsg of the server's answer.
 */
public abstract class AbstractApi implements Api {
    /**
     * Captures the text between braces: in /users/{uid}/items the group is uid.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");
    private static final Gson GSON = new Gson();

    /**
     * Both maps are keyed by request name, the same value as ctx.name.
     */
    private final Map<String, Function<ApiContext, Pair<String, String>[]>> headerFunctions = new HashMap<>();
    private final Map<String, BiFunction<ApiContext, String, String>> urlFunctions = new HashMap<>();

    /** The function's pairs are sent as headers of the named request; null adds none. */
    protected void attachHeaderFunction(String name, Function<ApiContext, Pair<String, String>[]> function) {
        headerFunctions.put(name, function);
    }

    /** The function turns the spec's filled path into the whole URL of the named request. */
    protected void attachUrlFunction(String name, BiFunction<ApiContext, String, String> function) {
        urlFunctions.put(name, function);
    }

    @Override
    public void execute(ApiContext ctx, Listeners listeners) throws ScspException {
        Field field = findRequest(ctx.name);
        Get get = field.getAnnotation(Get.class);
        Post post = field.getAnnotation(Post.class);
        // findRequest only returns fields with Get or Post, so post is non-null whenever get is
        // null; Get wins when a field has both.
        String path = fillPath(get != null ? get.value() : post.value(), ctx);
        BiFunction<ApiContext, String, String> urlFunction = urlFunctions.get(ctx.name);
        // Without a URL function the server URL and the path are joined as they are, with no
        // separator added.
        String url = urlFunction != null ? urlFunction.apply(ctx, path) : ctx.scontext.getServerUrl() + path;

        HttpRequest request = new HttpRequest(get != null ? "GET" : "POST", url);
        Function<ApiContext, Pair<String, String>[]> headerFunction = headerFunctions.get(ctx.name);
        Pair<String, String>[] headers = headerFunction == null ? null : headerFunction.apply(ctx);
        if (headers != null) {
            for (Pair<String, String> header : headers) {
                request.addHeader(header.first, header.second);
            }
        }
        if (post != null) {
            // Every POST carries a body; without a payload an empty JSON object is sent.
            request.setPayload(ctx.payload == null ? "{}" : ctx.payload);
        }

        HttpRequest.Response response;
        try {
            response = request.execute();
        } catch (IOException e) {
            // Network failures become the same exception type with a client-side code, so callers
            // catch a single type.
            throw new ScspException(ScspErrorCode.NETWORK_ERROR, e.getMessage());
        }
        if (response.status >= 400) {
            throw toException(response);
        }
        if (listeners != null && listeners.responseListener != null) {
            Class<?> type = get != null ? get.response() : post.response();
            // Void or an empty body gives null data instead of parsing nothing.
            Object data = type == Void.class || response.body.isEmpty() ? null : GSON.fromJson(response.body, type);
            // Puts the status into the response's header map under HTTP_STATUS so the listener can
            // read it with the other headers.
            response.headers.put("HTTP_STATUS", Collections.singletonList(String.valueOf(response.status)));
            listeners.responseListener.onResponse(data, response.headers);
        }
    }

    private Field findRequest(String name) {
        ApiSpec spec = getClass().getAnnotation(ApiSpec.class);
        // Interface constants are public static, so getFields sees each of them, inherited ones
        // included.
        for (Field field : spec.value().getFields()) {
            if ((field.isAnnotationPresent(Get.class) || field.isAnnotationPresent(Post.class))
                    && name.equals(readConstant(field))) {
                return field;
            }
        }
        // An unknown name fails before any network access.
        throw new ScspException(ScspErrorCode.UNKNOWN_REQUEST, "No request named " + name);
    }

    private static Object readConstant(Field field) {
        try {
            // A null receiver reads a static field; on failure null never equals a name, so the
            // field is skipped.
            return field.get(null);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static String fillPath(String path, ApiContext ctx) {
        Matcher matcher = PLACEHOLDER.matcher(path);
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            // A missing parameter becomes an empty segment: /a/{id}/b with no id gives /a//b.
            String value = ctx.parameters.getAsString(matcher.group(1));
            // quoteReplacement keeps $ and backslashes in a value from being read as group
            // references; Uri.encode percent-encodes slashes and spaces so that a value stays one
            // segment.
            matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? "" : Uri.encode(value)));
        }
        matcher.appendTail(filled);
        return filled.toString();
    }

    private static ScspException toException(HttpRequest.Response response) {
        // Starts from the HTTP status and the raw body, each replaced by rcode or rmsg when the
        // body is a JSON object with it: status 404 with body {"rcode":123} gives code 123 and the
        // raw body as message.
        int rcode = response.status;
        String rmsg = response.body;
        try {
            JsonObject body = JsonParser.parseString(response.body).getAsJsonObject();
            if (body.has("rcode")) {
                rcode = body.get("rcode").getAsInt();
            }
            if (body.has("rmsg")) {
                rmsg = body.get("rmsg").getAsString();
            }
        } catch (RuntimeException e) {
            // Not a JSON answer: the HTTP status and the raw body stand for it.
        }
        return new ScspException(rcode, rmsg);
    }

    /** Result codes of failures found on this side of the call. */
    private interface ScspErrorCode {
        int NETWORK_ERROR = 60000000;
        int UNKNOWN_REQUEST = 80000000;
    }
}
