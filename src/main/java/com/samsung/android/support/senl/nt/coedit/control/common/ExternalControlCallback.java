/*
 * Callback that reports completion or failure of an external control step, passing the note object
 * and the page uuid.
 */
package com.samsung.android.support.senl.nt.coedit.control.common;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public interface ExternalControlCallback {
    void onCompleted(SpenWNote spenNote, String pageUuid);

    void onError(SpenWNote spenNote, String pageUuid);
}
