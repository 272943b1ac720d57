package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The tip cards that sync, sharing and import raise for the note list (one card a type), and the
 * note lists that listen for them. Both lists are guarded by their own monitors; whoever adds or
 * removes a card tells the listeners.
 */
public class TipCardManager {
    public static final ArrayList<TipCardListener> listenerList = new ArrayList<>();
    private static TipCardManager sInstance;
    public final ArrayList<TipCard> tipCardList = new ArrayList<>();

    public static synchronized TipCardManager getInstance() {
        if (sInstance == null) {
            sInstance = new TipCardManager();
        }
        return sInstance;
    }

    /** The name of a tip card type, as TipCard's constants give it, for the log. */
    public static String getTypeName(int type) {
        for (Field field : TipCard.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class && field.getName().startsWith("TIP_CARD_")
                        && field.getInt(null) == type) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                break;
            }
        }
        return "TIP_CARD(" + type + ")";
    }

    /** Keeps the card unless one of its type is there already; returns whether it was kept. */
    public boolean addTipCard(TipCard tipCard) {
        synchronized (tipCardList) {
            for (TipCard card : tipCardList) {
                if (card.getType() == tipCard.getType()) {
                    return false;
                }
            }
            tipCardList.add(tipCard);
            return true;
        }
    }

    public void removeTipCard(int type) {
        synchronized (tipCardList) {
            for (int i = 0; i < tipCardList.size(); i++) {
                if (tipCardList.get(i).getType() == type) {
                    tipCardList.remove(i);
                    return;
                }
            }
        }
    }

    public List<Integer> getTipCardTypes() {
        List<Integer> types = new ArrayList<>();
        synchronized (tipCardList) {
            for (TipCard tipCard : tipCardList) {
                types.add(tipCard.getType());
            }
        }
        return types;
    }
}
