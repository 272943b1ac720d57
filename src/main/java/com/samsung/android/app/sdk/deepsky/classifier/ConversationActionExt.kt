/*
 * Holds a string constant naming an extra conversation action type.
 */
package com.samsung.android.app.sdk.deepsky.classifier

class ConversationActionExt {
    companion object {
        const val TYPE_ADD_TO_SWALLET = "add_to_swallet"
    }
}
