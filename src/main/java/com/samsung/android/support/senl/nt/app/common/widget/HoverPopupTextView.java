/*
 * Text view for note list items that shows a popup with the full text on stylus hover. The popup
 * appears when the displayed text is cut off by an ellipsis, or always when forced.
 * setOriginalText or setTitleOriginalTitle sets the text and works out the popup background color
 * and the text-color flags in advance. onHoverEvent builds the popup from that stored state on
 * hover enter and dismisses it on hover exit. Every hover event is still passed on to the
 * superclass.
 */
package com.samsung.android.support.senl.nt.app.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.support.senl.cm.base.framework.view.HoverCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.common.util.ResourcesUtils;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;

public class HoverPopupTextView extends AppCompatTextView {
    public static final String TAG = "HoverPopupTextView";
    /**
     * These flags and the color are set by setOriginalText and read when the popup is built on
     * hover enter.
     */
    boolean mHasBackgroundColor;
    boolean mIsDarkBackground;
    boolean mIsTitle;
    int mBackgroundColor;
    boolean mIsSdoc;
    boolean mIsSupportInvertedBGColor;
    private CharSequence mOriginalText;
    /**
     * When true, the popup appears even if no line is ellipsized.
     */
    private boolean mForceHover = false;

    public HoverPopupTextView(Context context) {
        super(context);
    }

    public HoverPopupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverPopupTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        MainLogger.d(TAG, "onHoverEvent# " + event.getAction());
        // Hovers from anything other than a stylus skip the popup logic entirely.
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return super.onHoverEvent(event);
        }
        // Nothing is shown unless a hover popup exists for this view. Unless forced, the text must
        // also be ellipsized.
        if (HoverCompat.getInstance().getHoverPopup(this) == null
                || (!mForceHover && !isEllipsized())) {
            //pass down
            return super.onHoverEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                setHoverPopup();
                return super.onHoverEvent(event);
            case MotionEvent.ACTION_HOVER_MOVE:
                return super.onHoverEvent(event);
            case MotionEvent.ACTION_HOVER_EXIT:
                dismissHoverPopup();
                return super.onHoverEvent(event);
            default:
                return super.onHoverEvent(event);
        }
    }

    private void dismissHoverPopup() {
        HoverCompat.getInstance().dismiss(this);
    }

    /**
     * Only the last line's ellipsis count is checked. With no layout yet, the text counts as not
     * cut off.
     */
    private boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lineCount = getLayout().getLineCount();
        return lineCount > 0 && getLayout().getEllipsisCount(lineCount - 1) > 0;
    }

    private void setHoverPopup() {
        // The popup text view is inflated with no parent and then handed to the popup as its
        // custom view.
        @SuppressLint("InflateParams")
        TextView rootView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.noteslist_hover_popup_text, null, false);
        rootView.setText(mOriginalText);

        Drawable background = rootView.getBackground();
        // Tints the popup background to the color stored by setOriginalText.
        background.setTint(mBackgroundColor);

        int textColor;
        // When neither the inverted-background flag nor the sdoc flag is set, a dark colored note
        // gets white for titles or the dark-background content color, and any other note gets the
        // colored-note color. Otherwise the plain title color is used for titles and content
        // alike.
        if (!mIsSupportInvertedBGColor && !mIsSdoc) {
            if (mHasBackgroundColor && mIsDarkBackground) {
                if (mIsTitle) {
                    textColor = R.color.noteslist_item_title_color_white;
                } else {
                    textColor = R.color.noteslist_item_text_content_color_black_bg_note;
                }
            } else {
                textColor = R.color.noteslist_item_text_content_color_has_bg_note;
            }
        } else {
            textColor = R.color.noteslist_item_title_color;
        }
        rootView.setTextColor(getResources().getColor(textColor, null));

        HoverCompat.getInstance().setCustomView(this, rootView);
    }

    public void setOriginalText(CharSequence originalText, int backgroundColor, boolean isSdoc, boolean SupportInvertedBGColor, boolean forceHover) {
        setText(null);
        // Resets the title flag. setTitleOriginalTitle sets it again after this call returns.
        mIsTitle = false;
        mOriginalText = originalText;
        mIsSdoc = isSdoc;
        mIsSupportInvertedBGColor = SupportInvertedBGColor;
        mForceHover = forceHover;
        HoverCompat.getInstance().setPopupType(this, 0);
        setText(mOriginalText);
        // A note with its own background color keeps that color for the popup. The exception is
        // the dark composer background, which is swapped for the dark card color and marks the
        // popup as dark.
        if (ContentUtils.hasBackgroundColorNotes(backgroundColor, isSdoc)) {
            mHasBackgroundColor = true;
            if (backgroundColor == getResources().getColor(R.color.composer_main_background_dark, null)) {
                mIsDarkBackground = true;
                this.mBackgroundColor = getResources().getColor(
                        NotesUtils.getAntiGreenisFilteredColor(
                                R.color.noteslist_card_view_bg_color_black), null);
            } else {
                mIsDarkBackground = false;
                this.mBackgroundColor = backgroundColor;
            }
        } else {
            mHasBackgroundColor = false;
            mIsDarkBackground = false;
            // Without a note color, the list item color is used when the inverted flag or sdoc is
            // set; otherwise the default background color is used.
            if (SupportInvertedBGColor || isSdoc) {
                this.mBackgroundColor = getResources().getColor(
                NotesUtils.getAntiGreenisFilteredColor(
                        R.color.basic_list_item_bg_color), null);
            } else {
                this.mBackgroundColor = ResourcesUtils.getDefaultBackgroundColor(getResources());
            }
        }
    }

    /**
     * Works like setOriginalText with forcing off, then marks the text as a title so the popup
     * picks title colors.
     */
    public void setTitleOriginalTitle(CharSequence title, int backgroundColor, boolean isSdoc, boolean SupportInvertedBGColor) {
        setOriginalText(title, backgroundColor, isSdoc, SupportInvertedBGColor, false);
        mIsTitle = true;
    }
}
