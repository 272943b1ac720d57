/*
 * GET_GROUP_STATE response: a Gson-mapped array of group id and state entries.
 */
package com.samsung.scsp.pam.kps.lite;

import com.google.gson.annotations.SerializedName;

public class KpsState {
    @SerializedName("e2eeGroups")
    public KpsGroupStateVo[] e2eeGroups;
}
