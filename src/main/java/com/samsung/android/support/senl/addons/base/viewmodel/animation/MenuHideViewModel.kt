/*
 * Hides menus while a touch passes over them. For each view it keeps a rect, keyed by view id and
 * measured against the facade's own window position. Layout changes arrive through perform and are
 * posted to the view, which then stores or updates that rect. A pre-touch hook, registered in
 * init, sends touch moves and lifts to the handlers. These flip each entry's runAnimation flag and
 * notify the "menuHideAnimation" binding, which getData answers with the live rect map.
 */
package com.samsung.android.support.senl.addons.base.viewmodel.animation

import android.graphics.Rect
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPreTouchListener
import com.samsung.android.support.senl.addons.base.model.event.LayoutChangeEvent
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

open class MenuHideViewModel(facade: IFacade?) :
    AbsBaseViewModel() {

    companion object {
        private val TAG = Logger.createTag("MenuHideViewModel")
        private const val BINDING_ID_HIDE_MENU = "menuHideAnimation"

        /**
         * The runnable posted by perform calls this; it passes the model in explicitly. perform
         * has already checked that the event's view is not null.
         */
        private fun handleLayoutChange(model: MenuHideViewModel, event: LayoutChangeEvent) {
            model.onLayoutChange(
                event.mView!!,
                event.mLeft,
                event.mTop,
                event.mRight,
                event.mBottom,
                event.mOldLeft,
                event.mOldTop,
                event.mOldRight,
                event.mOldBottom
            )
        }

    }

    private var mPreTouchListener: IPreTouchListener? = null

    var mFacade: IFacade? = null
    /**
     * There is one entry per view id, so views that share an id also share an entry. This map
     * becomes null after clearModels.
     */
    var mHideAnimationArray: SparseArray<HideAnimationData>? = SparseArray()

    open fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (mFacade == null && mHideAnimationArray == null) {
            return
        }

        // The rect's origin becomes the view's window position minus the facade view's position,
        // and it keeps the visible size. Example: target (100,300), visible (0,20,50,60), base
        // (0,200) gives (100,100,150,140).
        val targetLoc = IntArray(2)
        val aniRect = Rect()
        val baseLoc: IntArray? = mFacade?.getViewPositionInWindow()

        view.getLocationInWindow(targetLoc)
        view.getLocalVisibleRect(aniRect)
        aniRect.offset(
            targetLoc[0] - aniRect.left - baseLoc!![0],
            targetLoc[1] - aniRect.top - baseLoc[1]
        )

        val id = view.id
        val hideAnimationData = mHideAnimationArray!!.get(id)
        // A new entry starts with its flag off. An existing entry keeps its runAnimation flag, and
        // only its rect is replaced.
        if (hideAnimationData == null) {
            val tempData = HideAnimationData(aniRect, false)
            mHideAnimationArray!!.put(view.id, tempData)
            Logger.d(
                TAG,
                "onLayoutChange : create - " + tempData.hashCode() + " : " + aniRect
            )
        } else {
            hideAnimationData.layoutRect = (aniRect)
            Logger.d(
                TAG,
                "onLayoutChange : update - " + hideAnimationData.hashCode() + " : " + aniRect
            )
        }
    }

    init {
        mFacade = facade
        // Building the model needs a non-null facade, because the hook is registered at once.
        // Every event returns false.
        mPreTouchListener = object : IPreTouchListener {
            override fun onPreTouch(motionEvent: MotionEvent?): Boolean {
                // 211, 213 and 212 are the pen button down, move and up actions
                when (motionEvent?.actionMasked) {
                    MotionEvent.ACTION_DOWN, 211 -> {
                        onActionDown()
                    }
                    MotionEvent.ACTION_MOVE, 213 -> {
                        onActionMove(motionEvent!!)
                    }
                    MotionEvent.ACTION_UP, 212 -> {
                        onActionUp()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        onActionCanceled(motionEvent)
                    }
                }
                return false
            }
        }
        mFacade!!.setPreTouchListener(mPreTouchListener)
    }

    open fun onActionDown() {}

    open fun onActionMove(motionEvent: MotionEvent) {
        if(mHideAnimationArray == null) {
            return
        }

        val size: Int = mHideAnimationArray!!.size()
        for(i in 0 until size) {
            val key: Int = mHideAnimationArray!!.keyAt(i)
            val data: HideAnimationData? = mHideAnimationArray!!.get(key)
            // Only entries with a non-empty rect that are not running yet can flip. So a drag that
            // stays inside one rect notifies once, and each entry that flips sends its own
            // notification.
            if(data != null && isAvailableRunAnimation(data) && hasTouchPosition(data.layoutRect, motionEvent)){
                data.runAnimation = true
                notifyChanged(BINDING_ID_HIDE_MENU)
            }
        }
    }

    /**
     * The event's x and y are cut down to ints before the test, and a null rect never matches.
     */
    private fun hasTouchPosition(rect: Rect?, motionEvent: MotionEvent): Boolean {
        rect?.let {
            return it.contains(motionEvent.x.toInt(), motionEvent.y.toInt())
        }
        return false
    }

    open fun onActionUp() {
        if(mHideAnimationArray == null) {
            return
        }
        val size = mHideAnimationArray!!.size()
        for(i in 0 until size) {
            val key: Int = mHideAnimationArray!!.keyAt(i)
            val data: HideAnimationData? = mHideAnimationArray!!.get(key)
            // Each running entry that has a rect is reset, with one notification for each reset.
            if (data != null && isAvailableStopAnimation(data)) {
                data.runAnimation = false
                notifyChanged(BINDING_ID_HIDE_MENU)
            }
        }
    }

    fun isAvailableRunAnimation(hideAnimationData: HideAnimationData) : Boolean {
        return  hideAnimationData.layoutRect != null && !hideAnimationData.layoutRect!!.isEmpty && !hideAnimationData.runAnimation
    }

    private fun isAvailableStopAnimation(data: HideAnimationData) : Boolean {
        return  data.layoutRect != null && data.runAnimation
    }

    open fun onActionCanceled(motionEvent: MotionEvent?) {}

    override fun closeCallbacks() { }

    override fun closeSubViewModels() { }

    /**
     * After this the move and up handlers return at once, and getData answers null for the binding
     * id.
     */
    override fun clearModels() {
        mFacade?.let {
            it.setPreTouchListener(null)
            mPreTouchListener = null
            mFacade = null
        }

        if(mHideAnimationArray != null){
            mHideAnimationArray!!.clear()
            mHideAnimationArray = null
        }
    }

    override fun perform(action: IBaseViewModel.Action?) {
        // Actions with other ids, a missing event or an event with no view are all ignored. The
        // handling is posted to the view's message queue, so it runs later on the UI thread rather
        // than inside perform.
        if ("action_layoutChange" == action?.id) {
            val event = action?.data as LayoutChangeEvent?
            if(event == null){
                return
            }

            val view = event.mView
            if(view == null){
                return
            }

            view.post { handleLayoutChange(this, event) }
        }
    }


    override fun getData(id: String?): Any? {
        return if(BINDING_ID_HIDE_MENU == id) {
            getMenuHideAnimation()
        } else super.getData(id)
    }

    /**
     * Returns the live map itself, so binders see later changes made to its entries.
     */
    fun getMenuHideAnimation(): SparseArray<HideAnimationData>? {
        return mHideAnimationArray
    }

}
