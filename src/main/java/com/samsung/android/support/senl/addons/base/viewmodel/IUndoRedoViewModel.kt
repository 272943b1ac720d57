/*
 * Gives views undo and redo state: an enabled and a selected flag for each, plus click handlers;
 * the long-click handlers return a Boolean.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IUndoRedoViewModel : IBaseViewModel {

    fun getUndoEnabled() : Boolean

    fun getRedoEnabled() : Boolean

    fun getUndoSelected() : Boolean

    fun getRedoSelected() : Boolean

    fun onUndoClicked()

    fun onRedoClicked()

    fun onUndoLongClicked() : Boolean

    fun onRedoLongClicked() : Boolean
}
