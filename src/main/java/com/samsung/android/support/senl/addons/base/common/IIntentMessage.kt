/*
 * Holds intent extra key names for the tool type and the data handler class.
 */
package com.samsung.android.support.senl.addons.base.common

interface IIntentMessage {
    companion object {
        const val ARG_TOOL_TYPE : String = "tool_type"
        const val ARG_DATA_HANDLER_CLASS : String = "data_handler_class"
    }
}
