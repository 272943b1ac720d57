package y;

import com.samsung.android.sdk.mobileservice.social.share.ShareApi;

import java.util.concurrent.CompletableFuture;

/**
 * Completes the future that a share request's caller waits on with the request's result.
 */
public class UploadFutureCallback implements ShareApi.ShareResultCallback<Object> {
    private final CompletableFuture mFuture;

    public UploadFutureCallback(CompletableFuture future) {
        mFuture = future;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        mFuture.complete(result);
    }
}
