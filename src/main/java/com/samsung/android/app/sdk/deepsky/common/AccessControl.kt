package com.samsung.android.app.sdk.deepsky.common

/**
 * Implementations give a single yes-or-no answer; false means access is refused.
 */
internal interface AccessControl {
    /**
     * The interface that provides whether or not to allow access to the content provider interface of Deep Sky.
     */
    fun checkIfAccessAllowed(): Boolean
}
