/*
 * Chooses the collation name for SQL queries. It returns "LOCALIZED" by default and
 * "UNICODE_NATURAL" once DeviceInfo reports a platform version of at least 95000.
 */
package com.samsung.android.support.senl.cm.base.framework.provider;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class QueryCollatorNaturalCompat {
    public QueryCollatorNaturalCompat() {
    }

    public String getSqlCollatorString() {
        String sqlCollator = "LOCALIZED";
        if(DeviceInfo.getSemPlatformVersionInt(0) >= 95000) {
            sqlCollator = "UNICODE_NATURAL";
        }

        return sqlCollator;
    }
}
