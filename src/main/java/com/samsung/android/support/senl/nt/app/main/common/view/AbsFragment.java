/*
 * Base fragment that holds the post-launch, post-resume and post-start tokens given through
 * setPostToken, plus empty hooks that subclasses override. All three tokens are null until
 * setPostToken is called, so the getters return null before then.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostResumeManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostStartManager;

public class AbsFragment extends Fragment {

    private PostLaunchManager.Token mPostLaunchToken = null;
    private PostResumeManager.Token mPostResumeToken = null;
    private PostStartManager.Token mPostStartToken = null;

    /**
     * Sets all three tokens together; a null argument clears that token.
     */
    public void setPostToken(final PostLaunchManager.Token postLaunchToken, final PostResumeManager.Token postResumeToken,
                             final PostStartManager.Token postStartToken) {
        mPostLaunchToken = postLaunchToken;
        mPostResumeToken = postResumeToken;
        mPostStartToken = postStartToken;
    }

    public PostLaunchManager.Token getPostLaunchToken() {
        return mPostLaunchToken;
    }

    public PostResumeManager.Token getPostResumeToken() {
        return mPostResumeToken;
    }

    public PostStartManager.Token getPostStartToken() {
        return mPostStartToken;
    }

    /**
     * Defaults do nothing and report no running animator; subclasses override them.
     */
    public void filteredInvalidateOptionsMenu() {
    }

    public boolean isRunningAnimator() {
        return false;
    }

    public void onFolderDeleteVerifySuccess() {
    }
}
