/*
 * Read-only description of a popup: attached data, an Int type code and whether it is shown.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

interface ISettingPopup {
    fun getData(): Any?
    fun getType(): Int
    fun isShow(): Boolean
}
