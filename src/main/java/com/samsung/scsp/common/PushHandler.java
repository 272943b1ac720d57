package com.samsung.scsp.common;

/** Handles a push for a client of type T; answers whether the push was handled. */
public interface PushHandler<T> {
    boolean handle(T client, PushVo pushVo);
}
