/*
 * Base view model that is an observable keyed by String. It supplies empty defaults for data
 * lookup and actions. It turns close into three subclass hooks, then shuts an optional
 * close-tracking debugger. Its createInfo overloads build the inner Info type with this instance
 * as the sender.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.common

import com.samsung.android.support.senl.addons.base.common.AbsObservable
import com.samsung.android.support.senl.addons.base.common.IObservable
import com.samsung.android.support.senl.addons.base.utils.InstanceCloseDebugger

abstract class AbsBaseViewModel : AbsObservable<String, IBaseViewModel.Observer>(),
    IBaseViewModel {
    /**
     * Non-null only if InstanceCloseDebugger.canRun() held at construction and close has not yet
     * run.
     */
    private var mDebugger: InstanceCloseDebugger? = null

    init {
        if (InstanceCloseDebugger.canRun()) {
            mDebugger = InstanceCloseDebugger(
                AbsBaseViewModel::class.java.simpleName,
                javaClass.name
            )
        }
    }

    override fun getData(id: String?): Any? {
        return null
    }

    override fun perform(action: IBaseViewModel.Action?) {
    }

    /**
     * Runs the hooks in a fixed order: sub view models, then models, then callbacks. It then
     * closes the debugger and sets it to null, so a repeated close skips that step.
     */
    override fun close() {
        closeSubViewModels()
        clearModels()
        closeCallbacks()
        mDebugger?.also {
            mDebugger?.close(javaClass.name)
            mDebugger = null
        }
    }

    abstract fun clearModels()
    abstract fun closeSubViewModels()
    abstract fun closeCallbacks()

    override fun createInfo(): Info {
        return Info(this)
    }

    override fun createInfo(data: IObservable.InfoData<String>): Info {
        return Info(this, data)
    }

    override fun createInfo(type: String?): Info {
        return Info(this, type)
    }

    inner class Info : AbsObservable<String, IBaseViewModel.Observer>.Info<String, IBaseViewModel.Observer>, IBaseViewModel.Info {
        constructor(sender: AbsBaseViewModel) : super(sender)

        constructor(sender: AbsBaseViewModel, data: IObservable.InfoData<String>) :
                super(sender, null, data)

        constructor(sender: AbsBaseViewModel, type: String?) :
                super(sender, type, null)
    }
}
