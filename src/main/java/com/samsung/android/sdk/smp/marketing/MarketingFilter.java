/*
 * Stores two JSON arrays of package entries, one for installed and one for not-installed packages,
 * each with an int count beside it, through plain getters and setters; nothing checks a count
 * against its array's length, and unset fields stay null or zero.
 */
package com.samsung.android.sdk.smp.marketing;

import org.json.JSONArray;

public class MarketingFilter {
    private int mInstallCount;
    private JSONArray mInstallPkg;
    private int mNotInstallCount;
    private JSONArray mNotInstallPkg;

    public int getInstallCount() {
        return this.mInstallCount;
    }

    public JSONArray getInstallPkg() {
        return this.mInstallPkg;
    }

    public int getNotInstallCount() {
        return this.mNotInstallCount;
    }

    public JSONArray getNotInstallPkg() {
        return this.mNotInstallPkg;
    }

    public void setInstallCount(int installCount) {
        this.mInstallCount = installCount;
    }

    public void setInstallPkg(JSONArray installPkg) {
        this.mInstallPkg = installPkg;
    }

    public void setNotInstallCount(int notInstallCount) {
        this.mNotInstallCount = notInstallCount;
    }

    public void setNotInstallPkg(JSONArray notInstallPkg) {
        this.mNotInstallPkg = notInstallPkg;
    }
}
