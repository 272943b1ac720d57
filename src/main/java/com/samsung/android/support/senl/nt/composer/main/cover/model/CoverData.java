/*
 * Holds the editable state of one note's cover and moves it between components as a Parcelable.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order.
 * equals and hashCode look only at the fields a user edits (title, summary, category, template,
 * color, enabled flag, selected template list). Bookkeeping such as note uuid, state, timestamps,
 * document fields and generate state is left out of both. clone gives each copy its own template
 * list. The static factories return fresh lists and maps that pair string ids with string resource
 * ids.
 */
package com.samsung.android.support.senl.nt.composer.main.cover.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CoverData implements Parcelable, Cloneable {

    /**
     * Final and set only by the constructors. It is left out of equals and hashCode, so covers of
     * two different notes with the same content compare equal.
     */
    private final String mNoteUuid;
    private int mState;
    /**
     * Stored as an int flag rather than a boolean. setEnabled writes only 0 or 1, but the Parcel
     * constructor accepts any int, and isEnabled treats every value other than 1 as false.
     */
    private int mIsEnabled;
    private String mTitle = "";
    private String mSummary = "";
    /**
     * These defaults apply only to objects built with the uuid constructor. The Parcel constructor
     * overwrites every one of them, and nulls written to the parcel come back as null.
     */
    private String mTemplateUuid = "DEFAULT:///";
    private String mColorId = "DEFAULT:///";
    private String mCategoryUuid = "NONE:///";
    private long mCreatedAt;
    private long mLastModifiedAt;
    private int mAvailableAutoCover;
    private String mDocTitle;
    private String mDocPath;
    private String mExtractStr;
    private int mGenerateState;
    /**
     * Stays null until it is set or read from a parcel. Both equals and clone handle null here.
     */
    private ArrayList<String> mSelectedTemplateList;
    private int mCoverType;
    public static final String KEY_COVER_DATA = "cover_data";
    public static final String KEY_GENERATE_COVER = "generate";
    public static final String KEY_EXTRACT_TEXT = "extract_text";
    public static final String KEY_IS_CHANGED = "is_changed";
    /**
     * mGenerateState starts at 0, which equals GENERATE_NONE. setGenerateState does not restrict
     * the value to these constants.
     */
    public static final int GENERATE_NONE = 0;
    public static final int GENERATING = 1;


    /**
     * Only the note uuid is set. The doc fields and the template list stay null, and the numeric
     * fields stay 0.
     */
    public CoverData(String uuid) {
        mNoteUuid = uuid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If a field is added, removed or
     * reordered in one method without the other, every later value shifts into the wrong field, or
     * the read fails on a type mismatch.
     */
    public CoverData(Parcel in) {
        mNoteUuid = in.readString();
        mTitle = in.readString();
        mSummary = in.readString();
        mTemplateUuid = in.readString();
        mColorId = in.readString();
        mCategoryUuid = in.readString();
        mState = in.readInt();
        mIsEnabled = in.readInt();
        mAvailableAutoCover = in.readInt();
        mCreatedAt = in.readLong();
        mLastModifiedAt = in.readLong();
        mDocTitle = in.readString();
        mDocPath = in.readString();
        mExtractStr = in.readString();
        mGenerateState = in.readInt();
        mSelectedTemplateList = in.createStringArrayList();
        mCoverType = in.readInt();
    }

    @Override
    public CoverData clone() {
        try {
            // super.clone() copies every field, including mNoteUuid, by reference. The setters
            // below reassign the same references, except mSelectedTemplateList, which is copied:
            // setSelectedTemplateUuid on one object does not show in the other.
            CoverData clone = (CoverData) super.clone();
            clone.setTitle(mTitle);
            clone.setSummary(mSummary);
            clone.setCategoryUuid(mCategoryUuid);
            clone.setTemplateUuid(mTemplateUuid);
            clone.setColorId(mColorId);
            clone.setEnabled(mIsEnabled == 1);
            clone.setSelectedTemplateList(mSelectedTemplateList == null ? null : new ArrayList<>(mSelectedTemplateList));
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen: the class implements Cloneable, so Object.clone does not throw
            // CloneNotSupportedException.
            throw new AssertionError();
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares only the user-editable content. For example, a clone whose state, timestamps or
        // cover type are then changed still equals the original, because those fields are never
        // checked.
        if (obj instanceof CoverData) {
            CoverData cd = (CoverData) obj;
            if (!mTitle.equals(cd.mTitle)) {
                return false;
            }
            if (!mSummary.equals(cd.mSummary)) {
                return false;
            }
            if (!mCategoryUuid.equals(cd.mCategoryUuid)) {
                return false;
            }
            if (!mTemplateUuid.equals(cd.mTemplateUuid)) {
                return false;
            }
            
            if (!mColorId.equals(cd.mColorId)) {
                return false;
            }
            if (mIsEnabled != cd.mIsEnabled) {
                return false;
            }
            // The template lists must both be null or be equal.
            if (!Objects.equals(mSelectedTemplateList, cd.mSelectedTemplateList)) {
                return false;
            }
            return true;
        }

        // Reached only when obj is not a CoverData. Object.equals is an identity check, so this
        // returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so objects that are equal get the
        // same hash. A field added to equals must be added here too.
        return Objects.hash(mTitle, mSummary, mCategoryUuid, mTemplateUuid, mColorId, mIsEnabled,
                mSelectedTemplateList);
    }


    public String getCategoryUuid() {
        return mCategoryUuid;
    }

    public String getNoteUuid() {
        return mNoteUuid;
    }

    public String getSummary() {
        return mSummary;
    }

    public int getState() {
        return mState;
    }

    public String getTemplateUuid() {
        return mTemplateUuid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getColorId() {
        return mColorId;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public long getLastModifiedAt() {
        return mLastModifiedAt;
    }

    public boolean isEnabled() {
        // Any stored value other than 1, including one read from a parcel, counts as disabled.
        return mIsEnabled == 1;
    }

    public List<String> getSelectedTemplateList() {
        // Returns the stored list itself, not a copy. Changes made through it show in this object
        // and in its equality checks, and the result can be null.
        return mSelectedTemplateList;
    }

    public boolean getAvailableAutoCover() {
        // Same 0/1 flag convention as isEnabled.
        return mAvailableAutoCover == 1;
    }

    public void setDocTitle(String docTitle) {
        this.mDocTitle = docTitle;
    }

    public void setDocPath(String docPath) {
        this.mDocPath = docPath;
    }

    public void setExtractStr(String extractStr) {
        this.mExtractStr = extractStr;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.mCategoryUuid = categoryUuid;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public void setTemplateUuid(String templateUuid) {
        this.mTemplateUuid = templateUuid;
    }

    public void setColorId(String colorId) {
        this.mColorId = colorId;
    }

    public void setCreatedAt(long createDate) {
        this.mCreatedAt = createDate;
    }

    public void setLastModifiedAt(long lastModifiedDate) {
        this.mLastModifiedAt = lastModifiedDate;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void setEnabled(boolean isEnabled) {
        this.mIsEnabled = isEnabled ? 1 : 0;
    }

    public void setSelectedTemplateList(ArrayList<String> selectedTemplateUuidList) {
        // Keeps the caller's list reference. Later changes the caller makes to that list also
        // change this object.
        this.mSelectedTemplateList = selectedTemplateUuidList;
    }

    public void setAvailableAutoCover(boolean isAvailable) {
        this.mAvailableAutoCover = isAvailable ? 1 : 0;
    }

    public String getDocTitle() {
        return mDocTitle;
    }

    public String getDocPath() {
        return mDocPath;
    }

    public String getExtractStr() {
        return mExtractStr;
    }

    public int getGenerateState() {
        return mGenerateState;
    }

    public void setGenerateState(int state) {
        // Stores any int without checking it against GENERATE_NONE or GENERATING.
        mGenerateState = state;
    }

    /**
     * Requires a non-null list and 0 <= index < size. Otherwise set() throws. Clones hold their own
     * copy of the list, so the change does not reach them.
     */
    public void setSelectedTemplateUuid(int index, String templateUuid) {
        mSelectedTemplateList.set(index, templateUuid);
    }

    public int getCoverType() {
        return mCoverType;
    }

    public void setCoverType(int coverType) {
        mCoverType = coverType;
    }

    /**
     * Rebuilds objects from a parcel through the Parcel constructor, so its field order governs
     * the result.
     */
    public static final Parcelable.Creator<CoverData> CREATOR = new Parcelable.Creator<CoverData>() {

        @Override
        public CoverData createFromParcel(Parcel source) {
            return new CoverData(source);
        }

        @Override
        public CoverData[] newArray(int size) {
            return new CoverData[size];
        }

    };

    @Override
    public int describeContents() {
        // The parcel carries only strings, ints, longs and a string list, and no file descriptors,
        // so it reports no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: uuid, five strings, three
        // ints, two longs, three doc strings, generate state, the list, then cover type.
        dest.writeString(mNoteUuid);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mTemplateUuid);
        dest.writeString(mColorId);
        dest.writeString(mCategoryUuid);
        dest.writeInt(mState);
        dest.writeInt(mIsEnabled);
        dest.writeInt(mAvailableAutoCover);
        dest.writeLong(mCreatedAt);
        dest.writeLong(mLastModifiedAt);
        dest.writeString(mDocTitle);
        dest.writeString(mDocPath);
        dest.writeString(mExtractStr);
        dest.writeInt(mGenerateState);
        // A null list is written as null, and createStringArrayList on the reading side returns
        // null for it.
        dest.writeStringList(mSelectedTemplateList);
        dest.writeInt(mCoverType);
    }

    public static List<Pair<String, Integer>> createBgColorIds() {
        List<Pair<String, Integer>> list = new ArrayList<>(Arrays.asList(
                new Pair<>("SKY_BLUE:///", R.string.cover_color_sky_blue_tts),
                new Pair<>("LAVENDER:///", R.string.cover_color_lavender_tts),
                new Pair<>("CORAL:///", R.string.cover_color_coral_tts),
                new Pair<>("ORANGE:///", R.string.cover_color_orange_tts),
                new Pair<>("YELLOW:///", R.string.cover_color_yellow_tts),
                new Pair<>("BEIGE:///", R.string.cover_color_beige_tts),
                new Pair<>("GREEN:///", R.string.cover_color_green_tts),
                new Pair<>("VIVID_BLUE:///", R.string.cover_color_vivid_blue_tts),
                new Pair<>("VIVID_PURPLE:///", R.string.cover_color_vivid_purple_tts),
                new Pair<>("VIVID_CORAL:///", R.string.cover_color_vivid_coral_tts),
                new Pair<>("VIVID_ORANGE:///", R.string.cover_color_vivid_orange_tts),
                new Pair<>("VIVID_YELLOW:///", R.string.cover_color_vivid_yellow_tts),
                new Pair<>("VIVID_GREEN:///", R.string.cover_color_vivid_green_tts),
                new Pair<>("NAVY:///", R.string.cover_color_navy_tts)
        ));
        return list;
    }

    public static HashMap<String, Integer> createCategoryMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("TRAVEL:///", R.string.cover_sticker_travel_tts);
        map.put("INFORMATION:///", R.string.cover_sticker_information_tts);
        map.put("PLANNER:///", R.string.cover_sticker_planner_tts);
        map.put("RECIPE:///", R.string.cover_sticker_recipe_tts);
        map.put("TODO:///", R.string.cover_sticker_todo_tts);
        map.put("STUDY:///", R.string.cover_sticker_study_tts);
        map.put("SHOPPING:///", R.string.cover_sticker_shopping_tts);
        map.put("CASHBOOK:///", R.string.cover_sticker_cashbook_tts);
        map.put("WORKOUT:///", R.string.cover_sticker_workout_tts);
        map.put("DIARY:///", R.string.cover_sticker_diary_tts);
        map.put("WORK:///", R.string.cover_sticker_work_tts);

        return map;
    }

    public static List<Pair<String, Integer>> createCategoryList() {
        List<Pair<String, Integer>> list = new ArrayList<>(Arrays.asList(
                new Pair<>("TRAVEL:///", R.string.cover_sticker_travel_tts),
                new Pair<>("INFORMATION:///", R.string.cover_sticker_information_tts),
                new Pair<>("PLANNER:///", R.string.cover_sticker_planner_tts),
                new Pair<>("RECIPE:///", R.string.cover_sticker_recipe_tts),
                new Pair<>("TODO:///", R.string.cover_sticker_todo_tts),
                new Pair<>("STUDY:///", R.string.cover_sticker_study_tts),
                new Pair<>("SHOPPING:///", R.string.cover_sticker_shopping_tts),
                new Pair<>("CASHBOOK:///", R.string.cover_sticker_cashbook_tts),
                new Pair<>("WORKOUT:///", R.string.cover_sticker_workout_tts),
                new Pair<>("DIARY:///", R.string.cover_sticker_diary_tts),
                new Pair<>("WORK:///", R.string.cover_sticker_work_tts),
                new Pair<>("NONE:///", R.string.cover_sticker_none_tts)
        ));
        return list;
    }
}
