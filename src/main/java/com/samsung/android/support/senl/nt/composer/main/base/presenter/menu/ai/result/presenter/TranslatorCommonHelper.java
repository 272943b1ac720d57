/*
 * Prepares text for an external translator reached by intent. checkLimitation validates length and
 * shows a toast on rejection, and preProcess flattens line breaks. getIntentForCommonTranslator
 * builds the translate-action intent from the text, and enableGettingResult optionally asks for
 * the result back. The translator's package name is kept in one static field shared by all
 * callers.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TranslatorCommonHelper {
    private static final String TAG = Logger.createTag("TranslatorCommonHelper", "AMT");
    private static final String ACTION_SSS_TRANSLATE = "sec.intent.action.TRANSLATE";
    public static final String EXTRA_KEY_TRANSLATED_TEXT = "translatedText";
    private static final String EXTRA_KEY_TRANSLATION_RESULT = "needsTranslatedTextResult";
    /**
     * Static and shared across the process; it stays null until setPackageNameCommonTranslator is
     * called.
     */
    private static String mCommonTranslatorPackageName;

    /**
     * A null text returns false without a toast. Lengths from 1 to 10,000 pass, so exactly 10,000
     * characters is accepted. An empty text and 10,001 or more characters each show their own
     * toast and return false.
     */
    public static boolean checkLimitation(Context context, String text) {
        if (text == null) {
            return false;
        }

        int textLen = text.length();
        if (textLen > 10_000) {
            // more than 10,000 characters cannot be translated.
            AiCommonUtil.showCustomToast(context, context.getResources().getString(R.string.ai_error_cant_traslate_in_text_with_more_than));
        } else if (textLen < 1) {
            AiCommonUtil.showCustomToast(context, context.getString(R.string.ai_error_can_not_find_any_text));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Requires non-null text. It trims the text, turns each CRLF and each run of LFs into one LF,
     * then replaces an LF with a space unless a period precedes it. Example: "a\n\nb.\nc" becomes
     * "a\nb.\nc" and then "a b.\nc".
     */
    public static String preProcess(String text) {
        String replaceRn = text.trim().replaceAll("\r\n|\n+", "\n");
        // The original length is an upper bound for the result, so the builder need not grow.
        StringBuilder builder = new StringBuilder(text.length());
        if (replaceRn.length() > 0) {
            builder.append(replaceRn.charAt(0));
        }
        for (int i = 1; i < replaceRn.length(); i++) {
            char ch = replaceRn.charAt(i);
            char prevCh = replaceRn.charAt(i - 1);
            if (ch == '\n' && prevCh != '.') {
                builder.append(" ");
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    public static Intent createCommonTranslatorIntent(String srcContent) {
        return new Intent()
                .setAction(ACTION_SSS_TRANSLATE)
                .putExtra(Intent.EXTRA_TEXT, srcContent);
    }

    /**
     * Adds the flag only when isResult is true and returns the same intent it was given.
     */
    public static Intent enableGettingResult(Intent intent, boolean isResult) {
        if (isResult) {
            // Ask the translator to return the translated text
            LoggerBase.i(TAG, "enableGettingResult# isResult = true");
            intent.putExtra(EXTRA_KEY_TRANSLATION_RESULT, true);
        }
        return intent;
    }

    public static Intent getIntentForCommonTranslator(String text) {
        // Passes U+FFFC to UnicodeUtils.removeUnicodeFromText before the text becomes the intent's
        // EXTRA_TEXT.
        String srcContent = UnicodeUtils.removeUnicodeFromText("\ufffc", text);
        return TranslatorCommonHelper
                .createCommonTranslatorIntent(srcContent);
    }

    public static String getPackageNameCommonTranslator() {
        return mCommonTranslatorPackageName;
    }

    public static void setPackageNameCommonTranslator(String packageName) {
        mCommonTranslatorPackageName = packageName;
    }

}
