/*
 * Prefixes a right-to-left mark (U+200F) to the string only when the locale is right-to-left.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;

public class RTLUtil {

    public static String supportRTL(String target) {
        return LocaleUtils.isRTLMode() ? '\u200F' + target : target;
    }
}
