/*
 * Initializes the composer SDK at most once per process, using a static flag; synchronized makes
 * concurrent callers wait for the first attempt. On newer Android versions it also reads a Korean
 * fallback font from the app assets and passes its bytes to the SDK.
 */
package com.samsung.android.support.senl.nt.base.common.sdk.util;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.composer.SpenComposerSdk;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.IOException;
import java.io.InputStream;

/*
 * Manage the initialization of SpenComposerSdk.
 */
public class SpenComposerSdkInitializer {
    private static final String TAG = SpenComposerSdkInitializer.class.getSimpleName();
    private static boolean mIsInitialized;

    public static synchronized boolean initialize(Context context) {
        if (context == null) {
            return false;
        }

        if (mIsInitialized) {
            return true;
        }

        try {
            SpenComposerSdk.initialize(context);
            // The flag is set before the font step. A missing or unreadable font asset only logs
            // an error, and later calls do not retry initialization because of it.
            mIsInitialized = true;
            // The check is strictly greater than TIRAMISU (API 33), so the font is applied from
            // API 34 on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                try (InputStream koreanFallbackFontStream = context.getResources().getAssets().open("font/SamsungKorean-Regular.ttf")) {
                    SpenComposerSdk.setCustomFallbackFont("ko", koreanFallbackFontStream.readAllBytes());
                } catch (IOException e1) {
                    LoggerBase.e(TAG, "setCustomFallbackFont IOException : " , e1);
                }
            }
            LoggerBase.i(TAG, "initialize success ");
            return true;
        } catch (Exception e) {
            LoggerBase.e(TAG, "Initialize# ", e);
            // A failed SDK initialize leaves the flag false, so the next call tries again from the
            // start.
            return false;
        }
    }
}
