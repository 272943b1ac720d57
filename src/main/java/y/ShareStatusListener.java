package y;

import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * Logs how far the upload of a shared item has come.
 */
public class ShareStatusListener implements ShareApi.ShareStatusListener {
    @Override
    public void onProgress(String itemId, long current, long total) {
        Debugger.d("ShareStatusListener", "onProgress() : " + current + "/" + total);
    }
}
