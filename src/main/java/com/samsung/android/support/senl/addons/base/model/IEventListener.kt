/*
 * Combines the key and BLE remote listeners with callbacks for dispatched event ids and for
 * documents the user finishes.
 */
package com.samsung.android.support.senl.addons.base.model

import com.samsung.android.support.senl.addons.base.model.bleremote.IBLEListener

interface IEventListener : IKeyListener, IBLEListener {
    fun onDispatchEvent(eventId: Int)
    fun onFinishDocumentByUser(save: Boolean)
}
