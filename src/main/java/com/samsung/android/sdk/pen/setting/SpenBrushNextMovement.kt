package com.samsung.android.sdk.pen.setting

import android.view.View

/**
 * The turn of a bar's view when it moves to another side: its degree now, its degree there, the
 * rotation between them, and whether the view flips top-down on the way.
 */
abstract class SpenBrushNextMovement(private val mTarget: View) {
    var currentDegree = 0f
        private set
    var nextDegree = 0f
        private set
    /** The rotation that the move turns the view by. */
    var aniRotation = 0f
        private set
    /** The view's rotation before the move. */
    var viewRotation = 0f
        private set

    protected abstract fun decideCurrentDegree(target: View): Float

    protected abstract fun decideNextDegree(strategy: SpenBrushMoveStrategy, toAlignment: Int, layoutDirection: Int): Float

    protected abstract fun needTopDownFlip(): Boolean

    protected fun hasSameDegree(): Boolean = currentDegree == nextDegree

    /** Works out the move to toAlignment. @return whether the view flips top-down */
    fun decide(strategy: SpenBrushMoveStrategy, toAlignment: Int, layoutDirection: Int): Boolean {
        viewRotation = mTarget.rotation
        currentDegree = decideCurrentDegree(mTarget)
        nextDegree = decideNextDegree(strategy, toAlignment, layoutDirection)
        aniRotation = nextDegree - currentDegree
        return needTopDownFlip()
    }
}
