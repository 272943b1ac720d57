/*
 * Animates a view to the angle given by a rotation event, and can shift it so that at 90° or 270°
 * it stays against an edge chosen by pivotType bits. Every setRotation overload leads to the
 * five-argument one, which cancels the set stored for the view's id and builds a new AnimatorSet.
 * That set plays the rotation together with optional x/y or translation animators, all with one
 * duration. mAnimationMap holds the running set per view id, and the set's own end or cancel
 * callback clears it.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.cm.base.framework.constructor.AndroidInstanceConstructor
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat
import kotlin.jvm.JvmStatic

object BARotationView {
    /**
     * Keyed by view.id, not by instance, so views that share an id share one slot.
     */
    internal val mAnimationMap = ArrayMap<Int, AnimatorSet>()
    private val TAG = Logger.createTag("BARotationView")
    private const val DEBUG = false

    private fun createRotateAnimation(view: View, change: IRotationEvent, pivotType: Int, hideAnimation: Boolean, animationType: Int) {
        // Milliseconds. It is replaced by 0 when hideAnimation is true, so the view jumps straight
        // to its end state.
        val animationTime = 200L
        var parentWidth = view.width
        var parentHeight = view.height
        // While a layout is pending the current size may be stale, so positive layout-param sizes
        // take its place. MATCH_PARENT and WRAP_CONTENT are negative and are ignored.
        if (view.isLayoutRequested) {
            debugLog("get requested size!")
            val requestedLayoutParams = view.getLayoutParams()
            val requestedWidth = requestedLayoutParams.width
            val requestedHeight = requestedLayoutParams.height
            if (requestedWidth > 0) {
                parentWidth = requestedWidth
            }
            if (requestedHeight > 0) {
                parentHeight = requestedHeight
            }
        }
        if (parentWidth == 0 || parentHeight == 0) {
            debugLog("zero size view!")
            // Measuring with spec 0 (UNSPECIFIED) gives the view's desired size, used only for a
            // side that is still 0.
            view.measure(0,0)
            if (parentWidth == 0) {
                parentWidth = view.measuredWidth
            }
            if (parentHeight == 0) {
                parentHeight = view.measuredHeight
            }
        }
        val newAngle = change.getTargetAngle().toFloat()
        val fromRotation = view.getRotation()
        val startAngle = convertStartAngle(fromRotation, newAngle)
        val id = view.hashCode()
        debugLog("rotation fr $startAngle to $newAngle at $id")
        debugLog("w/h = $parentWidth/$parentHeight, $pivotType")
        val animatorSet = AndroidInstanceConstructor.makeAnimatorSet()
        animatorSet.duration = if(hideAnimation) 0 else animationTime

        // Half the width–height gap. A 90° turn about the centre narrows a 300x100 view to 100
        // wide, which moves each side edge inward by diff = 100.
        val diff = (parentWidth - parentHeight) / 2.0f
        // Type 1 moves x/y by an offset from the current position. Any other value sets
        // translationX/Y to an absolute target.
        if (animationType == 1) {
            addXAnimator(view, animatorSet, pivotType, diff, newAngle) //set x,y
            addYAnimator(view, animatorSet, pivotType, diff, newAngle)
        } else {
            addTranslationXAnimator(view, animatorSet, pivotType, diff, newAngle) //set translationX, Y
            addTranslationYAnimator(view, animatorSet, pivotType, diff, newAngle)
        }
        val rotationAnim = ObjectAnimator.ofFloat(view, "rotation", startAngle, newAngle)
        // Each single-argument playTogether adds its animator with no dependency, so the rotation
        // and the shifts all start at once.
        animatorSet.playTogether(rotationAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // End and cancel both drop the entry, so the next call finds nothing to cancel.
            override fun onAnimationEnd(animation: Animator) {
                mAnimationMap.remove(view.id)
            }

            override fun onAnimationCancel(animation: Animator) {
                mAnimationMap.remove(view.id)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        // Stored before start, so a call made while the set runs can find and cancel it.
        mAnimationMap[view.id] = animatorSet
        animatorSet.start()
    }

    /**
     * Pivot type 0 sets no edge bit, so only the rotation is animated.
     */
    fun setRotation(view: View, change: IRotationEvent) {
        debugLog("rotation without pivot type : ${view.hashCode()}")
        setRotation(view, change, 0, false, 0)
    }

    @JvmStatic
    fun setRotation(view: View, change: IRotationEvent, pivotType: Int) {
        setRotation(view, change, pivotType, false)
    }

    @JvmStatic
    fun setRotation(view: View, change: IRotationEvent, pivotType: Int, animationMode: Int) {
        setRotation(view, change, pivotType, false, animationMode)
    }

    @JvmStatic
    fun setRotation(view: View, change: IRotationEvent, pivotType: Int, hideAnimation: Boolean) {
        setRotation(view, change, pivotType, hideAnimation, 0)
    }
    
    fun setRotation(view: View, change: IRotationEvent, pivotType: Int, hideAnimation: Boolean, animationType: Int) {
        // Listeners are removed first so the old set's cancel callback does not fire. The entry is
        // then removed here instead.
        if ((mAnimationMap[view.id]) != null) {
            (mAnimationMap[view.id])!!.removeAllListeners()
            (mAnimationMap[view.id])!!.cancel()
            mAnimationMap.remove(view.id)
        }
        createRotateAnimation(view, change, pivotType, hideAnimation, animationType)
    }

    fun setRotation(view: View, change: IRotationEvent, description: String?) {
        debugLog("rotation without pivot type : ${view.hashCode()}")
        // A null or empty description leaves the tooltip untouched. Otherwise the tooltip shows
        // only while the target angle is 0 and is cleared at any other angle.
        if (!TextUtils.isEmpty(description)) {
            val id = view.hashCode()
            if (change.getTargetAngle() == 0) {
                ViewCompat.getInstance().setTooltipText(view, description)
                debugLog("rotation - show description$id")
            } else {
                ViewCompat.getInstance().setTooltipText(view, "")
                debugLog("rotation - hide description$id")
            }
        }
        setRotation(view, change, 0,false)
    }

    /**
     * Bit 4 gives -diff and bit 8 gives +diff, and bit 4 wins if both are set. Any angle other
     * than exactly 90 or 270, including -90, sends the translation back to 0. With neither bit
     * set, no animator is added.
     */
    private fun addTranslationXAnimator(view: View, animatorSet: AnimatorSet, pivotType: Int, diff: Float, targetAngle: Float){
        var transX = 0f
        val transXAnim: ValueAnimator?
        if (pivotType and 4 != 0) {
            transX = if (targetAngle == 90f || targetAngle == 270f) {
                -diff
            } else {
                0f
            }
            transXAnim = getTranslationX(view, transX)
        } else if (pivotType and 8 != 0) {
            transX = if (targetAngle == 90f || targetAngle == 270f) {
                diff
            } else {
                0f
            }
            transXAnim = getTranslationX(view, transX)
        } else {
            transXAnim = null
        }
        transXAnim?.let{
            debugLog("transX - $transX")
            animatorSet.playTogether(it)
        }
    }
    
    /**
     * Bit 1 gives +diff and bit 2 gives -diff, and bit 1 wins. Unlike X, Y is not mirrored for
     * RTL.
     */
    private fun addTranslationYAnimator(view: View, animatorSet: AnimatorSet, pivotType: Int, diff: Float, targetAngle: Float){
        var transY = 0f
        val transYAnim: ValueAnimator?
        if (pivotType and 1 != 0) {
            transY = if (targetAngle == 90f || targetAngle == 270f) {
                diff
            } else {
                0f
            }
            transYAnim = getTranslationY(view, transY)
        } else if (pivotType and 2 != 0) {
            transY = if (targetAngle == 90f || targetAngle == 270f) {
                -diff
            } else {
                0f
            }
            transYAnim = getTranslationY(view, transY)
        } else {
            transYAnim = null
        }
        transYAnim?.let {
            debugLog("transY - $transY")
            animatorSet.playTogether(it)
        }
    }
    
    /**
     * Offsets are added to the current x. At 90 or 270 the view moves by -diff or +diff from where
     * it is now. At other angles, bit 4 ends at x 0 and bit 8 ends at the parent's width minus the
     * view's width.
     */
    private fun addXAnimator(view: View, animatorSet: AnimatorSet, pivotType: Int, diff: Float, targetAngle: Float) {
        var x = 0f
        var xAnimator: ValueAnimator? = null
        if (pivotType and 4 != 0) {
            x = if (targetAngle == 90f || targetAngle == 270f) {
                -diff
            } else {
                -view.x
            }
            xAnimator = getX(view,  x)
        } else if (pivotType and 8 != 0) {
            x = if (targetAngle == 90f || targetAngle == 270f) {
                diff
            } else {
                (view.parent as View).width - view.width - view.x
            }
            xAnimator = getX(view,  x)
        }

        xAnimator?.let {
            debugLog("X - $x")
            animatorSet.playTogether(it)
        }

    }

    /**
     * The upright case gives offset 0, so getY returns null and y is not animated.
     */
    private fun addYAnimator(view: View, animatorSet: AnimatorSet, pivotType: Int, diff: Float, targetAngle: Float) {
        var y = 0f
        var yAnimator: ValueAnimator? = null
        if (pivotType and 1 != 0) {
            y = if (targetAngle == 90f || targetAngle == 270f) {
                diff
            } else {
                0f
            }
            yAnimator = getY(view,  y)
        } else if (pivotType and 2 != 0) {
            y = if (targetAngle == 90f || targetAngle == 270f) {
                -diff
            } else {
                0f
            }
            yAnimator = getY(view,  y)
        }
        
        yAnimator?.let {
            debugLog("Y - $y")
            animatorSet.playTogether(it)
        }
    }
    
    /**
     * When start and target are more than 180° apart, the start moves 360° toward the target so
     * the turn takes the shorter way. For example, 270 to 0 gives diff -270, so the start becomes
     * -90 and the view turns 90°. Going from 0 to 270 starts at 360 instead.
     */
    private fun convertStartAngle(startAngle: Float, targetAngle: Float): Float {
        var st = startAngle
        val diff = targetAngle - st
        var isLeftRotate = false
        val absDiff = if (diff < 0) {
            isLeftRotate = true
            -diff
        } else {
            diff
        }
        if (absDiff > 180) {
            if (isLeftRotate) {
                st -= 360f
            } else {
                st += 360f
            }
        }
        return st
    }

    //util
    private fun getTranslationX(view: View, target: Float): ValueAnimator? {
        // In RTL mode the target is negated, so bits 4 and 8 shift the opposite way.
        var target = target
        if (PlatformUtil.isRTLMode()) {
            target = -target
        }
        val animator: ValueAnimator?
        val currentXPos = view.translationX
        // Returns null when the view is already at the target, and callers then add nothing.
        if (currentXPos.compareTo(target) != 0) {
            animator = ObjectAnimator.ofFloat(view, "translationX", currentXPos, target)
        } else {
            animator = null
        }
        return animator
    }

    private fun getX(view: View, target: Float): ValueAnimator? {
        val animator: ValueAnimator?
        val currentXPos = view.x
        // target is an offset from the current x, not an absolute position.
        val targetXPos = currentXPos + target
        if (currentXPos.compareTo(targetXPos) != 0) {
            animator = ObjectAnimator.ofFloat(view, "x", currentXPos, targetXPos)
        } else {
            animator = null
        }
        return animator
    }
    
    private fun getTranslationY(view: View, target: Float): ValueAnimator? {
        val animator: ValueAnimator?
        val currentXPos = view.translationY
        if (currentXPos.compareTo(target) != 0) {
            animator = ObjectAnimator.ofFloat(view, "translationY", currentXPos, target)
        } else {
            animator = null
        }
        return animator
    }

    private fun getY(view: View, target: Float): ValueAnimator? {
        val animator: ValueAnimator?
        val  currentYPos = view.y
        val targetYPos = currentYPos + target
        if (currentYPos.compareTo(targetYPos) != 0) {
            animator = ObjectAnimator.ofFloat(view, "y", currentYPos, targetYPos)
        } else {
            animator = null
        }
        
        return animator
    }

    private fun debugLog(content: String) {
        // DEBUG is a compile-time false, so nothing is logged, though the callers still build the
        // message strings.
        if(DEBUG) {
            Logger.d(TAG, content)
        }
    }
}
