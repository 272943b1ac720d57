/*
 * Asks a system content provider to categorize a set of apps and completes this task's mSource
 * with the returned list of category strings, or with an exception. Callers add package names
 * through setPackageNames before execute runs. execute sends them under "packageNames" through
 * ContentResolver.call, then checks in turn for a missing reply Bundle, a non-success result code
 * and a missing result list, and stops at the first failure.
 */
package com.samsung.android.sdk.scs.ai.suggestion;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.TaskRunnable;
import com.samsung.android.sdk.scs.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppCategorizationRunnable extends TaskRunnable<List<String>> {

    private static final String TAG = "AppCategorizationRunnable";

    private Context mContext;
    /**
     * Collects names across every setPackageNames call and is never cleared, so repeated calls
     * append and duplicates are kept.
     */
    private ArrayList<String> mPackageNames;

    public AppCategorizationRunnable(@NonNull Context context) {
        mContext = context;
        mPackageNames = new ArrayList<>();
    }

    @Override
    public void execute() {

        ContentResolver contentResolver = mContext.getContentResolver();

        Bundle extras = new Bundle();
        extras.putStringArrayList("packageNames", mPackageNames);
        Bundle bundle = contentResolver.call(Uri.parse("content://com.samsung.android.scs.ai.suggestion"), "methodSuggestAppCategory", null, extras);

        if (bundle == null) {
            Log.e(TAG, "getAppCategories ContentResolver result is null!!");
            SepVersionLogger.setException(5, "ContentResolver is null", mSource);
            return;
        }

        int resultCode = bundle.getInt("resultCode");

        // Only 1 counts as success; 500 becomes ResultException(500), and any other code, e.g. 3,
        // becomes ResultException(2000, "3") with the raw code kept as the message.
        if (resultCode != 1) {
            Log.e(TAG, "unexpected resultCode!!! resultCode: " + resultCode);
            if (resultCode == 500) {
                mSource.setException(new ResultException(500));
            } else {
                mSource.setException(new ResultException(2000, Integer.toString(resultCode)));
            }
            return;
        }


        ArrayList<String> result = bundle.getStringArrayList("resultSuggestAppCategories");
        // A success code alone is not enough: a missing list fails the task with code 2000 instead
        // of completing it with null.
        if (result == null) {
            Log.e(TAG, "null!! result: " + result);
            SepVersionLogger.setException(2000, "bundle content is null", mSource);
            return;
        }

        mSource.setResult(result);
    }

    @Override
    public String getFeatureName() {
        return "FEATURE_SUGGESTION_SUGGEST_APP_CATEGORY";
    }

    public void setPackageNames(List<String> packageNames) {
        // Appends rather than replaces; a null list makes addAll throw NullPointerException.
        mPackageNames.addAll(packageNames);
    }

}
