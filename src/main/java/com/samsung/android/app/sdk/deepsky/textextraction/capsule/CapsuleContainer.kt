/*
 * Keeps app capsules and regular capsules in two ordered lists, treats a repeated title as a
 * duplicate, and reports each accepted addition to the optional listener. mergeCapsule moves app
 * capsules to the front of capsuleList and empties the app list. getCurrentCapsuleList returns
 * that same order without changing either list. initialize clears both lists and resets the
 * counter, but leaves entityCapsuleList as it is.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule

import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value.Capsule
import com.samsung.android.app.sdk.deepsky.textextraction.capsule.data.value.EntityCapsule
import com.samsung.android.app.sdk.deepsky.textextraction.logger.LibLogger

internal class CapsuleContainer {

    private val appCapsuleList = mutableListOf<Capsule>()
    val capsuleList = mutableListOf<Capsule>()
    val entityCapsuleList = mutableListOf<EntityCapsule>()
    /**
     * Goes up by one for each app capsule accepted, and only initialize resets it; mergeCapsule
     * leaves it unchanged.
     */
    var fixedCapsuleIndex = 0
    var capsuleListener: CapsuleHelper.CapsuleListener? = null

    fun addAppCapsuleInList(capsule: Capsule) {
        // The duplicate check looks only at app capsules, so a title already in capsuleList can
        // still be added here.
        if (!appCapsuleList.any { it.title == capsule.title }) {
            fixedCapsuleIndex++
            appCapsuleList.add(capsule)
            LibLogger.d(TAG, "CapsuleListener onAdd ${capsule.capsuleActionType}")
            capsuleListener?.onAdd(capsule)
        }
    }

    fun appendCapsule(capsule: Capsule) {
        if (!isCapsuleAlreadyExists(capsule)) {
            capsuleList.add(capsule)
            LibLogger.d(TAG, "CapsuleListener onAdd ${capsule.capsuleActionType}")
            capsuleListener?.onAdd(capsule)
        }
    }

    fun getCurrentCapsuleList() : List<Capsule> {
        val resultList = mutableListOf<Capsule>()
        resultList.addAll(appCapsuleList)
        resultList.addAll(capsuleList)
        return resultList
    }

    fun getSize() = capsuleList.size

    fun initialize() {
        capsuleList.clear()
        appCapsuleList.clear()
        fixedCapsuleIndex = 0
    }

    /**
     * index must be in 0..capsuleList.size or add throws IndexOutOfBoundsException; a duplicate
     * title returns before the index is used.
     */
    fun insertCapsule(capsule: Capsule, index: Int) {
        if (!isCapsuleAlreadyExists(capsule)) {
            capsuleList.add(index, capsule)
            LibLogger.d(TAG, "CapsuleListener onAdd ${capsule.capsuleActionType}")
            capsuleListener?.onAdd(capsule)
        }
    }

    fun isCapsuleAlreadyExists(capsule: Capsule): Boolean {
        return capsuleList.any { it.title == capsule.title }
    }

    fun mergeCapsule() {
        val resultList = mutableListOf<Capsule>()
        resultList.addAll(appCapsuleList)
        resultList.addAll(capsuleList)
        appCapsuleList.clear()
        capsuleList.clear()
        capsuleList.addAll(resultList)
    }

    fun removeCapsule(capsule: Capsule) {
        if (isCapsuleAlreadyExists(capsule)) {
            capsuleList.remove(capsule)
        }
    }

    companion object {
        const val TAG = "CapsuleContainer"
    }
}
