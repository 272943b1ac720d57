/*
 * Copies each math-expression result string from a native result holder into a Java list when
 * constructed, then answers count and indexed lookups from that list, calling the inherited
 * checkResult first.
 */
package com.samsung.android.sdk.pen.recogengine.preload;

import androidx.activity.result.LogUtils;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;
import com.samsung.android.sdk.pen.recogengine.interfaces.SpenRecognizerResultMathExpressionInterface;

import java.util.ArrayList;

public class SpenRecognizerResultMathExpression extends SpenRecognizerResult implements SpenRecognizerResultMathExpressionInterface {

    private ArrayList<String> mResultString;

    private static final String TAG = "SpenRecognizerResultMathExpression";

    public SpenRecognizerResultMathExpression(long resultHolder) {
        super(resultHolder, SpenRecognizerResultInterface.ResultType.MATH);
        mResultString = new ArrayList<String>();

        // The count is read once, and the loop fetches strings 0 to count-1, so a count of zero
        // leaves the list empty.
        int count = SpenRecognizerLib.SPenRecognizerResultMathExpressionInterface_GetResultCount(resultHolder);
        LogUtils.logWithValue("Result count", count, TAG);
        for (int i = 0; i < count; i++) {
            String result = SpenRecognizerLib.SPenRecognizerResultMathExpressionInterface_GetResultString(resultHolder, i);
            mResultString.add(result);
        }
    }

    @Override
    public int getResultCount() {
        checkResult(TAG);
        return mResultString.size();
    }

    @Override
    public String getResultString(int index) {
        checkResult(TAG);
        // checkIndex gets the cached list size as its bound, e.g. 2 for two results, before get
        // reads the list.
        checkIndex(TAG, index, getResultCount());
        return mResultString.get(index);
    }
}
