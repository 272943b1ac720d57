/*
 * Holder info for a sub-header row that only adds a long id, which is 0 until setId is called;
 * setId returns this for chaining.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo;

import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;

public class SubHeaderHolderInfo extends CommonHolderInfo {

    @SuppressWarnings("FieldCanBeLocal")
    private long mId;

    public long getId() {
        return mId;
    }

    public SubHeaderHolderInfo setId(long id) {
        mId = id;
        return this;
    }

}
