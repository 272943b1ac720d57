/*
 * Save model contract generic over its parameter type, offering asynchronous and synchronous saves
 * and a listener told when all processing completes.
 */
package com.samsung.android.support.senl.addons.base.model.canvas

interface ISDocSaveModel<Params> {
    interface OnProcessListener {
        fun onCompleteAllProcess(isSave: Boolean)
    }

    fun saveAsync(@Suppress("UNCHECKED_CAST") vararg params: Params)
    fun saveSync(@Suppress("UNCHECKED_CAST") vararg params: Params)
    fun setOnProcessListener(onProcessListener: OnProcessListener?)
}
