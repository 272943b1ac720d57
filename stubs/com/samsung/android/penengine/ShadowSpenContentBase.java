package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.textspan.SpenTextSpan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stand-in for the pen engine (see PenEngine): the native side of an SDoc content item, kept in
 * this shadow of the item itself: its text and text spans, task state, alignment, height and
 * thumbnail.
 */
@Implements(value = SpenContentBase.class, isInAndroidSdk = false)
public class ShadowSpenContentBase {
    @RealObject
    protected SpenContentBase mRealContent;

    private String mText = "";
    private ArrayList<SpenTextSpan> mSpans = new ArrayList<>();
    private String mThumbnailPath;
    private int mAlignment;
    private int mItemHeight;
    private int mState;
    private int mTaskId;
    private int mTaskNumber;
    private int mTaskStyle;
    private boolean mChanged;
    /** Whether the engine has met the item, so that copy can read it as its source. */
    private volatile boolean mMet;

    /** Marks the item changed (each setter does). */
    protected boolean changed() {
        mMet = true;
        mChanged = true;
        return true;
    }

    /**
     * The shadow of another item (null if the engine has not met it), found by the item itself:
     * items compare equal by their handle, which this stand-in leaves at -1 for all of them.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends ShadowSpenContentBase> T shadowOf(SpenContentBase content) {
        ShadowSpenContentBase shadow = Shadow.extract(content);
        return shadow.mMet ? (T) shadow : null;
    }

    /** Copies the base values of another item. */
    protected void copyFrom(ShadowSpenContentBase source) {
        mText = source.mText;
        mSpans = new ArrayList<>(source.mSpans);
        mThumbnailPath = source.mThumbnailPath;
        mAlignment = source.mAlignment;
        mItemHeight = source.mItemHeight;
        mState = source.mState;
        mTaskId = source.mTaskId;
        mTaskNumber = source.mTaskNumber;
        mTaskStyle = source.mTaskStyle;
        changed();
    }

    @Implementation
    protected int ContentBase_getType(int handle) {
        mMet = true;
        try {
            Field type = SpenContentBase.class.getDeclaredField("mType");
            type.setAccessible(true);
            return type.getInt(mRealContent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void ContentBase_clearChangedFlag(int handle) {
        mChanged = false;
    }

    @Implementation
    protected void ContentBase_finalize(int handle) {
    }

    @Implementation
    protected boolean ContentBase_isChanged(int handle) {
        return mChanged;
    }

    @Implementation
    protected boolean ContentBase_prepareHistoryForSaving(int handle) {
        return true;
    }

    @Implementation
    protected String ContentBase_getText(int handle) {
        return mText;
    }

    @Implementation
    protected boolean ContentBase_setText(int handle, String text) {
        mText = text == null ? "" : text;
        return changed();
    }

    @Implementation
    protected int ContentBase_getLength(int handle) {
        return mText.length();
    }

    @Implementation
    protected String ContentBase_getThumbnailPath(int handle) {
        return mThumbnailPath;
    }

    @Implementation
    protected boolean ContentBase_setThumbnailPath(int handle, String path) {
        mThumbnailPath = path;
        return changed();
    }

    @Implementation
    protected int ContentBase_getAlignment(int handle) {
        return mAlignment;
    }

    @Implementation
    protected boolean ContentBase_setAlignment(int handle, int alignment) {
        mAlignment = alignment;
        return changed();
    }

    @Implementation
    protected int ContentBase_getItemHeight(int handle) {
        return mItemHeight;
    }

    @Implementation
    protected boolean ContentBase_setItemHeight(int handle, int height) {
        mItemHeight = height;
        return changed();
    }

    @Implementation
    protected int ContentBase_getState(int handle) {
        return mState;
    }

    @Implementation
    protected boolean ContentBase_setState(int handle, int state) {
        mState = state;
        return changed();
    }

    @Implementation
    protected int ContentBase_getTaskId(int handle) {
        return mTaskId;
    }

    @Implementation
    protected boolean ContentBase_setTaskId(int handle, int taskId) {
        mTaskId = taskId;
        return changed();
    }

    @Implementation
    protected int ContentBase_getTaskNumber(int handle) {
        return mTaskNumber;
    }

    @Implementation
    protected boolean ContentBase_setTaskNumber(int handle, int taskNumber) {
        mTaskNumber = taskNumber;
        return changed();
    }

    @Implementation
    protected int ContentBase_getTaskStyle(int handle) {
        return mTaskStyle;
    }

    @Implementation
    protected boolean ContentBase_setTaskStyle(int handle, int taskStyle) {
        mTaskStyle = taskStyle;
        return changed();
    }

    @Implementation
    protected boolean ContentBase_appendSpan(int handle, SpenTextSpan span) {
        if (span == null) {
            return false;
        }
        mSpans.add(span);
        return changed();
    }

    @Implementation
    protected boolean ContentBase_removeSpan(int handle, SpenTextSpan span) {
        return mSpans.remove(span) && changed();
    }

    @Implementation
    protected boolean ContentBase_setSpan(int handle, ArrayList<SpenTextSpan> spans) {
        mSpans = spans == null ? new ArrayList<>() : new ArrayList<>(spans);
        return changed();
    }

    @Implementation
    protected ArrayList<SpenTextSpan> ContentBase_getSpan(int handle) {
        return new ArrayList<>(mSpans);
    }

    /** The spans that overlap the range start to end. */
    @Implementation
    protected ArrayList<SpenTextSpan> ContentBase_findSpan(int handle, int start, int end) {
        ArrayList<SpenTextSpan> found = new ArrayList<>();
        for (SpenTextSpan span : mSpans) {
            if (span.getStart() <= end && span.getEnd() >= start) {
                found.add(span);
            }
        }
        return found;
    }
}
