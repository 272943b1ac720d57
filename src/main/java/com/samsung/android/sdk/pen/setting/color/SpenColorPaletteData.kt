/*
 * Holds one colour palette: three parallel arrays of TABLE_SIZE slots for colour values, nullable
 * names and theme values, plus three integer fields.
 */
package com.samsung.android.sdk.pen.setting.color

import kotlin.jvm.JvmField

class SpenColorPaletteData {
    @JvmField
    var values: IntArray = IntArray(TABLE_SIZE)

    @JvmField
    var names: Array<String?> = arrayOfNulls(TABLE_SIZE)

    @JvmField
    var themeValues: IntArray = IntArray(TABLE_SIZE)

    @JvmField
    var index: Int = 0

    @JvmField
    var valueId: Int = 0

    @JvmField
    var nameId: Int = 0

    constructor()

    /**
     * Copies into this instance's own arrays, so later edits to either object stay separate; each
     * source array needs at least TABLE_SIZE entries.
     */
    constructor(source: SpenColorPaletteData) {
        index = source.index
        valueId = source.valueId
        nameId = source.nameId
        System.arraycopy(source.values, 0, values, 0, TABLE_SIZE)
        System.arraycopy(source.names, 0, names, 0, TABLE_SIZE)
        System.arraycopy(source.themeValues, 0, themeValues, 0, TABLE_SIZE)
    }

    companion object {
        const val TABLE_SIZE = 8
    }

}
