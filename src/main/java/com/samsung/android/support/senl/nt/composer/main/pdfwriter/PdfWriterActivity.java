/*
 * Activity for the PDF writer that puts a PwFragment into the base composer activity and serves as
 * an IPwInfo, with the interface's getTaskId met by the activity's own task id.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter;

import com.samsung.android.support.senl.nt.composer.main.base.BaseComposerActivity;
import com.samsung.android.support.senl.nt.composer.main.base.view.BaseComposerFragment;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle.IPwInfo;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.PwFragment;

public class PdfWriterActivity extends BaseComposerActivity implements IPwInfo {
    @Override
    public BaseComposerFragment createFragment() {
        return new PwFragment();
    }
}
