/*
 * Base activity for the brush tool. It supplies a BrushView as its fragment view and ties
 * BrushToastHandler to the activity lifecycle: the handler gets this context after the base
 * initialization and is closed after the base onDestroy. On every resume it forces the soft
 * keyboard hidden.
 */
package com.samsung.android.support.senl.addons.brush

import com.samsung.android.support.senl.addons.base.AbsToolActivity
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.view.fragmentbase.BaseFragmentView
import com.samsung.android.support.senl.addons.brush.util.BrushToastHandler
import com.samsung.android.support.senl.addons.brush.view.BrushView
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat

abstract class AbsBrushActivity : AbsToolActivity() {

    override fun getViewTag(): String? {
        return BrushView.TAG
    }

    override fun createView(): BaseFragmentView? {
        return BrushView()
    }

    /**
     * super.initialize runs first, so the toast handler gets its context only after the base setup
     * is done.
     */
    public override fun initialize() {
        super.initialize()
        Logger.d(TAG, "initialize")
        BrushToastHandler.setContext(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        BrushToastHandler.close()
    }

    /**
     * Runs on every resume, not only the first, so a keyboard left open by another screen is
     * hidden on return.
     */
    public override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume() - forceHideSoftInput")
        InputMethodCompat.getInstance().forceHideSoftInput(this)
    }

    companion object {
        private val TAG: String = Logger.createBrushTag("BrushActivity")
    }
}
