/*
 * Builds a TipCardProgress with no title, the base_string_importing_notes body and the same
 * sync_tipcard_cancel button as TipCardImportSamsungNotes.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

/**
 * - Importing pdf.
 * - Show 'Cancel' button.
 */
public class TipCardImportPdf extends TipCardProgress {

    public TipCardImportPdf() {
        super(67108864, 0, R.string.base_string_importing_notes, R.string.sync_tipcard_cancel, 2, 4);
    }
}
