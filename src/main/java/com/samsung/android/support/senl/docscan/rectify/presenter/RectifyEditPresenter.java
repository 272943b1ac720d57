/*
 * Presenter behind a document-scan rectify editor: it keeps the quadrilateral's vertices in
 * DocScanData as ratios of the displayed image, converts them to screen positions and back using
 * the image rectangle in mImageInfo and the mInterpolation offset, and produces the rectified
 * image. Touch handling runs in order: setDelta records the finger movement, getTouchedObject
 * classifies a touch as a corner, an edge, inside or outside, and canMovePosition or canMoveLine
 * move the points and check them against convexity, handler overlap and image bounds. mDelta is
 * shared state, written by setDelta and read or zeroed by the move checks. The save methods pass a
 * bitmap to SmartScanRectifyWrapper.execute and write JPEGs to the paths held in DocScanData, so
 * setDocScanData must come before them.
 */
package com.samsung.android.support.senl.docscan.rectify.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.rectify.model.RectifyImageInfo;
import com.samsung.android.support.senl.docscan.rectify.util.RectifyUtil;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public class RectifyEditPresenter {
    private static final String TAG = "RectifyEditPresenter";
    /**
     * Image rectangle (x, y, width, height), path and bitmap of the displayed image; the rectangle
     * drives every ratio/position conversion and every bounds check below.
     */
    private final RectifyImageInfo mImageInfo = new RectifyImageInfo();
    private DocScanData mDocScanData;

    /**
     * Copy of the vertex list taken in setDocScanData; resetVertexes restores it.
     */
    private PointF[] mPrevVertexes;
    /**
     * Handler size passed to the overlap checks, both when one corner is dragged and when a whole
     * edge moves.
     */
    private float mHandlerSize;
    /**
     * Offset applied to the image bounds and to the vertices before hit tests, and passed to
     * RectifyUtil as its tolerance.
     */
    private float mInterpolation;
    /**
     * Movement between the last two setDelta calls; canMovePosition adds it to the target, and
     * canMoveAllPosition zeroes the components it keeps.
     */
    private PointF mDelta;
    /**
     * Created lazily at (0, 0), so the first setDelta with (120, 40) produces a delta of (120,
     * 40).
     */
    private PointF mLastTouch;

    /**
     * Rectifies the camera bitmap held in DocScanData and saves it to pathToSave, then writes the
     * unrectified original at quality 100 to the editing path, the file saveRectifiedImageFromList
     * later decodes. If rectification or saving fails it returns null before the editing file is
     * written.
     */
    public Bitmap saveRectifiedImageFromCamera() {
        Logger.d(TAG, "saveRectifiedImageFromCamera");
        Bitmap originBitmap = mDocScanData.getScanBitmap();
        Bitmap rectifyBitmap = saveRectifiedImageToFile(originBitmap);
        if (rectifyBitmap == null) {
            Logger.e(TAG, "saveRectifiedImageFromCamera# saveRectifiedImageToFile fail");
            return null;
        }

        File editFile = new File(mDocScanData.getEditingPath());
        // A failed write deletes the editing file, so no partial JPEG stays behind.
        boolean isSuccess = ImageUtils.makeJpg(originBitmap, editFile, 100);
        if (!isSuccess) {
            try {
                // deleteFile does not declare IOException, but may still throw it
                if (false) {
                    throw (IOException) null;
                }
                FileUtils.deleteFile(editFile);
            } catch (IOException e) {
                Logger.e(TAG, "saveRectifiedImageFromCamera# fail to delete editFile: " + e.getMessage());
            }
        }
        Logger.i(TAG, "saveRectifiedImageFromCamera# makeJpg : " + isSuccess + ", filePath : " + Logger.getEncode(editFile.getPath()));
        // The scan bitmap reference is dropped even when the editing JPEG could not be written.
        mDocScanData.setScanBitmap(null);

        return rectifyBitmap;
    }

    /**
     * Initialize the rectify smart scan engine.
     */
    public void initScanLibrary() {
        SmartScanRectifyWrapper.initialize();
    }

    /**
     * Release the smart scan engine.
     */
    public void deInitScanLibrary() {
        SmartScanRectifyWrapper.deInitialize();
    }

    /**
     * Also snapshots the vertices for resetVertexes; passing null leaves the previous snapshot as
     * it was.
     */
    public synchronized void setDocScanData(DocScanData docScanData) {
        mDocScanData = docScanData;
        initPrevVertexes();
    }

    public synchronized DocScanData getDocScanData() {
        return mDocScanData;
    }

    public int getNumOfAngle() {
        return mDocScanData.getNumOfAngle();
    }

    public void setNumOfAngle(int num) {
        mDocScanData.setNumOfAngle(num);
    }

    /**
     * Returns the snapshot array itself, so changing its points changes what resetVertexes
     * restores.
     */
    public PointF[] getPreviousVertexes() {
        return mPrevVertexes;
    }

    public PointF getVertex(int index) {
        return mDocScanData.getVertex(index);
    }

    public void setVertex(int index, PointF vertex) {
        mDocScanData.setVertex(index, vertex);
    }

    public void setHandlerSize(float handlerSize) {
        this.mHandlerSize = handlerSize;
    }

    /**
     * Computes the delta from the previous touch, then stores this touch as the new reference,
     * reusing both PointF objects after the first call.
     */
    public void setDelta(PointF target) {
        if (mLastTouch == null) {
            mLastTouch = new PointF();
        }

        if (mDelta == null) {
            mDelta = new PointF(target.x - mLastTouch.x, target.y - mLastTouch.y);
        } else {
            mDelta.set(target.x - mLastTouch.x, target.y - mLastTouch.y);
        }
        mLastTouch.set(target);
    }

    public void setInterpolation(float offset) {
        mInterpolation = offset;
    }

    public void setImageX(float mX) {
        mImageInfo.setX(mX);
    }

    public void setImageY(float mY) {
        mImageInfo.setY(mY);
    }

    public void setImageWidth(float mWidth) {
        mImageInfo.setWidth(mWidth);
    }

    public void setImageHeight(float mHeight) {
        mImageInfo.setHeight(mHeight);
    }

    public String getImagePath() {
        return mImageInfo.getPath();
    }

    public void setImagePath(String path) {
        mImageInfo.setPath(path);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageInfo.setBitmap(bitmap);
    }

    public PointF getRatioFromRealPosition(PointF position) {
        // Converts a screen position into the ratio form stored in DocScanData;
        // getRealPositionListFromRatio does the reverse.
        return RectifyUtil.getRatioFromRealPosition(position, mImageInfo.getX(), mImageInfo.getY(), mImageInfo.getWidth(), mImageInfo.getHeight(), mInterpolation);
    }

    public PointF[] getRealPositionListFromRatio() {
        // Builds a new array of screen positions on each call, one entry for each of getNumOfAngle
        // vertices.
        PointF[] result = new PointF[mDocScanData.getNumOfAngle()]; // The number of joints
        for (int i = 0; i < mDocScanData.getNumOfAngle(); i++) {
            result[i] = RectifyUtil.getRealPositionFromRatio(mDocScanData.getVertex(i), mImageInfo.getX(), mImageInfo.getY(), mImageInfo.getWidth(), mImageInfo.getHeight(), mInterpolation);
        }

        return result;
    }

    public synchronized void sortVertexList() {
        mDocScanData.sortVertexList();
    }

    /**
     * Copies each snapshot point into a new PointF, so later edits to DocScanData never touch the
     * snapshot; the loop follows the snapshot length.
     */
    public synchronized void resetVertexes() {
        if (mPrevVertexes == null) {
            return;
        }

        for (int i = 0; i < mPrevVertexes.length; i++) {
            PointF point = mPrevVertexes[i];
            mDocScanData.setVertex(i, new PointF(point.x, point.y));
        }
    }

    /**
     * Returns a corner index (0 to n-1), an edge index plus n (edge i runs from vertex i to vertex
     * i+1), -1 for a touch inside the shape or -2 for one outside. With four corners, a touch on
     * the edge from vertex 2 to vertex 3 returns 6. Corners win over edges, and among overlapping
     * candidates the closest one wins.
     */
    public int getTouchedObject(PointF touch, @NonNull PointF[] vertexes) {
        int touchedPointIndex = -1;
        int touchedLineIndex = -1;

        // clone copies only the array, so the offset below also moves the caller's PointF objects.
        PointF[] realVertexPoints = vertexes.clone();
        applyOffsetToPositions(mInterpolation, mInterpolation, realVertexPoints);
        // -1 means no candidate has been found yet; the same holds for the line distance.
        float closestDistanceToPointFromTouchedPoint = -1;
        float closestDistanceToLineFromTouchedPoint = -1;
        for (int cornerIndex = 0; cornerIndex < mDocScanData.getNumOfAngle(); cornerIndex++) {
            if (RectifyUtil.isOverlappedWithTouchPos(cornerIndex, touch, realVertexPoints, mInterpolation)) {
                float distanceToTouch = RectifyUtil.getDistance(touch, realVertexPoints[cornerIndex]);
                if (closestDistanceToPointFromTouchedPoint < 0 || distanceToTouch < closestDistanceToPointFromTouchedPoint) {
                    closestDistanceToPointFromTouchedPoint = distanceToTouch;
                    touchedPointIndex = cornerIndex;
                }
            }
        }

        // Check touched point
        if (touchedPointIndex >= 0) {
            return touchedPointIndex;
        }

        // Check touched line
        for (int lineStartIndex = 0; lineStartIndex < mDocScanData.getNumOfAngle(); lineStartIndex++) {
            PointF lineStartPoint = realVertexPoints[lineStartIndex];
            // The modulo closes the polygon: the last edge runs back to vertex 0.
            PointF lineEndPoint = realVertexPoints[(lineStartIndex + 1) % mDocScanData.getNumOfAngle()];

            if (RectifyUtil.isOverlappedOnLine(touch, lineStartPoint, lineEndPoint, mInterpolation)) {
                float touchDistanceToLine = RectifyUtil.getDistance(touch, new Pair<>(lineStartPoint, lineEndPoint));
                if (closestDistanceToLineFromTouchedPoint < 0 || touchDistanceToLine < closestDistanceToLineFromTouchedPoint) {
                    // Edge results are offset by the corner count so callers can tell them from
                    // corner indexes.
                    touchedLineIndex = lineStartIndex + mDocScanData.getNumOfAngle();
                    closestDistanceToLineFromTouchedPoint = touchDistanceToLine;
                }
            }
        }

        if (touchedLineIndex >= 0) {
            return touchedLineIndex;
        }

        // Reached only when no corner or edge was hit.
        if (isTouchedInsideOfRectifyArea(touch, realVertexPoints)) {
            return -1;
        }

        return -2;
    }

    /**
     * Pipeline for dragging corner index: add mDelta to target, pick a start point, pull the
     * target back across the neighbouring edges, push it off other handlers, clamp it to the
     * image, then store it in otherVertexList and test convexity. Clamping runs last, so the
     * stored point is always inside the bounds even if an earlier step pushed it out. setDelta
     * must have run first, since mDelta is dereferenced.
     */
    public boolean canMovePosition(int index, PointF pos, @NonNull PointF target, PointF[] otherVertexList) {
        target.offset(mDelta.x, mDelta.y);
        PointF startPoint = getStartPosIfParallel(index, pos, target, otherVertexList);
        setHandlerConvexShape(index, startPoint, target, otherVertexList);
        setHandlerNotOverlapped(index, target, otherVertexList, mHandlerSize);
        setHandlerPositionedInBounds(target);
        otherVertexList[index] = target;

        return isConvexShape(otherVertexList);
    }

    /**
     * indexOfPositions is the edge's start vertex and the next vertex (wrapping) is its end.
     * canMoveAllPosition shifts these two array elements in place, so the overlap and convexity
     * checks see the moved edge.
     */
    public boolean canMoveLine(int indexOfPositions, @NonNull PointF[] otherVertexes) {
        // the line's end points can move in neither direction within the image bounds
        if (!canMoveAllPosition(otherVertexes[indexOfPositions], otherVertexes[(indexOfPositions + 1) % otherVertexes.length])) {
            Logger.d(TAG, "canMoveLine# can not move any directions");
            return false;
        }

        if (isLineOverlapped(otherVertexes, mHandlerSize)) {
            Logger.d(TAG, "canMoveLine# isLineOverlapped");
            return false;
        }

        return isLineConvexShape(indexOfPositions, otherVertexes);
    }

    /**
     * Shifts all positions by mDelta, keeps each axis whose check passes and rolls back the
     * others. Example: delta (5, -3), x checks pass and y checks fail: delta becomes (0, -3), and
     * subtracting it restores y while x stays moved by 5.
     */
    public boolean canMoveAllPosition(PointF... positions) {
        Logger.d(TAG, "canMoveAllPosition# ");
        applyOffsetToPositions(mDelta.x, mDelta.y, positions);
        boolean canMoveVertical = canMoveVertical(positions);
        boolean canMoveHorizontal = canMoveHorizontal(positions);
        if (canMoveVertical && canMoveHorizontal) {
            mDelta.x = 0;
            mDelta.y = 0;
        } else if (canMoveVertical) {
            mDelta.x = 0;
        } else if (canMoveHorizontal) {
            mDelta.y = 0;
        } else {
            return false;
        }
        applyOffsetToPositions(-mDelta.x, -mDelta.y, positions);

        return true;
    }

    /**
     * Walks every consecutive triple (i, i+1, i+2) with wrap-around; any counter-clockwise turn of
     * (i+2, i+1, i) means the polygon is rejected as not convex.
     */
    private boolean isConvexShape(@NonNull PointF[] positions) {
        int size = positions.length;
        for (int i = 0; i < size; i++) {
            PointF targetPos = positions[(i + 2) % size];
            PointF nextToTargetPos = positions[(i + 1) % size];
            PointF pos = positions[i % size];
            if (RectifyUtil.isCounterClockwise(targetPos, nextToTargetPos, pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the moved edge is parallel to the edge two steps on (with four vertices, the opposite
     * edge), the shape is accepted without the turn test.
     */
    private boolean isLineConvexShape(int index, @NonNull PointF[] positions) {
        int size = positions.length;

        if (RectifyUtil.isParallel(positions[index], positions[(index + 1) % size], positions[(index + 2) % size], positions[(index + 3) % size])) {
            return true;
        }

        for (int i = 0; i < size; i++) {
            PointF targetPos = positions[(i + 2) % size];
            PointF nextToTargetPos = positions[(i + 1) % size];
            PointF pos = positions[i % size];
            if (RectifyUtil.isCounterClockwise(targetPos, nextToTargetPos, pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only the x coordinates against the image's horizontal range; canMoveHorizontal below
     * checks only y.
     */
    private boolean canMoveVertical(@NonNull PointF... positions) {
        for (PointF position : positions) {
            if (!isXPosInBound(position.x)) {
                return false;
            }
        }
        return true;
    }

    private boolean canMoveHorizontal(@NonNull PointF... positions) {
        for (PointF position : positions) {
            if (!isYPosInBound(position.y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mutates the given points in place; a varargs call on array elements changes the caller's
     * objects.
     */
    private void applyOffsetToPositions(float xOffset, float yOffset, @NonNull PointF... positions) {
        for (PointF position : positions) {
            position.offset(xOffset, yOffset);
        }
    }

    /**
     * Moves the target point onto the crossing position with the neighbouring edges so that the shape stays convex.
     *
     * @param targetPoint The coordinate point of the user touched.
     * @param otherVertexList  other point's coordinate
     */
    private void setHandlerConvexShape(int index, PointF pos, PointF targetPoint, @NonNull PointF[] otherVertexList) {
        // Each of the three checks finds an orientation violation and moves the target to where
        // the segment from pos to the target crosses the offending line. For index 0 of four
        // vertices, these lines run through vertices 2 and 1, through 3 and 2, and finally along
        // the diagonal from 1 to 3.
        int size = otherVertexList.length;
        PointF next2Pos = otherVertexList[(index + 2) % size];
        PointF nextPos = otherVertexList[(index + 1) % size];
        if (RectifyUtil.isCounterClockwise(next2Pos, nextPos, targetPoint)) {
            targetPoint.set(RectifyUtil.getCrossingPosition(pos, targetPoint, otherVertexList[(index + 2) % size], otherVertexList[(index + 1) % size]));
        }

        PointF prevPos = otherVertexList[(index - 1 + size) % size];
        PointF prev2Pos = otherVertexList[(index - 2 + size) % size];
        if (RectifyUtil.isCounterClockwise(targetPoint, prevPos, prev2Pos)) {
            targetPoint.set(RectifyUtil.getCrossingPosition(pos, targetPoint, otherVertexList[(index - 1 + size) % size], otherVertexList[(index - 2 + size) % size]));
        }

        // when the line between prevPos, nextPos is crossed by the line between startPos and targetPoint
        if (RectifyUtil.isCounterClockwise(nextPos, targetPoint, prevPos)) {
            targetPoint.set(RectifyUtil.getCrossingPosition(pos, targetPoint, otherVertexList[(index + 1) % size], otherVertexList[(index - 1 + size) % size]));
        }
    }

    /**
     * Calculate the non-overlapping position by any handler.
     *
     * @param handlerIndex         The index of the handler.
     * @param targetPoint          The coordinate point of the user touched.
     * @param notTargetPositions   The array of the coordinate point of the handlers except for the moving handler.
     * @param overlappedRangeRatio Size of the handler.
     */
    private void setHandlerNotOverlapped(int handlerIndex, PointF targetPoint, @NonNull PointF[] notTargetPositions, float overlappedRangeRatio) {
        // Makes one pass in index order, so each push starts from the position left by the
        // previous one; the moving handler's own old entry is skipped.
        int size = notTargetPositions.length;
        for (int i = 0; i < size; i++) {
            if (i != handlerIndex && RectifyUtil.isHandlerAreaIsOverlapped(targetPoint, notTargetPositions[i], overlappedRangeRatio)) {
                PointF nonOverlappedPosition = RectifyUtil.getNotOverlappedPosition(targetPoint, notTargetPositions[i], overlappedRangeRatio);
                targetPoint.set(nonOverlappedPosition);
            }
        }
    }

    /**
     * Tests every unordered pair of handlers once, six pairs for four vertices; any overlap
     * rejects the move.
     */
    private boolean isLineOverlapped(@NonNull PointF[] notTargetPositions, float overlappedRangeRatio) {
        int size = notTargetPositions.length;
        for (int handlerIndex = 0; handlerIndex < size; handlerIndex++) {
            for (int nextHandlerIndex = handlerIndex + 1; nextHandlerIndex < size; nextHandlerIndex++) {
                if (RectifyUtil.isHandlerAreaIsOverlapped(notTargetPositions[handlerIndex], notTargetPositions[nextHandlerIndex], overlappedRangeRatio)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replacing the coordinate point of the handler with point in ranges of the rectify image view.
     *
     * @param targetPoint The coordinate point of the user touched.
     */
    private void setHandlerPositionedInBounds(@NonNull PointF targetPoint) {
        // The allowed range is the image rectangle shifted by -mInterpolation: with x 100, width
        // 500 and offset 20, x is clamped to [80, 580].
        float minX = mImageInfo.getX() - mInterpolation;
        float maxX = mImageInfo.getX() + mImageInfo.getWidth() - mInterpolation;
        float minY = mImageInfo.getY() - mInterpolation;
        float maxY = mImageInfo.getY() + mImageInfo.getHeight() - mInterpolation;

        if (targetPoint.x < minX) {
            targetPoint.x = minX;
        } else if (maxX <= targetPoint.x) {
            targetPoint.x = maxX;
        }

        if (targetPoint.y < minY) {
            targetPoint.y = minY;
        } else if (maxY <= targetPoint.y) {
            targetPoint.y = maxY;
        }
    }

    /**
     * Edge-side test: the touch is inside only if it lies counter-clockwise of every edge (i,
     * i+1), which marks the interior of a convex polygon in this winding.
     */
    private boolean isTouchedInsideOfRectifyArea(PointF touchedPoint, @NonNull PointF[] vertexes) {
        for (int i = 0; i < vertexes.length; i++) {
            if (!RectifyUtil.isCounterClockwise(vertexes[(i + 1) % vertexes.length], touchedPoint, vertexes[i]))
                return false;
        }

        return true;
    }

    /**
     * When both edges meeting at index are parallel, the start point is moved to x = vertex x
     * minus or plus mInterpolation, on the side the drag comes from. It lies on the line through
     * the target that is perpendicular to the line from the previous to the next vertex. Otherwise
     * the original start position is returned as a copy.
     */
    @NonNull
    private PointF getStartPosIfParallel(int index, @NonNull PointF pos, PointF targetPoint, @NonNull PointF[] otherVertexList) {
        // pos is startPos
        int size = otherVertexList.length;
        PointF startPoint = new PointF(pos.x, pos.y);
        PointF prevPoint = otherVertexList[(index - 1 + size) % size];
        PointF throughPoint = otherVertexList[index];
        PointF nextPoint = otherVertexList[(index + 1) % size];

        if (RectifyUtil.isParallel(prevPoint, throughPoint, throughPoint, nextPoint)) { // compare a - b, c - d if they are parallel
            float nonParallelGradient = RectifyUtil.getGradient(otherVertexList[(index - 1 + size) % size], otherVertexList[(index + 1) % size]);
            float startPosAdjustX = startPoint.x < targetPoint.x ? otherVertexList[index].x - mInterpolation : otherVertexList[index].x + mInterpolation;
            float negativeGradient = -nonParallelGradient;
            // Solves y = target.y + (x - target.x) / (-g), the line through the target with slope
            // -1/g, where g is the gradient from the previous to the next vertex.
            float startPosAdjustY = startPosAdjustX / negativeGradient + targetPoint.y - targetPoint.x / negativeGradient;

            startPoint.set(startPosAdjustX, startPosAdjustY);
        }

        return startPoint;
    }

    /**
     * Compares rounded integers, inclusive at both ends, against the same limits
     * setHandlerPositionedInBounds clamps to; x 579.6 rounds to 580 and passes for a range of [80,
     * 580].
     */
    private boolean isXPosInBound(float x) {
        int xWithInterpolation = Math.round(mImageInfo.getX() - mInterpolation);
        int widthWithInterpolation = Math.round(mImageInfo.getX() + mImageInfo.getWidth() - mInterpolation);

        return xWithInterpolation <= Math.round(x) && Math.round(x) <= widthWithInterpolation;
    }

    private boolean isYPosInBound(float y) {
        int yWithInterpolation = Math.round(mImageInfo.getY() - mInterpolation);
        int heightWithInterpolation = Math.round(mImageInfo.getY() + mImageInfo.getHeight() - mInterpolation);

        return yWithInterpolation <= Math.round(y) && Math.round(y) <= heightWithInterpolation;
    }

    /**
     * When the save path is the image being edited, it is first copied to the editing path, so the
     * rectification always reads its source from the editing path. A failed copy is only logged;
     * the decode or saveRectifiedImageToFile then decides the result.
     */
    public Bitmap saveRectifiedImageFromList() {
        Logger.d(TAG, "saveRectifiedImageFromList");

        if (mDocScanData.getPathToSave().equals(getImagePath())) {
            try {
                FileUtils.copyFile(new File(mDocScanData.getPathToSave()), new File(mDocScanData.getEditingPath()));
            } catch (IOException e) {
                Logger.e(TAG, "saveRectifiedImageFromList# copyFile failed - IOException. path:"
                        + Logger.getEncode(mDocScanData.getEditingPath()));
            }
        }
        Bitmap originBitmap = DocScanUtils.getBitmapImageFromPath(mDocScanData.getEditingPath());

        // save editedImage from editedOriginImagePath
        return saveRectifiedImageToFile(originBitmap);
    }

    /**
     * Deep-copies every vertex so later setVertex calls leave the snapshot intact.
     */
    private void initPrevVertexes() {
        if (mDocScanData == null) {
            return;
        }

        PointF[] vertexes = mDocScanData.getVertexList();
        mPrevVertexes = new PointF[vertexes.length];

        for (int i = 0; i < vertexes.length; i++) {
            PointF vertex = vertexes[i];
            mPrevVertexes[i] = new PointF(vertex.x, vertex.y);
        }
    }

    /**
     * Returns null if the input bitmap is null, if the engine returns a null or recycled bitmap,
     * if the save path is empty, if its parent directory is missing (it is never created), or if
     * the JPEG write fails, in which case the partial file is deleted. On success it returns the
     * rectified bitmap that was written.
     */
    private Bitmap saveRectifiedImageToFile(Bitmap originBitmap) {
        if (originBitmap == null) {
            Logger.e(TAG, "saveRectifiedImageToFile# failed - imageBitmap is null");
            return null;
        }

        // Image rectification
        Bitmap result = SmartScanRectifyWrapper.execute(mDocScanData, originBitmap);
        if (result == null || result.isRecycled()) {
            return null;
        }

        // save file
        if (TextUtils.isEmpty(mDocScanData.getPathToSave())) {
            Logger.e(TAG, "saveRectifiedImageToFile# failed - The path is empty");
            return null;
        }

        File saveFile = new File(mDocScanData.getPathToSave());
        if (saveFile.getParentFile() == null || !saveFile.getParentFile().exists()) {
            Logger.e(TAG, "saveRectifiedImageToFile# failed - getParentFile is null. path:" + Logger.getEncode(mDocScanData.getPathToSave()));
            return null;
        } else {
            boolean isSuccess = ImageUtils.makeJpg(result, saveFile, 100);

            if (!isSuccess) {
                try {
                    // deleteFile does not declare IOException, but may still throw it
                    if (false) {
                        throw (IOException) null;
                    }
                    FileUtils.deleteFile(saveFile);
                } catch (IOException e) {
                    Logger.e(TAG, "saveRectifiedImageToFile# fail to delete savedFile: " + e.getMessage());
                }
                Logger.e(TAG, "saveRectifiedImageToFile# fail to make jpg");

                return null;
            }
        }

        return result;
    }

    /**
     * Save a thumbnail used in the rectify list of document scan data.
     */
    public void saveRectifiedThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        int size = BaseUtils.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.rectified_image_thumbnail_item_size);
        Logger.i(TAG, "saveRectifiedThumbnail");

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) size) / width;
        float scaleHeight = ((float) size) / height;
        matrix.setScale(scaleWidth, scaleHeight);

        float orientation = DocScanUtils.getOrientationFromPath(mDocScanData.getPathToSave());
        matrix.postRotate(Math.max(orientation, 0));

        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        ImageUtils.makeJpg(resizeBitmap, mDocScanData.getThumbnailPath(), 95, false);
    }

    /**
     * All three deletions share one try, so an exception in one skips the deletions after it and
     * is only logged.
     */
    public void removeSavedCacheFile() {
        try {
            Logger.d(TAG, "removeSavedCacheFile# ");
            FileUtils.deleteFile(new File(mDocScanData.getEditingPath()));
            FileUtils.deleteFile(new File(mDocScanData.getPathToSave()));
            FileUtils.deleteFile(new File(mDocScanData.getThumbnailPath()));
        } catch (Exception e) {
            Logger.e(TAG, "removeSavedCacheFile#" + e.getMessage());
        }
    }
}
