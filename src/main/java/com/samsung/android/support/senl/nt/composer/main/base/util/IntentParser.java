/*
 * Reads share intents for the composer: it extracts the EXTRA_TEXT payload and decides whether an
 * intent carries an app card, a web clip or plain text containing a URL. The card and clip checks
 * share hasContentsExtra, which requires both the action_send_addition and the content_type extras
 * before content_type is compared. hasWebCard builds on getExtraText, hasWebClip and
 * removeUnicodeObj, so a web clip is never also reported as a web card.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.UnicodeUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.web.Utils;

public class IntentParser {
    private static final String TAG = Logger.createTag("IntentParser");

    public static final String TYPE_TEXT_PLAIN = "text/plain";
    public static final String UNICODE_OBJ = "\uFFFC";

    /**
     * get text of intent extra data text
     *
     * @param intent input
     * @return intent text
     */
    @NonNull
    public static String getExtraText(Intent intent) {
        // The String extra is tried first. When it is missing or empty, the CharSequence form is
        // read, which covers senders that put styled text, and "" is returned when both are empty.
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            return text;
        }

        CharSequence charSequence = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(charSequence)) {
            return charSequence.toString();
        }

        return "";
    }

    /**
     * If intent is for calculate
     * @param intent intent
     * @return true if intent is for calculate
     */
    public static boolean hasCalculate(Intent intent) {
        return intent.getBooleanExtra("poc_for_calculate", false);
    }

    /**
     * if intent has ActionSendAdditional Data
     *
     * @param intent intent info
     * @return has additional data or not
     */
    private static boolean hasContentsExtra(Intent intent) {
        // Both extras must be present; action_send_addition without content_type is logged as an
        // error and counts as having no extra.
        if (!intent.hasExtra("action_send_addition")) {
            return false;
        }

        LoggerBase.i(TAG, "handleAdditionalData# package = " + intent.getStringExtra("action_send_addition"));

        if (!intent.hasExtra("content_type")) {
            LoggerBase.e(TAG, "handleAdditionalData# can't get content_type");
            return false;
        }
        return true;
    }

    public static boolean hasWebAppCard(Intent intent) {
        if (!hasContentsExtra(intent)) {
            return false;
        }

        String contentType = intent.getStringExtra("content_type");
        if ("app_card".equals(contentType)) {
            LoggerBase.i(TAG, "hasWebAppCard# contentType : TYPE_APP_CARD ");
            return true;
        }
        return false;
    }

    public static boolean hasWebCard(Intent intent) {
        // handle SMART intent(URL)
        if (!Intent.ACTION_SEND.equals(intent.getAction())) {
            return false;
        }

        // check text/plain type
        String intentType = intent.getType();
        // startsWith also accepts types that carry parameters, such as text/plain; charset=utf-8.
        if (intentType != null && intentType.startsWith(TYPE_TEXT_PLAIN)) {
            String intentText = IntentParser.getExtraText(intent);
            if (TextUtils.isEmpty(intentText)) {
                return false;
            }
            // Text shared as a web clip is left to the clip path and is not reported as a web
            // card.
            if (hasWebClip(intent)) {
                return false;
            }

            // check it contains URL
            String removedObjText = removeUnicodeObj(intentText);
            // Object replacement characters (U+FFFC) are stripped first, and find() succeeds on a
            // match anywhere in the remaining text, not only on the whole string.
            return Utils.getWebUrlPattern().matcher(removedObjText).find();
        }

        return false;
    }

    public static boolean hasWebClip(Intent intent) {
        if (!hasContentsExtra(intent)) {
            return false;
        }

        String contentType = intent.getStringExtra("content_type");
        if ("web_clip".equals(contentType)) {
            LoggerBase.i(TAG, "handleAdditionalData# TYPE_WEB_CLIP ");
            return true;
        }
        return false;
    }


    public static String removeUnicodeObj(@NonNull String text) {
        // remove UNICODE_OBJ
        return UnicodeUtils.removeUnicodeFromText(UNICODE_OBJ, text);
    }
}
