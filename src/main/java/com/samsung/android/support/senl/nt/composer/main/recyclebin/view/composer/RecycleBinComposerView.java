/*
 * A composer view for recycle-bin notes, always built as a non-basic composer.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.view.composer;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;

public class RecycleBinComposerView extends ComposerView {

    public RecycleBinComposerView(Activity activity) {
        super(activity, false);
    }

    @Override
    public void init(SpenWNote document) {
        // The flag is set before super.init so the base setup sees the non-basic flag. The Spen
        // view mode is applied only after that setup.
        mIsBasicComposer = false;
        super.init(document);
        setModeOfSpenComposerView(false, 4);
    }
}
