/*
 * Gson-mapped group id and state; CHECK_ESSENTIAL_DATA's response and KpsState's entries.
 */
package com.samsung.scsp.pam.kps.lite;

import com.google.gson.annotations.SerializedName;

public class KpsGroupStateVo {
    @SerializedName("e2eeGroupId")
    public String e2eeGroupId;
    @SerializedName("state")
    public String state;

}
