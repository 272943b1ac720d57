/*
 * Turns touches into drags of the start and end selection handles over OCR-recognised text and
 * keeps the selected character range in TextSelectionHelper in step with them. onWordSelected or
 * onEntitySelected places both handles and records the word indices the drag logic later reads
 * from the words list. onTouchDownEvent records the touch point and, if a handle is hit, the
 * offset between finger and character edge. onTouchEvent then steers each ACTION_MOVE into
 * updateSelectedRegionFromHandleStart or updateSelectedRegionFromHandleEnd, which rewrite the
 * selection. ACTION_UP or ACTION_CANCEL ends the drag through finishHandleMoving. Direction,
 * offsets and word-snapping flags persist between these calls, so that call order matters.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.Handle.MovingState
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.LeftHandle
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.RightHandle
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableEntity
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data.SelectableWord

import kotlin.math.abs

/**
 * Owns one LeftHandle and one RightHandle. Every selection read or change goes through
 * textSelectionHelper, so handle rectangles are always derived from characters that helper
 * reports.
 */
internal class HandleController(
    private val context: Context,
    private val textSelectionHelper: TextSelectionHelper
) {
    companion object {
        private const val TAG = "HandleController"
        /**
         * A horizontal step below 5 px that stays inside the moving handle is ignored. A vertical
         * step must reach 20 px before it counts as a vertical direction.
         */
        private const val MOVING_HORIZONTAL_THRESHOLD_PX = 5
        private const val MOVING_VERTICAL_THRESHOLD_PX = 20
    }

    private val handleStart = LeftHandle()
    private val handleEnd = RightHandle()

    // Track the previous XY coordinate for calculating the moving direction
    private var coordX = -1
    private var coordY = -1

    // Distance from the handle to the touched position
    private var handleTouchDiffX = -1
    private var handleTouchDiffY = -1
    /**
     * When true, the vertical finger-to-character offset is not applied while dragging. The value
     * is also passed to every handle state update.
     */
    private var isLongPress: Boolean = false

    private var moveDirectionHorizontal: Direction = Direction.MOVING_DIRECTION_IDLE
    private var moveDirectionVertical: Direction = Direction.MOVING_DIRECTION_IDLE

    /**
     * Set on the first applied drag step. While it and directionChanged are both false, the update
     * uses the stored touch-down coordinates instead of the current ones.
     */
    private var handleMoved = false
    /**
     * True only when the horizontal direction flips from one non-idle direction to the other. It
     * keeps its value on steps with no horizontal change.
     */
    private var directionChanged = false
    /**
     * Word-snapping mode for each handle. While on, a rightward end drag or leftward start drag
     * extends the selection a whole word at a time.
     */
    private var isStartHandleWordSelection = false
    private var isEndHandleWordSelection = false
    /**
     * Indexes into the selectable words list, read as words[index] during every drag. They must
     * hold a valid index, set by onWordSelected or onEntitySelected, before the first drag step.
     */
    var prevEndHandleWordIndex = -1
    var prevStartHandleWordIndex = -1
    /**
     * True from a touch down that lands on a handle until ACTION_UP or ACTION_CANCEL. While true,
     * the whole-word snapping branch in both update methods is bypassed.
     */
    var isSelectionFromHandle = false

    enum class Direction {
        MOVING_DIRECTION_LEFT,
        MOVING_DIRECTION_RIGHT,
        MOVING_DIRECTION_UP,
        MOVING_DIRECTION_DOWN,
        MOVING_DIRECTION_IDLE
    }

    /**
     * The handle rectangle follows the finger's character during a drag, but the selection may
     * have been snapped or left unchanged. Re-anchoring the moving handle to the real first or
     * last selected character makes it match what is highlighted.
     */
    private fun finishHandleMoving() {
        if (textSelectionHelper.isTextSelected()) {
            val startChar = textSelectionHelper.findStartCharFromSelection()
            val endChar = textSelectionHelper.findEndCharFromSelection()

            if (handleStart.movingState == MovingState.MOVING) {
                handleStart.updateRect(
                    startChar.poly,
                    startChar.isVertical
                )
            } else if (handleEnd.movingState == MovingState.MOVING) {
                handleEnd.updateRect(
                    endChar.poly,
                    endChar.isVertical
                )
            }
        }

        // Clears long-press mode before idling both handles, so the idle update and the next drag
        // start without it.
        isLongPress = false
        setHandleMovingStateToIdle(isLongPress)
        moveDirectionHorizontal = Direction.MOVING_DIRECTION_IDLE
        moveDirectionVertical = Direction.MOVING_DIRECTION_IDLE
    }

    private fun isHandleMovable(hitFromLongClick: Boolean): Boolean {
        return hitFromLongClick && textSelectionHelper.getSelectedWord() != null
    }

    private fun isHandleMoved(x: Int, y: Int): Boolean {
        // Either axis may change. A purely horizontal move from (100,50) to (120,50) returns true.
        return abs(x - coordX) > 0 || abs(y - coordY) > 0
    }

    private fun setHandleMovingStateToIdle(isLongPressStart: Boolean) {
        handleStart.updateMovingState(MovingState.IDLE, isLongPressStart)
        handleEnd.updateMovingState(MovingState.IDLE, isLongPressStart)
    }

    /**
     * Runs when a long press is dragged while neither handle is moving. It chooses which handle to
     * move by comparing the word under the finger (or the nearest word) with the currently
     * selected word. Example: selected word at index 4, finger over index 7, so the end handle
     * moves; finger over index 2, so the start handle moves; index 4 leaves both idle.
     */
    private fun setMovingState(xCoord: Int, yCoord: Int) {
        val allWords = textSelectionHelper.getSelectableOcrResult().getSelectableWords()
        setHandleMovingStateToIdle(isLongPress)
        // Both handles have already been idled, so an empty word list leaves nothing moving.
        if (allWords.isEmpty()) return

        textSelectionHelper.getSelectedWord()?.let {
            val p = Point(xCoord, yCoord)
            val word = textSelectionHelper.findTouchedWord(p)
                ?: textSelectionHelper.findNearestWord(p)

            val indexOfSelectedWord = allWords.indexOf(word)
            val indexOfCurrentStartWord = allWords.indexOf(textSelectionHelper.getSelectedWord())

            when {
                indexOfSelectedWord > indexOfCurrentStartWord -> {
                    handleEnd.updateMovingState(MovingState.MOVING, isLongPress)
                }
                indexOfSelectedWord < indexOfCurrentStartWord -> {
                    handleStart.updateMovingState(MovingState.MOVING, isLongPress)
                }
                else -> {
                    // indexOfSelectedWord == indexOfCurrentStartWord
                    // do nothing
                }
            }
        }
    }

    /**
     * Compares the new point with the last applied point in coordX/coordY. Any 1 px horizontal
     * change sets a horizontal direction and may flag a reversal.
     */
    private fun updateDirection(x: Int, y: Int) {
        if (coordX > x) {
            // Moving to the left
            updateDirectionChanged(
                moveDirectionHorizontal,
                Direction.MOVING_DIRECTION_LEFT
            )
            moveDirectionHorizontal = Direction.MOVING_DIRECTION_LEFT

        } else if (coordX < x) {
            // Moving to the right
            updateDirectionChanged(
                moveDirectionHorizontal,
                Direction.MOVING_DIRECTION_RIGHT
            )
            moveDirectionHorizontal = Direction.MOVING_DIRECTION_RIGHT
        } else {
            // No horizontal change: direction becomes idle, but directionChanged keeps its last
            // value.
            moveDirectionHorizontal = Direction.MOVING_DIRECTION_IDLE
        }

        // A smaller y change gives idle. Example: coordY 100 to y 85 is only 15 px, so vertical
        // stays idle; 100 to 75 gives MOVING_DIRECTION_DOWN.
        moveDirectionVertical = if (coordY > y && abs(coordY - y) >= MOVING_VERTICAL_THRESHOLD_PX) {
            Direction.MOVING_DIRECTION_DOWN
        } else if (coordY < y && abs(
                coordY - y) >= MOVING_VERTICAL_THRESHOLD_PX) {
            Direction.MOVING_DIRECTION_UP
        } else {
            Direction.MOVING_DIRECTION_IDLE
        }
    }

    private fun updateDirectionChanged(prevDirection: Direction,
                                       newDirection: Direction) {
        directionChanged = (prevDirection != Direction.MOVING_DIRECTION_IDLE
                && newDirection != prevDirection)
    }

    /**
     * Moves the selection end to the character at the adjusted finger point. If that point passes
     * before the selection start, the handles swap roles. In word-snapping mode the end then jumps
     * to whole-word boundaries.
     */
    private fun updateSelectedRegionFromHandleEnd(xCord: Int, yCord: Int) {
        val chars = textSelectionHelper.getSelectableOcrResult().getSelectableCharacters()
        val words = textSelectionHelper.getSelectableOcrResult().getSelectableWords()

        val p = Point()

        // Adds back the touch-down offset so the point follows the end character's right edge, not
        // the fingertip. Example: edge at x=300, touch at 310, offset 10; finger now at 350, so
        // the lookup uses x=340.
        p.x = xCord - handleTouchDiffX
        p.y = yCord - if (isLongPress) 0 else handleTouchDiffY

        val currEndHandleWord = textSelectionHelper.findTouchedWord(p)
            ?: textSelectionHelper.findNearestWord(p)
        var currEndHandleChar = textSelectionHelper.findTouchedCharacter(p)
            ?: textSelectionHelper.findNearestCharacter(p)

        handleEnd.updateMovingState(MovingState.MOVING, isLongPress)
        handleEnd.updateRect(
            currEndHandleChar.poly,
            currEndHandleChar.isVertical
        )

        var startChar = textSelectionHelper.findStartCharFromSelection()
        val indexOfEndChar = chars.indexOf(currEndHandleChar)
        val indexOfStartChar = chars.indexOf(startChar)
        var isProcessed = false

        // The end was dragged before the start, so the range flips. Example: selection chars
        // 10..20, finger at char 5: the new start is char 5 and the new end is char 9, just before
        // the old start. The start handle takes over as the moving one.
        if (indexOfStartChar > indexOfEndChar) {
            isProcessed = true

            startChar = chars[indexOfEndChar]
            currEndHandleChar = chars[indexOfStartChar - 1]

            handleStart.updateMovingState(
                MovingState.MOVING,
                isLongPress
            )
            handleEnd.updateMovingState(
                MovingState.IDLE,
                isLongPress
            )
            handleStart.updateRect(
                startChar.poly,
                startChar.isVertical
            )
            handleEnd.updateRect(
                currEndHandleChar.poly,
                currEndHandleChar.isVertical
            )
        }

        // prevEndHandleWordIndex must be a valid index here. It is checked against the word list,
        // not against the character list.
        val prevEndHandleWord = words[prevEndHandleWordIndex]
        // True when the character under the finger is on a different line from the last snapped
        // end word, or when vertical movement is under way.
        val isWordBreakLineAndMoveYIdle =
            (textSelectionHelper.getSelectableOcrResult().getLineContainingWord(prevEndHandleWord)
                    != textSelectionHelper.getSelectableOcrResult().getLineContainingCharacter(
                currEndHandleChar
            )) || (moveDirectionVertical != Direction.MOVING_DIRECTION_IDLE)

        // True when the helper reports the finger's character as a middle character of its word
        // and there is no vertical movement.
        val isTouchWordMiddleAndMoveYIdle =
            (textSelectionHelper.isTouchedWordMiddleCharacter(
                currEndHandleWord,
                currEndHandleChar,
                true
            )) && (moveDirectionVertical == Direction.MOVING_DIRECTION_IDLE)
        val indexOfWordEndHandle = words.indexOf(currEndHandleWord)

        // Whole-word extension applies only to a rightward drag, already in word mode, that did
        // not start by touching a handle.
        if (moveDirectionHorizontal == Direction.MOVING_DIRECTION_RIGHT
            && isEndHandleWordSelection
            && (!isSelectionFromHandle)
        ) {
            // With neither condition met, the method returns before clearing or reselecting. The
            // selection stays as it was, although the end handle rectangle has already moved to
            // the finger's character.
            if (!isWordBreakLineAndMoveYIdle && !isTouchWordMiddleAndMoveYIdle) {
                return
            }

            // Without a swap, the end snaps to the last character of the finger's word, and that
            // word becomes the new reference index.
            if (!isProcessed) {
                currEndHandleChar = currEndHandleWord.selectableCharacters.last()
                prevEndHandleWordIndex = indexOfWordEndHandle
            }

            isEndHandleWordSelection = true
        } else {
            // Outside the extension branch, word mode stays on only if the finger is on a word's
            // last character or has reached a later word than the reference.
            if (!isProcessed) {
                isEndHandleWordSelection =
                    currEndHandleWord.selectableCharacters.last() == currEndHandleChar
                            || prevEndHandleWordIndex < indexOfWordEndHandle
            } else {
                // After a swap, word mode stays on only when the finger's word lies after the
                // reference word; that word then becomes the new reference.
                if (prevEndHandleWordIndex < indexOfWordEndHandle) {
                    isEndHandleWordSelection = true
                    prevEndHandleWordIndex = indexOfWordEndHandle
                } else {
                    isEndHandleWordSelection = false
                }
            }
        }

        // The selection is rebuilt from scratch, so characters dropped by a shrinking drag are
        // deselected.
        textSelectionHelper.clearAllSelection()
        textSelectionHelper.updateIsSelectedCharacters(startChar, currEndHandleChar, true)
        textSelectionHelper.setLastSelectedChar(currEndHandleChar)
    }

    /**
     * Mirrors the end-handle update for the start of the selection: follow the finger's character,
     * flip the range when it passes the end, and snap to word starts in word mode.
     */
    private fun updateSelectedRegionFromHandleStart(xCord: Int, yCord: Int) {
        val chars = textSelectionHelper.getSelectableOcrResult().getSelectableCharacters()
        val words = textSelectionHelper.getSelectableOcrResult().getSelectableWords()

        val p = Point()

        // The offset was taken from the start character's left edge at touch down, so it is added
        // rather than subtracted.
        p.x = xCord + handleTouchDiffX
        p.y = yCord - if (isLongPress) 0 else handleTouchDiffY

        val currStartHandleWord = textSelectionHelper.findTouchedWord(p)
            ?: textSelectionHelper.findNearestWord(p)
        var currStartHandleChar = textSelectionHelper.findTouchedCharacter(p)
            ?: textSelectionHelper.findNearestCharacter(p)

        handleStart.updateMovingState(MovingState.MOVING, isLongPress)
        handleStart.updateRect(
            currStartHandleChar.poly,
            currStartHandleChar.isVertical
        )

        var endChar = textSelectionHelper.findEndCharFromSelection()
        val indexOfStartChar = chars.indexOf(currStartHandleChar)
        val indexOfEndChar = chars.indexOf(endChar)
        var isProcessed = false

        // The start was dragged past the end. Example: selection chars 10..20, finger at char 25:
        // the new start is char 21 and the new end is char 25. The end handle becomes the moving
        // one.
        if (indexOfStartChar > indexOfEndChar) {
            isProcessed = true

            currStartHandleChar = chars[indexOfEndChar + 1]
            endChar = chars[indexOfStartChar]

            handleStart.updateMovingState(
                MovingState.IDLE,
                isLongPress
            )
            handleEnd.updateMovingState(MovingState.MOVING, isLongPress)
            handleStart.updateRect(
                currStartHandleChar.poly,
                currStartHandleChar.isVertical
            )
            handleEnd.updateRect(
                endChar.poly,
                endChar.isVertical
            )
        }

        // prevStartHandleWordIndex must be a valid word index before this lookup.
        val prevStartHandleWord = words[prevStartHandleWordIndex]
        val isWordBreakLineAndMoveYIdle =
            (textSelectionHelper.getSelectableOcrResult().getLineContainingWord(prevStartHandleWord)
                != textSelectionHelper.getSelectableOcrResult().getLineContainingCharacter(
                currStartHandleChar
            )) || (moveDirectionVertical != Direction.MOVING_DIRECTION_IDLE)

        val isTouchWordMiddleAndMoveYIdle =
            (textSelectionHelper.isTouchedWordMiddleCharacter(
                currStartHandleWord,
                currStartHandleChar,
                true
            )) && (moveDirectionVertical == Direction.MOVING_DIRECTION_IDLE)

        val indexOfWordStartHandle = words.indexOf(currStartHandleWord)

        // Whole-word extension applies only to a leftward drag, already in word mode, that did not
        // start on a handle. On a return, the selection stays but the start handle has already
        // moved.
        if (moveDirectionHorizontal == Direction.MOVING_DIRECTION_LEFT
            && isStartHandleWordSelection
            && (!isSelectionFromHandle)
        ) {
            if (!isWordBreakLineAndMoveYIdle && !isTouchWordMiddleAndMoveYIdle) {
                return
            }

            if (!isProcessed) {
                currStartHandleChar = currStartHandleWord.selectableCharacters.first()
                prevStartHandleWordIndex = indexOfWordStartHandle
            }

            isStartHandleWordSelection = true
        } else {
            // Word mode stays on if the finger sits on a word's first character, or on a word
            // earlier than the reference.
            if (!isProcessed) {
                isStartHandleWordSelection =
                    currStartHandleWord.selectableCharacters.first() == currStartHandleChar
                            || indexOfWordStartHandle < prevStartHandleWordIndex
            } else {
                if (indexOfWordStartHandle < prevStartHandleWordIndex) {
                    prevStartHandleWordIndex = indexOfWordStartHandle
                    isStartHandleWordSelection = true
                } else {
                    isStartHandleWordSelection = false
                }
            }
        }

        // Clears and reselects, so the new start character becomes the last selected character.
        textSelectionHelper.clearAllSelection()
        textSelectionHelper.updateIsSelectedCharacters(currStartHandleChar, endChar, true)
        textSelectionHelper.setLastSelectedChar(currStartHandleChar)
    }

    // api
    fun drawHandles(canvas: Canvas) {
        // Draws nothing unless both handles are non-empty, so a lone handle is never shown.
        if (!handleStart.isNotEmpty() || !handleEnd.isNotEmpty()) return

        handleStart.draw(canvas)
        handleEnd.draw(canvas)
    }

    /**
     * Returns a copy of the handle's visible area, so callers cannot change the handle's own Rect.
     */
    fun getEndHandleRect(): Rect {
        return Rect(handleEnd.visibleAreaRect)
    }

    fun getStartHandleRect(): Rect {
        return Rect(handleStart.visibleAreaRect)
    }

    fun init() {
        handleStart.init(context)
        handleEnd.init(context)
    }

    /**
     * A point can count as moving through either handle. The start handle is asked first.
     */
    fun isHandleMoving(x: Int, y: Int): Boolean {
        return handleStart.isMoving(x, y) || handleEnd.isMoving(x, y)
    }

    /**
     * Puts the handles on the entity's first and last characters. It records the indices of the
     * words containing them as the snapping references and turns word mode on for both handles.
     */
    fun onEntitySelected(entity: SelectableEntity, isLongPress: Boolean) {
        val ocrResult = textSelectionHelper.getSelectableOcrResult()

        val words = ocrResult.getSelectableWords()
        val startChar = entity.selectableCharacters.first()
        val endChar = entity.selectableCharacters.last()
        val startWordIndex = words.indexOf(ocrResult.getWordContainingCharacter(startChar))
        val endWordIndex = words.indexOf(ocrResult.getWordContainingCharacter(endChar))
        this.isLongPress = isLongPress

        handleStart.updateRect(startChar.poly, entity.isVertical)
        handleEnd.updateRect(endChar.poly, entity.isVertical)

        isStartHandleWordSelection = true
        isEndHandleWordSelection = true
        prevStartHandleWordIndex = startWordIndex
        prevEndHandleWordIndex = endWordIndex
    }

    /**
     * Always records the touch point, even when nothing is selected, so the first move compares
     * against this down position. Returns true only when a handle was hit.
     */
    fun onTouchDownEvent(x: Int, y: Int, listener: HandleTouchListener): Boolean {
        coordX = x
        coordY = y

        var isHandleTouched = false

        if (!textSelectionHelper.isTextSelected()) {
            return isHandleTouched
        }

        if (handleStart.contains(x, y) || handleEnd.contains(x, y)) {
            isSelectionFromHandle = true
            isHandleTouched = true

            val startChar = textSelectionHelper.findStartCharFromSelection()
            val endChar = textSelectionHelper.findEndCharFromSelection()

            // If both handles contain the point, only the start handle is chosen.
            if (handleStart.contains(x, y)) {
                // Stores the finger's distance from the character's left edge and from the y of
                // its fourth polygon point. The update method adds the x offset and subtracts the
                // y offset to recover those edge coordinates.
                handleTouchDiffX = startChar.poly[0].x - x
                handleTouchDiffY = y - startChar.poly[3].y

                listener.onHandleTouched(true)
                handleStart.updateMovingState(MovingState.MOVING, isLongPress)
            } else if (handleEnd.contains(x, y)) {
                // For the end handle, the x offset is measured from the right edge, the second
                // polygon point, and the y offset from the third point.
                handleTouchDiffX = x - endChar.poly[1].x
                handleTouchDiffY = y - endChar.poly[2].y

                listener.onHandleTouched(false)
                handleEnd.updateMovingState(MovingState.MOVING, isLongPress)
            }
        }
        return isHandleTouched
    }

    /**
     * Returns true when the gesture belongs to a handle, so the caller can treat it as consumed.
     * The listener hears onHandleMoving for each processed move of a moving handle and
     * onHandleStop once at release.
     */
    fun onTouchEvent(
        event: MotionEvent,
        hitFromLongClick: Boolean,
        listener: HandleMoveListener
    ): Boolean {
        var isHandleMoved = false

        // Rounds to the nearest pixel for non-negative coordinates. Example: 12.6 becomes 13.1,
        // which truncates to 13.
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()

        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (!textSelectionHelper.isTextSelected() ||
                    !isHandleMoved(x, y)
                ) {
                    // With no selection, or no movement since the last applied point, the move
                    // still counts as handled if it belongs to a handle drag or a long click.
                    isHandleMoved = isSelectionFromHandle || hitFromLongClick
                } else {
                    isHandleMoved = true
                    updateDirection(x, y)
                    if (handleStart.movingState == MovingState.MOVING) {
                        // Skipping here also leaves coordX/coordY unchanged. Small steps therefore
                        // add up until they reach 5 px or leave the handle.
                        if (((abs(coordX - x) < MOVING_HORIZONTAL_THRESHOLD_PX)
                                    && (handleStart.contains(x, y)))) {
                            // Small horizontal moves inside the handle don't move it again.
                        } else {
                            // The first applied step uses the stored touch-down point instead of
                            // the current one. Later steps, and any step after a direction
                            // reversal, use the current finger position.
                            if (handleMoved || directionChanged) {
                                updateSelectedRegionFromHandleStart(x, y)
                            } else {
                                handleMoved = true
                                updateSelectedRegionFromHandleStart(coordX, coordY)
                            }

                            // Only applied steps advance the reference point used by
                            // updateDirection and isHandleMoved.
                            coordX = x
                            coordY = y
                        }
                        listener.onHandleMoving()

                    } else if (handleEnd.movingState == MovingState.MOVING) {
                        // When the end handle is moving, update the selected region
                        if (((abs(coordX - x) < MOVING_HORIZONTAL_THRESHOLD_PX)
                                    && (handleEnd.contains(x, y)))) {
                            // Small horizontal moves inside the handle don't move it again.
                        } else {
                            if (handleMoved || directionChanged) {
                                updateSelectedRegionFromHandleEnd(x, y)
                            } else {
                                handleMoved = true
                                updateSelectedRegionFromHandleEnd(coordX, coordY)
                            }
                            coordX = x
                            coordY = y
                        }
                        listener.onHandleMoving()
                    } else {
                        // Neither handle is moving yet. After a long press with a selected word,
                        // the finger's position decides which handle starts moving, and the event
                        // still reports true.
                        if (isHandleMovable(hitFromLongClick)) {
                            // Pick the handle to move after a long press
                            setMovingState(x, y)
                        } else {
                            isHandleMoved = false
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Release only does work if a handle was moving. isSelectionFromHandle is cleared
                // before re-anchoring, and the listener is told last.
                if ((handleStart.movingState == MovingState.MOVING
                            ) || (handleEnd.movingState == MovingState.MOVING)) {
                    isHandleMoved = true
                    isSelectionFromHandle = false
                    finishHandleMoving()
                    listener.onHandleStop()
                }
            }
        }

        return isHandleMoved
    }

    /**
     * Puts both handles on the same word polygon. Both snapping references are set to that word's
     * index, so dragging either handle starts in word mode.
     */
    fun onWordSelected(word: SelectableWord, isLongPress: Boolean) {
        val words = textSelectionHelper.getSelectableOcrResult().getSelectableWords()
        val index = words.indexOf(word)
        this.isLongPress = isLongPress

        handleStart.updateRect(word.poly, word.isVertical)
        handleEnd.updateRect(word.poly, word.isVertical)

        isStartHandleWordSelection = true
        isEndHandleWordSelection = true
        prevStartHandleWordIndex = index
        prevEndHandleWordIndex = index
    }

    fun setEmpty() {
        handleStart.setEmpty()
        handleEnd.setEmpty()
    }

    fun setImageInfo(teView: View) {
        handleStart.setImageInfo(teView)
        handleEnd.setImageInfo(teView)
    }

    /**
     * Stores the inverse of the view scale in each handle. The 0.001 keeps a zero scale finite.
     * Example: scale 2 gives 1/2.001, about 0.49975; scale 0 gives 1000.
     */
    fun setScaleFactor(scale: Float) {
        handleStart.scaleFactor = 1.0f / (scale + 0.001).toFloat()
        handleEnd.scaleFactor = 1.0f / (scale + 0.001).toFloat()
    }

    /**
     * Re-reads the selection's first and last characters and moves both handles onto them. It does
     * nothing when no text is selected.
     */
    fun updatePosition() {
        if (textSelectionHelper.isTextSelected()) {
            val startChar = textSelectionHelper.findStartCharFromSelection()
            val endChar = textSelectionHelper.findEndCharFromSelection()

            handleStart.updateRect(startChar.poly, startChar.isVertical)
            handleEnd.updateRect(endChar.poly, endChar.isVertical)
        }
    }
}
