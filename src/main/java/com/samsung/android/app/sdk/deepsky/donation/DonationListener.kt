package com.samsung.android.app.sdk.deepsky.donation

/**
 * Listens to a donation through Donation. Nothing in the program implements Donation yet, so no
 * callback is named.
 */
interface DonationListener
