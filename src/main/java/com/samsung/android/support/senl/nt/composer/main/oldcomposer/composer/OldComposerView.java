/*
 * Sets up a composer view that is never basic: after base initialization it sets the Spen composer
 * view mode with the same arguments the mode controller uses for a mode other than View.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.composer;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;

public class OldComposerView extends ComposerView {

    public OldComposerView(Activity activity) {
        super(activity, false);
    }

    @Override
    public void init(SpenWNote doc) {
        // Assigned before super.init so any read of the flag during base initialization already
        // sees false.
        mIsBasicComposer = false;
        super.init(doc);
        setModeOfSpenComposerView(false, 4);
    }
}
