/*
 * Key listener contract. Each key event carries its code and the Ctrl and Shift modifier state.
 */
package com.samsung.android.support.senl.addons.base.model

interface IKeyListener {
    fun onKeyDown(keyCode: Int, withCtrl: Boolean, withShift: Boolean)
    fun onKeyUp(keyCode: Int, withCtrl: Boolean, withShift: Boolean)
    fun onBack(): Boolean
}
