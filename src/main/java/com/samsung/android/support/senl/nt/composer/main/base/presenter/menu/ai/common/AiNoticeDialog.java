/*
 * Builds and shows a notice dialog whose body joins two string resources and turns two marked
 * stretches of that text into clickable links. The show method first assembles the text with four
 * placeholder markers and records where each link starts and ends. It then strips the markers and
 * attaches click, color and typeface spans to the recorded ranges. The Korea model flag selects
 * both the second notice string and the positive button label. Button presses and cancellation are
 * reported back through the two runnables the caller passes in.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.cms.ExternalLinkUtil;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;

public class AiNoticeDialog {
    private static final String TAG = "AiNoticeDialog";
    /**
     * Placeholders passed as format arguments to the third notice string; #1 and #2 bracket the
     * privacy link text, #3 and #4 bracket the terms link text.
     */
    private static final String MARK1 = "#1";
    private static final String MARK2 = "#2";
    private static final String MARK3 = "#3";
    private static final String MARK4 = "#4";

    /**
     * Replaces every occurrence of from with to in place. Scanning resumes after the inserted
     * text, so a replacement that itself contains from is not rescanned. With an empty to, the
     * index stays where the marker was and the next search starts from that spot.
     */
    private void replaceAll(StringBuilder builder, String from, String to) {
        int index = builder.indexOf(from);
        while (index != -1) {
            builder.replace(index, index + from.length(), to);
            index += to.length();
            index = builder.indexOf(from, index);
        }
    }

    public void show(Context context, Runnable okRunnable, Runnable cancelRunnable) {
        AlertDialogBuilderForAppCompat alertDialogBuilder = new AlertDialogBuilderForAppCompat(context);
        final boolean isKrModel = SystemPropertiesCompat.getInstance().isKoreaModel();
        final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.ai_notice_dialog, null);

        final StringBuilder noticeSb = new StringBuilder();
        noticeSb.append(context.getString(isKrModel ? R.string.settings_notes_assist_notice_2_kr : R.string.settings_notes_assist_notice_2));
        noticeSb.append("\n\n");
        noticeSb.append(context.getString(R.string.settings_notes_assist_notice_3, MARK1, MARK2, MARK3, MARK4));
        // each position is shifted by the length of the markers that precede it and are removed below
        int startPrivacyPolicy = noticeSb.indexOf(MARK1);
        // Worked example, as if the builder held only "#1PP#2 #3TT#4": #2 sits at 4, and 4 minus 2
        // gives 2, so PP ends at 2 once #1 is gone. #3 at 7 minus 4 gives 3, and #4 at 11 minus 6
        // gives 5, which is where TT lies in "PP TT". This arithmetic holds only when the markers
        // appear in the order 1, 2, 3, 4.
        int endPrivacyPolicy = noticeSb.indexOf(MARK2, startPrivacyPolicy + 1) - 2;
        int startTermsAndCondition = noticeSb.indexOf(MARK3) - 4;
        int endTermsAndCondition = noticeSb.indexOf(MARK4, startTermsAndCondition + 1) - 6;
        // Markers are removed only after all four positions are read, because the offsets above
        // were measured against the marked text.
        replaceAll(noticeSb, MARK1, "");
        replaceAll(noticeSb, MARK2, "");
        replaceAll(noticeSb, MARK3, "");
        replaceAll(noticeSb, MARK4, "");

        SpannableString spannableString = new SpannableString(noticeSb);

        if (startPrivacyPolicy != -1 && endPrivacyPolicy != -1) {
            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Logs the link text itself, cut from the unmarked string with the recorded
                    // range.
                    LoggerBase.i(TAG, "onClick# spannableString : " + spannableString.toString().substring(startPrivacyPolicy, endPrivacyPolicy));
                    try {
                        // The privacy notice is opened with the application context. If no
                        // activity can handle it, the exception is only logged.
                        ExternalLinkUtil.linkPrivacyNotice(context.getApplicationContext());
                    } catch (ActivityNotFoundException e) {
                        LoggerBase.e(TAG, "ActivityNotFoundException", e);
                    }
                }
            };
            // The clickable, color and typeface spans share one range, so the whole link text both
            // responds to taps and is drawn in the link style.
            spannableString.setSpan(privacyPolicySpan, startPrivacyPolicy, endPrivacyPolicy, 0);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ftu_span_color)), startPrivacyPolicy, endPrivacyPolicy, 0);
            spannableString.setSpan(ExternalLinkUtil.getLinkTypefaceSpan(), startPrivacyPolicy, endPrivacyPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (startTermsAndCondition != -1 && endTermsAndCondition != -1) {
            ClickableSpan termsAndConditionSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // Opens the terms page through the application context; a missing handler
                        // activity is caught and logged.
                        ExternalLinkUtil.linkTermsAndCondition(context.getApplicationContext());
                    } catch (ActivityNotFoundException e) {
                        try {
                            LoggerBase.e(TAG, "ActivityNotFoundException", e);
                        } catch (ActivityNotFoundException e1) {
                            LoggerBase.e(TAG, "ActivityNotFoundException", e1);
                        }
                    }
                }
            };
            spannableString.setSpan(termsAndConditionSpan, startTermsAndCondition, endTermsAndCondition, 0);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ftu_span_color)), startTermsAndCondition, endTermsAndCondition, 0);
            spannableString.setSpan(ExternalLinkUtil.getLinkTypefaceSpan(), startTermsAndCondition, endTermsAndCondition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        alertDialogBuilder.setTitle(R.string.settings_notes_assist_notice_title)
                .setPositiveButton(isKrModel ? R.string.base_string_continue : R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okRunnable != null) {
                            okRunnable.run();
                        }
                    }
                })
                .setNegativeButton(R.string.base_string_cancel_type1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelRunnable != null) {
                            cancelRunnable.run();
                        }
                    }
                })
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelRunnable != null) {
                            cancelRunnable.run();
                        }
                    }
                });
        TextView ftuMessage = dialogLayout.findViewById(R.id.ftu_message);
        // The first notice string goes into its own view, with a trailing newline that adds space
        // before the linked text.
        ftuMessage.setText(context.getString(R.string.settings_notes_assist_notice_1) + "\n");
        TextView ftuNotice = dialogLayout.findViewById(R.id.ftu_notice);
        ftuNotice.setText(spannableString);

        AlertDialog notice = alertDialogBuilder.create();
        // The custom layout is attached after create and before show, so the shown dialog displays
        // it.
        notice.setView(dialogLayout);
        notice.show();

        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // links would not react to taps.
        ftuNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
