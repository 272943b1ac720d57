package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardListener;

import java.util.ArrayList;

/**
 * The sharing side's view of the tip cards that sync and sharing raise: the same cards and
 * listeners as PdfData, whose listeners are the note lists. A caller that adds or removes a card
 * here tells the listeners itself.
 */
public class TipCardManager {
    public static final ArrayList<TipCardListener> listenerList = PdfData.listeners;
    private static TipCardManager sInstance;
    public final ArrayList<TipCard> tipCardList = PdfData.getInstance().tipCards;

    public static synchronized TipCardManager getInstance() {
        if (sInstance == null) {
            sInstance = new TipCardManager();
        }
        return sInstance;
    }

    public static String getTypeName(int type) {
        return PdfData.getTypeName(type);
    }

    /** Keeps the card unless one of its type is there already; true when it was kept. */
    public boolean addTipCard(TipCard tipCard) {
        synchronized (tipCardList) {
            for (TipCard card : tipCardList) {
                if (card.getType() == tipCard.getType()) {
                    return false;
                }
            }
            return tipCardList.add(tipCard);
        }
    }

    /** Drops the cards of the type. */
    public void removeTipCard(int type) {
        synchronized (tipCardList) {
            tipCardList.removeIf(card -> card.getType() == type);
        }
    }
}
