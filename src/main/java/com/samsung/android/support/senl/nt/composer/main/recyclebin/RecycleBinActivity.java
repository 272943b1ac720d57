/*
 * Hosts recycle-bin note viewing as a composer activity whose fragment is a RecycleBinFragment.
 * Its constructor registers the concrete class in the navigation-bar utility's excluded list for
 * hiding the navigation bar. It uses getClass(), so a subclass registers itself rather than this
 * class.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin;

import com.samsung.android.support.senl.nt.composer.main.base.BaseComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.util.NavigationBarUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.view.RecycleBinFragment;

public class RecycleBinActivity extends BaseComposerActivity {


    public RecycleBinActivity() {
        NavigationBarUtil.enrollExcludedListToHideNavigationBar(this.getClass());
    }

    @Override
    public BaseComposerFragment createFragment() {
        return new RecycleBinFragment();
    }
}
