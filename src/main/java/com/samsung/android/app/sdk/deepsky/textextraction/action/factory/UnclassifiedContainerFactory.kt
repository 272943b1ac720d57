/*
 * A container factory that yields nothing: getContainer ignores its input, the icon is Uri.EMPTY
 * and the title is empty.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.net.Uri
import com.google.gson.JsonObject

class UnclassifiedContainerFactory : AbstractContainerFactory() {
    var reason = ""

    override fun getContainer(subObject: JsonObject) {
    }

    override fun getIconUri(): Uri {
        return Uri.EMPTY
    }

    override fun getTitle(): String {
        return ""
    }
}
