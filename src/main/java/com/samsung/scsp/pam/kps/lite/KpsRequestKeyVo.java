/*
 * REQUEST_SERVICE_KEY response; requestAfter is the number of seconds to wait before the key
 * fetch.
 */
package com.samsung.scsp.pam.kps.lite;

import com.google.gson.annotations.SerializedName;

public class KpsRequestKeyVo {

    @SerializedName("requestAfter")
    public int requestAfter;
    public String location;

}
