/*
 * Turns extracted entity types into android.resource URIs for capsule icons. The two-argument
 * lookup picks a drawable for each known type. The three-argument form picks phone icons by action
 * label itself and passes every other type to the two-argument lookup. getResourceUri builds each
 * URI from the drawable's package, type and entry names. Unknown types, unknown phone actions and
 * a null context all give Uri.EMPTY rather than null.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.util

import android.content.Context
import android.net.Uri
import com.samsung.android.app.sdk.deepsky.textextraction.R

object CapsuleUtil {
    const val ENTITY_TYPE_BANK_ACCOUNT_NUMBER = "bank_account_number"
    const val ENTITY_TYPE_PHONE = "phone"
    const val ENTITY_TYPE_PHONE_E164 = "phone_e164"
    const val ENTITY_TYPE_EMAIL = "email"
    const val ENTITY_TYPE_FLIGHT = "flight"
    const val ENTITY_TYPE_DATE = "date"
    const val ENTITY_TYPE_DATETIME = "datetime"
    const val ENTITY_TYPE_ADDRESS = "address"
    const val ENTITY_TYPE_UNIT = "unit"
    const val ENTITY_TYPE_URL = "url"

    /**
     * Date and datetime share the calendar icon, and the plain and E.164 phone types share the
     * call icon; any other string, including an empty one, falls to Uri.EMPTY.
     */
    fun getEntityIcon(context: Context, entityType: String): Uri {
        return when (entityType) {
            ENTITY_TYPE_PHONE, ENTITY_TYPE_PHONE_E164 -> getResourceUri(context, R.drawable.capsule_call_phone)
            ENTITY_TYPE_BANK_ACCOUNT_NUMBER -> getResourceUri(context, R.drawable.capsule_bank_account_transfer)
            ENTITY_TYPE_EMAIL -> getResourceUri(context, R.drawable.capsule_email)
            ENTITY_TYPE_FLIGHT -> getResourceUri(context, R.drawable.capsule_traveling)
            ENTITY_TYPE_DATE -> getResourceUri(context, R.drawable.capsule_calendar)
            ENTITY_TYPE_DATETIME -> getResourceUri(context, R.drawable.capsule_calendar)
            ENTITY_TYPE_ADDRESS -> getResourceUri(context, R.drawable.capsule_location)
            ENTITY_TYPE_UNIT -> getResourceUri(context, R.drawable.capsule_convert_unit)
            ENTITY_TYPE_URL -> getResourceUri(context, R.drawable.capsule_internet_web)
            else -> Uri.EMPTY
        }
    }

    /**
     * Phone action labels must match exactly, so "call" or "Call " gives Uri.EMPTY; for non-phone
     * types actionName is ignored.
     */
    fun getEntityIcon(context: Context, entityType: String, actionName: String): Uri {
        return when (entityType) {
            ENTITY_TYPE_PHONE, ENTITY_TYPE_PHONE_E164 -> {
                when (actionName) {
                    "Call" -> getResourceUri(context, R.drawable.capsule_call_phone)
                    "Send message" -> getResourceUri(context, R.drawable.capsule_send_to_message)
                    "Add contact" -> getResourceUri(context, R.drawable.capsule_add_to_contact)
                    else -> Uri.EMPTY
                }
            }
            else -> getEntityIcon(context, entityType)
        }
    }

    fun getResourceUri(context: Context?, resId: Int): Uri {
        return context?.resources?.let { res ->
            Uri.Builder().apply {
                scheme(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE)
                // These name lookups throw Resources.NotFoundException for an id that does not
                // exist; only a null context is turned into Uri.EMPTY.
                authority(res.getResourcePackageName(resId))
                appendPath(res.getResourceTypeName(resId))
                appendPath(res.getResourceEntryName(resId))
            }.build()
        } ?: Uri.EMPTY
    }
}
