/*
 * Holds a finished suggestion view configuration and hands each constructor value back through the
 * matching SuggestionViewConfig property. Builder.build fills it and turns the included and
 * excluded string ids into their hash codes before they arrive here.
 */
package com.samsung.android.app.sdk.deepsky.suggestion.view

import android.os.Bundle
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SuggestionViewSpec

internal data class SuggestionViewConfigImpl(
    private val itemParam: SuggestionItem,
    private val viewSpecParam: SuggestionViewSpec,
    private val maxSuggestionCountParam: Int,
    private val enableLocalOnlyParam: Boolean,
    private val extrasParam: Bundle? = null,
    private val includedIdParam: List<Int>? = null,
    private val excludedIdParam: List<Int>? = null,
    private val listMinHeightParam: Int,
) : SuggestionViewConfig {

    override val item: SuggestionItem
        get() = itemParam
    override val viewSpec: SuggestionViewSpec
        get() = viewSpecParam
    /**
     * Builder.build never passes extras, so configs made through it report null here.
     */
    override val extras: Bundle?
        get() = extrasParam
    override val maxSuggestionCount: Int
        get() = maxSuggestionCountParam
    override val enableLocalOnly: Boolean
        get() = enableLocalOnlyParam
    /**
     * A null list, which happens when the Builder setter was never called, reads as an empty list
     * here, and excludedDataId below does the same.
     */
    override val includedDataId: List<Int>
        get() = includedIdParam ?: listOf()
    override val excludedDataId: List<Int>
        get() = excludedIdParam ?: listOf()
    override val listMinHeight: Int
        get() = listMinHeightParam
}
