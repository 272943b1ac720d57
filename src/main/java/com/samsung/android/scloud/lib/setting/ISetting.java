/*
 * Package-private contract keyed by content id and service name, in which starting and cancelling
 * report through an ISamsungCloudRPCCallback, switching on or off and profile lookup return a
 * Bundle, and close takes the calling Context.
 */
package com.samsung.android.scloud.lib.setting;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.scloud.rpc.ISamsungCloudRPCCallback;
import com.samsung.android.scloud.rpc.SamsungCloudRPCProfile;

interface ISetting
{
    void                    start(String contentId, ISamsungCloudRPCCallback cb);
    void                    cancel(String contentId, ISamsungCloudRPCCallback cb);

    Bundle                  switchOnOff(String serviceName, int flags);
    void                    showSetting(String contentId);
    Bundle                  getProfile(String serviceName, SamsungCloudRPCProfile profile);
    void                    close(Context callingContext);
}
