/*
 * Calendar action, open for BoardingPassContainerFactory, which changes only the icon. runAction
 * opens a calendar app's new-event screen with the Name entry filled in as the event title.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory

import android.content.Intent
import android.provider.CalendarContract
import android.net.Uri
import android.util.Log
import com.samsung.android.app.sdk.deepsky.textextraction.R

/**
 * Adds the recognized schedule, named by its "Name" entry, to the calendar.
 */
open class ScheduleContainerFactory : BaseContainerFactory() {
    override fun getTitle(): String = context?.getString(R.string.add_to_calendar) ?: ""

    override fun getIconUri(): Uri = getResourceUri(R.drawable.capsule_calendar, context)

    override fun runAction(): Boolean {
        Log.i(TAG, "runAction")
        // With no json or no Name entry, nothing starts and the result is false.
        val name = json?.get(JSON_KEY_NAME)?.asString ?: return false
        // ACTION_INSERT on the Events content URI asks a calendar app for a prefilled event form.
        // With no context nothing starts, but true is still returned, so true means only that a
        // name was found.
        context?.startActivity(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, name)
        )
        return true
    }

    companion object {
        private const val TAG = "ScheduleContainerFactory"

        const val JSON_KEY_NAME = "Name"
    }
}
