package com.samsung.android.app.sdk.deepsky.contract.suggestion

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * One suggestion of the device's context service: its id and title, the link that opens it, the
 * link of its action, its structured data (JSON-LD), the extras its source added, and what a list
 * row shows of it: a description, an icon and where it comes from.
 */
data class SuggestionData @JvmOverloads constructor(
    val id: String = "",
    val title: String? = null,
    val url: String? = null,
    val actionUrl: String? = null,
    val structuredData: JSONObject? = null,
    val extras: Bundle = Bundle(),
    val description: String? = null,
    val icon: Uri? = null,
    val suggestionFrom: String = "",
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(actionUrl)
        dest.writeString(structuredData?.toString())
        dest.writeBundle(extras)
        dest.writeString(description)
        dest.writeString(icon?.toString())
        dest.writeString(suggestionFrom)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestionData> = object : Parcelable.Creator<SuggestionData> {
            override fun createFromParcel(source: Parcel): SuggestionData = SuggestionData(
                id = source.readString() ?: "",
                title = source.readString(),
                url = source.readString(),
                actionUrl = source.readString(),
                structuredData = source.readString()?.let { JSONObject(it) },
                extras = source.readBundle(SuggestionData::class.java.classLoader) ?: Bundle(),
                description = source.readString(),
                icon = source.readString()?.let { Uri.parse(it) },
                suggestionFrom = source.readString() ?: "",
            )

            override fun newArray(size: Int): Array<SuggestionData?> = arrayOfNulls(size)
        }
    }
}
