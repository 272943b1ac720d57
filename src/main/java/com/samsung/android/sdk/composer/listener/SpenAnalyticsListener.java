/*
 * Abstract type for the analytics listener that setLoggingListener hands to SpenAnalyticsUtil.
 */
package com.samsung.android.sdk.composer.listener;

import com.samsung.android.sdk.pen.util.SpenAnalyticsUtil;

public abstract class SpenAnalyticsListener implements SpenAnalyticsUtil.AnalyticsListener {
}
