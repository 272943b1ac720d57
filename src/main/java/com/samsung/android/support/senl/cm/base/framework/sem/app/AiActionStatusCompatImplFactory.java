package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * For api levels 2 and 3, create returns an implementation backed by a restriction-policy content
 * provider; any other level gets the parent's implementation that always answers false. The sem
 * implementation asks getKnoxToastPolicy for a three-state int and returns true only for
 * KNOX_TRUE. A false policy and a failed query both leave the toast off.
 */
public class AiActionStatusCompatImplFactory extends AbsAiActionStatusCompatImplFactory {
    private static final String TAG = "AiActionStatusCompatImpl";

    private static final String KNOX_URI = "content://com.sec.knox.provider/RestrictionPolicy";
    private static final String KNOX_POLICY_TOAST_STATUS = "showToastIfIntelligenceOnlineProcessingDisallowed";
    /**
     * getKnoxPolicy returns one of three codes: 1 when the policy reads "true", 0 for any other
     * readable value, and -1 when there is no cursor or reading it throws.
     */
    private static final int KNOX_TRUE = 1;
    private static final int KNOX_FALSE = 0;
    private static final int KNOX_NULL = -1;

    @Override
    public IAiActionStatusCompatImpl create(int apiLevel) {
        switch (apiLevel) {
            case 2 :
            case 3 :
                return new AiActionStatusCompatSemImpl();
            default :
                return super.create(apiLevel);
        }
    }

    public static class AiActionStatusCompatSemImpl implements IAiActionStatusCompatImpl {
        @Override
        public boolean showToastIfOnlineProcessingDisallowed(Context context) {
            return KNOX_TRUE == getKnoxToastPolicy(context);
        }
    }

    public static int getKnoxToastPolicy(Context context) {
        return getKnoxPolicy(context, KNOX_URI, KNOX_POLICY_TOAST_STATUS);
    }

    /**
     * Passes the policy name as the selection argument of the query and reads the column with that
     * same name from the first row. Only the exact string "true" gives KNOX_TRUE, and a missing
     * column becomes "" and gives KNOX_FALSE. An exception while reading, such as reading an empty
     * cursor, returns KNOX_NULL. The finally block closes the cursor on every path once a non-null
     * cursor was returned.
     */
    private static int getKnoxPolicy(Context context, String uriString, String value) {
        Uri uri = Uri.parse(uriString);
        Cursor c = context.getContentResolver().query(uri, null, value, null, null);

        if (c != null) {
            boolean knoxValue = false;

            try {
                c.moveToFirst();
                int idx = c.getColumnIndex(value);

                String resultresult = (idx != -1) ? c.getString(idx) : "";
                knoxValue = resultresult.equals("true");
            } catch (Exception e) {
                return KNOX_NULL;
            } finally {
                c.close();
            }

            return knoxValue ? KNOX_TRUE : KNOX_FALSE;
        } else {
            return KNOX_NULL;
        }
    }
}
