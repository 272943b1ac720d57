/*
 * Shows a floating copy of a favorite pen mini view while it is dragged, and animates it when the
 * drag starts and when it lands. initFloatingView builds a cover layout around the mini view, the
 * caller places the cover it gets from floatingView, and then the drag callbacks move and animate
 * it. The cover holds the absolute x and y, while the inner view holds the scale and the axis
 * offset, so the two animations never write the same property.
 */
package com.samsung.android.sdk.pen.setting

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfigHelper
import com.samsung.android.sdk.pen.setting.favoritepen.OnFavoritePenMiniViewDragListener
import com.samsung.android.sdk.pen.setting.favoritepen.SpenFavoritePenMiniView

@SuppressLint("LongLogTag")
class SpenFavoritePenMiniOutsideReorder : SpenLayoutConfigHelper(1),
    OnFavoritePenMiniViewDragListener {
    /**
     * Container that onUpdatePosition and the drop animation move; floatingView hands out this
     * view.
     */
    private var mFloatingFavoritePenMiniCover: RelativeLayout? = null
    /**
     * Inner view that shows the dragged pen and takes the scale and translation animations.
     */
    private var mFloatingFavoritePenMini: SpenFavoritePenMiniView? = null
    private var mDragDropListener: DragDropListener? = null
    /**
     * False from onStartDrag until onDropToPosition. While it is true, updateDragOffset stops
     * writing translation, so the entry animation cannot fight the drop reset.
     */
    private var mIsEntryDrop = false

    /**
     * Closes the mini view and drops both views and the listener, which leaves every callback a
     * no-op until initFloatingView runs again.
     */
    fun close(removeFromParent: Boolean) {
        Log.w(
            TAG,
            "close() removeFromParent=$removeFromParent"
        )
        if (isNotInitialized) return
        mFloatingFavoritePenMini!!.close()
        mFloatingFavoritePenMini = null
        mDragDropListener = null
        // A cover that was never attached has no parent, so removal is skipped.
        if (removeFromParent && mFloatingFavoritePenMiniCover!!.parent != null) {
            (mFloatingFavoritePenMiniCover!!.parent as ViewGroup).removeView(mFloatingFavoritePenMiniCover)
        }
        mFloatingFavoritePenMiniCover = null
    }

    private val isNotInitialized: Boolean
        private get() = mFloatingFavoritePenMini == null || mFloatingFavoritePenMiniCover == null
    val floatingView: View?
        get() = if (isNotInitialized) null else mFloatingFavoritePenMiniCover

    fun initFloatingView(context: Context) {
        mFloatingFavoritePenMiniCover = RelativeLayout(context).apply {
            // Lets the mini view draw outside the cover's bounds while the drag offset translates
            // it.
            clipChildren = false
        }

        mFloatingFavoritePenMini = SpenFavoritePenMiniView(context)

        val childParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mFloatingFavoritePenMiniCover!!.addView(mFloatingFavoritePenMini, childParams)
        mFloatingFavoritePenMiniCover!!.visibility = View.VISIBLE
    }

    /**
     * Glides the cover from its current place to the drop point and returns the offset to 0 within
     * 200 ms. The DragDropListener is told only later, through onDropped.
     */
    override fun onDropToPosition(dropPositionX: Int, dropPositionY: Int) {
        if (isNotInitialized) return
        mIsEntryDrop = true
        // Starts from where the last onUpdatePosition left the cover, so the glide does not jump.
        val startX = mFloatingFavoritePenMiniCover?.x ?: 0f
        val startY = mFloatingFavoritePenMiniCover?.y ?: 0f

        val xValueAnimator =
            ValueAnimator.ofFloat(startX, dropPositionX.toFloat()).apply {
                addUpdateListener { updateDropCoverX(this@SpenFavoritePenMiniOutsideReorder, it) }
            }

        val yValueAnimator =
            ValueAnimator.ofFloat(startY, dropPositionY.toFloat()).apply {
                addUpdateListener { updateDropCoverY(this@SpenFavoritePenMiniOutsideReorder, it) }
            }

        val translationYAnimator =
            ValueAnimator.ofFloat(mFloatingFavoritePenMini?.translationY ?: 0f, 0f).apply {
                addUpdateListener { updateDropTranslationY(this@SpenFavoritePenMiniOutsideReorder, it) }
            }

        val translationXAnimator =
            ValueAnimator.ofFloat(mFloatingFavoritePenMini?.translationX ?: 0f, 0f).apply {
                addUpdateListener { updateDropTranslationX(this@SpenFavoritePenMiniOutsideReorder, it) }
            }

        // Only the axis used at drag start is reset. For example, a vertical layout animates
        // translationY from -30 back to 0 and leaves translationX alone.
        AnimatorSet().apply {
            duration = EXIT_ANIMATION_DURATION.toLong()
            playTogether(
                xValueAnimator,
                yValueAnimator,
                if (isVertical()) translationYAnimator else translationXAnimator
            )
            start()
        }
    }

    override fun onDropped() {
        if (isNotInitialized) return
        mDragDropListener?.onDropped()
    }

    /**
     * Tells the listener first, then loads the pen's name, color, size and particle size and plays
     * a 400 ms entry animation.
     */
    override fun onStartDrag(info: SpenSettingUIPenInfo, offsetY: Int, isSelected: Boolean) {
        if (isNotInitialized) return
        mDragDropListener?.onStartDrag()
        val iconName: String = info.name
        mFloatingFavoritePenMini?.setPenInfo(
            iconName,
            info.color,
            info.sizeLevel,
            info.particleSize,
            false
        )
        mFloatingFavoritePenMini?.setSelected(isSelected)
        mIsEntryDrop = false

        // The scale dips from 1.0 to 0.6 at the middle keyframe and ends back at 1.0.
        val scaleValueAnimator =
            ValueAnimator.ofFloat(SCALE_NORMAL_RATIO, SCALE_DOWN_RATIO, SCALE_NORMAL_RATIO).apply {
                addUpdateListener { updateDragScale(this@SpenFavoritePenMiniOutsideReorder, it) }
            }

        val offsetValueAnimator =
            ValueAnimator.ofFloat(0f, if (isHorizontal() && isRTL()) offsetY.toFloat() else -offsetY.toFloat()).apply {
                addUpdateListener { updateDragOffset(this@SpenFavoritePenMiniOutsideReorder, it) }
            }

        AnimatorSet().apply {
            duration = ENTRY_ANIMATION_DURATION.toLong()
            playTogether(scaleValueAnimator, offsetValueAnimator)
            start()
        }
    }

    /**
     * Sets the cover's position directly on each drag move, without animation.
     */
    override fun onUpdatePosition(positionX: Int, positionY: Int) {
        if (isNotInitialized) return
        mFloatingFavoritePenMiniCover!!.x = positionX.toFloat()
        mFloatingFavoritePenMiniCover!!.y = positionY.toFloat()
    }

    /**
     * close clears this, so it must be set again after a new initFloatingView.
     */
    fun setDragDropListener(dragDropListener: DragDropListener?) {
        mDragDropListener = dragDropListener
    }

    companion object {
        private const val TAG = "SpenFavoritePenMiniOutsideReorder"
        private const val SCALE_NORMAL_RATIO = 1.0f
        private const val SCALE_DOWN_RATIO = 0.6f
        private const val ENTRY_ANIMATION_DURATION = 400
        private const val EXIT_ANIMATION_DURATION = 200

        /**
         * The updaters use safe calls, so an animator still running after close writes nothing.
         */
        private fun updateDropCoverY(
            reorder: SpenFavoritePenMiniOutsideReorder,
            animator: ValueAnimator,
        ) {
            val animatedValue = (animator.animatedValue as Float)
            reorder.mFloatingFavoritePenMiniCover?.y = animatedValue
        }

        private fun updateDropCoverX(
            reorder: SpenFavoritePenMiniOutsideReorder,
            animator: ValueAnimator,
        ) {
            val animatedValue = (animator.animatedValue as Float)
            reorder.mFloatingFavoritePenMiniCover?.x = animatedValue
        }

        private fun updateDragOffset(
            reorder: SpenFavoritePenMiniOutsideReorder,
            animator: ValueAnimator,
        ) {
            // After a drop begins, the drop animators own translation and this update is ignored.
            if (!reorder.mIsEntryDrop) {
                val animatedValue = animator.animatedValue as Float
                if (reorder.isVertical()) {
                    reorder.mFloatingFavoritePenMini?.translationY = animatedValue
                } else {
                    reorder.mFloatingFavoritePenMini?.translationX = animatedValue
                }
            }
        }

        private fun updateDragScale(
            reorder: SpenFavoritePenMiniOutsideReorder,
            animator: ValueAnimator,
        ) {
            val animatedValue = animator.animatedValue as Float
            reorder.mFloatingFavoritePenMini?.scaleX = animatedValue
            reorder.mFloatingFavoritePenMini?.scaleY = animatedValue
        }

        private fun updateDropTranslationX(
            reorder: SpenFavoritePenMiniOutsideReorder,
            animator: ValueAnimator,
        ) {
            val animatedValue = (animator.animatedValue as Float)
            reorder.mFloatingFavoritePenMini?.translationX = animatedValue
        }

        private fun updateDropTranslationY(
            reorder: SpenFavoritePenMiniOutsideReorder,
            animator: ValueAnimator,
        ) {
            val animatedValue = (animator.animatedValue as Float)
            reorder.mFloatingFavoritePenMini?.translationY = animatedValue
        }
    }

    /**
     * onDropped is forwarded from onDropped, not from onDropToPosition.
     */
    interface DragDropListener {
        fun onDropped()
        fun onStartDrag()
    }
}
