/*
 * A typed span of text with its polygons, plus mutable lists of the lines it overlaps and the
 * characters it covers.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.graphics.Point

internal class SelectableEntity(data: String?, type: String, polyList: List<Array<Point>>, isVertical: Boolean) {
    val data = data
    val overlappingLines = mutableListOf<SelectableLine>()
    val selectableCharacters= mutableListOf<SelectableCharacter>()
    var polyList = polyList
    val type = type
    var isVertical = isVertical
}
