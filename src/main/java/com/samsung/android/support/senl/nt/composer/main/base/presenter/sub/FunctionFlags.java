/*
 * Holds mutable on/off switches for composer functions: hashtags, restore, post-launch work, the
 * initial loading progress and live sharing. All of them start enabled, and each has a plain
 * getter and setter with no checks or synchronization.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

public class FunctionFlags {
    private boolean mHashTagEnabled = true;
    private boolean mRestoreEnabled = true;
    private boolean mPostLaunchEnabled = true;
    private boolean mInitializeLoadingProgressEnabled = true;
    private boolean mLiveSharingEnabled = true;

    public boolean isHashTagEnabled() {
        return mHashTagEnabled;
    }

    public boolean isInitializeLoadingProgressEnabled() {
        return mInitializeLoadingProgressEnabled;
    }

    public boolean isLiveSharingEnabled() {
        return mLiveSharingEnabled;
    }

    public boolean isPostLaunchEnabled() {
        return mPostLaunchEnabled;
    }

    public boolean isRestoreEnabled() {
        return mRestoreEnabled;
    }

    public void setHashTagEnabled(boolean hashTagEnabled) {
        this.mHashTagEnabled = hashTagEnabled;
    }

    /**
     * The argument is stored as given, so passing true enables the progress;
     * InitializationLoadingProgress.show returns early when this flag is false.
     */
    public void setInitializeLoadingProgressEnabled(boolean initializeLoadingProgressGone) {
        mInitializeLoadingProgressEnabled = initializeLoadingProgressGone;
    }

    public void setLiveSharingEnabled(boolean liveSharingEnabled) {
        this.mLiveSharingEnabled = liveSharingEnabled;
    }

    public void setPostLaunchEnabled(boolean postLaunchEnabled) {
        this.mPostLaunchEnabled = postLaunchEnabled;
    }

    public void setRestoreEnabled(boolean restoreEnabled) {
        this.mRestoreEnabled = restoreEnabled;
    }
}
