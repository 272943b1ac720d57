package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.R

/**
 * Adds the recognized boarding pass, named by its "Name" entry, to the calendar, as a schedule is.
 */
class BoardingPassContainerFactory : ScheduleContainerFactory() {
    override fun getIconUri(): Uri = getResourceUri(R.drawable.capsule_traveling, context)
}
