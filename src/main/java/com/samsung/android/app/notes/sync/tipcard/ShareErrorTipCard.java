package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * The card shown when a note could not be shared.
 */
public class ShareErrorTipCard extends SyncTipCard {
    public ShareErrorTipCard() {
        super(TipCard.TIP_CARD_SHARE_FAIL_TO_SHARE_NOTE, TipCard.PRIORITY_NEED_TO_FIX);
    }
}
