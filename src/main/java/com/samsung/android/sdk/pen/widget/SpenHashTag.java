/*
 * Tracks the hashtag that sits just before the cursor in a shape's text, marks it with a
 * composing-tag span, and once the cursor leaves that tag, offers a floating confirm button for
 * it. State is held in two pairs: mObject/mTagInfo is the tag being typed, and
 * mConfirmObject/mConfirmTagInfo is the tag awaiting confirmation. updateHashTag is the main entry
 * point. It finds the tag at the cursor, refreshes the previous tag against the current text, and
 * if the cursor has left that tag, moves it into the confirm pair and schedules the button after a
 * delay. Confirming reports the tag text without its prefix to the HashTagListener, and close
 * releases the button, handler and state.
 */
package com.samsung.android.sdk.pen.widget;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenComposingTagSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;
import java.util.Iterator;

public class SpenHashTag {

    /**
     * Callbacks supplied by the host: one maps a text range of a shape to a screen rectangle for
     * placing the button, and one receives a confirmed tag's text without its leading tag
     * character.
     */
    public interface HashTagListener {
        RectF getScreenTextRect(SpenObjectShape shape, int startPos, int endPos);

        void onHashTagAdded(String tagText);
    }

    /**
     * Position of a tag within a shape's text. The range runs from start up to but not including
     * end, and text includes the leading tag character, so end minus start equals the length of
     * text.
     */
    public static class HashTagInfo {
        public String text = null;
        public int start = 0;
        public int end = 0;

        public HashTagInfo() {
        }

        public HashTagInfo(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    private static final String TAG = "SpenHashTag";
    /**
     * Characters that can open a tag; findHashTag scans backwards from the cursor until it meets
     * one of these.
     */
    private static final char[] TAG_CHARS = {'#', '\ufe5f', '\uff03'};
    private static final int MAX_CHARACTER = 50;
    private static final char SPACE_CHAR = ' ';
    private static final char TAB_CHAR = 9;
    private static final char LF_CHAR = 10;
    private static final char CR_CHAR = 13;
    /**
     * Tags already present; a tag whose text is in this list is never offered for confirmation. It
     * is stored as given by setTagList and dropped by clearSpans, so it must be set again after
     * the feature is disabled.
     */
    protected ArrayList<String> hashTagBubbleList = null;
    private SpenObjectShape mConfirmObject;
    protected SpenFloatingTagConfirmButton mConfirmView;
    protected HashTagInfo mConfirmTagInfo;
    private SpenObjectShape mObject;
    /**
     * Set while a touch is in progress so updateHashTag does not queue a confirmation during the
     * gesture.
     */
    protected boolean mSkipShowConfirm = false;
    protected HashTagInfo mTagInfo;
    protected boolean mIsEnabled = false;
    protected HashTagListener mListener;
    final int MESSAGE_WHAT_SHOW_CONFIRM = 1;
    final int SHOW_CONFIRM_DELAY_TIME = 500;
    protected Handler mShowConfirmHandler;
    protected View mView;

    /**
     * Builds the confirm button and routes its result to setConfirmResult. The handler turns a
     * delayed message with what 1 into showConfirmView(true); it uses the looper of the
     * constructing thread.
     */
    public SpenHashTag(View view, Context context) {
        this.mView = view;
        this.mListener = null;
        this.mConfirmView = new SpenFloatingTagConfirmButton(context);
        this.mConfirmView.setListener(new SpenFloatingTagConfirmButton.ActionListener() {
            public void onConfirmed(boolean isValid) {
                SpenHashTag.this.setConfirmResult(isValid);
            }
        });
        this.mShowConfirmHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    SpenHashTag.this.showConfirmView(true);
                }
            }
        };
    }

    /**
     * Keeps the confirm button a sibling of mView. If it already sits under mView's parent nothing
     * changes; if it sits under another parent it is moved; if mView has no parent it stays
     * detached.
     */
    private void addConfirmView() {
        if (this.mConfirmView != null && this.mView != null) {
            ViewGroup parentOfThis = (ViewGroup) this.mView.getParent();
            ViewGroup parentView = (ViewGroup) this.mConfirmView.getParent();
            if (parentView != null) {
                if (parentView == parentOfThis) {
                    return;
                }
                parentView.removeView(this.mConfirmView);
            }
            if (parentOfThis != null) {
                parentOfThis.addView(this.mConfirmView);
            }
        }
    }

    /**
     * Removes this class's spans before forgetting the objects, because removeAllSpans needs
     * mObject and mConfirmObject to find them.
     */
    private void clearSpans() {
        removeAllSpans();
        this.mObject = null;
        this.mConfirmObject = null;
        this.mTagInfo = null;
        this.mConfirmTagInfo = null;
        this.hashTagBubbleList = null;
    }

    private boolean isTagChar(char ch) {
        for (char c : TAG_CHARS) {
            if (ch == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * The object's changed flag is read before the span is appended and cleared again afterwards
     * if it was clear, so the decoration alone does not leave an unedited object marked as
     * changed. isTagging distinguishes the confirm span (true) from the typing span (false).
     */
    public void appendSpans(SpenObjectShape object, HashTagInfo tagInfo, boolean isTagging) {
        if (object != null && tagInfo != null) {
            Log.d(TAG, "appendSpans tagPos(" + tagInfo.start + "," + tagInfo.end + ") isConfirmed:" + isTagging);
            boolean isObjChanged = object.isChanged();
            object.appendTextSpan(new SpenComposingTagSpan(tagInfo.start, tagInfo.end, 3, isTagging));
            if (!isObjChanged) {
                object.clearChangedFlag();
            }
        }
    }

    /**
     * A tag can be offered only if it has text after its prefix and that text is not in the
     * existing tag list; a lone "#" yields null from getTagText and is rejected.
     */
    public boolean canTag(HashTagInfo tagInfo) {
        String text = getTagText(tagInfo);
        if (text == null || text.length() <= 0 || isInTagList(text)) {
            return false;
        }
        return true;
    }

    /**
     * True when the current tag is valid and the cursor's tag no longer overlaps it. That happens
     * when the update is invalid, lies in another object, or lies at a range that does not
     * intersect, for example (3,7) against (7,9).
     */
    public boolean checkIfTagConfirmed(SpenObjectShape currentObj, HashTagInfo currentTagInfo, SpenObjectShape updateObj, HashTagInfo updateTagInfo) {
        if (!isValid(currentObj, currentTagInfo) || (isValid(updateObj, updateTagInfo) && isOverlapped(currentObj, currentTagInfo, updateObj, updateTagInfo))) {
            return false;
        }
        return true;
    }

    /**
     * Cancels any pending show before detaching the button, so the handler cannot show a view that
     * has already been closed. After this the instance holds no view and showConfirmView does
     * nothing.
     */
    public void close() {
        if (this.mShowConfirmHandler != null) {
            this.mShowConfirmHandler.removeMessages(1);
            this.mShowConfirmHandler = null;
        }
        if (this.mConfirmView != null) {
            ViewGroup parentView = (ViewGroup) this.mConfirmView.getParent();
            if (parentView != null) {
                parentView.removeView(this.mConfirmView);
            }
            this.mConfirmView.close();
            this.mConfirmView = null;
        }
        clearSpans();
        this.mView = null;
    }

    /**
     * Drops the leading tag character, for example "#tag" gives "tag". Text of length one or less
     * gives null.
     */
    public String getTagText(HashTagInfo tagInfo) {
        if (tagInfo == null || tagInfo.text == null || tagInfo.text.length() <= 1) {
            return null;
        }
        return tagInfo.text.substring(1);
    }

    public void hideConfirmView() {
        if (this.mConfirmView != null && this.mConfirmView.isShowing()) {
            showConfirmView(false);
        }
    }

    public boolean isBlank(char c) {
        if (c == SPACE_CHAR || c == TAB_CHAR || c == LF_CHAR || c == CR_CHAR) {
            return true;
        }
        return false;
    }

    public boolean isEnabled() {
        return this.mIsEnabled;
    }

    public boolean isInTagList(String tag) {
        if (tag == null || this.hashTagBubbleList == null) {
            return false;
        }
        return this.hashTagBubbleList.contains(tag);
    }

    public boolean isNonTagChar(char ch) {
        if (isBlank(ch) || isSpecialCharacter(ch)) {
            return true;
        }
        return false;
    }

    /**
     * Ranges are half-open, so ranges that only touch do not overlap: src (3,7) and dst (7,9) give
     * 3 >= 9 false, then 7 >= 7 true, so the result is false.
     */
    public boolean isOverlapped(int src_start, int src_end, int dst_start, int dst_end) {
        boolean overlapped = !(src_start >= dst_end || dst_start >= src_end);
        Log.d(TAG, "isOverlapped src(" + src_start + "," + src_end + ") dst(" + dst_start + "," + dst_end + ") :" + overlapped);
        return overlapped;
    }

    /**
     * Objects are compared with equals before their ranges, so equal ranges in different shapes
     * never count as overlapping.
     */
    public boolean isOverlapped(@NonNull SpenObjectShape currentObj, @NonNull HashTagInfo currentTagInfo,
            @NonNull SpenObjectShape updateObj, @NonNull HashTagInfo updateTagInfo) {
        return currentObj.equals(updateObj) && isOverlapped(currentTagInfo.start, currentTagInfo.end, updateTagInfo.start, updateTagInfo.end);
    }

    /**
     * Anything that cannot be part of a Unicode identifier, such as '-' or '!', ends a tag.
     * Connector punctuation is an identifier part, so it needs the separate type test to be
     * excluded too.
     */
    public boolean isSpecialCharacter(char ch) {
        // Type 23 is connector punctuation (e.g. '_')
        if (23 == Character.getType(ch) || !Character.isUnicodeIdentifierPart(ch)) {
            return true;
        }
        return false;
    }

    /**
     * Requires non-empty text and a range with start at least 0 and end greater than start.
     */
    public boolean isValid(SpenObjectShape object, HashTagInfo tagInfo) {
        if (object == null || tagInfo == null || tagInfo.text == null || tagInfo.text.isEmpty() || tagInfo.start < 0 || tagInfo.end <= tagInfo.start) {
            return false;
        }
        return true;
    }

    public void onAttachedToWindow() {
        addConfirmView();
    }

    /**
     * Confirmation is suppressed only while a touch is in progress.
     */
    public void onParentTouchEvent(MotionEvent event) {
        if (this.mIsEnabled && event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showConfirmView(false);
                this.mSkipShowConfirm = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.mSkipShowConfirm = false;
            }
        }
    }

    /**
     * Re-reads the tag from the current text, starting the backward scan one character after the
     * old start. If the text there no longer forms a tag, mTagInfo becomes null.
     */
    public void refreshTagInfo() {
        if (this.mObject != null && this.mTagInfo != null) {
            this.mTagInfo = findHashTag(this.mObject.getText(), this.mTagInfo.start + 1);
        }
    }

    /**
     * Strips spans of type 18 from the typing object and then from the confirm object. The second
     * pass is skipped when both refer to the same object, since its spans are already gone. The
     * changed flag of each object is kept as in appendSpans.
     */
    public void removeAllSpans() {
        if (this.mObject != null) {
            ArrayList<SpenTextSpanBase> spans = this.mObject.getTextSpan();
            if (spans != null && spans.size() > 0) {
                boolean isObjChanged = this.mObject.isChanged();
                Iterator<SpenTextSpanBase> it = spans.iterator();
                while (it.hasNext()) {
                    SpenTextSpanBase span = it.next();
                    if (span.getType() == 18) {
                        this.mObject.removeTextSpan(span);
                    }
                }
                if (!isObjChanged) {
                    this.mObject.clearChangedFlag();
                }
            }
        }
        if (this.mConfirmObject != null && this.mConfirmObject != this.mObject) {
            ArrayList<SpenTextSpanBase> cSpans = this.mConfirmObject.getTextSpan();
            if (cSpans != null && cSpans.size() > 0) {
                boolean isObjChanged2 = this.mConfirmObject.isChanged();
                Iterator<SpenTextSpanBase> it2 = cSpans.iterator();
                while (it2.hasNext()) {
                    SpenTextSpanBase span2 = it2.next();
                    if (span2.getType() == 18) {
                        this.mConfirmObject.removeTextSpan(span2);
                        Log.d(TAG, "removeAllSpans >> (" + span2.getStart() + "," + span2.getEnd() + ") ");
                    }
                }
                if (!isObjChanged2) {
                    this.mConfirmObject.clearChangedFlag();
                }
            }
        }
    }

    /**
     * Removes only spans of type 18 within the tag's range whose background property matches
     * isTagging, so removing the confirm span leaves a typing span on the same range in place.
     */
    public void removeSpans(SpenObjectShape object, HashTagInfo tagInfo, boolean isTagging) {
        if (object != null && tagInfo != null) {
            Log.d(TAG, "removeSpans tagPos(" + tagInfo.start + "," + tagInfo.end + ") isConfirmed:" + isTagging);
            ArrayList<SpenTextSpanBase> spans = object.findTextSpan(tagInfo.start, tagInfo.end);
            if (spans != null && spans.size() > 0) {
                boolean isObjChanged = object.isChanged();
                Iterator<SpenTextSpanBase> it = spans.iterator();
                while (it.hasNext()) {
                    SpenTextSpanBase span = it.next();
                    if (span.getType() == 18 && ((SpenComposingTagSpan) span).isComposingTagBgPropertyEnabled() == isTagging) {
                        object.removeTextSpan(span);
                        Log.d(TAG, "removeSpans >> (" + span.getStart() + "," + span.getEnd() + ") ");
                    }
                }
                if (!isObjChanged) {
                    object.clearChangedFlag();
                }
            }
        }
    }

    /**
     * Each call cancels the pending message and starts the 500 ms delay again, so a burst of edits
     * shows the button only once, after the last one. Without a listener nothing is scheduled.
     */
    public void requestToShowConfirm() {
        if (this.mListener != null && this.mShowConfirmHandler != null) {
            this.mShowConfirmHandler.removeMessages(1);
            this.mShowConfirmHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Whatever the answer, the confirm span is removed and the confirm state cleared; only a valid
     * answer with non-empty tag text reaches onHashTagAdded.
     */
    public void setConfirmResult(boolean isValid) {
        if (isValid) {
            String text = getTagText(this.mConfirmTagInfo);
            if (text != null && text.length() > 0) {
                this.mListener.onHashTagAdded(text);
            }
        }
        removeSpans(this.mConfirmObject, this.mConfirmTagInfo, true);
        setConfirmTagInfo(null, null);
    }

    /**
     * Stores a copy of the tag info, so later edits to the caller's instance do not move the
     * confirm span. Passing nulls clears the confirm state, and appendSpans then adds nothing.
     */
    public void setConfirmTagInfo(SpenObjectShape object, HashTagInfo tagInfo) {
        this.mConfirmObject = object;
        if (tagInfo != null) {
            this.mConfirmTagInfo = new HashTagInfo(tagInfo.text, tagInfo.start, tagInfo.end);
        } else {
            this.mConfirmTagInfo = null;
        }
        appendSpans(this.mConfirmObject, this.mConfirmTagInfo, true);
    }

    /**
     * Disabling removes every span and forgets all tag state, including the tag list.
     */
    public void setEnabled(boolean isEnable) {
        if (!isEnable) {
            clearSpans();
        }
        this.mIsEnabled = isEnable;
    }

    public void setHashTagListener(HashTagListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the info as setConfirmTagInfo does and marks the new typing tag with a span whose
     * isTagging is false.
     */
    public void setTagInfo(SpenObjectShape object, HashTagInfo tagInfo) {
        this.mObject = object;
        if (tagInfo != null) {
            this.mTagInfo = new HashTagInfo(tagInfo.text, tagInfo.start, tagInfo.end);
        } else {
            this.mTagInfo = null;
        }
        appendSpans(this.mObject, this.mTagInfo, false);
    }

    public void setTagList(ArrayList<String> list) {
        this.hashTagBubbleList = list;
    }

    /**
     * The button is shown only when requested and a listener and a full confirm tag exist;
     * otherwise it is hidden and any pending show is cancelled.
     */
    public void showConfirmView(boolean show) {
        if (this.mConfirmView != null) {
            if (!show || this.mListener == null || this.mConfirmObject == null || this.mConfirmTagInfo == null) {
                if (this.mShowConfirmHandler != null) {
                    this.mShowConfirmHandler.removeMessages(1);
                }
                this.mConfirmView.show(false, null);
            } else {
                RectF rect = this.mListener.getScreenTextRect(this.mConfirmObject, this.mConfirmTagInfo.start, this.mConfirmTagInfo.end);
                // An empty rectangle from the listener hides the button instead of placing it.
                if (rect.isEmpty()) {
                    if (this.mShowConfirmHandler != null) {
                        this.mShowConfirmHandler.removeMessages(1);
                    }
                    this.mConfirmView.show(false, null);
                    return;
                }
                // The button is attached, or moved next to mView, just before showing, in case the
                // host view was re-parented since onAttachedToWindow.
                addConfirmView();
                this.mConfirmView.show(true, rect);
            }
        }
    }

    /**
     * When the button is visible, a new delayed show is queued, which asks the listener for a
     * fresh rectangle and so moves the button to follow the text.
     */
    public void updateConfirmViewPosition() {
        if (this.mConfirmView.getVisibility() == View.VISIBLE) {
            requestToShowConfirm();
        }
    }

    public void updateHashTag() {
        updateHashTag(null, -1);
    }

    /**
     * Order matters here. The previous tag is refreshed against the current text before any spans
     * are removed, and the confirm decision uses that previous tag before setTagInfo replaces it
     * with the tag at currentPos. A call with no object, as from updateHashTag(), only finishes
     * the previous tag.
     */
    public void updateHashTag(SpenObjectShape updateObj, int currentPos) {
        if (this.mIsEnabled) {
            hideConfirmView();
            HashTagInfo updateTagInfo = null;
            if (updateObj != null) {
                updateTagInfo = findHashTag(updateObj.getText(), currentPos);
            }
            if (!isValid(updateObj, updateTagInfo)) {
                updateObj = null;
                updateTagInfo = null;
            }
            refreshTagInfo();
            removeAllSpans();
            // While a touch is in progress, and whenever the previous tag cannot be confirmed, the
            // else branch also discards any confirm tag still pending.
            if (!this.mSkipShowConfirm && checkIfTagConfirmed(this.mObject, this.mTagInfo, updateObj, updateTagInfo) && canTag(this.mTagInfo)) {
                setConfirmTagInfo(this.mObject, this.mTagInfo);
                requestToShowConfirm();
            } else {
                setConfirmTagInfo(null, null);
            }
            setTagInfo(updateObj, updateTagInfo);
        }
    }

    /**
     * currentPos is the index just after the cursor's character. Example: text "hi #tag x" with
     * currentPos 7 scans 'g', 'a', 't' back to '#' at 3, then forward until the space at 7. This
     * gives text "#tag", start 3 and end 7. With currentPos 8 the first character read is the
     * space, so the result is null.
     */
    public HashTagInfo findHashTag(String text, int currentPos) {
        if (text == null) {
            return null;
        }
        int len = text.length();
        if (len <= 0 || currentPos <= 0 || len < currentPos) {
            return null;
        }
        int k = currentPos - 1;
        while (k >= 0) {
            char ch = text.charAt(k);
            if (isTagChar(ch)) {
                int i = k;
                // Scans forward from the tag character until the text ends, a blank or special
                // character appears, or another tag character starts a new tag.
                do {
                    i++;
                    if (i >= len) {
                        break;
                    }
                } while (!isNonTagChar(text.charAt(i)) && !isTagChar(text.charAt(i)));
                // length of the tag without its leading tag character
                int text_len = i - k - 1;
                // A tag of exactly 50 characters after its prefix is still accepted; a longer one
                // yields no tag at all.
                if (text_len > 50) {
                    Log.w(TAG, "tag(" + text_len + ") is longer than Max(50)");
                    return null;
                }
                HashTagInfo hashTagInfo = new HashTagInfo();
                hashTagInfo.text = text.substring(k, i);
                hashTagInfo.start = k;
                hashTagInfo.end = i;
                Log.d(TAG, "tagText =" + hashTagInfo.text + " start=" + hashTagInfo.start + " end=" + hashTagInfo.end);
                return hashTagInfo;
            } else if (!isNonTagChar(ch)) {
                k--;
            } else {
                return null;
            }
        }
        return null;
    }
}
