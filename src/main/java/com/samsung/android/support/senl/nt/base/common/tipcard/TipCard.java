/*
 * Describes one tip card as a set of string-resource ids for title, body and buttons, plus a type
 * flag and a priority. Cards sort by ascending priority number through compareTo. Equality
 * compares the type, every resource id and the priority, while the hash uses only the type, so
 * equal cards always share a hash. Body text is resolved only when getMessage is called.
 * Subclasses can override the neutral button and reach the protected body id.
 */
package com.samsung.android.support.senl.nt.base.common.tipcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.R;

public class TipCard implements Comparable<TipCard> {
    /**
     * Each type constant apart from TIP_CARD_UNKNOWN is a distinct single bit, so types can be
     * ORed into one int mask without colliding; the shift order does not follow the declaration
     * order.
     */
    public static final int TIP_CARD_UNKNOWN = 0;
    public static final int TIP_CARD_IMPORT_DOWNLOADING = 1;
    public static final int TIP_CARD_FAIL_TO_IMPORT_SERVER_ERROR = 1 << 1;
    public static final int TIP_CARD_FAIL_TO_IMPORT_NETWORK_ERROR = 1 << 2;
    public static final int TIP_CARD_FAIL_TO_IMPORT_DEVICE_STORAGE_FULL = 1 << 3;
    public static final int TIP_CARD_NOT_ENOUGH_CLOUD_STORAGE = 1 << 4;

    public static final int TIP_CARD_FAIL_TO_SYNC_SERVER_ERROR = 1 << 5;
    public static final int TIP_CARD_FAIL_TO_SYNC_NETWORK_ERROR = 1 << 6;
    public static final int TIP_CARD_FAIL_TO_SYNC_NOT_ENOUGH_DEVICE_STORAGE = 1 << 7;
    public static final int TIP_CARD_FAIL_TO_SYNC_SERVER_BLOCKING = 1 << 8;

    public static final int TIP_CARD_CAN_NOT_SYNC_OVER_1GB = 1 << 9;
    public static final int TIP_CARD_NOT_ENOUGH_CLOUD_STORAGE_IN_SETTINGS = 1 << 11;

    // share note
    public static final int TIP_CARD_SHARE_FAIL_TO_SHARE_NOTE = 1 << 12;

    public static final int TIP_CARD_CLOUD_SERVER_STORAGE_EXCEEDS = 1 << 13;
    public static final int TIP_CARD_CAN_NOT_SYNC_WIFI_ONLY = 1 << 14;

    // email invalid
    public static final int TIP_CARD_EMAIL_INVALID_ERROR = 1 << 15;
    public static final int TIP_CARD_APP_UPDATE_FOR_SYNC = 1 << 16;
    public static final int TIP_CARD_PERMISSION_NOT_GRANTED = 1 << 10;
    public static final int TIP_CARD_CATEGORY_SUGGESTION = 1 << 19;
    public static final int TIP_CARD_IMPORT_NOTE_FROM_ACCOUNT = 1 << 18;
    public static final int TIP_CARD_CONVERT_SUGGESTION = 1 << 20;
    public static final int TIP_CARD_CONVERT_NOTES = 1 << 21;
    public static final int TIP_CARD_FAIL_TO_CONVERT_STORAGE_ERROR = 1 << 22;
    public static final int TIP_CARD_MICROSOFT_ACCOUNT_LOGIN = 1 << 23;
    public static final int TIP_CARD_IMPORT_SAMSUNG_NOTES = 1 << 24;
    public static final int TIP_CARD_EXTERNAL_STORAGE_NOT_GRANTED = 1 << 25;
    public static final int TIP_CARD_IMPORT_PDF = 1 << 26;
    public static final int TIP_CARD_MICROSOFT_ACCOUNT_LOGIN_AGAIN = 1 << 27;
    public static final int TIP_CARD_MEET = 1 << 28;
    public static final int TIP_CARD_EDP_NOT_SUPPORTED_RECOMMENT_UPDATE = 1 << 30;
    public static final int TIP_CARD_EDP_NOT_SUPPORTED = 1 << 29;
    /**
     * 1 << 31 sets the sign bit, so this value is Integer.MIN_VALUE and is negative; test it with
     * equality or a bit mask, not with ordering.
     */
    public static final int TIP_CARD_EDP_KEY_ERROR = 1 << 31;

    /*
     * priority
     */
    public static final int PRIORITY_NONE = 0;
    /**
     * Lower numbers sort first in compareTo: a CRITICAL card (1) comes before an ADDITIONAL card
     * (5), and PRIORITY_NONE (0) comes before all of them.
     */
    public static final int PRIORITY_CRITICAL = 1;
    public static final int PRIORITY_USER_INTERACTION = 2;
    public static final int PRIORITY_INFORMATION = 3;
    public static final int PRIORITY_NEED_TO_FIX = 4;
    public static final int PRIORITY_ADDITIONAL = 5;
    private final int mType;
    private final int mTitleResourceId;
    private final int mPositiveButtonResourceId;
    private final int mNegativeButtonResourceId;
    private final int mPriority;
    /**
     * Unlike the other fields this one is neither final nor private, so a subclass can change the
     * body after construction; equals reads it, so such a change also changes equality.
     */
    protected int mBodyResourceId;

    /*
     * Constructor
     */
    public TipCard(int type, int titleResourceId, int bodyResourceId,
                   int positiveButtonResId, int negativeButtonResId, int priority) {
        mType = type;
        mTitleResourceId = titleResourceId;
        mBodyResourceId = bodyResourceId;
        mPositiveButtonResourceId = positiveButtonResId;
        mNegativeButtonResourceId = negativeButtonResId;
        mPriority = priority;
    }


    @Override
    public int compareTo(@NonNull TipCard tipCard) {
        // Subtraction gives the sign the sort needs: priority 2 against 4 returns -2, so this card
        // sorts earlier.
        return mPriority - tipCard.mPriority;
    }

    /*
     * Getters
     */
    public int getType() {
        return mType;
    }

    public int getTitleResource() {
        return mTitleResourceId;
    }

    public int getBodyResource() {
        return mBodyResourceId;
    }

    public int getPositiveButtonResource() {
        return mPositiveButtonResourceId;
    }

    public int getNeutralButtonResourceId() {
        // Every base card returns the same not-now string whatever its fields hold;
        // TipCardProgress overrides this.
        return R.string.tipcard_button_not_now;
    }

    public int getNegativeButtonResource() {
        return mNegativeButtonResourceId;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getMessage() {
        // A body id of 0 means no body, so the empty string is returned without touching
        // resources; otherwise the string is looked up through the application context at call
        // time.
        return mBodyResourceId == 0 ? "" : BaseUtils.getApplicationContext().getString(mBodyResourceId);
    }

    public boolean isProgressTipCard() {
        // The test is plain equality, not a bit test, so only these four exact types count as
        // progress cards and a combined mask returns false.
        return (TIP_CARD_IMPORT_DOWNLOADING == mType)
                || (TIP_CARD_CONVERT_NOTES == mType)
                || (TIP_CARD_IMPORT_SAMSUNG_NOTES == mType)
                || (TIP_CARD_IMPORT_PDF == mType);
    }

    @Override
    public int hashCode() {
        // Hashing on the type alone stays consistent with equals, which requires equal types;
        // cards of the same type with different ids just share a hash.
        return mType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof admits subclasses, so a TipCard and a TipCardProgress with identical fields
        // compare equal; null also fails this check and gives false.
        if (!(obj instanceof TipCard)) {
            return false;
        }
        TipCard tipCard = (TipCard) obj;
        return (tipCard.mType == this.mType)
                && (tipCard.mTitleResourceId == this.mTitleResourceId)
                && (tipCard.mBodyResourceId == this.mBodyResourceId)
                && (tipCard.mNegativeButtonResourceId == this.mNegativeButtonResourceId)
                && (tipCard.mPositiveButtonResourceId == this.mPositiveButtonResourceId)
                && (tipCard.mPriority == this.mPriority);
    }
}
