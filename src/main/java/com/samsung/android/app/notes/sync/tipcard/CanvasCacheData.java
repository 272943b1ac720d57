package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * The card shown while notes are being downloaded for an import.
 */
public class CanvasCacheData extends SyncTipCard {
    public CanvasCacheData() {
        super(TipCard.TIP_CARD_IMPORT_DOWNLOADING, TipCard.PRIORITY_INFORMATION);
    }
}
