package com.samsung.android.app.sdk.deepsky.textextraction.entity

/** The kinds of entity that entity extraction finds in text, with the ids results carry. */
enum class EntityType(val typeId: Int) {
    PHONE_NUMBER(0),
    EMAIL(1),
    URL(2),
    ADDRESS(3),
    DATE_TIME(4);

    companion object {
        fun listOfEntityType(): List<EntityType> = values().toList()
    }
}
