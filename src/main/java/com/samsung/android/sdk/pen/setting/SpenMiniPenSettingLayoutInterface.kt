/*
 * Contract for the mini pen setting layout helpers: layout params for the content and for the pen,
 * color and size children, plus the view and popup ids those params constrain against.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

interface SpenMiniPenSettingLayoutInterface {
    fun createContentParam(): FrameLayout.LayoutParams
    fun createPenParam(context: Context): ViewGroup.LayoutParams
    fun createColorParam(context: Context): ViewGroup.LayoutParams
    fun createSizeParam(context: Context): ViewGroup.LayoutParams

    /** Group id */
    fun getColorGroupId(): Int

    /** View id */
    fun getPenId(): Int
    fun getColorId(): Int
    fun getSizeId(): Int
    fun getPatternId(): Int

    /** Popup view id */
    fun getPenPopupId(): Int
    fun getColorPopupId(): Int
    fun getSizePopupId(): Int
    fun getPatternPopupId(): Int
}
