package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.notes.sync.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

/**
 * The card shown while notes are being downloaded for an import: a progress card (TipCard counts
 * its type as one), which the import can cancel.
 */
public class CanvasCacheData extends TipCardProgress {
    public CanvasCacheData() {
        super(TipCard.TIP_CARD_IMPORT_DOWNLOADING, R.string.sync_tipcard_impoort_downloading_title, 0,
                R.string.sync_tipcard_cancel, TipCard.PRIORITY_INFORMATION, TipCardProgress.STATE_DOWNLOADING);
    }
}
