package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * A tip card that cloud sync raises (an error or a state that needs the user), by its type; the
 * note list finds its words by the type.
 */
public class SyncTipCard extends TipCard {
    public SyncTipCard(int type, int priority) {
        super(type, 0, 0, 0, 0, priority);
    }
}
