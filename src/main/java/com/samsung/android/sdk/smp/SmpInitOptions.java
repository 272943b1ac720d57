/*
 * Chainable map of string values keyed by Option, handed to initialisation, with a compact
 * toString for logs.
 */
package com.samsung.android.sdk.smp;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SmpInitOptions {

    private Map<Option, String> options = new HashMap<>();

    public String get(Option key) {
        return options.get(key);
    }

    /**
     * True also for a key set to null, which get cannot tell apart from an absent key.
     */
    public boolean has(Option key) {
        return options.containsKey(key);
    }

    /**
     * Overwrites any earlier value for the key and returns this, so calls chain.
     */
    public SmpInitOptions set(Option key, String value) {
        options.put(key, value);
        return this;
    }

    /**
     * Fields appear in fixed D, U, S, M order, each with a leading space; SPP_APPID prints only
     * whether it is non-empty, so debug "true" and an SPP id "x" give " D:true S:true".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(options.containsKey(Option.ENABLE_DEBUG_MODE)) {
            sb.append(" D:");
            sb.append(options.get(Option.ENABLE_DEBUG_MODE));
        }
        if(options.containsKey(Option.ENABLE_USER_BASED_OPT_IN)){
            sb.append(" U:");
            sb.append(options.get(Option.ENABLE_USER_BASED_OPT_IN));
        }
        if(options.containsKey(Option.SPP_APPID)) {
            sb.append(" S:");
            sb.append(!TextUtils.isEmpty(options.get(Option.SPP_APPID)));
        }
        if(options.containsKey(Option.MULTI_PROCESS_MODE)) {
            sb.append(" M:");
            sb.append(options.get(Option.MULTI_PROCESS_MODE));
        }
        return sb.toString();
    }

    /**
     * ENABLE_USER_BASED_OPT_IN : whether to use user-based opt-in of SMP.
     * ENABLE_DEBUG_MODE : whether to use debug mode of SMP.
     * SPP_APPID : the SPP appID.
     * MULTI_PROCESS_MODE : whether to use multi-process mode.
     */
    public enum Option {
        ENABLE_USER_BASED_OPT_IN, ENABLE_DEBUG_MODE, SPP_APPID, MULTI_PROCESS_MODE
    }
}
