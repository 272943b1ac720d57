/*
 * Exposes screen data and accepts a whole new set through updateScreenData.
 */
package com.samsung.android.support.senl.addons.base.model.screen

interface IScreenMode : IScreenData {

    fun updateScreenData(data: IScreenData)
}
