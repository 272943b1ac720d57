/*
 * A title edit field that passes the input method a private option disabling image input and takes
 * over paste. Both paste and paste-as-plain-text join the text of every clipboard item and insert
 * it at the cursor or in place of the selection, so only plain text reaches the field. All other
 * context-menu actions go to the default handling.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TitleView extends AppCompatEditText {
    private static final String TAG = Logger.createTag("TitleView");

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so the option is set however the view is created.
     */
    private void init() {
        setPrivateImeOptions("disableImage=true");
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
            case android.R.id.pasteAsPlainText:
                // Asks the clipboard wrapper for the primary clip of its text type; with no clip,
                // false is returned and the default paste does not run either.
                ClipData clipData = ClipboardManagerCompat.getInstance().getPrimaryClip(getContext(), ClipboardManagerCompat.getInstance().getTypeText());
                if (clipData == null) {
                    LoggerBase.d(TAG, "ClipData is null");
                    return false;
                }
                StringBuilder sb = new StringBuilder();
                // Items are joined with no separator, so clips "ab" and "cd" paste as "abcd".
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    sb.append(clipData.getItemAt(i).coerceToText(getContext()));
                }

                if (getSelectionStart() == getSelectionEnd()) {
                    getText().insert(getSelectionStart(), sb.toString());
                } else {
                    int min = getSelectionStart();
                    int max = getSelectionEnd();
                    // Selection start can exceed end after a backward selection, so the two are
                    // swapped; start 8 and end 3 replace characters 3 to 8.
                    if (min > max) {
                        int tmpInt;
                        tmpInt = min;
                        min = max;
                        max = tmpInt;
                    }
                    getText().replace(min, max, sb.toString());
                }
                // Returning true here keeps the default paste from also inserting the clip.
                return true;
            default:
        }
        return super.onTextContextMenuItem(id);
    }
}
