package com.samsung.scsp.common;

/** A push message of the cloud platform; its category picks the handler. */
public class PushVo {
    public String category;
}
