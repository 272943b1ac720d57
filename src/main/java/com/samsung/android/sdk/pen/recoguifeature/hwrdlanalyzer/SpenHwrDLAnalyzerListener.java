/*
 * Listener base whose callbacks do nothing by default, so subclasses override only what they need.
 */
package com.samsung.android.sdk.pen.recoguifeature.hwrdlanalyzer;

import com.samsung.android.sdk.pen.recoguifeature.common.SpenHwrFailCode;

public class SpenHwrDLAnalyzerListener {
    public void onFailed(SpenHwrFailCode spenHwrFailCode) {
    }

    public void onResult() {
    }
}
