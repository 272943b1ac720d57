package com.samsung.android.app.sdk.deepsky.suggestion.view

import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import com.samsung.android.app.sdk.deepsky.R
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem
import com.samsung.android.app.sdk.deepsky.contract.suggestion.view.SuggestionViewSpec

/**
 * Configuration settings to display [SuggestionItem].
 */
interface SuggestionViewConfig {

    /**
     * Whether the list view is drawn with local assets only.
     */
    val enableLocalOnly: Boolean

    /**
     * SuggestionData ID list to exclude when rendering suggestions.
     */
    val excludedDataId: List<Int>

    /**
     * Additional data for use with the view.
     */
    val extras: Bundle?

    /**
     * SuggestionData ID list to include when rendering suggestions.
     */
    val includedDataId: List<Int>

    /**
     * [SuggestionItem] to draw in the view.
     */
    val item: SuggestionItem

    /**
     * The minimum height of the ListView item layout.
     */
    val listMinHeight: Int

    /**
     * Maximum number of suggestions to render on view.
     */
    val maxSuggestionCount: Int

    /**
     * SuggestionView specification to render it on other process.
     */
    val viewSpec: SuggestionViewSpec

    /**
     * Builder to create a [SuggestionViewConfig].
     */
    class Builder {

        private val maxIdSize: Int
        private val suggestionItem: SuggestionItem
        private val listItemView: RemoteViews
        /**
         * Null only until the constructor adds the default clickable ID; never null after
         * construction.
         */
        private var clickableIdList: List<Int>? = null
        private var descriptionId: Int? = null
        private var enableLocalOnly = false
        /**
         * Null means not specified, and build passes it to SuggestionViewSpec as null rather than
         * false.
         */
        private var enableSwipeDismiss: Boolean? = null
        /**
         * Null until setExcludedDataId is called; SuggestionViewConfigImpl turns a null list into
         * an empty one.
         */
        private var excludedDataIdList: List<String>? = null
        private var iconId: Int? = null
        private var includedDataIdList: List<String>? = null
        private val listMinHeight: Int
        private var listView: RemoteViews? = null
        private var listViewId: Int? = null
        private var listViewItemId: Int? = null
        /**
         * Null leaves the visible item count unspecified in the view spec.
         */
        private var maxListItemVisibleCount: Int? = null
        /**
         * Int.MAX_VALUE means no limit unless setMaxSuggestionCount is called. That setter stores
         * the count without checking its range.
         */
        private var maxSuggestionCount = Int.MAX_VALUE
        private var suggestionFromId: Int? = null
        private var titleId: Int? = null

        /**
         * @param suggestionItem The [SuggestionItem] to draw in the view.
         * @param listItemView The RemoteViews item layout of the list view.
         *
         * Deprecated: use Builder(suggestionItem: SuggestionItem, listItemView: RemoteViews, listItemMinHeight: Int) instead.
         */
        @Deprecated(
            message = "Use Builder(suggestionItem: SuggestionItem, listItemView: RemoteViews, listItemMinHeight: Int)",
            level = DeprecationLevel.WARNING,
        )
        /**
         * Delegates with a minimum height of 0, so listMinHeight always has a value.
         */
        constructor(suggestionItem: SuggestionItem, listItemView: RemoteViews) : this(
            suggestionItem = suggestionItem,
            listItemView = listItemView,
            listMinHeight = 0,
        )

        /**
         * @param suggestionItem The [SuggestionItem] to draw in the view.
         * @param listItemView The RemoteViews item layout of the list view.
         * @param listMinHeight An integer representing the min height of the listView item's RemoteViews layout.
         */
        constructor(suggestionItem: SuggestionItem, listItemView: RemoteViews, listMinHeight: Int) {
            this.suggestionItem = suggestionItem
            this.listItemView = listItemView
            this.listMinHeight = listMinHeight
            // Upper bound for the included and excluded ID lists. After duplicates are removed,
            // only the first 10000 entries are kept, so 12000 distinct IDs leave 10000.
            this.maxIdSize = 10000
            // Must run after the fields above are assigned. It fills the default view IDs through
            // the public setters, and addClickableId reads clickableIdList, which is still null
            // here, so the clickable list starts as just the list item ID. Callers can override
            // each default afterwards.
            setDefaultViewId()
        }

        private fun setDefaultViewId() {
            setTitleId(R.id.sss_list_view_item_title)
            setDescriptionId(R.id.sss_list_view_item_description)
            setIconId(R.id.sss_list_view_item_icon)
            setSuggestionFromId(R.id.sss_list_view_item_suggestion_from)
            setListViewId(R.id.sss_list_view)
            setListViewItemId(R.id.sss_list_view_item)
            addClickableId(clickableIds = listOf(R.id.sss_list_view_item))
        }

        /**
         * Sets additional clickable view IDs.
         * The click action of the item to which the [SuggestionData] belongs is also applied to the view with this id.
         *
         * @param clickableIds List of view IDs
         * @return Instance of this.
         */
        fun addClickableId(clickableIds: List<Int>): Builder {
            // New IDs go in front of the existing ones. Unlike setClickableId, duplicates are not
            // removed here, so adding the default list item ID again lists it twice.
            clickableIdList = clickableIds + (clickableIdList ?: listOf())
            return this
        }

        /**
         * Create a [SuggestionViewConfig] based on the value set in this instance.
         *
         * @return An configuration instance to display suggestions.
         */
        fun build(): SuggestionViewConfig {
            Log.i("SSS:SuggestionViewConfig@Builder", "item: ${suggestionItem.id}, valid: ${suggestionItem.valid}")
            // Included and excluded string IDs are reduced to their hashCode(), so the config
            // carries only Int values, and two different strings with equal hash codes become the
            // same entry. A list that was never set stays null here. checkNotNull cannot fail
            // through this class, because the constructor sets listViewItemId and its setter takes
            // only a non-null Int.
            return SuggestionViewConfigImpl(
                itemParam = suggestionItem,
                viewSpecParam = SuggestionViewSpec(
                    title = titleId,
                    description = descriptionId,
                    icon = iconId,
                    suggestionFrom = suggestionFromId,
                    listView = listViewId,
                    listViewItem = checkNotNull(listViewItemId),
                    clickable = clickableIdList,
                    listViewData = listView,
                    listItem = listItemView,
                    maxListItemVisibleCount = maxListItemVisibleCount,
                    enableSwipeDismiss = enableSwipeDismiss,
                ),
                maxSuggestionCountParam = maxSuggestionCount,
                enableLocalOnlyParam = enableLocalOnly,
                includedIdParam = includedDataIdList?.map { it.hashCode() }?.toList(),
                excludedIdParam = excludedDataIdList?.map { it.hashCode() }?.toList(),
                listMinHeightParam = listMinHeight,
            )
        }

        /**
         * Whether the list view is drawn with local assets only.
         *
         * @param enable True to draw with local assets only, otherwise false.
         *
         * @return Instance of this.
         */
        fun enableDrawLocalOnly(enable: Boolean): Builder {
            enableLocalOnly = enable
            return this
        }

        /**
         * Sets whether the list view item supports swipe-to-dismiss.
         *
         * @param enable True if the swipe-to-dismiss functionality is supported, otherwise false.
         *
         * @return Instance of this.
         */
        fun enableSwipeDismiss(enable: Boolean): Builder {
            enableSwipeDismiss = enable
            return this
        }

        /**
         * Specifies the IDs of items that can be clicked, replacing the previously set values.
         *
         * @param clickableIds List of view IDs
         *
         * @return Instance of this.
         *
         * @see [addClickableId] Add IDs instead of overwriting the previously set values.
         */
        fun setClickableId(clickableIds: List<Int>): Builder {
            // Replaces the whole list, including the default list item ID added by the
            // constructor. Only the first occurrence of each ID is kept.
            clickableIdList = clickableIds.distinct()
            return this
        }

        /**
         * The resource ID of the view that displays [SuggestionData.description].
         *
         * @param resId Resource ID for rendering.
         *
         * @return Instance of this.
         */
        fun setDescriptionId(resId: Int): Builder {
            descriptionId = resId
            return this
        }

        /**
         * Specifies a discriminator to exclude the drawing of [SuggestionData].
         * Duplicates are removed and at most [maxIdSize] entries are kept.
         *
         * @param ids List of discriminators of [SuggestionData] to exclude.
         *
         * @return Instance of this.
         */
        fun setExcludedDataId(ids: List<String>): Builder {
            // distinct() keeps each first occurrence in input order before the cap applies, so
            // ["a", "b", "a"] becomes ["a", "b"]. Each call replaces any earlier list.
            excludedDataIdList = ids.distinct().run {
                if (size > maxIdSize) {
                    take(maxIdSize)
                } else {
                    this
                }
            }
            return this
        }

        /**
         * The resource ID of the view that displays icon.
         *
         * @param resId Resource ID for rendering.
         *
         * @return Instance of this.
         */
        fun setIconId(resId: Int): Builder {
            iconId = resId
            return this
        }

        /**
         * Specifies an identifier to include in rendering [SuggestionData].
         * Duplicates are removed and at most [maxIdSize] entries are kept.
         *
         * @param ids List of discriminators of [SuggestionData] to include.
         *
         * @return Instance of this.
         */
        fun setIncludedDataId(ids: List<String>): Builder {
            // Same rule as setExcludedDataId: first occurrences in input order, at most maxIdSize
            // entries, replacing any earlier list.
            includedDataIdList = ids.distinct().run {
                if (size > maxIdSize) {
                    take(maxIdSize)
                } else {
                    this
                }
            }
            return this
        }

        /**
         * Sets the list view data to be displayed in the view.
         *
         * @param view List view instance to display.
         *
         * @return Instance of this.
         */
        fun setListView(view: RemoteViews): Builder {
            this.listView = view
            return this
        }

        /**
         * The resource ID of the AdapterView that displays list items of suggestions.
         *
         * @param resId Resource id for rendering.
         *
         * @return Instance of this.
         */
        fun setListViewId(resId: Int): Builder {
            listViewId = resId
            return this
        }

        /**
         * The resource ID of the view that displays list item of suggestions.
         *
         * @param resId Resource ID for rendering.
         *
         * @return Instance of this.
         */
        fun setListViewItemId(resId: Int): Builder {
            listViewItemId = resId
            return this
        }

        /**
         * Specifies the maximum number of list items that can be visible on the screen in the ListView.
         *
         * @param count The maximum number of list items to be visible on screen.
         *
         * @return Instance of this.
         */
        fun setMaxListItemVisibleCount(count: Int): Builder {
            maxListItemVisibleCount = count
            return this
        }

        /**
         * Maximum number of suggestions to display from [SuggestionItem].
         *
         * @param count The maximum number of data instances which have to be displayed in the list.
         *
         * @return Instance of this.
         */
        fun setMaxSuggestionCount(count: Int): Builder {
            maxSuggestionCount = count
            return this
        }

        /**
         * The resource ID of the view that displays source from which the suggestion has expanded.
         *
         * @param resId Resource ID for rendering.
         *
         * @return Instance of this.
         */
        fun setSuggestionFromId(resId: Int): Builder {
            suggestionFromId = resId
            return this
        }

        /**
         * The resource ID of the view that displays [SuggestionData.title].
         *
         * @param resId Resource ID for rendering.
         *
         * @return Instance of this.
         */
        fun setTitleId(resId: Int): Builder {
            titleId = resId
            return this
        }
    }
}
