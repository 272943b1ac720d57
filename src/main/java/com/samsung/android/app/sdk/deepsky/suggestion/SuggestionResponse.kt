package com.samsung.android.app.sdk.deepsky.suggestion

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem

/** The context service's answer to one suggestion request. */
data class SuggestionResponse(val suggestionItem: SuggestionItem)
