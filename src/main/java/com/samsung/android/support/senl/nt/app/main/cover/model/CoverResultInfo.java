/*
 * Holds one note's cover generation state: the entry it belongs to, the generated text and style
 * fields, and the apply and completed flags. It is Parcelable, so a list of these can pass through
 * a saved-instance Bundle and be rebuilt field by field. The constructor that reads a Parcel reads
 * the fields in exactly the order writeToParcel writes them, so adding or moving a field must
 * change both together.
 */
package com.samsung.android.support.senl.nt.app.main.cover.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

public class CoverResultInfo implements Parcelable {
    /**
     * Required by Parcelable so getParcelableArrayList can rebuild items through the Parcel
     * constructor.
     */
    public static final Creator<CoverResultInfo> CREATOR = new Creator<CoverResultInfo>() {
        @Override
        public CoverResultInfo createFromParcel(Parcel in) {
            return new CoverResultInfo(in);
        }

        @Override
        public CoverResultInfo[] newArray(int size) {
            return new CoverResultInfo[size];
        }
    };

    private MainListEntry entry;
    private String title;
    private String originalTitle;
    private String summary;
    private String category;
    private String template;
    private String colorId;
    private String safetyFilterCode;

    private boolean apply;
    /**
     * Read by the chooser after recreation: entries still false here are requested again.
     */
    private boolean completed;

    /**
     * All other fields stay null or false until the setters fill them.
     */
    public CoverResultInfo(MainListEntry entry) {
        this.entry = entry;
    }

    public CoverResultInfo(Parcel in) {
        // MainListEntry's own class loader is passed so the nested Parcelable can be found when
        // unparcelling.
        entry = in.readParcelable(MainListEntry.class.getClassLoader());
        title = in.readString();
        originalTitle = in.readString();
        summary = in.readString();
        category = in.readString();
        template = in.readString();
        colorId = in.readString();
        safetyFilterCode = in.readString();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        apply = in.readByte() != 0;
        completed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getApply() {
        return apply;
    }

    public String getCategory() {
        return category;
    }

    public String getColorId() {
        return colorId;
    }

    public MainListEntry getEntry() {
        return entry;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getSafetyFilterCode() {
        return safetyFilterCode;
    }

    public String getSummary() {
        return summary;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setEntry(MainListEntry entry) {
        this.entry = entry;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setSafetyFilterCode(String safetyFilterCode) {
        this.safetyFilterCode = safetyFilterCode;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Field order here is the wire format and must match the Parcel constructor one-to-one, or
        // later fields read the wrong data.
        dest.writeParcelable(entry, flags);
        dest.writeString(title);
        dest.writeString(originalTitle);
        dest.writeString(summary);
        dest.writeString(category);
        dest.writeString(template);
        dest.writeString(colorId);
        dest.writeString(safetyFilterCode);
        // Stored as 1 or 0 because the booleans are written with writeByte.
        dest.writeByte((byte) (apply ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
    }
}
