/*
 * Lists the capsule actions: text actions such as TRANSLATE and COPY_ALL, wallet actions, ENTITY_
 * actions and OTHER.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.capsule.data

enum class CapsuleActionType {
    TRANSLATE, ADD_TO_NOTE, COPY_ALL, WALLET_COUPON, WALLET_BOARDING_PASS, ENTITY_WEBSITE, ENTITY_CALL,
    ENTITY_SEND_MESSAGE, ENTITY_ADD_CONTACT, ENTITY_EMAIL, ENTITY_ADD_EVENT, ENTITY_VIEW_EVENT,
    ENTITY_CONVERT_UNIT, ENTITY_MAP, ENTITY_BANK_ACCOUNT_NUMBER, OTHER
}
