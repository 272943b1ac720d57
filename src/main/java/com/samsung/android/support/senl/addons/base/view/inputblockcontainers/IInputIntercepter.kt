/*
 * Lets a container be told to swallow or pass on input events.
 */
package com.samsung.android.support.senl.addons.base.view.inputblockcontainers

interface IInputIntercepter {
    fun ignoreInputEvent(ignore: Boolean)
}
