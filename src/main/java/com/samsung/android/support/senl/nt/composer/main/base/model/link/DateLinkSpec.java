/*
 * A link span over a detected date, with optional start and end dates or a URL, depending on the
 * constructor used.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import java.util.Date;

class DateLinkSpec extends CustomLinkSpec{

    /**
     * Dates and URL stay null under the three-argument constructor, which is the only one
     * DateLinkify calls.
     */
    Date mStartDate = null;
    Date mEndDate = null;
    String mUrl = null;

    public DateLinkSpec(int type, int start, int end) {
        super(type, start, end);
    }

    public DateLinkSpec(int type, int start, int end, String url) {
        super(type, start, end);
        mUrl = url;
    }

    public DateLinkSpec(int type, int start, int end, Date startDate, Date endDate) {
        super(type, start, end);
        mStartDate = startDate;
        mEndDate = endDate;
    }


}
