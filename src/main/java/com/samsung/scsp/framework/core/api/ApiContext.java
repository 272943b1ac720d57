package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.SContext;

import java.util.HashMap;

/** One call of an api control: the request's name, its parameters and body, and its api. */
public class ApiContext {
    public final SContext scontext;
    public String name;
    public Api api;
    public String payload;
    /** Path placeholders and the values a request's steps hand on, such as a key store. */
    public final Parameters parameters = new Parameters();

    public ApiContext(SContext scontext, String name) {
        this.scontext = scontext;
        this.name = name;
    }

    public static class Parameters extends HashMap<String, Object> {
        public String getAsString(String key) {
            Object value = get(key);
            return value == null ? null : value.toString();
        }
    }
}
