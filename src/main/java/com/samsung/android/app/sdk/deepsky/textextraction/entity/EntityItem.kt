/*
 * Describes one extracted entity: its type and text, screen boxes and polygons, underlines, a
 * confidence score defaulting to 1.0, and the remote actions offered for it.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.entity

import android.app.RemoteAction
import android.graphics.Point
import android.graphics.Rect

data class EntityItem(
    val type: EntityType,
    val text: String,
    val rectList: List<Rect>,
    val polyList: List<Array<Point>>,
    val underlines: List<Underline>,
    val score: Float = 1.0f,
    val actions: List<RemoteAction>
)
