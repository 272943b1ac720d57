package sesapi;

import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.result.SpaceResult;

import java.util.concurrent.CompletableFuture;

/**
 * Completes the given future with the space result that the agent answers, so a caller can wait
 * for it.
 */
public class FutureSpaceCallback implements ShareApi.SpaceResultCallback {
    private final CompletableFuture<SpaceResult> mFuture;

    public FutureSpaceCallback(CompletableFuture<SpaceResult> future) {
        mFuture = future;
    }

    @Override
    public void onResult(SpaceResult result) {
        mFuture.complete(result);
    }
}
