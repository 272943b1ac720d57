/*
 * Response of GET_CERTIFICATE_CHAIN: a Gson-mapped array of certificate strings.
 */
package com.samsung.scsp.pam.kps.lite;

import com.google.gson.annotations.SerializedName;

public class KpsCertificateChain {
    @SerializedName("certificateChain")
    public String[] certificateChain;
}
