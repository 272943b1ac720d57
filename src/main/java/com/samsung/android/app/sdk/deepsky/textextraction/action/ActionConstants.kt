/*
 * Shared constants for the action code: package names of several apps, a search content-provider
 * authority, a -1 marker for an expiration date that is not valid, category labels and action
 * names.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action

object ActionConstants {
    const val MELON = "com.iloen.melon"
    const val NETFLIX = "com.netflix.mediaclient"
    const val SPOTIFY = "com.spotify.music"
    const val YOUTUBE = "com.google.android.youtube"
    const val GOOGLEPLAY = "com.android.vending"
    const val SEARCH_PROVIDER_AUTHORITY = "com.honeyspace.search.provider.content"
    const val ACTION_EXPIRATION_DATE_INVALID_VALUE: Long = -1L

    /**
     * This is the literal text "Null", not a Kotlin null, so it only matches a classification
     * string that is spelled exactly that way.
     */
    const val ACTION_CATEGORY_NULL = "Null"
    const val ACTION_CATEGORY_COUPON = "Coupon"
    const val ACTION_CATEGORY_LOCATION = "Location"
    const val ACTION_CATEGORY_SCHEDULE = "Schedule"
    const val ACTION_CATEGORY_BOOK = "Book"
    const val ACTION_CATEGORY_MOVIE = "Movie"
    const val ACTION_CATEGORY_MUSIC = "Music"
    const val ACTION_CATEGORY_FOOD = "Food"
    const val ACTION_CATEGORY_BOARDINGPASS = "Boardingpass"
    const val ACTION_CATEGORY_SHOPPING = "Shopping"
    const val ACTION_CATEGORY_OTHERS = "Others"

    // action names
    const val ACTION_CALL = "Call"
    const val ACTION_ADD_CONTACT = "Add contact"
    const val ACTION_SEND_MESSAGE = "Send message"

    /**
     * Holds eight categories and leaves out Null, Shopping and Others, although
     * getContainerFactory still gives Shopping its own factory.
     */
    val ACTION_CATEGORY_LIST = arrayOf(
        ACTION_CATEGORY_COUPON,
        ACTION_CATEGORY_LOCATION,
        ACTION_CATEGORY_SCHEDULE,
        ACTION_CATEGORY_BOOK,
        ACTION_CATEGORY_MOVIE,
        ACTION_CATEGORY_MUSIC,
        ACTION_CATEGORY_FOOD,
        ACTION_CATEGORY_BOARDINGPASS
    )
}
