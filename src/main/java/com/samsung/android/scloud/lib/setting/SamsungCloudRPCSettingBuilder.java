/*
 * Fluent builder that gathers a context, an interface type and two authorities, then constructs
 * one of two setting classes. Each setter stores its value and returns the same builder so calls
 * can be chained; no value is checked, so unset fields reach the constructors as null. The
 * interface type only chooses the provider Uri: the text "public" picks the public one, anything
 * else the default.
 */
package com.samsung.android.scloud.lib.setting;

import android.content.Context;
import android.net.Uri;

public class SamsungCloudRPCSettingBuilder {

    Context context;
    String interfaceType;
    String dataAuthority;
    String settingAuthority;

    public SamsungCloudRPCSettingBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public SamsungCloudRPCSettingBuilder setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
        return this;
    }

    public SamsungCloudRPCSettingBuilder setDataAuthority(String dataAuthority) {
        this.dataAuthority = dataAuthority;
        return this;
    }

    public SamsungCloudRPCSettingBuilder setSettingAuthority(String settingAuthority) {
        this.settingAuthority = settingAuthority;
        return this;
    }

    public ISamsungCloudRPCSettingV2 buildV2() {
        Uri contentUri;
        // equals is called on the literal, so a null interfaceType falls to the default Uri
        // without throwing.
        if ("public".equals(this.interfaceType)) {
            contentUri = RPCSyncSettingPublicContract.Method.CONTENT_URI;
        } else {
            contentUri = RPCSyncSettingContract.Method.CONTENT_URI;
        }
        // Each call builds a new object; dataAuthority and settingAuthority fill the constructor's
        // third and fourth arguments.
        return new SamsungCloudRPCSettingV2(this.context, contentUri, this.dataAuthority, this.settingAuthority);
    }

    public ISamsungCloudRPCSettingV2Std buildV2Std() {
        Uri contentUri;
        if ("public".equals(this.interfaceType)) {
            contentUri = RPCSyncSettingPublicContract.Method.CONTENT_URI;
        } else {
            contentUri = RPCSyncSettingContract.Method.CONTENT_URI;
        }
        return new SamsungCloudRPCSettingV2Std(this.context, contentUri, this.dataAuthority, this.settingAuthority);
    }
}
