/*
 * Builds a progress tip card with no title, the settings_converting_notes message and a cancel_btn
 * button.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

/**
 * <PRE>
 * - Conversion in progress
 * </PRE>
 */
public class TipCardConvertNotes extends TipCardProgress {
    public TipCardConvertNotes() {
        // Passes 2 as the fifth argument, as the other TipCardProgress cards here do.
        super(2097152, 0, R.string.settings_converting_notes, R.string.cancel_btn, 2, 2);
    }
}
