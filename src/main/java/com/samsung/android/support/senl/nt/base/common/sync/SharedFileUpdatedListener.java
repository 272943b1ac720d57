/*
 * Callback that receives the URI string of a shared file that was updated.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface SharedFileUpdatedListener {

    void onSharedFileUpdated(String spdFileUri);
}
