/*
 * Builds an alert dialog whose message carries a tappable terms link, and shows it either directly
 * or through a DialogFragment. The message resource is formatted with "1" and "2" as markers. The
 * markers are then cut out, so that the text between them can be coloured, given the link typeface
 * and made clickable. Both paths build the dialog with getDialog. Once it is showing, they give
 * its message view a LinkMovementMethod, without which the clickable span never receives taps.
 */
package com.samsung.android.support.senl.nt.base.common.ai.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.cms.ExternalLinkUtil;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class AiDisclaimerDialog {

    private static final String TAG = "AiDisclaimerDialog";

    private AlertDialog getDialog(Context context) {
        final int idx1, idx2;

        StringBuilder stringBuilder = new StringBuilder(context.
                getString(R.string.ai_intelligence_information_dialog_message, "1", "2"));
        idx1 = stringBuilder.indexOf("1");
        // The minus one allows for the "1" being removed first, which shifts the "2" left by one.
        // For "Read 1Terms2." idx1 is 5 and the "2" sits at 11, so idx2 is 10; after both removals
        // "Read Terms." has [5, 10) covering "Terms". This relies on the first "1" in the
        // formatted text being the marker.
        idx2 = stringBuilder.indexOf("2", idx1 + 1) - 1;
        stringBuilder.replace(idx1, idx1 + 1, "");
        stringBuilder.replace(idx2, idx2 + 1, "");
        SpannableString spannableString = new SpannableString(stringBuilder);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LoggerBase.d(TAG, "onClick# spannableString : " + spannableString.toString().substring(idx1, idx2));
                try {
                    // The link may find no activity to open it; that case is caught and logged, so
                    // the tap leaves the dialog up instead of crashing.
                    ExternalLinkUtil.linkTermsAndCondition(context);
                } catch (ActivityNotFoundException e) {
                    LoggerBase.e(TAG, "ActivityNotFoundException", e);
                }
            }
        }, idx1, idx2, 0);
        spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.disclaimer_notice_link_color)),
                idx1, idx2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(ExternalLinkUtil.getLinkTypefaceSpan(),
                idx1, idx2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        AlertDialogBuilderForAppCompat alertDialogBuilderForAppCompat = new AlertDialogBuilderForAppCompat(context);
        alertDialogBuilderForAppCompat.setMessage(spannableString);
        // With the dialog not cancelable, outside touches are ignored and back would not close it
        // by default; the key listener below supplies back-key dismissal itself.
        alertDialogBuilderForAppCompat.setCancelable(false);
        alertDialogBuilderForAppCompat.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoggerBase.d(TAG, "onClick");
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilderForAppCompat.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The dialog is dismissed only when the back key is released; returning false
                // leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        return alertDialog;
    }

    public void show(Context context) {
        AlertDialog alertDialog = getDialog(context);
        alertDialog.show();

        // The lookup happens after show() because the dialog builds its content views when first
        // shown, and before that findViewById would return null.
        TextView messageTextView = alertDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static class DisclaimerDialogFragment extends DialogFragment {
        public static final String TAG = "DisclaimerDialogFragment";

        @Override
        public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AiDisclaimerDialog().getDialog(getContext());
        }

        @Override
        public void onStart() {
            super.onStart();

            // This runs after super.onStart, which is where DialogFragment shows the dialog, so
            // the message view exists by now.
            TextView messageTextView = getDialog().findViewById(android.R.id.message);
            if (messageTextView != null) {
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
