/*
 * Turns a view request into the Bundle that SuggestionViewContracts.createMessage puts under
 * "request". The surface info and the view spec each become a nested bundle of their own, built by
 * their own toBundle.
 */
package com.samsung.android.app.sdk.deepsky.contract.suggestion.view

import android.os.Bundle

/** A request to the suggestion view service: which item to draw, into which surface, and how. */
class SuggestionViewRequest(
    private val type: Int,
    private val surfaceHash: String,
    private val itemId: String,
    private val info: SurfaceViewInfo,
    private val viewSpec: SuggestionViewSpec,
    private val maxSuggestionCount: Int,
    private val extras: Bundle?,
    private val includedIdList: List<Int>,
    private val excludedIdList: List<Int>,
) {
    /**
     * extras is put as given, null included. The id lists are copied into new ArrayLists because
     * putIntegerArrayList takes only an ArrayList, so any List type passed to the constructor
     * works.
     */
    internal fun toBundle(): Bundle = Bundle().apply {
        putInt("type", type)
        putString("surfaceHash", surfaceHash)
        putString("itemId", itemId)
        putBundle("surfaceViewInfo", info.toBundle())
        putBundle("viewSpec", viewSpec.toBundle())
        putInt("maxSuggestionCount", maxSuggestionCount)
        putBundle("extras", extras)
        putIntegerArrayList("includedIdList", ArrayList(includedIdList))
        putIntegerArrayList("excludedIdList", ArrayList(excludedIdList))
    }
}
