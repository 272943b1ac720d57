/*
 * Opens consent web pages in an external viewer and supplies the span used to style link text.
 * Each link method builds the page URL through SamsungAccountConsentHelper and wraps it in an
 * ACTION_VIEW intent. It starts the intent only after checking that some activity can handle it;
 * otherwise it logs a warning and shows a long toast. getLinkTypefaceSpan chooses a font by
 * platform level and needs no context. No state is kept between calls besides the log tag.
 */
package com.samsung.android.support.senl.nt.base.common.cms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.widget.Toast;

import androidx.appcompat.widget.Api28Calls;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.setting.util.TypefaceSpanHelper;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class ExternalLinkUtil {

    private static final String TAG = "ExternalLinkUtil";

    /**
     * Checks run from the newest platform level down, so a device on API 34 or later takes the
     * first branch and never reaches the API 28 one. For example, API 30 fails the first test and
     * gets a bold span of the "sec-roboto-light" family.
     */
    public static MetricAffectingSpan getLinkTypefaceSpan() {
        Typeface linkFont;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            linkFont = Api28Calls.regularWeight(Typeface.create("sec", Typeface.NORMAL));
            SepVersionLogger.logVersion();
            return TypefaceSpanHelper.createTypefaceSpan(linkFont);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            linkFont = Typeface.create("sec-roboto-light", Typeface.BOLD);
            SepVersionLogger.logVersion();
            return TypefaceSpanHelper.createTypefaceSpan(linkFont);
        }

        // Below API 28 only the bold style is applied, with the default font family.
        return new StyleSpan(Typeface.BOLD);
    }

    /**
     * Policy for Personal Information
     *
     * @param context Context
     */
    public static void linkPersonalInfoPolicy(Context context) {
        // With no context there is nothing to resolve or start, so the call does nothing, not even
        // the toast.
        if (context == null) {
            return;
        }

        final SamsungAccountConsentHelper consentHelper = new SamsungAccountConsentHelper();
        SystemPropertiesCompat systemProperties = SystemPropertiesCompat.getInstance();
        // Korea models show the personal data policy, others the privacy notice
        String guideUrl = consentHelper.getConsentUrl(systemProperties.isKoreaModel()
                ? SamsungAccountConsentHelper.PDP_TYPE
                : SamsungAccountConsentHelper.PN_TYPE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl));
        // A null result means no installed activity handles this VIEW intent, for instance when
        // there is no browser. Calling startActivity then would throw ActivityNotFoundException,
        // so the user gets a toast instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LoggerBase.w(TAG, "linkPersonalInfoPolicy, intent do not have component");
            ToastHandler.show(context, R.string.settings_privacy_notice_no_browser, Toast.LENGTH_LONG);
            return;
        }
        // setFlags replaces every flag. NEW_TASK lets the call work when the context is not an
        // Activity, such as an application context, where starting an activity without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds and opens the same region-chosen consent page as linkPersonalInfoPolicy; only its log
     * text differs.
     */
    public static void linkPrivacyNotice(Context context) {
        if (context == null) {
            return;
        }

        final SamsungAccountConsentHelper consentHelper = new SamsungAccountConsentHelper();
        SystemPropertiesCompat systemProperties = SystemPropertiesCompat.getInstance();
        // Korea models show the personal data policy, others the privacy notice
        String guideUrl = consentHelper.getConsentUrl(systemProperties.isKoreaModel()
                ? SamsungAccountConsentHelper.PDP_TYPE
                : SamsungAccountConsentHelper.PN_TYPE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LoggerBase.w(TAG, "linkPrivacyNotice, intent do not have component");
            ToastHandler.show(context, R.string.settings_privacy_notice_no_browser, Toast.LENGTH_LONG);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Terms & Conditions
     *
     * @param context Context
     */
    public static void linkTermsAndCondition(Context context) {
        if (context == null) {
            return;
        }

        final SamsungAccountConsentHelper consentHelper = new SamsungAccountConsentHelper();
        // The terms page is requested for every region, with no Korea check.
        String guideUrl = consentHelper.getConsentUrl(SamsungAccountConsentHelper.TC_TYPE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LoggerBase.w(TAG, "linkPersonalInfoNotice, intent do not have component");
            ToastHandler.show(context, R.string.settings_privacy_notice_no_browser, Toast.LENGTH_LONG);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
