/*
 * Turns share-model errors into tip cards in the shared TipCardManager and removes matching cards
 * on request, telling every registered listener about each card created or ended. Error codes 4,
 * 64, 128 and 1024 add a new share error card, and the manager decides whether it is a duplicate.
 * Removal runs only for code 0. Both paths hold the lock of the manager's static listener list
 * while calling listeners. Removal also holds the lock of the card list while scanning it, and
 * deletes the cards only after the scan.
 */
package com.samsung.android.support.senl.nt.app.sync.ui.tipcard;

import android.content.Context;

import syncinfo.ModelError;
import syncinfo.ModelInfo;

import com.samsung.android.app.notes.sync.tipcard.ShareErrorTipCard;
import com.samsung.android.app.notes.sync.tipcard.TipCardManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardListener;

import java.util.ArrayList;

public class ShareTipCard implements IModelTipCard {
    private static final String TAG = "ShareTipCard";

    @Override
    public void addInfoTipCard(Context context, ModelInfo info) {
    }

    @Override
    public void addErrorTipCard(Context context, ModelError info) {
        // Code 4096 falls into its own empty case, so it adds no card and is not logged as unknown
        // the way the default case is.
        switch (info.errorCode) {
            case 4:
            case 64:
            case 128:
            case 1024:
                // A new card is built on every call, and repeats are left for the manager to
                // reject.
                addTipCard(new ShareErrorTipCard());
                break;
            case 4096:
                // known error code without a tip card
                break;
            default:
                Debugger.d(TAG, "addErrorTipCard() : Unknown error code!");
                break;
        }
    }

    /**
     * Registers the card with the singleton manager and calls onCreate on each listener only when
     * the manager accepts it.
     */
    private void addTipCard(TipCard tipCard) {
        TipCardManager tipCardManager = TipCardManager.getInstance();
        Debugger.d("TipCardManager", "addTipCardCallListener()");
        // A false result means the manager did not add the card, and the else branch logs it as
        // already present.
        if (tipCardManager.addTipCard(tipCard)) {
            ArrayList<TipCardListener> listeners = TipCardManager.listenerList;
            // Locking the list keeps this loop from running at the same time as any other code
            // that synchronizes on the same list object.
            synchronized (listeners) {
                if (!listeners.isEmpty()) {
                    for (TipCardListener listener : listeners) {
                        listener.onCreate(tipCard);
                    }
                }
            }
        } else {
            Debugger.d("TipCardManager", "addTipCardCallListener() : can't added tipCard "
                    + TipCardManager.getTypeName(tipCard.getType()) + ". already exist");
        }
    }

    @Override
    public void removeTipCard(Context context, int errorCode) {
        // Code 0 is the only value that removes anything here; any other code is only logged.
        switch (errorCode) {
            case 0:
                removeTipCardsBeforeSharing();
                break;
            default:
                Debugger.d(TAG, "removeTipCard() : Unknown error code!");
                break;
        }
    }

    /**
     * Ends and removes every card of type 4096 currently held by the manager.
     */
    private void removeTipCardsBeforeSharing() {
        TipCardManager tipCardManager = TipCardManager.getInstance();
        Debugger.d("TipCardManager", "removeTipCardsBeforeSharing() : " + tipCardManager.tipCardList.size());
        ArrayList<TipCard> removeList = new ArrayList<>();
        synchronized (tipCardManager.tipCardList) {
            for (TipCard card : tipCardManager.tipCardList) {
                // Cards of any other type are left in place and no listener is told about them.
                if (card.getType() == 4096) {
                    ArrayList<TipCardListener> listeners = TipCardManager.listenerList;
                    synchronized (listeners) {
                        for (TipCardListener listener : listeners) {
                            Debugger.d("TipCardManager", "Remove TipCard for Listener : "
                                    + TipCardManager.getTypeName(card.getType()));
                            // For each matching card, every listener gets onEnd before the card is
                            // deleted from the manager.
                            listener.onEnd(card);
                        }
                    }
                    removeList.add(card);
                }
            }
        }
        // Deletion happens here, after the scan and outside the card-list lock, so the manager
        // never changes the list while it is being iterated. Cards are removed by type.
        for (TipCard card : removeList) {
            tipCardManager.removeTipCard(card.getType());
        }
    }

}
