package com.samsung.android.app.sdk.deepsky.donation

/**
 * It provides an interface for donating user actions.
 */
interface Donation {
    /**
     * Donate an action.
     *
     * @param actionDonation the action donation to be passed.
     */
    fun donate(actionDonation: ActionDonation)

    /**
     * Donate an action.
     *
     * @param actionDonation the action donation to be passed.
     * @param listener the listener to be notified.
     */
    fun donate(actionDonation: ActionDonation, listener: DonationListener)

    /**
     * Donate an action.
     *
     * @param actionDonation the action donation to be passed.
     * @return result code needed to be handled
     */
    fun donateForResult(actionDonation: ActionDonation): Int

    /**
     * Remove the donated data.
     *
     * @param paramName the parameter name of donated data.
     * @param paramValue the parameter value of donated data.
     */
    fun removeDonatedData(paramName: String, paramValue: String)
}
