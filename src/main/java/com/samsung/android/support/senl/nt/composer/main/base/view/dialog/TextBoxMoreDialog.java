/*
 * Builds an alert dialog that shows a block of text and tints each case-insensitive occurrence of
 * an optional search query with the highlight color. The OK button only dismisses. Every
 * dismissal, including a cancel by back press, reaches the presenter through the inherited default
 * dismiss listener. The constructor creates the dialog into the inherited mDialog but does not
 * show it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextBoxMoreDialog extends Dialog {

    private static final String TAG = "TextBoxMoreDialog";

    public TextBoxMoreDialog(Activity activity, String text, String query, DialogContract.IPresenter iTextBoxPresenter) {
        LoggerBase.d(TAG, TAG);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Returning here leaves mDialog unassigned, so no dialog is built.
        if (inflater == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.NoteAlertDialogThemeForAppCompat);

        View dialogView = inflater.inflate(R.layout.comp_text_box_more, null);
        builder.setView(dialogView).setCancelable(true);

        builder.setPositiveButton(activity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        TextView moreView = dialogView.findViewById(R.id.more_text);
        CharSequence displayText = text;
        // A null or empty query skips highlighting, and the text is shown as given.
        if(!TextUtils.isEmpty(query)) {
            int searchHighlightColor = moreView.getContext().getResources().getColor(R.color.search_highlight_color, null);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Quoting makes the query match literally, so "." or "*" are not treated as regex
            // operators. Matching runs case-insensitively on the original text itself.
            Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(text);
            // The builder holds exactly the original text, so match offsets taken from text index
            // the same characters in the builder; for example, query "a.b" in "A.b a.B" gives
            // spans 0–3 and 4–7.
            stringBuilder.append(text);
            // Each find resumes after the previous match, so matches never overlap: query "aa" in
            // "aaa" highlights only 0–2.
            while (matcher.find()) {
                stringBuilder.setSpan(new BackgroundColorSpan(searchHighlightColor),
                        matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            displayText = SpannableString.valueOf(stringBuilder);
        }
        moreView.setText(displayText);
        moreView.setTextColor(activity.getResources().getColor(R.color.text_recognition_body_text_color, null));

        mDialog = builder.create();
        mDialog.setOnDismissListener(getDefaultDismissListener(iTextBoxPresenter));
    }
}
