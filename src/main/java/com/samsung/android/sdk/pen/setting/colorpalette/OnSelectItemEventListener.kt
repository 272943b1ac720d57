package com.samsung.android.sdk.pen.setting.colorpalette

/**
 * One callback fires when the selection actually changes. The other fires when a selection attempt
 * is refused, and UnchangedReason tells whether a minimum or maximum item count blocked it, or
 * UNKNOWN otherwise.
 */
interface OnSelectItemEventListener {
    /**
     * Called when the selected item is changed.
     *
     * @param position The position of the selected item.
     * @param selected Whether the item is selected.
     */
    fun onSelectItemChanged(position: Int, selected: Boolean)

    /**
     * Called when the selected item stays unchanged.
     *
     * @param position The position of the selected item.
     * @param reason The type of the reason for the limitation.
     */
    fun onSelectItemUnchanged(position: Int, reason: UnchangedReason)


    /**
     * Type of the reason for a selected item is unchanged.
     */
    enum class UnchangedReason {
        /** Unchanged reason type when a selected item reaches the minimum item count.  */
        MIN_VALUE_LIMIT,

        /** Unchanged reason type when a selected item reaches the maximum item count.  */
        MAX_VALUE_LIMIT,

        /**
         * Unchanged reason type when a selected item is changed in the other cases.
         */
        UNKNOWN
    }
}
