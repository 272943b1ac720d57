/*
 * A tappable on/off capsule button built from an inflated capsule_toggle view, with its
 * background, label and icon following the state. Construction runs initViews, which sizes the
 * outer layout, binds the child views and paints them once through updateCapsule. Each tap runs
 * onClick, which calls the listener for the state being entered, recolours the current background,
 * text and icon, and then flips isChecked. Colours come from defaultCapsuleColor, and the ripple
 * comes from rippleColorState.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat

import com.samsung.android.app.sdk.deepsky.textextraction.R
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.ui.CapsuleColor
import com.samsung.android.app.sdk.deepsky.textextraction.util.RoleDescriptionAccessibilityDelegate

class ToggleCapsuleLayout(context: Context?, private val iconUri: Uri,
    val title: String, var isChecked: Boolean,
    var defaultCapsuleColor: CapsuleColor, var rippleColorState: ColorStateList) :
    LinearLayout(context) {
    private lateinit var layout : LinearLayout
    private lateinit var textView : TextView
    private lateinit var imageView : ImageView

    /**
     * onListener fires on a tap that turns the capsule on, and offListener on a tap that turns it
     * off; both run before isChecked flips, so inside them isChecked still holds the old state.
     */
    var onListener : OnClickListener? = null
    var offListener : OnClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Width and height both use the action-view height, so the capsule is square, with
        // capsule_spacing as its right margin.
        val params = LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.capsule_extract_text_action_view_height),
            context.resources.getDimensionPixelSize(R.dimen.capsule_extract_text_action_view_height)
        )
        params.setMargins(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.capsule_spacing),
            0
        )
        layoutParams = params

        val contentView = View.inflate(context, R.layout.capsule_toggle, null)

        layout = contentView.findViewById(R.id.capture_ai_bottom_action)
        textView = contentView.findViewById(R.id.capture_ai_bottom_action_text)
        imageView = contentView.findViewById(R.id.capture_ai_bottom_action_icon)

        // This call must come after the three lateinit views are bound, because updateCapsule
        // reads them.
        updateCapsule(isChecked)

        contentView.setOnClickListener { onClick(it) }
        contentView.tooltipText = title
        addView(contentView)
    }

    /**
     * For example, starting off, a tap fires onListener, applies the pressed colours and adds a
     * toggle-on state to the role description, and leaves isChecked true; the next tap fires
     * offListener and restores the default colours. Only the tint of the current background
     * changes, and the drawable stays as updateCapsule built it.
     */
    private fun onClick(view: View) {
        val iconColor : Int
        if (isChecked) {
            offListener?.onClick(view)
            layout.background.setTint(defaultCapsuleColor.backgroundColor)
            val role = textView.context.resources.getString(R.string.capsule_role_button)
            ViewCompat.setAccessibilityDelegate(textView, RoleDescriptionAccessibilityDelegate(role))
            textView.setTextColor(defaultCapsuleColor.textColor)
            iconColor = defaultCapsuleColor.textColor
        } else {
            onListener?.onClick(view)
            layout.background.setTint(defaultCapsuleColor.pressedBackgroundColor)
            val role = textView.context.resources.getString(R.string.capsule_role_button)
            val state = textView.context.resources.getString(R.string.capsule_toggle_on)
            ViewCompat.setAccessibilityDelegate(textView, RoleDescriptionAccessibilityDelegate(role, state))
            textView.setTextColor(defaultCapsuleColor.pressedTextColor)
            iconColor = defaultCapsuleColor.pressedTextColor
        }
        imageView.imageTintList = ColorStateList.valueOf(iconColor)

        isChecked = !isChecked
    }

    /**
     * The parameter shadows the property, so only the look follows it; isChecked is not written,
     * and onClick still toggles from the stored value.
     */
    fun updateCapsule(isChecked: Boolean) {
        val toggleCapsuleBg = context.let {
            AppCompatResources.getDrawable(it,if (isChecked) R.drawable.capsule_toggle_on_background else R.drawable.capsule_icon_background)
        }

        // mutate keeps the colour changes from reaching other users of the same resource; the
        // casts require a RippleDrawable with a GradientDrawable layer capsule_bg.
        val rippleDrawable = toggleCapsuleBg?.mutate() as RippleDrawable
        val bgDrawable = rippleDrawable.findDrawableByLayerId(R.id.capsule_bg) as GradientDrawable
        bgDrawable.setColor(if (isChecked) {
            defaultCapsuleColor.pressedBackgroundColor
        } else {
            defaultCapsuleColor.backgroundColor
        })
        rippleDrawable.setColor(rippleColorState)
        layout.background = rippleDrawable

        textView.text = title
        textView.setTextColor(if (isChecked) defaultCapsuleColor.pressedTextColor else defaultCapsuleColor.textColor)
        val role = textView.context.resources.getString(R.string.capsule_role_button)
        ViewCompat.setAccessibilityDelegate(textView, RoleDescriptionAccessibilityDelegate(role))

        imageView.setImageURI(iconUri)
        imageView.imageTintList = ColorStateList.valueOf(if (isChecked) defaultCapsuleColor.pressedTextColor else defaultCapsuleColor.textColor)
    }
}
