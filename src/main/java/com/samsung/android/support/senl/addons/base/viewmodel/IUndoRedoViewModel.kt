package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IUndoRedoViewModel : IBaseViewModel {

    val undoEnabled : Boolean

    val redoEnabled : Boolean

    val undoSelected : Boolean

    val redoSelected : Boolean

    fun onUndoClicked()

    fun onRedoClicked()

    /**
     * Returns whether the long click was consumed, as Android long-click listeners expect.
     */
    fun onUndoLongClicked() : Boolean

    fun onRedoLongClicked() : Boolean
}
