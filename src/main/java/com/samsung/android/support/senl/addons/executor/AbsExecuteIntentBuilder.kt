/*
 * Base builder for launch intents. Chained setters replace the data handler class and the intent
 * flags. build returns a new Intent that carries the class as the data_handler_class extra and has
 * those flags set; the context argument is not used.
 */
package com.samsung.android.support.senl.addons.executor

import android.content.Context
import android.content.Intent

import com.samsung.android.support.senl.addons.base.model.IDataHandler

abstract class AbsExecuteIntentBuilder : IExecuteIntentBuilder {
    /**
     * These defaults apply when no setter is called: DataHandler as the class, with clear-top and
     * single-top flags.
     */
    private var mDataHandler: Class<out IDataHandler?>? = DataHandler::class.java
    /**
     * setIntentFlags replaces these flags entirely rather than adding to them.
     */
    private var mIntentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

    override fun build(context: Context?): Intent {
        val intent = Intent()
        intent.putExtra("data_handler_class", mDataHandler)
        intent.flags = mIntentFlags

        return intent
    }

    override fun setDataHandler(dataHandler: Class<out IDataHandler?>?): IExecuteIntentBuilder {
        mDataHandler = dataHandler
        return this
    }

    override fun setIntentFlags(flags: Int): IExecuteIntentBuilder {
        mIntentFlags = flags
        return this
    }
}
