/*
 * Data handler contract extending ISPenOnlyModeHandler, with onCreate taking a Context and,
 * optionally, a saved-instance Bundle.
 */
package com.samsung.android.support.senl.addons.base.model

import android.content.Context
import android.os.Bundle

import com.samsung.android.support.senl.addons.base.model.setting.ISPenOnlyModeHandler

interface IDataHandler : ISPenOnlyModeHandler {
    fun onCreate(context: Context?)
    fun onCreate(context: Context?, savedInstance: Bundle?)
}
