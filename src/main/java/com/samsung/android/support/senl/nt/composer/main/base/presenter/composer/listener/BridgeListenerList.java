/*
 * Copy-on-write listener list whose add skips an element already present by equals; remove drops
 * the first equal element.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeListenerList<T> extends CopyOnWriteArrayList<T> {

    public void addBridgeListener(T t) {
        if (contains(t)) {
            return;
        }

        add(t);
    }

    public void removeBridgeListener(T t) {
        remove(t);
    }
}
