/*
 * Builds the progress tip card shown while importing, with no title, the base_string_importing
 * message and a sync_tipcard_cancel button.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

public class TipCardImportSamsungNotes extends TipCardProgress {

    public TipCardImportSamsungNotes() {
        super(16777216, 0, R.string.base_string_importing,
                R.string.sync_tipcard_cancel, 2, 3);
    }
}
