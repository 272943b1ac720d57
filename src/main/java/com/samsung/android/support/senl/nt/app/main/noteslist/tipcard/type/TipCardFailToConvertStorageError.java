package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * <PRE>
 * - convert failed tip card
 * - pass failed count to tip card constructor
 * </PRE>
 */
public class TipCardFailToConvertStorageError extends TipCard {
    private final int mFailCount;

    public TipCardFailToConvertStorageError(int failCount) {
        super(4194304, 0, R.plurals.tipcard_fail_to_convert_storage_error, R.string.OK, 0, 1);

        // Used only by getMessage(); equals and hashCode defer to super, so the count never
        // affects equality.
        mFailCount = failCount;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return super.equals(obj);
    }

    @Override
    public String getMessage() {
        Resources res = BaseUtils.getApplicationContext().getResources();

        // The count both picks the plural form and fills the placeholder, so a count of 3 gives
        // the form for 3 with "3" inserted.
        return res.getQuantityString(mBodyResourceId, mFailCount, mFailCount);
    }

    /**
     * The resource id of the neutral button of this tip card.
     */
    @Override
    public int getNeutralButtonResourceId() {
        return 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
