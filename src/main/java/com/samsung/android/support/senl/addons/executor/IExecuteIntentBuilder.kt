package com.samsung.android.support.senl.addons.executor

import android.content.Context
import android.content.Intent

import com.samsung.android.support.senl.addons.base.model.IDataHandler

/**
 * Base contract for add-on launch intents. Setters return the builder so calls can be chained
 * before build().
 */
interface IExecuteIntentBuilder {

    /**
     * Both keys are always written by the brush builder, and both default to false.
     */
    companion object {
        /**
         * Argument for tool result status
         */
        const val ARG_TOOL_FORCE_FINISH = "tool_force_finish"
        /**
         * Meaningful only with ARG_TOOL_FORCE_FINISH true. It holds the save argument passed to
         * setCloseCommand().
         */
        const val ARG_TOOL_FORCE_FINISH_WITH_SAVING = "tool_force_finish_with_save"
    }

    /**
     * Creates an intent to execute an add-on
     *
     * @param context The context to use.
     * @return Intent Returns the intent to execute the add-on.
     */
    fun build(context: Context?): Intent

    /**
     * Sets the data handler class.
     *
     * @param dataHandler The interface class to set.
     * @return Instance of the current builder.
     */
    fun setDataHandler(dataHandler: Class<out IDataHandler?>?): IExecuteIntentBuilder

    /**
     * Sets flags for an intent
     *
     * @param flags The flags to set.
     * @return Instance of the current builder.
     */
    fun setIntentFlags(flags: Int): IExecuteIntentBuilder
}
