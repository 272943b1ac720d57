package com.samsung.android.support.senl.nt.base.common.displaydata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * The styled text that the note list shows for a note, as stored in sdoc.displayContent. The
 * framework's own spans travel with the text; the note's TaskSpans follow it as start, end, flags,
 * status and number. CREATOR_VERSION_1 reads the older form, the text alone.
 */
public class DisplayData implements Parcelable {
    private CharSequence mContent = "";

    public DisplayData() {
    }

    public CharSequence getContent() {
        return mContent;
    }

    public void setContent(CharSequence content) {
        mContent = content == null ? "" : content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(mContent, dest, flags);
        if (!(mContent instanceof Spanned)) {
            dest.writeInt(0);
            return;
        }
        Spanned spanned = (Spanned) mContent;
        TaskSpan[] spans = spanned.getSpans(0, spanned.length(), TaskSpan.class);
        dest.writeInt(spans.length);
        for (TaskSpan span : spans) {
            dest.writeInt(spanned.getSpanStart(span));
            dest.writeInt(spanned.getSpanEnd(span));
            dest.writeInt(spanned.getSpanFlags(span));
            dest.writeInt(span.getTaskStatus());
            dest.writeInt(span.getNumber());
        }
    }

    public static final Creator<DisplayData> CREATOR = new Creator<DisplayData>() {
        @Override
        public DisplayData createFromParcel(Parcel source) {
            SpannableStringBuilder content = new SpannableStringBuilder(
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source));
            int count = source.readInt();
            for (int i = 0; i < count; i++) {
                int start = source.readInt();
                int end = source.readInt();
                int flags = source.readInt();
                TaskSpan span = new TaskSpan(source.readInt());
                span.setNumber(source.readInt());
                content.setSpan(span, start, end, flags);
            }
            DisplayData data = new DisplayData();
            data.setContent(content);
            return data;
        }

        @Override
        public DisplayData[] newArray(int size) {
            return new DisplayData[size];
        }
    };

    public static final Creator<DisplayData> CREATOR_VERSION_1 = new Creator<DisplayData>() {
        @Override
        public DisplayData createFromParcel(Parcel source) {
            DisplayData data = new DisplayData();
            data.setContent(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source));
            return data;
        }

        @Override
        public DisplayData[] newArray(int size) {
            return new DisplayData[size];
        }
    };
}
