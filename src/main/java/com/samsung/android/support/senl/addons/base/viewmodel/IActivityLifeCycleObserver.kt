/*
 * Declares the full set of callbacks an activity-bound view model must take: the activity
 * lifecycle steps, saved state, configuration and multi-window changes. It also pulls in window,
 * screen, orientation, event and option-item contracts, so one object can receive everything the
 * host activity forwards.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.samsung.android.support.senl.addons.base.model.IBaseOptionItemControl
import com.samsung.android.support.senl.addons.base.model.IEventListener
import com.samsung.android.support.senl.addons.base.model.canvas.view.ICanvasContainer
import com.samsung.android.support.senl.addons.base.model.screen.IOrientationMode
import com.samsung.android.support.senl.addons.base.model.screen.IScreenMode
import com.samsung.android.support.senl.addons.base.model.screen.IWindowMode
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IActivityLifeCycleObserver :
    IBaseViewModel,
    ILifeCycleObserver,
    IWindowMode,
    IScreenMode,
    IEventListener,
    IBaseOptionItemControl,
    IOrientationMode {

    /**
     * This property is nullable, so callers must handle an implementer that offers no inflate
     * callback.
     */
    val inflateCallback: ICanvasContainer.OnInflateCallback?

    fun onCreate(intent: Intent?, savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onDestroyView()

    fun onSaveInstanceState(outState: Bundle?)

    fun onConfigurationChanged(newConfig: Configuration?)

    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean)
}
