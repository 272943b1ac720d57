/*
 * Callbacks through which task listeners add, remove by type and refresh tip cards, and report an
 * unsupported-version error.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

public interface TipCardTaskListener {
    void addTipCard(TipCard tipCard);

    boolean onUnsupportedVersionError();

    void removeTipCard(int type);

    void updateProgress(TipCard tipCard);
}
