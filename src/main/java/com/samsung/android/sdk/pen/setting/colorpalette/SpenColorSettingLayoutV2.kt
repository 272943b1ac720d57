/*
 * A themed popup for choosing palettes: it inflates its layout, styles the title and the Done and
 * Cancel buttons, and hands the palette list to a SpenColorSettingListControl built from the
 * palette data for the given swatches. Pressing Done reads the selection from the list control,
 * passes it to the IEventListener, and then reports its size through OnActionListener.OnDone.
 * Pressing Cancel only calls onCancel. Selection events from the list are forwarded to the
 * caller's listener. close releases the consumed listener and the list control.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

import android.annotation.SuppressLint
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData
import com.samsung.android.sdk.pen.setting.common.SpenConsumedListener
import com.samsung.android.sdk.pen.setting.common.SpenShowButtonShapeText
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilText
import com.samsung.android.spen.R

import java.util.ArrayList

@SuppressLint("ViewConstructor")
class SpenColorSettingLayoutV2(context: Context, swatchList: List<Int>, maxSelectCount: Int) :
    FrameLayout(ContextThemeWrapper(context, R.style.BasicUITheme)) {
    /**
     * Assigned in initListView during init, so the public methods below can rely on it after
     * construction.
     */
    private lateinit var mListControl: SpenColorSettingListControl
    private var mConsumedListener: SpenConsumedListener? = null
    private var mActionListener: OnActionListener? = null
    private var mEventListener: IEventListener? = null
    private var mSelectItemEventListener: OnSelectItemEventListener? = null

    /**
     * Registered with the list control. A changed event is dropped when no outside listener is
     * set; an unchanged event instead falls back to the list control's own notification.
     */
    private val mListSelectItemEventListener: OnSelectItemEventListener = object : OnSelectItemEventListener {
        override fun onSelectItemChanged(position: Int, selected: Boolean) {
            if (mSelectItemEventListener != null) {
                mSelectItemEventListener!!.onSelectItemChanged(position, selected)
            }
        }

        override fun onSelectItemUnchanged(position: Int, reason: OnSelectItemEventListener.UnchangedReason) {
            if (mSelectItemEventListener != null) {
                mSelectItemEventListener!!.onSelectItemUnchanged(position, reason)
            } else {
                // With no outside listener to react, the list control reports the reason itself.
                mListControl.notifyItemUnchanged(reason)
            }
        }
    }

    private val mBtnClickListener = OnClickListener { v: View? ->
        val tag = (v!!.tag as Int)
        when (tag) {
            DONE_BUTTON -> {
                // The selection is sent before OnDone, so the count passed there is what the event
                // listener received. It is 0 when no event listener is set or getSelectedList
                // returns false.
                val selectCount = sendSelectResult()
                if (mActionListener != null) {
                    mActionListener!!.OnDone(selectCount)
                }
            }

            CANCEL_BUTTON -> if (mActionListener != null) {
                mActionListener!!.onCancel()
            }
        }
    }

    init {
        // Must come first, because initView and initListView look up views in this inflated
        // layout.
        inflate(getContext(), R.layout.setting_color_setting_layout_v2, this)
        initView(context)
        val paletteData = SpenPaletteUtil.getDefinedPaletteData(context, swatchList)
        val layoutId = R.layout.setting_color_setting_popup_list_item
        initListView(context, paletteData, maxSelectCount, layoutId)
        initBackground(context, this)
    }

    /**
     * Called with this view itself, so the popup's own frame gets the elevation, background and
     * shadow alpha.
     */
    private fun initBackground(context: Context, listFrameLayout: ViewGroup) {
        listFrameLayout.setElevation(context.getResources().getDimensionPixelSize(R.dimen.setting_popup_bg_elevation).toFloat())
        listFrameLayout.setBackgroundResource(R.drawable.dialog_bg)
        listFrameLayout.setClipChildren(false)
        SpenSettingUtil.setShadowAlpha(listFrameLayout, 0.5f)
    }

    private fun initListView(
        context: Context,
        paletteData: List<SpenColorPaletteData>,
        maxSelectCount: Int,
        itemLayoutID: Int
    ) {
        val topDivider = findViewById<View>(R.id.setting_top_divider)
        val bottomDivider = findViewById<View>(R.id.setting_bottom_divider)
        val listView = findViewById<ListView>(R.id.palette_list)

        // maxSelectCount is passed to the list control, which bounds how many palettes can be
        // selected.
        mListControl = SpenColorSettingListControl(context, paletteData, maxSelectCount)
        mListControl.setListInfo(listView, topDivider, bottomDivider)
        val colorRectShapeResID = R.drawable.color_rect_shape
        val blankSlotResID = R.drawable.blank_with_stroke
        mListControl.setListItemInfo(itemLayoutID, colorRectShapeResID, blankSlotResID)
        mListControl.setListSelectItemEventListener(mListSelectItemEventListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        mConsumedListener = SpenConsumedListener()
        // The listener is attached to this view and top_bg, and close releases it.
        mConsumedListener!!.setConsumedListener(this, findViewById(R.id.top_bg))
        // Clips top_bg's drawing to its outline.
        findViewById<View>(R.id.top_bg).setClipToOutline(true)

        run {
            val title = findViewById<TextView>(R.id.title_text)
            val typeFace = SpenSettingUtilText.FontName.MEDIUM

            SpenSettingUtilText.setTypeFace(context, typeFace, title)
            val titleTextSize = 17f
            // Uses a base size of 17 for the title; the buttons use 16 below.
            SpenSettingUtilText.applyUpToLargeLevel(getContext(), titleTextSize, title)
        }

        run {
            val buttonName = context.getResources().getString(R.string.pen_string_button)
            val done = findViewById<SpenShowButtonShapeText>(R.id.done)
            done.setTag(DONE_BUTTON)
            done.setOnClickListener(mBtnClickListener)
            // The description is the button's text, a space, then the button string from
            // resources.
            done.setContentDescription(done.text.toString() + " " + buttonName)
            done.setButtonShapeEnabled(true)

            val cancel = findViewById<SpenShowButtonShapeText>(R.id.cancel)
            cancel.setTag(CANCEL_BUTTON)
            cancel.setOnClickListener(mBtnClickListener)
            cancel.setContentDescription(cancel.text.toString() + " " + buttonName)
            cancel.setButtonShapeEnabled(true)

            SpenSettingUtilText.setTypeFace(context, SpenSettingUtilText.FontName.MEDIUM, done, cancel)
            SpenSettingUtilText.applyUpToLargeLevel(context, 16f, done, cancel)
        }
    }

    private fun sendSelectResult(): Int {
        var selectCount = 0
        if (mEventListener != null) {
            val selectPalette: MutableList<Int> = ArrayList<Int>()
            // The list is filled only if getSelectedList returns true. Only then are the listener
            // called and the count set.
            if (mListControl.getSelectedList(selectPalette)) {
                mEventListener!!.onChangeSelected(selectPalette)
                selectCount = selectPalette.size
            }
        }
        return selectCount
    }

    fun close() {
        // The null check and reset make a second close skip the consumed listener, but
        // mListControl.close still runs on every call.
        if (mConsumedListener != null) {
            mConsumedListener!!.close()
            mConsumedListener = null
        }
        mListControl.close()
    }

    /**
     * Fills selectList with the current selection and returns the list control's success flag,
     * without notifying any listener.
     */
    fun getSelectPaletteList(selectList: MutableList<Int>?): Boolean {
        return mListControl.getSelectedList(selectList)
    }

    fun setColorTheme(theme: Int) {
        mListControl.setColorTheme(theme)
    }

    fun setEventListener(listener: IEventListener?) {
        mEventListener = listener
    }

    fun setOnActionListener(actionListener: OnActionListener?) {
        mActionListener = actionListener
    }


    fun setOnSelectItemEventListener(listener: OnSelectItemEventListener?) {
        mSelectItemEventListener = listener
    }

    /**
     * Pushes a selection into the list control and returns its result. Done is not triggered.
     */
    fun setSelectPaletteList(selectList: MutableList<Int>?): Boolean {
        return mListControl.setSelectedList(selectList)
    }

    interface OnActionListener {
        fun OnDone(count: Int)

        fun onCancel()
    }

    interface IEventListener {
        fun onChangeSelected(list: List<Int>?)
    }

    companion object {
        private val TAG: String = SpenColorSettingLayoutV2::class.java.getSimpleName()

        /**
         * Tag values that the click listener uses to tell Done from Cancel.
         */
        private const val DONE_BUTTON = 1
        private const val CANCEL_BUTTON = 2
    }
}
