/*
 * Shows a popup that lists entity capsules, with each row drawn in the default capsule colors and
 * an optional blur, and anchors it near a touch point using bottom-end gravity. onCreate inflates
 * the layout, then setEntities fills the rows before setDialogLocation positions the window.
 * Tapping a row runs that entity's listener and then closes the dialog.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.SemBlurInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.samsung.android.app.sdk.deepsky.textextraction.R
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.ui.CapsuleColor
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value.EntityCapsule
import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityType
import kotlin.math.abs

internal class CapsuleDialog(
    private val context: Context,
    private val entityList: List<EntityCapsule>,
    private val location: Point,
    private val moreButtonWidth: Int,
    private val defaultCapsuleColor: CapsuleColor,
    private val capsuleBlurInfo: SemBlurInfo?
) : Dialog(context) {

    /**
     * On API 30 and later this reads the status bar inset height from the current window metrics,
     * and uses the display cutout height when the status bar inset is zero; below API 30 it is
     * always 0.
     */
    private val statusBarHeight: Int
        get() {
            val isAtLeastR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            return if (isAtLeastR) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val windowMetrics = windowManager.currentWindowMetrics
                val insets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.statusBars())
                val cutout = windowMetrics.windowInsets.getInsets(WindowInsets.Type.displayCutout())
                val statusBarHeight = abs(insets.top - insets.bottom)
                if (statusBarHeight == 0) abs(cutout.top - cutout.bottom) else statusBarHeight
            } else 0
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_dialog)
        initViews()
    }

    private fun initViews() {
        setEntities()
        setDialogLocation()
    }

    private fun setDialogLocation() {
        val touchX = location.x
        val touchY = location.y

        val windowHeight = context.resources.displayMetrics.heightPixels
        val windowWidth = context.resources.displayMetrics.widthPixels
        val padding = context.resources.getDimensionPixelSize(R.dimen.capsule_more_popup_margin_height)

        // Gravity is bottom-end, so the offsets count from the bottom and right edges: y is the
        // distance from the touch to the bottom, plus the status bar and padding, and x is the gap
        // to the right of the more button. Example: height 2400, touchY 1800, status bar 80 and
        // padding 20 give y 700; width 1080, touchX 900 and button width 100 give x 80.
        val invertedY = windowHeight - touchY
        val closestY = invertedY + statusBarHeight + padding
        val invertedX = windowWidth - (touchX + moreButtonWidth)

        // Without a window there is nothing to position, so the method stops here.
        val window = this.window ?: return
        val windowLayoutParams = window.attributes

        window.setBackgroundDrawableResource(android.R.color.transparent)
        windowLayoutParams.gravity = Gravity.BOTTOM or Gravity.END
        // Clears only the dim flag and keeps all other flags, so the content behind the popup is
        // not dimmed.
        windowLayoutParams.flags = windowLayoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        windowLayoutParams.x = invertedX
        windowLayoutParams.y = closestY
        windowLayoutParams.windowAnimations = R.style.MoreButtonDialogAnimation
        window.attributes = windowLayoutParams
    }

    private fun setEntities() {
        val scrollView = findViewById<MaxHeightScrollView>(R.id.entity_scroll_view)
        scrollView.backgroundTintList = ColorStateList.valueOf(defaultCapsuleColor.backgroundColor)

        capsuleBlurInfo?.let {
            scrollView.semSetBlurInfo(it)
        }

        val entityLayout = findViewById<LinearLayout>(R.id.entity_layout)
        entityList.forEach { entity ->
            val itemView = View.inflate(entityLayout.context, R.layout.entity_item, null)
            itemView.setBackgroundColor(Color.TRANSPARENT)

            val titleView = itemView.findViewById<TextView>(R.id.entity_title)
            titleView.text = entity.title
            titleView.setTextColor(defaultCapsuleColor.textColor)

            val iconView = itemView.findViewById<ImageView>(R.id.entity_icon)
            iconView.setImageURI(entity.icon)
            iconView.imageTintList = ColorStateList.valueOf(defaultCapsuleColor.textColor)

            // The listener runs before dismiss, so it fires while the dialog is still showing.
            itemView.setOnClickListener {
                entity.listener.onClick()
                dismiss()
            }

            // Maps the entity type to a string resource for a spoken prefix; when there is none,
            // the description is just the title.
            val contentDescriptionPrefixResId =
                EntityType.getContentDescriptionPrefix(EntityType.toEntityType(entity.entityType))
            val contentDescriptionPrefix = contentDescriptionPrefixResId?.let { itemView.context.resources.getString(it) }
            itemView.contentDescription =
                if (contentDescriptionPrefix != null) "$contentDescriptionPrefix, ${entity.title}" else "${entity.title}"

            // Each row fills the width and takes its fixed height from a dimension resource.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                entityLayout.context.resources.getDimensionPixelSize(R.dimen.capsule_more_popup_entity_height)
            )
            entityLayout.addView(itemView, params)
        }
    }
}
