package com.samsung.android.app.sdk.deepsky.textextraction.constants

import android.content.Intent

/**
 * These string keys must match on both the writing and the reading side of the extras. Renaming
 * one silently makes the reader fall back to the default.
 */
object TextClassificationConstants {

    /** The Action id value of a remote action to view the given Uri. */
    const val VIEW_ACTION_ID = Intent.ACTION_VIEW

    const val ENTITIES = "entities"

    // Entity Extras
    @JvmField
    val ENTITY_EXTRAS_TEXT = "text"

    /**
     * Returned when the text extra is absent.
     */
    @JvmField
    val ENTITY_EXTRAS_TEXT_DEFAULT = ""

    /**
     * Entity extras bundled with [android.app.RemoteAction], read by extras key.
     */
    @JvmField
    val ENTITY_EXTRAS_START = "start-index"

    /**
     * With both defaults at 0, a missing start and end read as an empty range.
     */
    @JvmField
    val ENTITY_EXTRAS_START_DEFAULT = 0

    @JvmField
    val ENTITY_EXTRAS_END = "end-index"

    @JvmField
    val ENTITY_EXTRAS_END_DEFAULT = 0

    @JvmField
    val ENTITY_EXTRAS_TYPE = "entity-type"

    @JvmField
    val ENTITY_EXTRAS_TYPE_DEFAULT = ""

    // Action Extras

    /**
     * Action extras key identifying an action.
     */
    const val ACTION_ID = "action-id"

    /**
     * Action extras key for the index of the entity.
     */
    const val ENTITY_INDEX = "entity-index"

    // Extras
    const val EXTRA_KEY_LANGUAGE_TAG = "language-tags"
    const val EXTRA_KEY_TEXT_SOURCE_TYPE_ID = "text_source_type_id"
    /**
     * Value for EXTRA_KEY_TEXT_SOURCE_TYPE_ID that marks the text as coming from an image.
     */
    const val EXTRA_VALUE_TEXT_SOURCE_TYPE_ID_IMAGE = "image"

    /**
     * Extras key: whether entities spanning multiple lines are enabled.
     */
    @JvmField
    val IS_ACROSS_MULTIPLE_LINES_ENTITY_ENABLED = "is-across-multiple-lines-entity-enabled"

    /**
     * Extras key: whether duplicated entities are enabled.
     */
    @JvmField
    val IS_DUPLICATED_ENTITY_ENABLED = "is-duplicated-entity-enabled"
}
