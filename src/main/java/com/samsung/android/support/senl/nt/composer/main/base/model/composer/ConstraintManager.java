/*
 * Counts image objects across every page of a pen word note and reports the fixed ceiling that
 * count is compared against.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

public class ConstraintManager {

    private SpenWNote mNote;

    public ConstraintManager(SpenWNote note) {
        mNote = note;
    }

    /**
     * Walks the page list on each call, so the count reflects the note's current pages; nothing is
     * cached.
     */
    public int getThumbnailCount() {
        int cnt = 0;
        for (SpenWPage spenWPage : mNote.getPageList()) {
            // object type 4: image objects
            cnt += spenWPage.getObjectList(4).size();
        }
        return cnt;
    }

    /**
     * A constant that does not depend on the note.
     */
    public int getThumbnailMaxCount() {
        return 99999999;
    }

}
