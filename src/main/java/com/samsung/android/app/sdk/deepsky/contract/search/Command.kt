/*
 * Maps command id strings to enum constants. fromId matches exactly, so "stop" or "State" yields
 * UNKNOWN.
 */
package com.samsung.android.app.sdk.deepsky.contract.search

internal enum class Command(val id: String) {

    UNKNOWN(id = "unknown"),
    STATE(id = Contract.COMMAND_ID_STATE),
    CANCEL(id = Contract.COMMAND_ID_CANCEL);

    companion object {
        fun fromId(id: String): Command {
            return values().find { it.id == id } ?: UNKNOWN
        }
    }
}
