package com.samsung.android.app.sdk.deepsky.contract.suggestion

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The suggestions of one answer of the context service, whether that answer is still valid, the
 * answer's id and the extras the service added (its version, for one).
 */
data class SuggestionItem @JvmOverloads constructor(
    val items: List<SuggestionData> = emptyList(),
    val valid: Boolean = true,
    val id: String = "",
    val extras: Bundle? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
        dest.writeInt(if (valid) 1 else 0)
        dest.writeString(id)
        dest.writeBundle(extras)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestionItem> = object : Parcelable.Creator<SuggestionItem> {
            override fun createFromParcel(source: Parcel): SuggestionItem = SuggestionItem(
                items = source.createTypedArrayList(SuggestionData.CREATOR) ?: emptyList(),
                valid = source.readInt() != 0,
                id = source.readString() ?: "",
                extras = source.readBundle(SuggestionItem::class.java.classLoader),
            )

            override fun newArray(size: Int): Array<SuggestionItem?> = arrayOfNulls(size)
        }
    }
}
