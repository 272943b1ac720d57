package com.samsung.android.app.sdk.deepsky.donation

/**
 * A user action given to the DeepSky service through Donation. Nothing in the program builds one
 * yet, so it carries no fields.
 */
class ActionDonation
