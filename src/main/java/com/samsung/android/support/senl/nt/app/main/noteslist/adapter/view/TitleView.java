/*
 * Chooses and displays a note's title in the notes list. setAutoTitle, setCoeditAutoTitle and
 * setCoverAutoTitle pick a title string from a MainListEntry in priority order. setAutoTitle and
 * setCoeditAutoTitle pass it to the public setTitle; setCoverAutoTitle passes it to setCoverTitle.
 * Both of those strip leading whitespace, prepend a direction mark, set line count and text color,
 * and end in the inherited setTitleOriginalTitle. The shared mNoteTitleContract must be set
 * through setNoteTitleContract before the title-choosing methods or the public setTitle run,
 * because they dereference it without a null check. TitleParam carries the display options from
 * the public setTitle to the private one.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.app.common.widget.HoverPopupTextView;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holderinfo.NotesHolderInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.util.NotesHolderUtil;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.resolver.operation.common.title.AutoTitleCreator;

public class TitleView extends HoverPopupTextView {
    private static final String TAG = "TitleView";
    /**
     * Supplies resources, context, view mode and the row's NotesHolderInfo. It stays null until
     * setNoteTitleContract is called.
     */
    private NoteTitleContract mNoteTitleContract;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the co-edit creator name by space id and item id. A null name, which is also logged
     * as an error, and an empty name both yield the no-title string. Any other name is formatted
     * with the note's creation time into the co-edit auto-title string.
     */
    public void setCoeditAutoTitle(MainListEntry data, String keyword, int maxLine) {
        MainLogger.i(TAG, "setCoeditAutoTitle");
        String title = SesCoeditShareReadResolver.getInstance().getCoeditNoteCreatorName(data.getMdeSpaceId(), data.getMdeItemId());
        if (title == null) {
            MainLogger.e(TAG, "setCoeditAutoTitle# userInfo is null");
            title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_no_title);
        } else if (!TextUtils.isEmpty(title)) {
            title = mNoteTitleContract.getResources().getString(R.string.co_edit_note_auto_title, title, getTitleTime(data.getCreatedAt()));
        } else {
            title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_no_title);
        }
        setTitle(title, keyword, maxLine);
    }

    /**
     * Uses the same priority as setAutoTitle, but with no lock check and no keyword or line limit.
     * The result goes to setCoverTitle. A null entry returns without changing visibility or text.
     */
    public void setCoverAutoTitle(MainListEntry data, boolean isPSTitle) {
        if (data == null) {
            return;
        }

        String type = data.getRecommendedTitle();
        // The priority may be null; getRecommendedTitle then falls back to the raw recommended
        // text.
        AutoTitleCreator.CreationPriority recommendPriority = AutoTitleCreator.CreationPriority.find(data.getRecommendedTitle());
        String content = data.getContent();
        boolean hasTextContent = !TextUtils.isEmpty(content);
        CharSequence title;
        // A non-empty stroke uuid wins over both a recommended title and text content.
        if (!TextUtils.isEmpty(data.getStrokeUuid())) {
            title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_handwritten_note_ps, getTitleTime(data.getCreatedAt()));
        } else if (!TextUtils.isEmpty(type)) {
            title = getRecommendedTitle(recommendPriority, type, data.getCreatedAt());
        } else if (hasTextContent) {
            // When isPSTitle is true, the text content is ignored and a time-stamped text title is
            // used instead.
            title = getCoverContentTitle(content, data.getCreatedAt(), isPSTitle);
            title = removeNewline(title);
        } else {
            title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_no_title);
        }
        setCoverTitle(title);
    }

    /**
     * Priority is: locked note, then stroke uuid, then recommended title, then text content, then
     * the no-title string. A null entry returns without touching the view.
     */
    public void setAutoTitle(MainListEntry data, String keyword, int maxLine) {
        if (data == null) {
            return;
        }

        String type = data.getRecommendedTitle();
        AutoTitleCreator.CreationPriority recommendPriority = AutoTitleCreator.CreationPriority.find(data.getRecommendedTitle());
        String content = data.getContent();
        boolean hasTextContent = !TextUtils.isEmpty(content);
        CharSequence title;
        // Reads the lock type from the contract's holder info, so that info must already describe
        // this row.
        boolean isLock = NotesUtils.isLock(mNoteTitleContract.getNotesHolderInfo().getLockType());
        MainLogger.i(TAG, "setAutoTitle# uuid : " + data.getUuid() + ", hasTextContent : " + hasTextContent + ", recommendedType : " + recommendPriority + ", has recommendedTitle : " + !TextUtils.isEmpty(type));

        if (isLock) {
            // A locked note never exposes its content or its recommended title.
            title = mNoteTitleContract.getContext().getString(R.string.noteslist_title_lock_note);
        } else if (!TextUtils.isEmpty(data.getStrokeUuid())) {
            title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_handwritten_note_ps, getTitleTime(data.getCreatedAt()));
        } else if (!TextUtils.isEmpty(type)) {
            title = getRecommendedTitle(recommendPriority, type, data.getCreatedAt());
        } else if (hasTextContent) {
            title = getNoteContentTitle(content, data.getCreatedAt());
            title = removeNewline(title);
            // In grid mode, a text title on a note that also holds non-text items is capped to one
            // line. Text-only grid notes already got a time-stamped title from
            // getNoteContentTitle.
            if (ContentUtils.isGridViewMode(mNoteTitleContract.getViewMode())
                    && !mNoteTitleContract.getNotesHolderInfo().hasTextOnly()) {
                maxLine = 1;
            }
        } else {
            title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_no_title);
        }
        // A title whose characters are exactly "null" is shown as the no-title string.
        // contentEquals compares characters, so spans on the title do not matter.
        title = "null".contentEquals(title) ? mNoteTitleContract.getResources().getString(R.string.noteslist_title_no_title) : title;
        setTitle(title, keyword, maxLine);
    }

    private String getTitleTime(long date) {
        return LocaleUtils.getTitleTime(date);
    }

    public void init() {
        // Hidden until one of the title setters receives non-empty text.
        setVisibility(GONE);
    }

    /**
     * When isPSTitle is false, falls through to the shared content trimming in getContentTitle.
     */
    private CharSequence getCoverContentTitle(CharSequence content, long createdAt, boolean isPSTitle) {
        if (isPSTitle) {
            return mNoteTitleContract.getResources().getString(R.string.noteslist_title_text_ps, getTitleTime(createdAt));
        }
        return getContentTitle(content, createdAt);
    }

    /**
     * Only grid mode with a text-only note swaps the content for a time-stamped text title. List
     * mode and mixed-content grid notes show the text itself.
     */
    @SuppressLint("StringFormatInvalid")
    private CharSequence getNoteContentTitle(CharSequence content, long createdAt) {
        if (ContentUtils.isGridViewMode(mNoteTitleContract.getViewMode()) && mNoteTitleContract.getNotesHolderInfo().hasTextOnly()) {
            return mNoteTitleContract.getResources().getString(R.string.noteslist_title_text_ps, getTitleTime(createdAt));
        }
        return getContentTitle(content, createdAt);
    }

    /**
     * Caps the content at 300 characters before span work, removes strikethrough spans, and strips
     * zero-width spaces only when one is present. For example, content "\n \n" becomes " " after
     * newlines are removed, then "" after trim, so the no-title string is returned. Otherwise the
     * cleaned, still-spanned text is returned.
     */
    private CharSequence getContentTitle(CharSequence content, long createdAt) {
        if (content.length() > 300) {
            MainLogger.d(TAG, "getTextContentTitle# textContent subSequence");
            content = content.subSequence(0, 300);
        }
        CharSequence textContent = NotesHolderUtil.removeStrikethroughSpan(content);
        if (textContent.toString().contains("\u200B")) {
            textContent = NotesHolderUtil.removeZeroWidthSpace(textContent);
        }
        return TextUtils.isEmpty(textContent.toString().replace("\n", "").trim()) ? mNoteTitleContract.getResources().getString(R.string.noteslist_title_no_title) : textContent;
    }

    /**
     * RECORDING, IMAGE and DRAWING are replaced by a time-stamped type title. Any other priority,
     * or a null one, keeps the recommended text itself as the title.
     */
    private CharSequence getRecommendedTitle(AutoTitleCreator.CreationPriority recommendPriority, CharSequence type, long createdAt) {
        CharSequence title = type;
        if (recommendPriority != null) {
            switch (recommendPriority) {
                case RECORDING:
                    title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_voice_recording_ps, getTitleTime(createdAt));
                    break;
                case IMAGE:
                    title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_image_ps, getTitleTime(createdAt));
                    break;
                case DRAWING:
                    title = mNoteTitleContract.getResources().getString(R.string.noteslist_title_drawing_ps, getTitleTime(createdAt));
                    break;
                // Other priorities leave the recommended text as set above.
                default:
            }
        }
        return title;
    }

    /**
     * Keeps only the text before the first newline. subSequence is used so spans survive. For
     * example, "Shopping\nmilk" splits to "Shopping", length 8, so subSequence(0, 8) is returned.
     */
    private CharSequence removeNewline(CharSequence textContent) {
        if (textContent.toString().contains("\n")) {
            textContent = textContent.subSequence(0, textContent.toString().split("\n")[0].length());
        }
        return textContent;
    }

    /**
     * Null or empty text hides the view and leaves the holder info unchanged. Otherwise the view
     * is shown and the title options are bundled for the private overload.
     */
    public void setTitle(CharSequence charSequence, String keyword, int maxLines) {
        if (charSequence != null && charSequence.length() > 0) {
            setVisibility(VISIBLE);
            NotesHolderInfo info = mNoteTitleContract.getNotesHolderInfo();
            // Records the shown title on the holder info before any trimming is done here.
            info.setTitle(charSequence);
            TitleParam titleParam = new TitleParam.TitleParamBuilder()
                    .setContent(charSequence)
                    .setHighlightText(keyword)
                    .setViewMode(mNoteTitleContract.getViewMode())
                    .setMaxLine(maxLines)
                    .setBackgroundColor(info.getBackgroundColor())
                    .setIsSdoc(info.isSdoc())
                    .setIsLock(NotesUtils.isLock(info.getLockType()))
                    .setIsSupportInvertedBGColor(info.isSupportInvertedBGColor())
                    .build();
            setTitle(titleParam);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Leading newlines, tabs and spaces are removed one at a time while at least two characters
     * remain, so a single whitespace character is kept. In simple view mode only the first line is
     * kept after that. For example, "  \tHi\nthere" becomes "Hi\nthere", then "Hi".
     */
    private void setTitle(TitleParam titleParam) {
        CharSequence content = titleParam.getContent();
        while (content != null && content.length() >= 2) {
            if (content.charAt(0) == '\n' || content.charAt(0) == '\t' || content.charAt(0) == ' ') {
                content = content.subSequence(1, content.length());
            } else {
                if (ContentUtils.isSimpleViewMode(titleParam.getViewMode())) {
                    content = content.subSequence(0, content.toString().split("\n")[0].length());
                }
                break;
            }
        }
        // Takes the caller's limit, which setAutoTitle may have lowered to 1 for grid mode.
        setMaxLines(titleParam.getMaxLine());
        // A right-to-left or left-to-right mark follows the UI locale, so the title's layout
        // direction comes from the locale and not from its first character.
        String mark = LocaleUtils.isRTLMode() ? "\u200F" : "\u200E";
        CharSequence hiText = TextUtils.concat(mark, content);
        SpannableString sHiText = new SpannableString(hiText);
        // Applies keyword highlighting. A null result aborts before the color and the inherited
        // setter are touched, leaving the previous text in place.
        sHiText = NotesHolderUtil.setHighlightText(this, sHiText, titleParam.getHighlightText());
        if (sHiText == null) {
            return;
        }

        // View mode 1 with a plain colored background uses a background-dependent title color
        if (titleParam.getViewMode() == 1
                && !titleParam.getIsSupportInvertedBGColor()
                && !titleParam.getIsSdoc()
                && !titleParam.getIsLock()) {
            // A background equal to the dark composer background gets a white title. Any other
            // background color gets the title color for notes with a background.
            if (titleParam.getBackgroundColor() == getContext().getResources().getColor(R.color.composer_main_background_dark, null)) {
                setTextColor(getContext().getResources().getColor(R.color.noteslist_item_title_color_white, null));
            } else {
                setTextColor(getContext().getResources().getColor(R.color.noteslist_item_text_content_color_has_bg_note, null));
            }
        } else {
            // Inverted-background, sdoc and locked notes, and every other view mode, use the
            // default title color.
            setTextColor(getContext().getResources().getColor(R.color.noteslist_item_title_color, null));
        }
        // Hands the highlighted text and background details to the inherited HoverPopupTextView
        // method.
        setTitleOriginalTitle(sHiText, titleParam.getBackgroundColor(), titleParam.getIsSdoc(), titleParam.getIsSupportInvertedBGColor());
    }

    /**
     * Same whitespace trim and direction mark as the private setTitle, but with a fixed two lines,
     * the default color, a direct setText, and no highlight or holder-info update.
     */
    public void setCoverTitle(CharSequence charSequence) {
        if (charSequence != null && charSequence.length() > 0) {
            setVisibility(VISIBLE);
            while (charSequence != null && charSequence.length() >= 2) {
                if (charSequence.charAt(0) == '\n' || charSequence.charAt(0) == '\t' || charSequence.charAt(0) == ' ') {
                    charSequence = charSequence.subSequence(1, charSequence.length());
                } else {
                    break;
                }
            }
            String mark = LocaleUtils.isRTLMode() ? "\u200F" : "\u200E";
            charSequence = TextUtils.concat(mark, charSequence);
            setMaxLines(2);
            setTextColor(this.getResources().getColor(R.color.noteslist_item_title_color, null));
            setText(charSequence);
        } else {
            setVisibility(GONE);
        }
        // Runs on both branches, so even a hidden view receives the (possibly null) sequence
        // together with the default background color.
        setTitleOriginalTitle(charSequence, ResourcesUtils.getDefaultBackgroundColor(getResources()), false, false);
    }

    /**
     * Must be called before any title method that reads the contract.
     */
    public void setNoteTitleContract(NoteTitleContract mNoteTitleContract) {
        this.mNoteTitleContract = mNoteTitleContract;
    }


    /**
     * Callbacks this view reads on each title update, so their values reflect the row being bound
     * at that moment.
     */
    public interface NoteTitleContract {
        Resources getResources();

        Context getContext();

        int getViewMode();

        NotesHolderInfo getNotesHolderInfo();
    }

    /**
     * Mutable holder of title display options. Its setters are private, so values arrive only
     * through the builder or the static apply helpers. Unset fields stay 0, false or null.
     */
    public static class TitleParam {

        private int mBackgroundColor;
        private boolean mIsSdoc;
        private boolean mIsLock;

        private int mViewMode;
        private CharSequence mContent;
        private String mHighlightText;
        private int mMaxLine;
        private boolean mIsSupportInvertedBGColor;

        /**
         * Each apply helper forwards to a private setter, giving code outside TitleParam a way to
         * change an existing instance.
         */
        public static void applyBackgroundColor(TitleParam titleParam, int backgroundColor) {
            titleParam.setBackgroundColor(backgroundColor);
        }

        public static void applyContent(TitleParam titleParam, CharSequence content) {
            titleParam.setContent(content);
        }

        public static void applyHighlightText(TitleParam titleParam, String highlightText) {
            titleParam.setHighlightText(highlightText);
        }

        public static void applyIsLock(TitleParam titleParam, boolean isLock) {
            titleParam.setIsLock(isLock);
        }

        public static void applyIsSdoc(TitleParam titleParam, boolean isSdoc) {
            titleParam.setIsSdoc(isSdoc);
        }

        public static void applyIsSupportInvertedBGColor(TitleParam titleParam, boolean isSupportInvertedBGColor) {
            titleParam.setIsSupportInvertedBGColor(isSupportInvertedBGColor);
        }

        public static void applyMaxLine(TitleParam titleParam, int maxLine) {
            titleParam.setMaxLine(maxLine);
        }

        public static void applyViewMode(TitleParam titleParam, int viewMode) {
            titleParam.setViewMode(viewMode);
        }

        private void setBackgroundColor(int backgroundColor) {
            this.mBackgroundColor = backgroundColor;
        }

        private void setContent(CharSequence content) {
            this.mContent = content;
        }

        private void setHighlightText(String highlightText) {
            this.mHighlightText = highlightText;
        }

        private void setIsLock(boolean isLock) {
            this.mIsLock = isLock;
        }

        private void setIsSdoc(boolean isSdoc) {
            this.mIsSdoc = isSdoc;
        }

        private void setIsSupportInvertedBGColor(boolean isSupportInvertedBGColor) {
            this.mIsSupportInvertedBGColor = isSupportInvertedBGColor;
        }

        private void setMaxLine(int maxLine) {
            this.mMaxLine = maxLine;
        }

        private void setViewMode(int viewMode) {
            this.mViewMode = viewMode;
        }


        public int getBackgroundColor() {
            return mBackgroundColor;
        }

        public CharSequence getContent() {
            return mContent;
        }

        public String getHighlightText() {
            return mHighlightText;
        }

        public boolean getIsLock() {
            return mIsLock;
        }

        public boolean getIsSdoc() {
            return mIsSdoc;
        }

        public boolean getIsSupportInvertedBGColor() {
            return mIsSupportInvertedBGColor;
        }

        public int getMaxLine() {
            return mMaxLine;
        }

        public int getViewMode() {
            return mViewMode;
        }

        /**
         * Every setter writes into the single TitleParam created in the constructor.
         */
        public static class TitleParamBuilder {

            private final TitleParam mTitleParam;

            public TitleParamBuilder() {
                mTitleParam = new TitleParam();
            }

            /**
             * Returns that same instance each time, so later builder calls still change an
             * already-built TitleParam.
             */
            public TitleParam build() {
                return mTitleParam;
            }

            public TitleParamBuilder setBackgroundColor(int backgroundColor) {
                applyBackgroundColor(mTitleParam, backgroundColor);
                return this;
            }

            public TitleParamBuilder setContent(CharSequence content) {
                applyContent(mTitleParam, content);
                return this;
            }

            public TitleParamBuilder setHighlightText(String highlightText) {
                applyHighlightText(mTitleParam, highlightText);
                return this;
            }

            public TitleParamBuilder setIsLock(boolean isLock) {
                applyIsLock(mTitleParam, isLock);
                return this;
            }

            public TitleParamBuilder setIsSdoc(boolean isSdoc) {
                applyIsSdoc(mTitleParam, isSdoc);
                return this;
            }

            public TitleParamBuilder setIsSupportInvertedBGColor(boolean isSupportInvertedBGColor) {
                applyIsSupportInvertedBGColor(mTitleParam, isSupportInvertedBGColor);
                return this;
            }

            public TitleParamBuilder setMaxLine(int maxLine) {
                applyMaxLine(mTitleParam, maxLine);
                return this;
            }

            public TitleParamBuilder setViewMode(int viewMode) {
                applyViewMode(mTitleParam, viewMode);
                return this;
            }
        }
    }
}
