/*
 * Groups the entities found in one extraction under an id, with optional language tags.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.entity

data class EntityExtractionResult(
    val id: String,
    val items: List<EntityItem>,
    val languageTags: String = ""
)
