/*
 * JOIN response: the Base64 wrapped key, its id, and the retryAfter seconds used when the server
 * answers 202.
 */
package com.samsung.scsp.pam.kps.lite;

import com.google.gson.annotations.SerializedName;

public class KpsServiceKeyVo {
    @SerializedName("retryAfter")
    public int retryAfter;
    @SerializedName("serviceKeyId")
    public String serviceKeyId = "";
    @SerializedName("wrappedServiceKey")
    public String wrappedServiceKey = "";
}
