/*
 * Builds an observer registry on java.beans PropertyChangeSupport: observers are added as property
 * change listeners, and each notify method asks the subclass's createInfo factory for an Info
 * object and fires it as the new value. The Info id's string form is the property name. Observers
 * receive the Info through IObservable.Observer.propertyChange.
 */
package com.samsung.android.support.senl.addons.base.common

import java.beans.PropertyChangeSupport

abstract class AbsObservable<E, T : IObservable.Observer<*>> : IObservable<E, T> {

    private val mObservable: PropertyChangeSupport

    init {
        mObservable = PropertyChangeSupport(this)
    }

    override fun addObserver(observer: T?) {
        mObservable.addPropertyChangeListener(observer)
    }

    fun notifyChanged() {
        // createInfo runs twice, once for the property name and once for the value. A null id
        // becomes the property name "null" through Kotlin's nullable toString.
        mObservable.firePropertyChange(createInfo().id.toString(), OLD_VALUE, createInfo())
    }

    override fun removeObserver(observer: T?) {
        mObservable.removePropertyChangeListener(observer)
    }

    override fun notifyChanged(type: E?) {
        mObservable.firePropertyChange(createInfo(type).id.toString(), OLD_VALUE, createInfo(type))
    }

    abstract fun createInfo(): Info<E, T>

    abstract fun createInfo(data: IObservable.InfoData<E>): Info<E, T>

    abstract fun createInfo(type: E?): Info<E, T>

    fun notifyChangedData(data: IObservable.InfoData<E>) {
        mObservable.firePropertyChange(createInfo(data).id.toString(), OLD_VALUE, createInfo(data))
    }

    override fun release() {
        // The loop works from the returned snapshot array, so each listener registered at that
        // point is detached.
        val listeners = mObservable.propertyChangeListeners
        for (changeListener in listeners) {
            mObservable.removePropertyChangeListener(changeListener)
        }
    }

    open inner class Info<E2, T2 : IObservable.Observer<*>> : IObservable.Info<E2, T2> {
        final override val sender: IObservable<E2, T2>?
        private var mType: E2? = null  // event id
        private var mData: Any? = false  // event info

        constructor(sender: IObservable<E2, T2>?) {
            this.sender = sender
        }

        constructor(sender: IObservable<E2, T2>?, type: E2?, data: IObservable.InfoData<E2>?) {
            this.sender = sender
            // A non-null type wins and leaves mData at false. Only without a type are both the id
            // and the payload read from the data argument.
            if (type != null) {
                mType = type
            } else {
                mType = data?.id
                mData = data?.data
            }
        }

        override val data: Any?
            get() = mData

        override val id: E2?
            get() = mType
    }

    companion object {
        private const val OLD_VALUE = "observer"
    }
}
