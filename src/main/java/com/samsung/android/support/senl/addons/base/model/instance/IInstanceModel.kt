/*
 * Defines the contract for a per-screen instance model by joining the base, savable, screen, event
 * and option-item interfaces with lifecycle callbacks and state. In AbsInstanceModel, onCreate()
 * cancels the delayed close that onDestroyView() schedules, and isClosed becomes true once close()
 * has run.
 */
package com.samsung.android.support.senl.addons.base.model.instance

import android.content.res.Configuration
import android.os.Bundle
import com.samsung.android.support.senl.addons.base.model.IBaseOptionItemControl
import com.samsung.android.support.senl.addons.base.model.IDataHandler
import com.samsung.android.support.senl.addons.base.model.IEventListener
import com.samsung.android.support.senl.addons.base.model.ILifeCycleController
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.common.ISavableModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel

interface IInstanceModel : IBaseModel, ISavableModel, IScreenModel, IEventListener, IBaseOptionItemControl {
    val dataHandler: IDataHandler?
    val isClosed: Boolean
    fun onConfigurationChanged(newConfig: Configuration)
    fun onResume()
    fun onPause()
    fun onCreate()
    fun setLifeCycleController(controller: ILifeCycleController?)
    fun setDataHandler(handler: IDataHandler?)
    fun setArgument(argument: Bundle?)
    fun onDestroyView()
    fun pendingSaveForRecreatedView()
    fun updateDisallowTouchDownArea(enable: Boolean, navigationBarHeight: Int)
    /**
     * In AbsInstanceModel, setWindowType() turns this on for any nonzero window type.
     */
    var isMultiwindow: Boolean
}
