/*
 * Turns note content objects into styled Editables for display, and also classifies a list of
 * contents and cleans raw note text. getDisplayText picks a creator by content type: type 1 goes
 * to the text creator, types 2 and 4 to the image creator, and any other type to the base creator,
 * whose output is a single zero-width space. Each creator builds its Editable and then lets
 * TaskStyler add task spans; the text creator also lets TextStyler copy the content's own spans.
 * The line end is a newline except for the last content. TaskInfo captures one content's task id,
 * number and style, and getDisplayText compares it with the current content to choose between
 * group and per-style task styling.
 */
package com.samsung.android.support.senl.nt.data.common.legacy;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;
import com.samsung.android.sdk.composer.document.sdoc.textspan.SpenTextSpan;
import com.samsung.android.support.senl.nt.base.common.displaydata.TaskSpan;
import com.samsung.android.support.senl.nt.data.common.legacy.displaycontent.TaskStyler;
import com.samsung.android.support.senl.nt.data.common.legacy.displaycontent.TextStyler;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.util.ArrayList;

/**
 * Save Notes contents
 */
public class SaveNoteContents {

    /**
     * Find the types of the first and second contents, skipping empty text contents without a task style.
     *
     * @param contents all contents
     * @return A Pair of firstType and secondType, each 0 when no matching content was found.
     * firstType: 1 means text, 2 means an attached content (types 2, 4, 5), 3 is kept as is.
     * secondType: 2 means an attached content (types 2, 4, 5), 3 is kept as is.
     */
    public static Pair<Integer, Integer> getContentsType(ArrayList<SpenContentBase> contents) {
        // Zero means not found yet. Each slot is filled at most once, from the first non-skipped
        // content whose type maps to a nonzero value.
        int firstType = 0;
        int secondType = 0;

        for (int i = 0, size = contents.size(); i < size; i++) {
            SpenContentBase content = contents.get(i);

            // For [empty text, image] the empty text is skipped, so the image fills both slots and
            // the result is (2, 2) rather than (1, 2).
            if (isEmptyContentText(content)) {
                continue;
            }

            if (firstType == 0) {
                firstType = SaveNoteContents.getFirstContentType(content.getType());
            }

            if (secondType == 0) {
                secondType = SaveNoteContents.getSecondContentType(content.getType());
            }

            // For [text, image] the text sets first to 1 and leaves second at 0. The image then
            // sets second to 2, and the loop stops.
            if (firstType != 0 && secondType != 0) {
                break;
            }
        }

        return new Pair<>(firstType, secondType);
    }

    public static CharSequence getDisplayText(SpenContentBase content, TaskInfo taskInfo, boolean isLastContent) {
        // isSameTaskGroup is evaluated before the creator exists, so taskInfo must be non-null;
        // its result fixes the styling path for this content.
        return createDisplayTextCreator(content, taskInfo.isSameTaskGroup(content), isLastContent).create();
    }

    private static int getFirstContentType(int contentType) {
        switch (contentType) {
            case 1:
                return 1;
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Unlike getFirstContentType, type 1 maps to 0 here, so text never fills the second slot.
     */
    private static int getSecondContentType(int contentType) {
        switch (contentType) {
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * TextUtils.isEmpty is also true for null text. A task line with no text has a nonzero style,
     * so it still counts as content.
     */
    private static boolean isEmptyContentText(SpenContentBase content) {
        return content instanceof SpenContentText && TextUtils.isEmpty(content.getText()) && content.getTaskStyle() == 0;
    }

    /**
     * Empty input returns "". For example, "a\n\nb\t" becomes "a\nb": the newline run collapses to
     * one and the tab is removed.
     */
    public static String makeStrippedContent(@NonNull String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // object replacement character with surrounding LFs, or a run of LFs -> single LF
        String strippedContent = text.replaceAll("\\n*\uFFFC\\n*|\\n+", "\n");

        // nbsp -> space
        strippedContent = strippedContent.replaceAll("\u00A0", " ");

        // remove square characters and tabs
        return strippedContent.replaceAll("[\u2B1B\u2B1C\t]", "");
    }

    /**
     * Type 5 falls to the base creator here, although getContentsType groups it with 2 and 4.
     */
    private static DisplayContentCreator createDisplayTextCreator(SpenContentBase content, boolean isSameTaskGroup, boolean isLastContent) {
        switch (content.getType()) {
            case 1:
                return new TextDisplayContentCreator(content, isSameTaskGroup, isLastContent);
            case 2:
            case 4:
                return new ImageDisplayContentCreator(content, isSameTaskGroup, isLastContent);
            default:
                return new DisplayContentCreator(content, isSameTaskGroup, isLastContent);
        }
    }

    /**
     * The base create() adds no line end and no task style. Subclasses override create to add
     * those, each in its own order.
     */
    public static class DisplayContentCreator {
        protected SpenContentBase mContent;
        private final boolean mIsSameTaskGroup;
        /**
         * Empty for the last content and a newline otherwise, so joined outputs have one separator
         * between contents.
         */
        protected String mLineEnd;

        public DisplayContentCreator(SpenContentBase content, boolean isSameTaskGroup, boolean isLastContent) {
            mContent = content;
            mIsSameTaskGroup = isSameTaskGroup;
            mLineEnd = isLastContent ? "" : "\n";
        }


        public Editable create() {
            return createEditable();
        }

        public Editable createEditable() {
            return Editable.Factory.getInstance().newEditable("\u200b");
        }

        public void appendLineEnd(Editable editable) {
            editable.append(mLineEnd);
        }

        /**
         * Group styling is used when the TaskInfo given to getDisplayText shares this content's
         * task id and the content has a nonzero task style. Otherwise the span for the content's
         * own style is set.
         */
        public void setTaskStyle(Editable editable) {
            if (mIsSameTaskGroup) {
                TaskStyler taskStyler = new TaskStyler(editable);
                taskStyler.setTaskGroupStyle(mContent);
            } else {
                TaskStyler taskStyler = new TaskStyler(editable);
                taskStyler.setTaskStyle(mContent);
            }
        }
    }

    public static class TextDisplayContentCreator extends DisplayContentCreator {
        private final boolean mIsLastContent;

        public TextDisplayContentCreator(SpenContentBase content, boolean isSameTaskGroup, boolean isLastContent) {
            super(content, isSameTaskGroup, isLastContent);
            mIsLastContent = isLastContent;
        }

        /**
         * Skips disabled spans and spans starting at or past the end, and clamps ends to the
         * length. For "hello" plus "\n" (length 6), a span 0..5 keeps end 5, and TextStyler may
         * widen colour spans to 6.
         */
        private void setTextStyle(Editable editable) {
            ArrayList<SpenTextSpan> sdocSpans = mContent.getSpan();
            if (sdocSpans == null) {
                return;
            }

            for (SpenTextSpan sdocSpan : sdocSpans) {
                if (!sdocSpan.isPropertyEnabled()) {
                    continue;
                }

                int start = sdocSpan.getStart();
                if (start >= editable.length()) {
                    continue;
                }

                int end = Math.min(sdocSpan.getEnd(), editable.length());

                // A new styler per span; it holds only the editable and the last-content flag.
                TextStyler textStyler = new TextStyler(editable, mIsLastContent);
                textStyler.setTextStyle(sdocSpan, start, end);
            }
        }

        @Override
        public Editable create() {
            Editable editable = createEditable();
            // The line end is appended before styling so that clamping and colour extension see
            // the full length; task spans set afterwards also cover the newline.
            super.appendLineEnd(editable);

            setTextStyle(editable);
            setTaskStyle(editable);

            return editable;
        }

        @Override
        public Editable createEditable() {
            if (TextUtils.isEmpty(mContent.getText())) {
                // An empty task line gets a zero-width space so the task spans have a character to
                // cover; an empty plain line stays empty.
                String text = mContent.getTaskStyle() != 0 ? "\u200b" : "";
                return Editable.Factory.getInstance().newEditable(text);
            } else {
                return Editable.Factory.getInstance().newEditable(mContent.getText());
            }
        }
    }

    public static class ImageDisplayContentCreator extends DisplayContentCreator {

        public ImageDisplayContentCreator(SpenContentBase content, boolean isSameTaskGroup, boolean isLastContent) {
            super(content, isSameTaskGroup, isLastContent);
        }

        @Override
        public Editable create() {
            Editable editable = createEditable();
            // Task style is set before the line end here, so task spans cover only the zero-width
            // space, unlike in the text creator.
            super.setTaskStyle(editable);
            super.appendLineEnd(editable);
            return editable;
        }

        @Override
        public Editable createEditable() {
            Editable editable = super.createEditable();
            TaskSpan imageSpan = new TaskSpan(8);
            // The span covers the single zero-width space from the base editable, range 0..1.
            editable.setSpan(imageSpan, 0, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return editable;
        }
    }

    /**
     * With the no-argument constructor all three fields stay Integer.MIN_VALUE, and that id is
     * compared against real task ids in isSameTaskGroup.
     */
    public static class TaskInfo {
        private static final String TAG = DataLogger.createTag("SaveNoteResolver$TaskInfo");
        int id = Integer.MIN_VALUE;
        int number = Integer.MIN_VALUE;
        int style = Integer.MIN_VALUE;

        public TaskInfo(SpenContentBase content) {
            this.id = content.getTaskId();
            this.number = content.getTaskNumber();
            this.style = content.getTaskStyle();
        }

        public TaskInfo() {
        }

        public boolean isSameTaskGroup(SpenContentBase content) {
            // Only the id and the given content's style matter; number and the stored style are
            // read only by toString.
            boolean ret = id == content.getTaskId() && content.getTaskStyle() != 0;
            ComposerLogger.logBooleanValue("isSameTaskGroup, ret: ", ret, TAG);

            return ret;
        }

        @NonNull
        @Override
        public String toString() {
            return "id: " + id + ", number: " + number + ", style: " + style;
        }
    }
}
