package com.samsung.android.app.sdk.deepsky.suggestion

/** What the context service can suggest for: the user's context-based content, or captured text. */
enum class CapabilityEnum {
    UNKNOWN,
    USER_CONTEXT_BASED_CONTENT,
    SMART_CAPTURE;

    companion object {
        @JvmStatic
        fun fromName(name: String?): CapabilityEnum = values().firstOrNull { it.name == name } ?: UNKNOWN
    }
}
