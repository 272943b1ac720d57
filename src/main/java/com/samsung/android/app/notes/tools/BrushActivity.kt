package com.samsung.android.app.notes.tools

import com.samsung.android.support.senl.addons.brush.AbsBrushActivity

/** The brush add-on's activity, which BrushExecuteIntentBuilder's intent starts. */
class BrushActivity : AbsBrushActivity() {
    override fun getConcreteClass(): Class<*> {
        return BrushActivity::class.java
    }
}
