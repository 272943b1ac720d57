package com.samsung.android.app.sdk.deepsky.contract.search

import android.os.Bundle

/**
 * The service's promise of a search result: its id, the URI it notifies once the result is
 * ready, and the bundle it came in (sent back to fetch the result).
 */
internal class Promise(val raw: Bundle) {
    val id: String?
        get() = raw.getString(Contract.PROMISE_ID)

    val notifyUri: String?
        get() = raw.getString(Contract.NOTIFY_URL)
}
