package com.samsung.android.app.sdk.deepsky.contract.suggestion

import android.os.Parcel
import android.os.Parcelable

/** The suggestions of one answer of the context service, and whether that answer is still valid. */
data class SuggestionItem(
    val items: List<SuggestionData> = emptyList(),
    val valid: Boolean = true,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
        dest.writeInt(if (valid) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestionItem> = object : Parcelable.Creator<SuggestionItem> {
            override fun createFromParcel(source: Parcel): SuggestionItem = SuggestionItem(
                items = source.createTypedArrayList(SuggestionData.CREATOR) ?: emptyList(),
                valid = source.readInt() != 0,
            )

            override fun newArray(size: Int): Array<SuggestionItem?> = arrayOfNulls(size)
        }
    }
}
