/*
 * Activity for the old composer: the base activity gets its fragment from createFragment.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer;

import com.samsung.android.support.senl.nt.composer.main.base.BaseComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.view.OldComposerFragment;

public class OldComposerActivity extends BaseComposerActivity {

    public OldComposerActivity(){
        // getClass() enrolls the runtime class, so a subclass registers itself rather than this
        // class.
        NavigationBarUtil.enrollExcludedListToHideNavigationBar(getClass());
    }
    @Override
    public BaseComposerFragment createFragment() {
        return new OldComposerFragment();
    }
}
