/*
 * Composer view for the older layout that marks itself as non-basic, runs the base init, and then
 * switches the pen composer view into a fixed mode.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.view.composer;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;

public class OldComposerView extends ComposerView {
    public OldComposerView(Activity activity) {
        super(activity, false);
    }

    @Override
    public void init(SpenWNote spenNoteDoc) {
        mIsBasicComposer = false;
        super.init(spenNoteDoc);
        setModeOfSpenComposerView(false, 4);
    }
}
