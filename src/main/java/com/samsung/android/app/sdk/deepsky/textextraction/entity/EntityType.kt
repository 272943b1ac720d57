package com.samsung.android.app.sdk.deepsky.textextraction.entity

import com.samsung.android.app.sdk.deepsky.textextraction.R

/** The kinds of entity that entity extraction finds in text, with the ids results carry. */
enum class EntityType(val typeId: Int) {
    PHONE_NUMBER(0),
    EMAIL(1),
    URL(2),
    ADDRESS(3),
    DATE_TIME(4);

    companion object {
        fun listOfEntityType(): List<EntityType> = values().toList()

        /** The type named by an entity's type string (its name or its id), or null. */
        fun toEntityType(type: String): EntityType? =
            values().find { it.name.equals(type, ignoreCase = true) || it.typeId.toString() == type }

        /** The string that tells a screen reader which kind of entity a capsule row holds. */
        fun getContentDescriptionPrefix(type: EntityType?): Int? = when (type) {
            PHONE_NUMBER -> R.string.more_dialog_content_description_phone
            EMAIL -> R.string.more_dialog_content_description_email
            URL -> R.string.more_dialog_content_description_url
            ADDRESS -> R.string.more_dialog_content_description_address
            DATE_TIME -> R.string.more_dialog_content_description_date_time
            null -> null
        }
    }
}
