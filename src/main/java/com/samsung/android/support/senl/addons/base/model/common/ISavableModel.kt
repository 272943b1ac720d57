/*
 * Hooks to restore a model from an Android Bundle and save it into one.
 */
package com.samsung.android.support.senl.addons.base.model.common

import android.os.Bundle

interface ISavableModel {
    fun onLoadFromInstanceState(inState: Bundle)
    fun onSaveInstanceState(outState: Bundle)
}
