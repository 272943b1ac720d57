/*
 * Callback for a coedit control step that reports completion with an id or failure for a page id.
 */
package com.samsung.android.support.senl.nt.coedit.control.common;

public interface CoeditControlCallback {
    void onCompleted(String uuid);

    void onError(String pageId);
}
