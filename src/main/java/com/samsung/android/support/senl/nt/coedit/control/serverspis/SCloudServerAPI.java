/*
 * Base for the coedit server calls. It holds the authorization and group id that subclasses set in
 * their constructors, and offers two helpers that write shared headers into a map supplied by the
 * caller.
 */
package com.samsung.android.support.senl.nt.coedit.control.serverspis;

import android.content.Context;

import app.sync.util.SCloudPackageUtils;
import app.sync.util.SyncUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.util.Map;

public class SCloudServerAPI {
    protected String mAuthorization;
    protected String mGroupId;

    /**
     * Adds the app version, fixed SDK and XML version numbers, network info and encoded model
     * name, all read through the application context.
     */
    public void addNoteCommonHeaders(Map<String, String> headers) {
        Context app = BaseUtils.getApplicationContext();
        headers.put(SCloudServerConstants.APP_VERSION_HEADER, SyncUtils.getAppVersion(app));
        headers.put(SCloudServerConstants.SDK_VERSION_HEADER, Integer.toString(4000));
        headers.put(SCloudServerConstants.XML_VERSION_HEADER, Integer.toString(2));
        headers.put(SCloudServerConstants.NETWORK_INFO_HEADER, SCloudPackageUtils.getNetworkInfo(app));
        headers.put(SCloudServerConstants.MODEL_NAME_HEADER, DeviceUtils.getEncodedDeviceName(app));
    }

    /**
     * mAuthorization is copied as is, so a subclass must set it before building headers.
     */
    public void addSCloudCommonHeaders(Map<String, String> headers) {
        headers.put(SCloudServerConstants.AUTHORIZATION_HEADER, mAuthorization);
        headers.put(SCloudServerConstants.USER_AGENT_HEADER, SCloudPackageUtils.getUserAgent());
    }
}
