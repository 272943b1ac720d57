/*
 * Stateless geometry helpers for four-point text polygons, given as Point arrays, used by the
 * selection UI. The small vector helpers (calcVector, calcUnitVector, calcVectorMag, dotOperation)
 * are shared by the point-to-side distance methods and by calcMinAreaPoly's projections.
 * calcDistanceFromPointToPoly and the horizontal and vertical variants first test containment or
 * betweenness and return zero there; otherwise they return a side distance. The object also
 * converts polygons to a Path, a bounding Rect or a string, decides overlap and orientation, and
 * logs an OcrResult tree.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.content.Context
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.TypedValue
import com.samsung.android.app.sdk.deepsky.textextraction.logger.LibLogger
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import java.util.stream.Collectors
import java.util.stream.Stream
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object DrawUtil {

    private const val TAG = "DrawUtil"

    /**
     * Distance to the infinite line through both points, as |ax + by + c| / sqrt(a² + b²); for
     * line (0,0)-(10,0) and point (3,4) this gives |40| / 10 = 4.
     */
    private fun calcDistanceFromPointToLine(point: Point, line: Array<Point>): Float {
        val p1 = line[0]
        val p2 = line[1]
        return abs(
            ((p1.y - p2.y).toFloat() * point.x + (p2.x - p1.x).toFloat() * point.y + (p1.x * p2.y - p2.x * p1.y))
        ) /
                sqrt(((p2.x - p1.x).toFloat() * (p2.x - p1.x) + (p1.y - p2.y).toFloat() * (p1.y - p2.y)))
    }

    private fun calcDistanceFromPointToLineSegment(point: Point, line: Array<Point>): Float {
        val p1 = line[0]
        val p2 = line[1]
        val lineVec = calcVector(p1, p2)
        val p1ToPointVec = calcVector(p1, point)
        val p2ToPointVec = calcVector(p2, point)
        // k is the projection of the point onto the segment as a fraction of its length: below 0
        // the nearest point is p1, above 1 it is p2, and otherwise Pythagoras gives the
        // perpendicular distance.
        val k: Float = dotOperation(lineVec, p1ToPointVec) /
                calcVectorMag(lineVec).toDouble().pow(2.0).toFloat()
        return if (k < 0) calcVectorMag(p1ToPointVec)
        else if (k > 1) calcVectorMag(p2ToPointVec)
        else sqrt(
            calcVectorMag(p1ToPointVec).toDouble().pow(2.0).toFloat() -
                    (k * calcVectorMag(lineVec)).toDouble().pow(2.0).toFloat()
        )
    }

    private fun calcIntersectionRatio(pTarget: Rect, pInput: Rect): Float {

        // Sizes count inclusive pixels (+1), and the ratio is relative to pInput only; for target
        // (0,0,9,9) and input (5,0,14,9) the overlap is 5×10 out of 100, which is 0.5.
        val inputArea = (pInput.right - pInput.left + 1) * (pInput.bottom - pInput.top + 1)

        val areaL = pTarget.left.coerceAtLeast(pInput.left)
        val areaT = pTarget.top.coerceAtLeast(pInput.top)
        val areaR = pTarget.right.coerceAtMost(pInput.right)
        val areaB = pTarget.bottom.coerceAtMost(pInput.bottom)

        return (
                ((areaR - areaL + 1).coerceAtLeast(0) * (areaB - areaT + 1).coerceAtLeast(0))
                        .toFloat() / inputArea
                )
    }

    private fun calcVectorMag(vector: Point): Float =
        sqrt((vector.x * vector.x + vector.y * vector.y).toDouble()).toFloat()

    private fun isPointBetweenLines(
        point: Point,
        lineA: Array<Point>, lineB: Array<Point>
    ): Boolean {

        // For two sloped lines, each line's y is evaluated at point.x, and the point passes when
        // its y lies between them in either order; if either line is vertical, x is compared with
        // each line's first x.
        val isLineAVertical = lineA[0].x == lineA[1].x
        val isLineBVertical = lineB[0].x == lineB[1].x
        return if (!isLineAVertical && !isLineBVertical) {
            val lineASlope =
                (lineA[1].y - lineA[0].y).toFloat() / (lineA[1].x - lineA[0].x).toFloat()
            val lineBSlope =
                (lineB[1].y - lineB[0].y).toFloat() / (lineB[1].x - lineB[0].x).toFloat()

            (-lineASlope * lineA[0].x + lineA[0].y + lineASlope * point.x) <= point.y &&
                    point.y <= (-lineBSlope * lineB[0].x + lineB[0].y + lineBSlope * point.x) ||
                    (-lineASlope * lineA[0].x + lineA[0].y + lineASlope * point.x) >= point.y &&
                    point.y >= (-lineBSlope * lineB[0].x + lineB[0].y + lineBSlope * point.x)
        } else {
            lineA[0].x <= point.x && point.x <= lineB[0].x ||
                    lineA[0].x >= point.x && point.x >= lineB[0].x
        }
    }

    /**
     * The PointF overload returns a Float, and the Point overload returns an Int.
     */
    fun dotOperation(u: PointF, v: Point) = (u.x * v.x) + (u.y * v.y)
    fun dotOperation(u: Point, v: Point) = (u.x * v.x) + (u.y * v.y)

    fun calcDistanceFromPointToPoly(point: Point, poly: Array<Point>): Float {

        val sides = mutableListOf<Array<Point>>()

        // judge if point is in poly
        if (isPointInsidePoly(point, poly)) return .0f

        // calculate all sides
        for (i in poly.indices) {
            // The modulo adds the closing side from the last point back to the first.
            sides.add(
                arrayOf(
                    poly[i], poly[(i + 1) % poly.size]
                )
            )
        }

        // calculate min distance
        var minDist = Float.MAX_VALUE

        for (poly in sides) {
            minDist = calcDistanceFromPointToLineSegment(point, poly).coerceAtMost(minDist)
        }

        return minDist
    }

    fun calcHorizontalDistanceFromPointToPoly(point: Point, poly: Array<Point>): Float {

        // Uses sides 1-2 and 3-0, so poly needs at least four points. The result is zero between
        // those lines, otherwise the smaller distance to either line extended without end.
        val poly1 = arrayOf(poly[1], poly[2])
        val poly2 = arrayOf(poly[3], poly[0])

        return if (isPointBetweenLines(point, poly1, poly2)) .0f
        else calcDistanceFromPointToLine(point, poly1)
            .coerceAtMost(calcDistanceFromPointToLine(point, poly2))
    }

    /**
     * Moves o along u by mag; adding 0.5 before toInt truncates toward zero, so 2.6 becomes 3.
     */
    fun calcLocation(o: Point, u: PointF, mag: Float): Point {

        return Point(
            o.x + (u.x * mag + 0.5f).toInt(),
            o.y + (mag * u.y + 0.5f).toInt()
        )
    }

    fun calcMinAreaPoly(from: Array<Point>, to: Array<Point>): Array<Point> {

        val outRect = mutableListOf<Point>()

        // from [3] to [2]
        val unitHorizontal = calcUnitVector(calcVector(to[3], to[2]))

        // from [0] to [1]
        val unitVertical = calcUnitVector(calcVector(to[0], to[1]))

        // Both offsets are projections onto the to[3]→to[2] direction, measured from to[3] to
        // from[3] and to from[2].
        val startHorizontal =
            dotOperation(unitHorizontal, calcVector(to[3], from[3]))
        val endHorizontal =
            dotOperation(unitHorizontal, calcVector(to[3], from[2]))

        // The first two corners step from to[0] along the to[0]→to[1] direction, and the last two
        // step from to[3] along the to[3]→to[2] direction.
        outRect.add(calcLocation(to[0], unitVertical, startHorizontal))
        outRect.add(calcLocation(to[0], unitVertical, endHorizontal))
        outRect.add(calcLocation(to[3], unitHorizontal, endHorizontal))
        outRect.add(calcLocation(to[3], unitHorizontal, startHorizontal))

        return outRect.toTypedArray()
    }

    fun calcUnitVector(v: Point): PointF {
        val mag = calcVectorMag(v)
        // A zero-length vector divides by a magnitude of zero.
        return PointF(v.x / mag, v.y / mag)
    }

    fun calcVector(from: Point, to: Point): Point {
        return Point(to.x - from.x, to.y - from.y)
    }

    fun calcVerticalDistanceFromPointToPoly(point: Point, poly: Array<Point>): Float {

        // Vertical counterpart of calcHorizontalDistanceFromPointToPoly, using sides 0-1 and 2-3.
        val poly1 = arrayOf(poly[0], poly[1])
        val poly2 = arrayOf(poly[2], poly[3])

        return if (isPointBetweenLines(point, poly1, poly2)) .0f
        else calcDistanceFromPointToLine(point, poly1)
            .coerceAtMost(calcDistanceFromPointToLine(point, poly2))
    }

    /**
     * dp!! throws on null; at density 2, 10dp gives 20 + 0.5, which truncates to 20.
     */
    fun convertDpToPx(context: Context, dp: Float?) =
        (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp!!, context.resources.displayMetrics
        ) + 0.5f).toInt()

    /**
     * Four points at the origin.
     */
    fun createEmptyPolygon() = arrayOf(Point(), Point(), Point(), Point())

    fun createPathFromPoly(poly: Array<Point>): Path {

        return Path().apply {
            // Draws only the first four points and closes back to poly[0].
            moveTo(poly[0].x.toFloat(), poly[0].y.toFloat())
            lineTo(poly[1].x.toFloat(), poly[1].y.toFloat())
            lineTo(poly[2].x.toFloat(), poly[2].y.toFloat())
            lineTo(poly[3].x.toFloat(), poly[3].y.toFloat())
            lineTo(poly[0].x.toFloat(), poly[0].y.toFloat())
            close()
        }
    }

    /**
     * Each point is scaled, then shifted, then rounded by the +0.5 truncation; ratio 2 with offset
     * (1,1) maps (3,4) to (7,9).
     */
    fun fixDimensions(points: Array<Point>, ratio: Float, offset: Point): List<Point> {

        return Stream.of(*points).map {
            Point(
                (it.x * ratio + offset.x + 0.5f).toInt(),
                (it.y * ratio + offset.y + 0.5f).toInt()
            )
        }.collect(Collectors.toList())
    }

    fun isPointInsidePoly(point: Point, poly: Array<Point>): Boolean {

        // AABB by points
        var leftX = Int.MAX_VALUE
        // Bounding box of all vertices, used as a quick reject before ray casting.
        var rightX = Int.MIN_VALUE
        var topY = Int.MAX_VALUE
        var bottomY = Int.MIN_VALUE

        for (p in poly) {
            leftX = min(p.x, leftX)
            rightX = max(p.x, rightX)
            topY = min(p.y, topY)
            bottomY = max(p.y, bottomY)
        }

        // Both ranges are inclusive, so points on the box edge go on to the ray test.
        if (point.x !in leftX..rightX) return false
        if (point.y !in topY..bottomY) return false

        // ray casting: count sides crossed to the right of the point
        val sides = mutableListOf<Array<Point>>()

        // calculate all sides
        for (i in poly.indices) {
            sides.add(
                arrayOf(
                    poly[i], poly[(i + 1) % poly.size]
                )
            )
        }

        var crossPointCount = 0

        for (poly in sides) {

            // skip sides that do not cross the point's horizontal line
            if (poly[0].y > point.y == poly[1].y > point.y) continue

            // insideX < sideLineCrossX
            if ((point.x) < (poly[1].x - poly[0].x) * (point.y - poly[0].y) / (poly[1].y - poly[0].y) + poly[0].x)
                // The crossing x is computed in Int arithmetic, so the division truncates.
                crossPointCount++
        }

        // An odd number of crossings to the right means the point is inside.
        return crossPointCount % 2 == 1
    }

    fun isPolyOverlapsPoly(sourcePoly: Array<Point>, targetPoly: Array<Point>): Boolean {

        // Compares bounding rectangles, not the exact polygons. The overlap is measured against
        // the target's rectangle area.
        val intersectionRatio =
            calcIntersectionRatio(polyToRect(sourcePoly), polyToRect(targetPoly))
        return intersectionRatio > POLYGON_OVERLAP_THRESHOLD
    }

    fun isVertical(poly: Array<Point>): Boolean {
        // Angle of side 0→1 in degrees, taken as an absolute value.
        val angle = try {
            atan2(
                (poly[1].y - poly[0].y).toDouble(),
                (poly[1].x - poly[0].x).toDouble()
            ).let {
                Math.toDegrees(it)
            }.toFloat().absoluteValue
        } catch (e: NumberFormatException) {
            LibLogger.e(TAG, "Negative or Positive Infinity")
            90f
        }
        // The inclusive 45..135 range counts as vertical; side (0,0)→(1,2) gives about 63.4°,
        // which is vertical.
        return angle in 45.0..135.0
    }

    fun logOcrResult(ocrResult: OcrResult, languageTags: String) {
        val logMsg = StringBuilder()
        logMsg.append("setOcrResult $ocrResult, LanguageTags : $languageTags\n")
        // Builds one message with blocks, lines and words indented by depth, followed by entities
        // with their underlines.
        for ((blockIndex, blockInfo) in ocrResult.blockInfoList.withIndex()) {
            val infoPoly = polyToString(blockInfo.poly)
            val infoRect = blockInfo.rect
            val infoString = blockInfo.string
            logMsg.append("blockInfo$blockIndex $infoPoly $infoRect $infoString\n")

            for ((lineIndex, lineInfo) in blockInfo.lineInfo.withIndex()) {
                val line = polyToString(lineInfo.poly)
                val lineRect = lineInfo.rect
                val lineString = lineInfo.string
                logMsg.append("    lineInfo$lineIndex $line $lineRect $lineString\n")

                for ((wordIndex, wordInfo) in lineInfo.wordInfo.withIndex()) {
                    val word = polyToString(wordInfo.poly)
                    val wordRect = wordInfo.rect
                    val wordString = wordInfo.string
                    logMsg.append("        wordInfo$wordIndex, entity $word $wordRect $wordString\n")
                }
            }
        }
        for (entityInfo in ocrResult.entityInfoList) {
            val entity = entityInfo.polys.joinToString { polyToString(it) }
            val rect = entityInfo.rects.joinToString { it.toString() }
            val text = entityInfo.text
            val type = entityInfo.type
            logMsg.append("entityInfo $entity $rect $text $type\n")
            for (entity in entityInfo.underlines) {
                val start = entity.start
                val stop = entity.stop
                // start and stop are asserted non-null, so a missing endpoint throws.
                logMsg.append("    underline start : ${start!!.x}, ${start.y}, stop : ${stop!!.x}, ${stop.y}\n")
            }
        }

        LibLogger.i(
            TAG, logMsg.toString()
        )
    }

    /**
     * Produces, for example, "(1, 2), (3, 4)", with no trailing separator.
     */
    fun polyToString(poly: Array<Point>): String {
        val sb = StringBuilder()

        for (i in poly.indices) {
            val point = poly[i]
            sb.append("(${point.x}, ${point.y})")
            if (i != poly.size - 1) {
                sb.append(", ")
            }
        }
        return sb.toString()
    }

    fun polyToRect(poly: Array<Point>): Rect {
        // minOf and maxOf throw on an empty array.
        val polyLeft = poly.minOf { it.x }
        val polyTop = poly.minOf { it.y }
        val polyRight = poly.maxOf { it.x }
        val polyBottom = poly.maxOf { it.y }
        return Rect(polyLeft, polyTop, polyRight, polyBottom)
    }

    /**
     * The ratio must be strictly greater, so exactly 0.5 is not an overlap.
     */
    private const val POLYGON_OVERLAP_THRESHOLD = 0.5
}
