package com.samsung.scsp.framework.core.listeners;

import java.util.List;
import java.util.Map;

/** Receives the parsed body of a response, and with it the response headers and HTTP_STATUS. */
public interface ResponseListener<T> {
    void onResponse(T data);

    default void onResponse(T data, Map<String, List<String>> headers) {
        onResponse(data);
    }
}
