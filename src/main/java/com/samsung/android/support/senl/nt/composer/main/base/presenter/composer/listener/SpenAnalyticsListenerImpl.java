/*
 * Passes each pen SDK analytics callback unchanged to the matching CommonSamsungAnalytics method,
 * one override per overload, holding no state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.composer.listener.SpenAnalyticsListener;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class SpenAnalyticsListenerImpl extends SpenAnalyticsListener {
    public SpenAnalyticsListenerImpl() {
    }

    @Override
    public void onInsertLog(String type) {
        CommonSamsungAnalytics.insertLog(type);
    }

    /**
     * Status logs carry either a numeric size or a string event for the category, while plain logs
     * may add an int value, a string value, or both.
     */
    @Override
    public void onInsertStatusLog(String category, int size) {
        CommonSamsungAnalytics.insertStatusLog(category, size);
    }

    @Override
    public void onInsertLog(String category, String event) {
        CommonSamsungAnalytics.insertLog(category, event);
    }

    @Override
    public void onInsertStatusLog(String category, String event) {
        CommonSamsungAnalytics.insertStatusLog(category, event);
    }

    @Override
    public void onInsertLog(String category, String event, int value) {
        CommonSamsungAnalytics.insertLog(category, event, value);
    }

    @Override
    public void onInsertLog(String category, String event, String value) {
        CommonSamsungAnalytics.insertLog(category, event, value);
    }

    /**
     * Both extra values are passed on in the order they arrive.
     */
    @Override
    public void onInsertLog(String category, String event, String value, int intValue) {
        CommonSamsungAnalytics.insertLog(category, event, value, intValue);
    }
}
