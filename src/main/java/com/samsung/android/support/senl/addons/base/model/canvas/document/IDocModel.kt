/*
 * Describes a document with size, object count, bulk or single-step undo and redo returning update
 * records of type T, clearing and validity.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.document

/**
 * Document model interface.
 */
interface IDocModel<T> {
    val width: Int
    val height: Int
    val objectCount: Int

    fun undoAll(): Array<T>?
    fun undo(): Array<T>?
    fun redo(): Array<T>?
    fun redoAll(): Array<T>?

    fun isUndoable(): Boolean
    fun isRedoable(): Boolean

    fun clearAll()

    fun release()

    val documentFilePath: String?

    fun isValidDoc(): Boolean

    companion object {
        /**
         * AbsPaintingDocModel.setDocument uses this as the undo limit for each document it takes.
         */
        const val DOCUMENT_UNDO_SIZE = 50
    }
}
