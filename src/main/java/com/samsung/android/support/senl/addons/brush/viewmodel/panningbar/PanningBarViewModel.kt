/*
 * Backs the canvas panning bars for data binding. getData answers string binding ids with the
 * visibility of each bar, pixel sizes taken from an injected layout, and a listener object. Scroll
 * distances reported through that listener are added to the view's pan through the facade, and
 * touches are forwarded to the touch listener given to the constructor. Canvas scroll property
 * changes recompute which bars are visible, and each visibility write calls notifyChanged.
 * setPanningBarLayout must be called before getData is asked for any size id.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.panningbar

import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.panningbar.IPanningBarLayoutInjector
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.AbsModelControlViewModel

open class PanningBarViewModel(
    facade : IFacade?,
    listener: IPanningBarTouchListener?
    ) : AbsModelControlViewModel(facade) {

    companion object {
        private val TAG : String = Logger.createBrushTag("PanningBarViewModel")
        private const val BINDING_ID_PANNINGBAR_LISTENER : String = "panningbarListener"
        private const val BINDING_ID_HORIZONTAL_VISIBILITY : String = "horizontalVisibility"
        private const val BINDING_ID_VERTICAL_VISIBILITY : String = "verticalVisibility"

        private const val BINDING_ID_WIDTH_PX : String = "panningBarWidthPx"
        private const val BINDING_ID_HEIGHT_PX : String = "panningBarHeightPx"
        private const val BINDING_ID_HORIZONTAL_MARGIN_END_PX : String = "panningBarHorizontalMarginEndPx"
        private const val BINDING_ID_HORIZONTAL_MARGIN_BOTTOM_PX : String = "panningBarHorizontalMarginBottomPx"
        private const val BINDING_ID_VERTICAL_MARGIN_END_PX : String = "panningBarVerticalMarginEndPx"
        private const val BINDING_ID_VERTICAL_MARGIN_BOTTOM_PX : String = "panningBarVerticalMarginBottomPx"
        private const val BINDING_ID_VERTICAL_PADDING_END_PX : String = "panningBarVerticalPaddingEndPx"
    }

    private var mTouchListener: IPanningBarTouchListener? = null
    private var mPanningBarListener: IPanningBarListener? = null
    /**
     * These are the backing fields of the visibility properties; writing them directly, as
     * clearModels does, skips notifyChanged.
     */
    private var mHorizontalVisibility = false
    private var mVerticalVisibility = false

    private var mPanningBarLayout: IPanningBarLayoutInjector? = null


    init {
        mTouchListener = listener

        // This listener is created once and handed to the binding through getListener. Its onTouch
        // forwards only while mTouchListener is set, so after closeCallbacks a touch does nothing.
        mPanningBarListener = object: IPanningBarListener {
            override fun onTouch() {
                mTouchListener?.let {
                    it.onTouch()
                }
            }

            override fun onScroll(dx: Float, dy: Float) {
                onRequestScroll(dx, dy)
            }
        }
    }

    /**
     * Moves the view's pan by the scroll distance of the panning bar
     * @param dx difference of x axis
     * @param dy difference of y axis
     */
    private fun onRequestScroll(dx:Float, dy:Float) {
        // Shifts the pan the view returns by the deltas and passes that same object to setPan; for
        // example, a pan of (100, 50) with dx -10 and dy 5 becomes (90, 55). If there is no facade
        // or no view, nothing is panned.
        val view = mFacade?.getView()
        view?.getPan()?.apply {
            x += dx
            y += dy
        }.let {
            view?.setPan(it)
        }
        Logger.d(TAG, "Panning scroll $dx, $dy")
    }

    /**
     * Updates the panning bars' visibility from the view's scroll state
     */
    private fun updatePanningBar() {
        if (mFacade == null) {
            return;
        }

        val view = mFacade?.getView()
        // If there is no view, both flags stay as they are.
        if (view != null) {
            val hScrollable = view.isHScrollable();
            // A flag is written only when it differs from the view's scroll state, so
            // notifyChanged fires only on a real change. For example, a view that becomes
            // horizontally scrollable while its bar is hidden sets horizontalVisibility once.
            if (hScrollable && !mHorizontalVisibility) {
                horizontalVisibility = true
            } else if (!hScrollable && mHorizontalVisibility) {
                horizontalVisibility = false
            }
            val vScrollable = view.isVScrollable();
            if (vScrollable && !mVerticalVisibility) {
                verticalVisibility = true
            } else if (!vScrollable && mVerticalVisibility) {
                verticalVisibility = false
            }
        }
    }

    /**
     * True when either bar is visible.
     */
    fun isShown() : Boolean {
        return verticalVisibility || horizontalVisibility
    }

    /**
     * Resets both flags through their backing fields before the base class clears its models, so
     * no visibility change is notified.
     */
    override fun clearModels() {
        mHorizontalVisibility = false
        mVerticalVisibility = false
        super.clearModels()
    }

    /**
     * After this, getListener returns null to any later binding.
     */
    override fun closeCallbacks() {
        mPanningBarListener = null
        mTouchListener = null
    }

    override fun closeSubViewModels() {}

    /**
     * The size ids read the injected layout with !!, so they throw if setPanningBarLayout has not
     * been called. Ids that are not listed fall through to the base class.
     */
    override fun getData(id: String?): Any? {
        when (id) {
            BINDING_ID_WIDTH_PX -> return getPanningBarWidthPx()
            BINDING_ID_HORIZONTAL_MARGIN_END_PX -> return getPanningBarHorizontalMarginEndPx()
            BINDING_ID_VERTICAL_MARGIN_END_PX -> return getPanningBarVerticalMarginEndPx()
            BINDING_ID_VERTICAL_MARGIN_BOTTOM_PX -> return getPanningBarVerticalMarginBottomPx()
            BINDING_ID_HEIGHT_PX -> return getPanningBarHeightPx()
            BINDING_ID_VERTICAL_VISIBILITY -> return verticalVisibility
            BINDING_ID_HORIZONTAL_VISIBILITY -> return horizontalVisibility
            BINDING_ID_PANNINGBAR_LISTENER -> return getListener()
            BINDING_ID_HORIZONTAL_MARGIN_BOTTOM_PX -> return getPanningBarHorizontalMarginBottomPx()
            BINDING_ID_VERTICAL_PADDING_END_PX -> return getPanningBarVerticalPaddingEndPx()
        }
        return super.getData(id)
    }

    override fun onPropertyChanged(propertyId: Int?) {
        // canvas scroll x, scroll y and scroll range changes
        if (propertyId == 11100 ||
            propertyId == 11101 ||
            propertyId == 11202) {
            updatePanningBar()
        }
    }

    /**
     * The setter notifies the binding on every write, even if the value does not change;
     * updatePanningBar is the code that avoids redundant writes.
     */
    private var horizontalVisibility : Boolean
    get() {
        return mHorizontalVisibility
    }
    set(visibility) {
        mHorizontalVisibility = visibility
        notifyChanged(BINDING_ID_HORIZONTAL_VISIBILITY)
    }

    private var verticalVisibility : Boolean
        get() {
            return mVerticalVisibility
        }
        set(visibility) {
            mVerticalVisibility = visibility
            notifyChanged(BINDING_ID_VERTICAL_VISIBILITY)
        }

    fun getListener(): IPanningBarListener? {
        return mPanningBarListener
    }

    /**
     * Supplies the pixel sizes returned by the getPanningBar*Px methods.
     */
    fun setPanningBarLayout(injector: IPanningBarLayoutInjector) {
        mPanningBarLayout = injector
    }

    private fun getPanningBarWidthPx(): Int {
        return mPanningBarLayout!!.panningBarWidthPx
    }

    private fun getPanningBarHeightPx(): Int {
        return mPanningBarLayout!!.panningBarHeightPx
    }

    private fun getPanningBarHorizontalMarginEndPx(): Int {
        return mPanningBarLayout!!.panningBarHorizontalMarginEndPx
    }

    private fun getPanningBarHorizontalMarginBottomPx(): Int {
        return mPanningBarLayout!!.panningBarHorizontalMarginBottomPx
    }

    private fun getPanningBarVerticalMarginEndPx(): Int {
        return mPanningBarLayout!!.panningBarVerticalMarginEndPx
    }

    private fun getPanningBarVerticalMarginBottomPx(): Int {
        return mPanningBarLayout!!.panningBarVerticalMarginBottomPx
    }

    private fun getPanningBarVerticalPaddingEndPx(): Int {
        return mPanningBarLayout!!.panningBarVerticalPaddingEndPx
    }

    /**
     * Implemented by the owner to hear touches on a panning bar, and passed in through the
     * constructor.
     */
    interface IPanningBarTouchListener {
        fun onTouch()
    }
}
