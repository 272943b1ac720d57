package com.samsung.android.sdk.smp.common.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Marketing display rules: default time windows, delays and the resources each notification and
 * popup template needs.
 */
public class MarketingConstants {
    /** Minutes of the start and end of a time window when the message gives none. */
    public static final List<Integer> DEFAULT_TIME_MIN = Arrays.asList(0, 0);
    /** No do-not-disturb window unless the message gives one. */
    public static final List<Integer> DEFAULT_DO_NOT_DISTURB_TIME = Arrays.asList(-1, -1);
    public static final String[] IMAGE_FILE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".gif", ".webp"};

    public static final long MARKETING_SAVE_TIME_MILLIS = 30 * Constants.DAYMILLIS;
    public static final long DISPLAY_RETRY_DELAY_MILLIS = 5 * Constants.MINMILLIS;
    public static final long REQUEST_RESOURCE_DELAY_MILLIS = 5 * Constants.MINMILLIS;
    public static final long CHECK_NOTIFICATION_CLEARED_DELAY_MILLIS = Constants.HOURMILLIS;
    public static final long INITIAL_CHECK_NOTIFICATION_CLEARED_DELAY_MILLIS = 10 * Constants.MINMILLIS;
    public static final long UPLOAD_EXTERNAL_FEEDBACK_FIRST_DELAY_MILLIS = Constants.MINMILLIS;
    public static final long UPLOAD_EXTERNAL_FEEDBACK_SECOND_DELAY_MILLIS = 10 * Constants.MINMILLIS;

    /**
     * Notification templates. Folded types: 1 basic, 2 banner, 3 flipper. Expanded types: 1 none,
     * 2 big picture, 3 banner, 4 big text, 5 flipper. The arrays are indexed by type - 1.
     */
    public static class NotificationConst {
        public static final String[][] FOLDED_IMG_RES = {
                {"largeIcon", "smallIcon"}, {"banner", "smallIcon"}, {"flip_f", "smallIcon"}};
        public static final String[][] EXPANDED_IMG_RES = {
                {}, {"bigPicture"}, {"banner"}, {}, {"flip_e"}};
        public static final String[][] FOLDED_TXT_RES = {
                {"contentTitle", "contentText"}, {"contentTitle", "contentText"}, {"contentTitle", "contentText"}};
        public static final String[][] EXPANDED_TXT_RES = {
                {}, {"contentText"}, {}, {"contentText", "subContentText"}, {}};

        public static boolean isSupportType(int foldedType, int expandedType) {
            return foldedType >= 1 && foldedType <= FOLDED_IMG_RES.length
                    && expandedType >= 1 && expandedType <= EXPANDED_IMG_RES.length;
        }
    }

    /** Popup templates 1 to 4. */
    public static class PopupConst {
        public static boolean isSupportType(int type) {
            return type >= 1 && type <= 4;
        }
    }
}
