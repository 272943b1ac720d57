/*
 * Holds one translated text region: its polygon, its source text and language, and its
 * translation.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.translate

import android.graphics.Point

data class ImageTranslateResult(
    val poly: Array<Point>,
    val sourceText: String,
    var sourceLang: String,
    var targetText: String,
    var targetLang: String
)
