/*
 * Builds the eraser settings panel. It inflates a layout, hands the body to a remover view core,
 * inserts the core's preview into the content column and wires the body's action callbacks.
 * Target, type and size changes from the body each send the core's current info to the
 * info-changed listener. A type change also toggles the preview and animates bounds in the
 * grandparent view. The erase-all controls are wired only when a non-null erase-all listener is
 * registered, and their events are mapped to the two ERASE_ALL_TYPE constants. After close()
 * releases the core, most calls do nothing and info returns a default object.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo
import com.samsung.android.sdk.pen.setting.common.SpenShowButtonShapeText
import com.samsung.android.sdk.pen.setting.remover.SpenRemoverLayout
import com.samsung.android.sdk.pen.setting.remover.SpenRemoverViewCore
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilText
import com.samsung.android.spen.R

class SpenSettingRemoverPanel(context: Context, supportHighlighterOnly: Boolean, supportRemoverType: Boolean) : FrameLayout(context) {
    interface EraseAllListener {
        fun onEraseAll(type: Int, index: Int)
    }

    interface RemoverInfoChangedListener {
        fun onRemoverInfoChanged(info: SpenSettingRemoverInfo?)
    }

    private var mViewCore: SpenRemoverViewCore? = null
    private var mClearAllButton: View? = null
    private var mClearAllDivider: View? = null
    private var mRemoverInfoChangedListener: RemoverInfoChangedListener? = null
    private var mEraseAllListener: EraseAllListener? = null

    /**
     * Nothing is sent unless the listener, the core and the core's info are all non-null.
     */
    private fun notifyDataChanged() {
        Log.i(TAG, "notifyDataChanged() changedListener=" + if (mRemoverInfoChangedListener != null) "NOT NULL" else "NULL")
        if (mRemoverInfoChangedListener != null && mViewCore != null) {
            mViewCore?.info?.let {
                Log.d(TAG, "notifyDataChanged() to listener type=${it.type} size=${it.size}")
                mRemoverInfoChangedListener?.onRemoverInfoChanged(it)
            }
        }
    }

    private fun construct(context: Context, supportHighlighterOnly: Boolean, supportRemoverType: Boolean) {
        Log.i(TAG, "construct")
        mViewCore = SpenRemoverViewCore(context, supportHighlighterOnly, supportRemoverType)
        setListener(initView(context))
    }

    /**
     * Both branches use a 333 ms ChangeBounds with the same curve. The collapsing case
     * (isNeedExpend false, a type other than 0) adds a 150 ms start delay.
     */
    private fun getTransition(isNeedExpend: Boolean): TransitionSet {
        val transitionSet = TransitionSet()
        transitionSet.ordering = TransitionSet.ORDERING_TOGETHER
        transitionSet.addTransition(
            if (isNeedExpend) ChangeBounds().setDuration(333).setInterpolator(PathInterpolator(0.33f, 0.0f, 0.3f, 1.0f)) else ChangeBounds().setDuration(333).setInterpolator(
                PathInterpolator(0.33f, 0.0f, 0.3f, 1.0f)
            ).setStartDelay(150)
        )
        return transitionSet
    }

    /**
     * Returns false when the layout has no erase-all button or the core is closed, though
     * mClearAllButton is still assigned. Every call installs fresh erase-all and custom-menu
     * listeners on the core.
     */
    private fun initClearAll(): Boolean {
        val clearAllButton = findViewById<View>(R.id.remover_body_erase_all)
        mClearAllButton = clearAllButton
        if (clearAllButton == null || mViewCore == null) {
            return false
        }
        if (mViewCore != null) {
            mViewCore?.initClearAll(clearAllButton, findViewById<View>(R.id.remover_body_erase_all_text) as SpenShowButtonShapeText)
        }
        if (mViewCore != null) {
            mViewCore?.setEraseAllListener(object : SpenRemoverViewCore.EraseAllListener {
                override fun onEraseAll(type: SpenRemoverViewCore.EraseType, index: Int) {
                    // CUSTOM_DEFINE maps to ERASE_ALL_TYPE_CUSTOM_DEFINE (1), and every other
                    // erase type maps to ERASE_ALL_TYPE_TOTAL_PAGE (0). The option UI is hidden
                    // before the listener is told.
                    val isCustomType = type == SpenRemoverViewCore.EraseType.CUSTOM_DEFINE
                    mViewCore?.hideEraseAllOption(true)
                    notifyEraseAll(if (isCustomType) ERASE_ALL_TYPE_CUSTOM_DEFINE else ERASE_ALL_TYPE_TOTAL_PAGE, index)
                }
            })
        }
        if (mViewCore != null) {
            mViewCore?.setCustomMenuListener(object : SpenRemoverViewCore.CustomMenuListener {
                override fun onCrateMenu(view: View?) {
                    initEraseAllMenu(view, true)
                }

                override fun onPrepareMenuPosition(view: View?) {
                    initEraseAllMenu(view, false)
                }
            })
        }
        mClearAllDivider = findViewById(R.id.remover_body_erase_all_divider)
        if (mClearAllDivider != null) {
            // The divider shows only when the core supports highlighter-only mode.
            mClearAllDivider?.visibility = if (mViewCore != null && mViewCore!!.isSupportHighlighterOnly) View.VISIBLE else View.GONE
        }
        return true
    }

    /**
     * With add true, the menu is added on top of the panel at the panel's current width and
     * height, and its background is cleared. With add false, its existing params are cast to this
     * FrameLayout's LayoutParams and resized, so the menu must already be a child added here.
     */
    private fun initEraseAllMenu(menuView: View?, add: Boolean) {
        if (menuView == null) {
            return
        }
        if (add) {
            addView(menuView, LayoutParams(width, height))
            menuView.background = null
        } else {
            with (menuView.layoutParams as LayoutParams) {
                this.width = this@SpenSettingRemoverPanel.width
                this.height = this@SpenSettingRemoverPanel.height
                menuView.layoutParams = this
            }
        }
    }

    /**
     * Returns null when the core is gone or the content container is missing. In that case
     * setListener does nothing and no body callbacks are wired.
     */
    private fun initView(context: Context): SpenRemoverLayout? {
        View.inflate(context, R.layout.setting_remover_panel, this)
        val title = findViewById<TextView>(R.id.remover_title)
        SpenSettingUtilText.setDefaultButtonTextStyle(getContext(), title)
        // The title is given the default button style, and its text scaling is capped at the large
        // level using 19 as the base size.
        SpenSettingUtilText.applyUpToLargeLevel(getContext(), 19.0f, title)
        val layout = findViewById<SpenRemoverLayout>(R.id.setting_remover_body_layout)
        if (mViewCore == null) {
            return null
        }
        mViewCore?.initRemoverLayout(layout, true)
        val res = context.resources
        val preview = mViewCore?.preview
        preview?.setPadding(0, res.getDimensionPixelSize(R.dimen.remover_preview_top_padding), 0, 0)
        preview?.clipToOutline = true
        val previewParam = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.remover_preview_height))
        val contentLayout = findViewById<ViewGroup>(R.id.remover_panel_content) ?: return null
        // Index 2 places the full-width, fixed-height preview after the content layout's first two
        // children. It then starts hidden.
        contentLayout.addView(preview, 2, previewParam)
        setPreviewVisibility(false)
        return layout
    }

    private fun notifyEraseAll(type: Int, index: Int) {
        Log.i(TAG, "==== onClearAll($type)")
        mEraseAllListener?.onEraseAll(type, index)
    }

    private fun setListener(removerLayout: SpenRemoverLayout?) {
        if (removerLayout == null) {
            return
        }
        removerLayout.actionListener = object : SpenRemoverLayout.OnActionListener {
            override fun onTargetChanged(target: Int) {
                ComposerLogger.logValue("onTargetChanged target= ", target, TAG)
                notifyDataChanged()
            }

            override fun onTypeChanged(typeId: Int) {
                ComposerLogger.logValue("onTypeChanged typeId =", typeId, TAG)
                // Type id 0 is the type that shows a size preview, the same rule setInfo applies.
                val isNeedExpend = typeId == 0
                setPreviewVisibility(isNeedExpend)
                // The transition targets the grandparent so surrounding views also animate their
                // bounds. It is skipped when the panel is not nested that deeply.
                if (parent != null && parent.parent != null) {
                    val parent = parent.parent
                    TransitionManager.beginDelayedTransition(parent as ViewGroup, getTransition(isNeedExpend))
                }
                notifyDataChanged()
            }

            override fun onSizeChanged(size: Float) {
                Log.i(TAG, "onSizeChanged size=$size")
                // User size changes animate the preview, unlike setInfo, which updates it without
                // animation.
                updatePreview(size, true)
                notifyDataChanged()
            }
        }
    }

    private fun setPreviewVisibility(isVisible: Boolean) = mViewCore?.setPreviewVisibility(isVisible)

    private fun updatePreview(size: Float, animation: Boolean) = mViewCore?.updatePreview(size, animation)

    fun close() {
        mViewCore?.close()
        mViewCore = null
    }

    /**
     * Once the core is closed this falls back to a new default info instead of null.
     */
    val info: SpenSettingRemoverInfo?
        get() = mViewCore?.info ?: SpenSettingRemoverInfo()

    val removerInfoList: Array<SpenSettingRemoverInfo>?
        get() = mViewCore?.removerInfoList

    /**
     * Passing null only clears the stored listener. Erase-all events already wired then reach
     * notifyEraseAll and are dropped.
     */
    fun setEraseAllListener(listener: EraseAllListener?) {
        mEraseAllListener = listener
        if (listener != null) {
            initClearAll()
        }
    }

    /**
     * Applies info to the core without notifying the changed listener. For type 0 the preview is
     * shown and sized to info.size without animation.
     */
    fun setInfo(settingCutterInfo: SpenSettingRemoverInfo?) {
        if (settingCutterInfo == null || mViewCore == null) {
            return
        }
        mViewCore?.setInfo(settingCutterInfo)
        if (settingCutterInfo.type == 0) {
            setPreviewVisibility(true)
            updatePreview(settingCutterInfo.size, false)
        } else {
            setPreviewVisibility(false)
        }
    }

    fun setPageMenu(isVisible: Boolean, vararg menuList: String?) {
        mViewCore?.setPageMenu(isVisible, *menuList)
    }

    fun setRemoverInfoChangedListener(listener: RemoverInfoChangedListener?) {
        mRemoverInfoChangedListener = listener
    }

    fun setRemoverInfoList(value: Array<SpenSettingRemoverInfo?>?) {
        mViewCore?.setRemoverInfoList(value)
    }

    companion object {
        private const val TAG = "SpenSettingRemoverPanel"
        const val ERASE_ALL_TYPE_TOTAL_PAGE = 0
        const val ERASE_ALL_TYPE_CUSTOM_DEFINE = 1
    }

    /**
     * This init block sits after the property declarations, so their `= null` initializers run
     * first. Moving it above them would let those initializers overwrite mViewCore after construct
     * set it.
     */
    init {
        construct(context, supportHighlighterOnly, supportRemoverType)
    }
}
