/*
 * Declares the observer contract that AbsObservable implements: each event is an Info carrying an
 * id, an optional payload and its sender, delivered through java.beans property change events.
 */
package com.samsung.android.support.senl.addons.base.common

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

interface IObservable<E, T : PropertyChangeListener> {

    interface Info<E, T : PropertyChangeListener> : InfoData<E> {
        val sender: IObservable<E, T>?
    }

    interface InfoData<E> {
        val data: Any?
        val id: E?
    }

    abstract class Observer<V : Info<*, *>> : PropertyChangeListener {

        override fun propertyChange(evt: PropertyChangeEvent) {
            // Events whose new value cast maps to null are dropped before onUpdate.
            val info = cast(evt.newValue)
            if (info != null) {
                onUpdate(info)
            }
        }

        abstract fun cast(obj: Any?): V?
        abstract fun onUpdate(info: V?)
    }

    fun addObserver(observer: T?)
    fun removeObserver(observer: T?)
    fun notifyChanged(type: E?)
    fun release()
}
