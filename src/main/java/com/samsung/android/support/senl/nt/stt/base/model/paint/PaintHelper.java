/*
 * Colors speech-to-text strings with spans: a normal foreground color for text that has not been
 * played, a played color for a played or recorded range, bold for the current replay segment, and
 * a background highlight on each case-insensitive match of the search keyword. The constructor
 * loads the three colors once. Each painting method adds its spans and then calls
 * updateSearchHighLight, which clears old highlights and marks the matches again. Every span goes
 * through CharacterStyle.wrap, so one color span object can be attached to many strings and ranges
 * at the same time.
 */
package com.samsung.android.support.senl.nt.stt.base.model.paint;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.samsung.android.support.senl.nt.stt.R;

public class PaintHelper {

    /**
     * With exclusive-exclusive spans, text inserted at either edge of a span stays outside it.
     */
    private static final int FLAG_EXCLUSIVE = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    private Context mContext;
    private ForegroundColorSpan mForegroundNormalColorSpan;
    private ForegroundColorSpan mForegroundPlayColorSpan;
    private BackgroundColorSpan mSearchBackgroundColorSpan;
    private String mSearchKeyword;

    public void setPlayPaintedString(SpannableStringBuilder stringBuilder) {
        if (stringBuilder == null) {
            return;
        }
        stringBuilder.setSpan(CharacterStyle.wrap(mForegroundPlayColorSpan), 0, stringBuilder.length(), FLAG_EXCLUSIVE);
        updateSearchHighLight(stringBuilder);
    }

    public void setPlayPaintedString(SpannableStringBuilder stringBuilder, int position) {
        // A position equal to the length is allowed and paints the whole text. A position out of
        // range leaves the builder unchanged and skips the highlight refresh.
        if (stringBuilder == null || position < 0 || position > stringBuilder.length()) {
            return;
        }
        // For example, position 5 on "hello world" paints "hello" in the played color. Spans
        // already on the rest of the text stay in place.
        stringBuilder.setSpan(CharacterStyle.wrap(mForegroundPlayColorSpan), 0, position, FLAG_EXCLUSIVE);
        updateSearchHighLight(stringBuilder);
    }

    public PaintHelper(Context context) {
        this.mContext = context;
        initSpanColor();
    }

    public SpannableStringBuilder getNormalPaintedString(String result) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(result);
        ssb.setSpan(CharacterStyle.wrap(mForegroundNormalColorSpan), 0, ssb.length(), FLAG_EXCLUSIVE);
        updateSearchHighLight(ssb);
        return ssb;
    }

    public SpannableStringBuilder getPlayPaintedString(String playResult, int position) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(playResult);
        // An out-of-range position returns the plain text with no color and no search highlight.
        if (position < 0 || position > ssb.length()) {
            return ssb;
        }
        // The normal color covers the whole text and the played color is added over 0 to position.
        // For example, position 3 on "abcdef" puts both spans on "abc" and only the normal span on
        // "def".
        ssb.setSpan(CharacterStyle.wrap(mForegroundNormalColorSpan), 0, ssb.length(), FLAG_EXCLUSIVE);
        ssb.setSpan(CharacterStyle.wrap(mForegroundPlayColorSpan), 0, position, FLAG_EXCLUSIVE);
        updateSearchHighLight(ssb);
        return ssb;
    }

    public void initSpanColor() {
        // Builds new span objects each time it runs, so only strings painted afterwards get the
        // new colors.
        mForegroundNormalColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.stt_play_normal_span));
        mForegroundPlayColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.stt_played_span));
        mSearchBackgroundColorSpan = new BackgroundColorSpan(mContext.getColor(R.color.stt_search_highlight_color));
    }

    public void setNormalPaintedString(SpannableStringBuilder stringBuilder) {
        if (stringBuilder == null) {
            return;
        }
        stringBuilder.setSpan(CharacterStyle.wrap(mForegroundNormalColorSpan), 0, stringBuilder.length(), FLAG_EXCLUSIVE);
        updateSearchHighLight(stringBuilder);
    }

    public void setRecordPaintedString(SpannableStringBuilder stringBuilder, int position) {
        // Unlike setPlayPaintedString, this paints the tail. For example, position 4 in a
        // 10-character text colors characters 4 to 10.
        if (stringBuilder == null || position < 0 || position > stringBuilder.length()) {
            return;
        }
        stringBuilder.setSpan(CharacterStyle.wrap(mForegroundPlayColorSpan), position, stringBuilder.length(), FLAG_EXCLUSIVE);
        updateSearchHighLight(stringBuilder);
    }

    public void setSTTReplayPaintedString(SpannableStringBuilder spannable, int start, int end) {
        if (spannable == null || start < 0 || end > spannable.length()) {
            return;
        }
        spannable.setSpan(CharacterStyle.wrap(mForegroundPlayColorSpan), start, end, FLAG_EXCLUSIVE);
        // The replayed segment gets the played color plus a bold style over the same range.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, FLAG_EXCLUSIVE);
        updateSearchHighLight(spannable);
    }

    public void setSearchKeyWord(String searchText) {
        // searchText must not be null. It is lowercased once here, so matching against the
        // lowercased text ignores case.
        mSearchKeyword = searchText.toLowerCase();
    }

    public void updateSearchHighLight(SpannableStringBuilder stringBuilder) {
        if (stringBuilder == null) {
            return;
        }
        int length = stringBuilder.toString().length();
        // getUnderlying on an unwrapped span returns that span itself, so every background-color
        // span is removed, wrapped or not. This stops highlights from piling up across repaints.
        CharacterStyle[] characterStyles = stringBuilder.getSpans(0, length, CharacterStyle.class);
        for (CharacterStyle characterStyle : characterStyles) {
            if (characterStyle.getUnderlying() instanceof BackgroundColorSpan) {
                stringBuilder.removeSpan(characterStyle);
            }
        }
        int offSet = 0;
        // With a null or empty keyword, old highlights are only cleared.
        if (!TextUtils.isEmpty(mSearchKeyword)) {
            while (offSet != -1) {
                // For example, the keyword "ab" on "Abxab" matches at 0, the search resumes at 2,
                // matches at 3, resumes at 5 and then returns -1.
                offSet = stringBuilder.toString().toLowerCase().indexOf(mSearchKeyword, offSet);
                if (offSet != -1) {
                    stringBuilder.setSpan(CharacterStyle.wrap(mSearchBackgroundColorSpan),
                            offSet, mSearchKeyword.length() + offSet, FLAG_EXCLUSIVE);
                    // Skipping past the whole match keeps the matches from overlapping, so "aa" in
                    // "aaa" is highlighted only at 0.
                    offSet = offSet + mSearchKeyword.length();
                }
            }
        }
    }
}
