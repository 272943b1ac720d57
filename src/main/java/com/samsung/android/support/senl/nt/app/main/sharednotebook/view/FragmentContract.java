/*
 * Callbacks the shared notebook list fragment makes to its host: finish with a log message, open a
 * selected space, and set up the no-note view.
 */
package com.samsung.android.support.senl.nt.app.main.sharednotebook.view;

import android.view.View;

public interface FragmentContract {
    void finish(String log);

    void onSpaceSelected(GcsGroupHolder gcsGroupHolder);

    void setNoNoteLayoutVisible(View view);
}
