/*
 * Holds the string key constants for suggestion parameters, so every caller uses the same spelling
 * for each key.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

object SuggestionParameterKey {
    const val KNOWLEDGE = "knowledge"
    const val REQUEST_TYPE = "request_type"
    const val CANDIDATE_ACTION_LIST = "candidate_action_list"
    const val CONDITION_AND = "condition_and"
    const val OCR_RESULT = "ocr_result"
    const val IMAGE_OBJECT = "suggestion_image_object"
    const val IMAGE_URI = "image_uri"
    const val CONTEXT_FILTER_LIST = "context_filter_list"
}
