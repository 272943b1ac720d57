/*
 * Converts the OCR engine's OCRResult into the app's OcrResult by rebuilding the block, line, word
 * and character hierarchy from the bottom up, so each level holds its already converted children.
 * Every element's point array is moved from valid-area coordinates into full-image coordinates by
 * adding validRect's left and top, which gives both a bounding Rect and the shifted points.
 * convertOCRResultToOcrResult is the entry point. Unless only text is wanted, it passes the
 * converted result to createOcrResultWithEntityInfo, which runs entity extraction and attaches the
 * entities and language tags it finds.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper

import android.content.Context
import android.graphics.Point
import android.graphics.Rect

import androidx.annotation.VisibleForTesting

import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityExtractionResult
import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityType
import com.samsung.android.app.sdk.deepsky.textextraction.entity.OcrEntityExtractor
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult
import com.samsung.android.sdk.ocr.OCRResult

import java.util.stream.Collectors

object OcrResultConverter {
    @VisibleForTesting
    fun getEmptyRect(): Rect {
        // A new zero Rect is made on each call, so no two converted elements share a Rect
        // instance.
        return Rect()
    }

    // Shifts the given points in place by the offset of the valid area.
    private fun getOriginPoint(pointArray: Array<Point>, validRect: Rect): Array<Point> {
        // The points belong to the OCRResult and are changed in place, so converting the same
        // OCRResult a second time adds the offset again.
        for (point in pointArray) {
            point.x += validRect.left
            point.y += validRect.top
        }
        return pointArray
    }

    private fun getRectFromPointArray(pointArray: Array<Point>, validRect: Rect): Rect {
        return getEmptyRect().apply {
            // Point 0 supplies left/top and point 2 supplies right/bottom; e.g. points (5,10) and
            // (50,30) with validRect left 100 and top 200 give Rect(105, 210, 150, 230).
            left = pointArray[0].x + validRect.left
            top = pointArray[0].y + validRect.top
            right = pointArray[2].x + validRect.left
            bottom = pointArray[2].y + validRect.top
        }
    }

    internal fun getCharInfoListFromCharDataList(
        characters: List<OCRResult.CharData>,
        validRect: Rect
    ): List<OcrResult.CharInfo> {
        // Characters keep the engine's order; an empty list yields an empty list.
        return characters.stream().map { createCharacterInfo(it, validRect) }.collect(Collectors.toList())
    }

    internal fun getWordInfoListFromWordDataList(
        words: List<OCRResult.WordData>,
        validRect: Rect
    ): List<OcrResult.WordInfo> {
        // Each word's characters are converted first, and the resulting list goes into its
        // WordInfo.
        return words.stream().map { createWordInfo(getCharInfoListFromCharDataList(it.charDataList, validRect), it, validRect) }.collect(Collectors.toList())
    }

    internal fun getLineInfoListFromLineDataList(
        lines: List<OCRResult.LineData>,
        validRect: Rect
    ): List<OcrResult.LineInfo> {
        // Lines are built from their converted words in the same nested way.
        return lines.stream().map { createListInfo(getWordInfoListFromWordDataList(it.wordDataList, validRect), it, validRect) }.collect(Collectors.toList())
    }

    private fun getBlockInfoList(
        resultFromOcr: OCRResult,
        validRect: Rect
    ): List<OcrResult.BlockInfo> {
        // Blocks sit at the top of the nesting, and each is built from its converted lines.
        return resultFromOcr.blockDataList.stream()
            .map { createBlockInfo(getLineInfoListFromLineDataList(it.lineDataList, validRect), it, validRect) }.collect(Collectors.toList())
    }

    internal fun createCharacterInfo(
        charData: OCRResult.CharData,
        validRect: Rect
    ): OcrResult.CharInfo {
        // Arguments are evaluated left to right, so the rect is computed from the unshifted points
        // before getOriginPoint moves them. Swapping the two would offset the rect twice.
        return OcrResult.CharInfo(
            charData.text,
            getRectFromPointArray(charData.rect, validRect),
            getOriginPoint(charData.rect, validRect)
        )
    }

    internal fun createListInfo(
        wordInfoList: List<OcrResult.WordInfo>,
        lineData: OCRResult.LineData,
        validRect: Rect
    ): OcrResult.LineInfo {
        return OcrResult.LineInfo(wordInfoList, getRectFromPointArray(lineData.rect, validRect), getOriginPoint(lineData.rect, validRect))
    }

    internal fun createWordInfo(
        charInfoList: List<OcrResult.CharInfo>,
        wordData: OCRResult.WordData,
        validRect: Rect
    ): OcrResult.WordInfo {
        return OcrResult.WordInfo(charInfoList, getRectFromPointArray(wordData.rect, validRect), getOriginPoint(wordData.rect, validRect))
    }

    internal fun createBlockInfo(
        lineInfoList: List<OcrResult.LineInfo>,
        blockData: OCRResult.BlockData,
        validRect: Rect
    ): OcrResult.BlockInfo {
        return OcrResult.BlockInfo(lineInfoList, getRectFromPointArray(blockData.rect, validRect), getOriginPoint(blockData.rect, validRect))
    }

    fun createOcrResultWithEntityInfo(
        context: Context,
        ocrResult: OcrResult,
        entityTypes: List<EntityType>,
        validRect: Rect?
    ) : OcrResult {
        // validRect may be null here, and it is passed to the extractor unchanged.
        val entityExtractionResult : EntityExtractionResult = OcrEntityExtractor(context).extractEntity(ocrResult, entityTypes, validRect)

        val entityInfoList = entityExtractionResult.items.map {
            // Each extracted item's lists are copied into arrays, and its underlines are reduced
            // to start/stop pairs.
            OcrResult.EntityInfo(it.text, it.type.typeId, it.rectList.toTypedArray(), it.polyList.toTypedArray(),
                it.underlines.map { underline -> OcrResult.UnderlineInfo(underline.start, underline.stop) }.toTypedArray(),
                it.score, it.actions)
        }.toMutableList()

        // The block list is reused from the input, and only entities and language tags are added.
        return OcrResult(ocrResult.blockInfoList, entityInfoList, entityExtractionResult.languageTags)
    }

    fun convertOCRResultToOcrResult(
        context: Context,
        resultFromOcr: OCRResult,
        validRect: Rect,
        extractTextOnly: Boolean = false
    ) : OcrResult {
        val ocrResult = OcrResult(getBlockInfoList(resultFromOcr, validRect))
        // Returning here skips entity extraction entirely.
        if (extractTextOnly) return ocrResult

        // Without extractTextOnly, every type from EntityType.listOfEntityType() is requested.
        return createOcrResultWithEntityInfo(context, ocrResult, EntityType.listOfEntityType(), validRect)
    }
}
