package com.samsung.android.app.notes.sync.tipcard;

import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The tip cards that sync and import raise for the note list, and the note lists that listen for
 * them. Both lists are guarded by their own monitors.
 */
public class PdfData {
    public static final ArrayList<TipCardListener> listeners = new ArrayList<>();
    private static PdfData sInstance;
    public final ArrayList<TipCard> tipCards = new ArrayList<>();

    public static synchronized PdfData getInstance() {
        if (sInstance == null) {
            sInstance = new PdfData();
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

    /** Shows a card (replacing one of its type) and tells the listeners. */
    public void addTipCard(TipCard tipCard) {
        boolean updated;
        synchronized (tipCards) {
            updated = removeType(tipCard.getType()) != null;
            tipCards.add(tipCard);
        }
        for (TipCardListener listener : copyListeners()) {
            if (updated) {
                listener.onUpdate(tipCard);
            } else {
                listener.onCreate(tipCard);
            }
        }
    }

    public void removeTipCard(int type) {
        TipCard removed;
        synchronized (tipCards) {
            removed = removeType(type);
        }
        if (removed != null) {
            for (TipCardListener listener : copyListeners()) {
                listener.onEnd(removed);
            }
        }
    }

    public List<Integer> getTipCardTypes() {
        List<Integer> types = new ArrayList<>();
        synchronized (tipCards) {
            for (TipCard tipCard : tipCards) {
                types.add(tipCard.getType());
            }
        }
        return types;
    }

    private TipCard removeType(int type) {
        for (int i = 0; i < tipCards.size(); i++) {
            if (tipCards.get(i).getType() == type) {
                return tipCards.remove(i);
            }
        }
        return null;
    }

    private static List<TipCardListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
