/*
 * A mini view that shows a color's alpha as a percentage label. setAlpha rebuilds the stored color
 * with the new alpha and routes it back through setColor, which keeps both mColor and the shown
 * value in step.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity
import com.samsung.android.spen.R

class SpenPenOpacityMiniView(context: Context, attrs: AttributeSet?) :
    SpenPenAttrMiniView(context, attrs) {
    private var mColor = 0

    init {
        if (userDefineChildLayout == 0) {
            userDefineChildLayout = R.layout.setting_pen_attr_opacity_mini_view
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The doubled percent sign gives a literal percent after the number.
        labelFormat = "%d%%"
    }

    fun setAlpha(alpha: Int) {
        // Builds on mColor, which stays 0 until setColor has run once.
        setColor(SpenSettingUtilOpacity.setCurrentAlpha(mColor, alpha))
    }

    override fun setColor(color: Int) {
        mColor = color
        super.setColor(color)
        // The shown value comes only from the alpha byte and ignores the RGB part.
        value = SpenSettingUtilOpacity.getAlphaToPercent(Color.alpha(color))
    }
}
