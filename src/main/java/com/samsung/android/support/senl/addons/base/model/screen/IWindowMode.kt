/*
 * Adds a setter for the window type on top of IWindowType.
 */
package com.samsung.android.support.senl.addons.base.model.screen

import com.samsung.android.support.senl.addons.base.common.IWindowType

interface IWindowMode : IWindowType {

    fun setWindowType(windowType: Int)
}
