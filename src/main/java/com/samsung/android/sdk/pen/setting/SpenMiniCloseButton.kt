/*
 * An ImageView that shows either a close icon or a back icon, and can morph between them with an
 * animated vector drawable. The extended direction (up-down or left-right) and the layout
 * direction, read once at construction, decide which back icon and which animation are used.
 * setButtonType is the only public way to change state: it logs the request, ignores a repeat of
 * the current type, swaps the drawable through setButton, then records the type and updates the
 * accessibility and hover text through setType.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.util.LayoutDirection
import android.widget.ImageView
import androidx.activity.result.MessageLogUtils
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.spen.R
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger

class SpenMiniCloseButton : ImageView {
    enum class Type {
        CLOSE,
        BACK,
    }

    private var mButtonType: Type? = null

    /**
     * Captured once in each constructor, so later locale or layout-direction changes do not alter
     * which horizontal icon is picked.
     */
    private val mIsRTL: Boolean
    private var mExtendedDirection = 0

    @JvmOverloads
    constructor(context: Context, extendedDirection: Int = EXT_DIR_UP_DOWN) : super(context) {
        // The direction is stored before the initial setButtonType call, so every later drawable
        // lookup sees the final direction.
        mIsRTL = ExceptionLogger.getLayoutDirection(context) == LayoutDirection.RTL
        mExtendedDirection = extendedDirection
        setButtonType(Type.CLOSE, false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mIsRTL = ExceptionLogger.getLayoutDirection(context) == LayoutDirection.RTL
        setAttributes(context, attrs)
        setButtonType(Type.CLOSE, false)
    }

    val buttonType: Type?
        get() = mButtonType

    fun setButtonType(buttonType: Type, needAnimation: Boolean) {
        MessageLogUtils.logAppended(
            StringBuilder("setButtonType() from:").append(mButtonType)
                .append(" to:").append(buttonType).append(" animation="),
            needAnimation,
            TAG
        )

        // mButtonType starts as null, so the constructors' first call always applies the CLOSE
        // drawable and text.
        if (mButtonType != null && mButtonType == buttonType) {
            return
        }

        setButton(buttonType, needAnimation)
        setType(buttonType)
    }

    /**
     * Picks the animation that ends on the requested type; for example, a left-right button in RTL
     * switching to BACK gets animated_close_to_right.
     */
    private fun getAnimateDrawableId(type: Type): Int {
        return if (type == Type.BACK) {
            if (this.isUpDownDirection) {
                R.drawable.animated_close_to_back
            } else if (mIsRTL) {
                R.drawable.animated_close_to_right
            } else {
                R.drawable.animated_close_to_left
            }
        } else {
            if (this.isUpDownDirection) {
                R.drawable.animated_back_to_close
            } else if (mIsRTL) {
                R.drawable.animated_right_to_close
            } else {
                R.drawable.animated_left_to_close
            }
        }
    }

    private fun getDrawableId(type: Type): Int {
        return if (type == Type.BACK) {
            if (this.isUpDownDirection) {
                R.drawable.setting_mini_top
            } else if (mIsRTL) {
                R.drawable.setting_mini_right
            } else {
                R.drawable.setting_mini_left
            }
        } else {
            R.drawable.setting_mini_close
        }
    }

    private fun getHoverText(buttonType: Type): String? {
        val resources = this.context.resources
        var hoverText: String? = null

        when (buttonType) {
            Type.CLOSE -> hoverText = resources.getString(
                R.string.pen_string_close_any,
                resources.getString(R.string.pen_string_close_pen_settings)
            )

            Type.BACK -> hoverText = resources.getString(R.string.pen_string_collapse)
        }

        return hoverText
    }

    /**
     * Any value other than EXT_DIR_UP_DOWN, not just EXT_DIR_LEFT_RIGHT, is treated as horizontal.
     */
    private val isUpDownDirection: Boolean
        get() = mExtendedDirection == EXT_DIR_UP_DOWN

    private fun setAttributes(context: Context, attrs: AttributeSet?) {
        // Without XML attributes, the button falls back to the up-down layout, the same default
        // used when the attribute is absent.
        if (attrs == null) {
            mExtendedDirection = EXT_DIR_UP_DOWN
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpenMiniCloseButton)
        mExtendedDirection =
            typedArray.getInteger(R.styleable.SpenMiniCloseButton_extendedDirection, EXT_DIR_UP_DOWN)
        typedArray.recycle()
    }

    private fun setButton(type: Type, needAnimation: Boolean) {
        // Only the animated path changes drawable by direction for CLOSE; the static close icon is
        // the same in every direction.
        val resId = if (needAnimation) getAnimateDrawableId(type) else getDrawableId(type)
        val drawable = context.getDrawable(resId)
        this.setImageDrawable(drawable)

        if (!needAnimation) {
            return
        }

        // The cast holds only for animated resources, which is why it sits after the early return
        // for the static path.
        val animatedDrawable = drawable as AnimatedVectorDrawable
        animatedDrawable.start()
    }

    private fun setType(type: Type) {
        // The type is recorded before the text lookup, so it updates even if no hover text is
        // found.
        mButtonType = type
        val hoverText = getHoverText(type) ?: return

        this.contentDescription = hoverText
        SpenSettingUtilHover.setHoverText(this, hoverText)
    }

    companion object {
        private const val TAG = "SpenMiniCloseButton"
        const val EXT_DIR_LEFT_RIGHT: Int = 0
        const val EXT_DIR_UP_DOWN: Int = 1
    }
}
