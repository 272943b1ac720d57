package com.samsung.android.app.sdk.deepsky.contract.suggestion.view

import android.os.Bundle
import android.widget.RemoteViews

/**
 * How a suggestion list is laid out: the list and row layouts, the ids of the row's views that show
 * each field of a suggestion, the ids that take clicks, how many rows show at once and whether a
 * swipe dismisses the list. Two specs with the same values are equal.
 */
class SuggestionViewSpec(
    val title: Int? = null,
    val description: Int? = null,
    val icon: Int? = null,
    val suggestionFrom: Int? = null,
    listView: Int? = null,
    val listViewItem: Int,
    val clickable: List<Int>? = null,
    val listViewData: RemoteViews? = null,
    val listItem: RemoteViews? = null,
    val maxListItemVisibleCount: Int? = null,
    val enableSwipeDismiss: Boolean? = null,
) {
    val listViewId: Int? = listView

    val titleId: Int? get() = title
    val descriptionId: Int? get() = description
    val iconId: Int? get() = icon
    val suggestionFromId: Int? get() = suggestionFrom
    val clickableIdList: List<Int>? get() = clickable
    val listView: RemoteViews? get() = listViewData
    val listItemView: RemoteViews? get() = listItem

    private val values: List<Any?>
        get() = listOf(title, description, icon, suggestionFrom, listViewId, listViewItem, clickable, listViewData,
            listItem, maxListItemVisibleCount, enableSwipeDismiss)

    override fun equals(other: Any?): Boolean = other is SuggestionViewSpec && values == other.values

    override fun hashCode(): Int = values.hashCode()

    internal fun toBundle(): Bundle = Bundle().apply {
        title?.let { putInt("title", it) }
        description?.let { putInt("description", it) }
        icon?.let { putInt("icon", it) }
        suggestionFrom?.let { putInt("suggestionFrom", it) }
        listViewId?.let { putInt("listView", it) }
        putInt("listViewItem", listViewItem)
        clickable?.let { putIntegerArrayList("clickable", ArrayList(it)) }
        putParcelable("listViewData", listViewData)
        putParcelable("listItem", listItem)
        maxListItemVisibleCount?.let { putInt("maxListItemVisibleCount", it) }
        enableSwipeDismiss?.let { putBoolean("enableSwipeDismiss", it) }
    }
}
