/*
 * Holds the handwriting toolbar's state so it can be saved and restored as a Parcelable: color
 * settings per key, selected menu ids, the setting view open under each parent, and a few scalar
 * fields. The per-key color accessors look up a ColorSettingState that must first be registered
 * with setColorSettingState, while the key-less checks scan every entry. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and copyData copies another
 * instance's state into this one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common.ColorSettingState;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HwToolbarState implements Parcelable {
    private static final String TAG = Logger.createTag("HWToolbarState");
    /**
     * LinkedHashMap keeps keys in insertion order, which decides the key that getColorSpoidKey
     * returns when more than one has the eyedropper on.
     */
    private final LinkedHashMap<Integer, ColorSettingState> mColorSettingState = new LinkedHashMap<>();
    private int mEyedropperColor = 0;
    /**
     * Neither recent color is written by writeToParcel or copied by copyData, so both start at 0
     * in a restored or copied instance.
     */
    private int mRecentColor = 0;
    private int mRecentStyleColor = 0;
    private int mLayoutOrientation = -1;
    private int mLastPenType = 2;
    private int mSelectionChangeStyleViewMode = 0;
    /**
     * Stored as an int (1 true, 0 false) so it can pass through Parcel.writeInt; the boolean
     * accessors convert it.
     */
    private int mAssistancePreviouslyUsed = 0;
    private List<Integer> mHWToolbarSelectedMenu = new ArrayList<>();
    /**
     * Maps a parent view id to the one setting view id shown under it.
     */
    private Map<Integer, Integer> mHWToolbarShownSettingViews = new HashMap<>();

    public HwToolbarState() {
        // empty
    }

    /**
     * Reads in the order writeToParcel writes: eyedropper color, entry count with key/state pairs,
     * selected menu list, shown-views map, then orientation, pen type, style view mode and
     * assistance flag. Changing one side without the other misreads every later field.
     */
    public HwToolbarState(Parcel input) {
        mEyedropperColor = input.readInt();
        int size = input.readInt();
        for (int idx = 0; idx < size; idx++) {
            // For example, a count of 2 reads key, state, key, state.
            mColorSettingState.put(input.readInt(), ColorSettingState.class.cast(input.readParcelable(ColorSettingState.class.getClassLoader())));
        }
        // An empty list or map replaces a null result from the Parcel, so later calls can use both
        // without null checks.
        mHWToolbarSelectedMenu = input.readArrayList(Integer.class.getClassLoader());
        if (mHWToolbarSelectedMenu == null) {
            mHWToolbarSelectedMenu = new ArrayList<>();
        }
        mHWToolbarShownSettingViews = input.readHashMap(Integer.class.getClassLoader());
        if (mHWToolbarShownSettingViews == null) {
            mHWToolbarShownSettingViews = new HashMap<>();
        }
        mLayoutOrientation = input.readInt();
        mLastPenType = input.readInt();
        mSelectionChangeStyleViewMode = input.readInt();
        mAssistancePreviouslyUsed = input.readInt();
    }

    /**
     * Each per-key method needs setColorSettingState(key) to have run first; for an unknown key
     * get returns null and the call throws NullPointerException.
     */
    public int getColor(int key) {
        return mColorSettingState.get(key).getColor();
    }

    public void setColor(int key, int color) {
        mColorSettingState.get(key).setColor(color);
    }

    public boolean isColorPickerEnable(int key) {
        return mColorSettingState.get(key).isColorPickerEnable();
    }

    public void setColorPickerEnable(int key, boolean enable) {
        mColorSettingState.get(key).setColorPickerEnable(enable);
    }

    public boolean isColorSettingEnable(int key) {
        return mColorSettingState.get(key).isColorSettingEnable();
    }

    public void setColorSettingEnable(int key, boolean enable) {
        mColorSettingState.get(key).setColorSettingEnable(enable);
    }

    public boolean isColorSpoidEnable(int key) {
        return mColorSettingState.get(key).isColorSpoidEnable();
    }

    /**
     * Adds a default state only when the key is absent, so calling it again keeps the existing
     * color and flags.
     */
    public void setColorSettingState(int key) {
        if (!mColorSettingState.containsKey(key)) {
            mColorSettingState.put(key, new ColorSettingState());
        }
    }

    public void setColorSpoidEnable(int key, boolean enable) {
        mColorSettingState.get(key).setColorSpoidEnable(enable);
    }

    public int getPaletteId(int key) {
        return mColorSettingState.get(key).getPaletteId();
    }

    public void setPaletteId(int key, int paletteId) {
        mColorSettingState.get(key).setPaletteId(paletteId);
    }


    /**
     * True if any registered key has the picker enabled, false when none is registered; the two
     * checks below work the same way.
     */
    public boolean isColorPickerEnable() {
        for (ColorSettingState colorSettingState : mColorSettingState.values()) {
            if (colorSettingState.isColorPickerEnable()) {
                return true;
            }
        }
        return false;
    }

    public boolean isColorSettingEnable() {
        for (ColorSettingState colorSettingState : mColorSettingState.values()) {
            if (colorSettingState.isColorSettingEnable()) {
                return true;
            }
        }
        return false;
    }

    public boolean isColorSpoidEnable() {
        for (ColorSettingState colorSettingState : mColorSettingState.values()) {
            if (colorSettingState.isColorSpoidEnable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first key in insertion order with the eyedropper on, or 0 when none has it; with
     * keys 3 and 5 both on, it returns 3.
     */
    public int getColorSpoidKey() {
        for (Map.Entry<Integer, ColorSettingState> entry : mColorSettingState.entrySet()) {
            if (entry.getValue().isColorSpoidEnable()) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /**
     * Turns the eyedropper off for every key but keeps the entries.
     */
    public void clearColorSpoidEnable() {
        for (ColorSettingState colorSettingState : mColorSettingState.values()) {
            colorSettingState.setColorSpoidEnable(false);
        }
    }

    public void setRecentColor(int recentColor) {
        mRecentColor = recentColor;
    }

    public int getRecentColor() {
        return mRecentColor;
    }

    public void setRecentStyleColor(int recentStyleColor) {
        mRecentStyleColor = recentStyleColor;
    }

    public int getRecentStyleColor() {
        return mRecentStyleColor;
    }

    public int getEyedropperColor() {
        return mEyedropperColor;
    }

    public void setEyedropperColor(int eyedropperColor) {
        mEyedropperColor = eyedropperColor;
    }

    public void setLastPenType(int lastPenType) {
        mLastPenType = lastPenType;
    }

    public int getLastPenType() {
        return mLastPenType;
    }

    /**
     * Returns the live list, so changes made by the caller alter this state directly.
     */
    public List<Integer> getSelectedMenu() {
        return mHWToolbarSelectedMenu;
    }

    public void addSelectedMenu(Integer viewId) {
        // Duplicates are skipped, so each id appears at most once.
        if (!mHWToolbarSelectedMenu.contains(viewId)) {
            mHWToolbarSelectedMenu.add(viewId);
        }
    }

    /**
     * The Integer parameter selects List.remove(Object), so this removes the id by value, not the
     * element at that index.
     */
    public void removeSelectedMenu(Integer viewId) {
        mHWToolbarSelectedMenu.remove(viewId);
    }

    public void setSelectionChangeStyleViewMode(int mode) {
        mSelectionChangeStyleViewMode = mode;
    }

    public int getSelectionChangeStyleViewMode() {
        return mSelectionChangeStyleViewMode;
    }

    public void setAssistancePreviouslyUsed(boolean assistancePreviouslyUsed) {
        mAssistancePreviouslyUsed = assistancePreviouslyUsed ? 1 : 0;
    }

    public boolean getAssistancePreviouslyUsed() {
        return mAssistancePreviouslyUsed == 1;
    }

    public Map<Integer, Integer> getShownSettingViews() {
        return mHWToolbarShownSettingViews;
    }

    public boolean isShownSettingViews() {
        return !mHWToolbarShownSettingViews.isEmpty();
    }

    public boolean isShownSettingViews(Integer parentId) {
        return mHWToolbarShownSettingViews.containsKey(parentId);
    }

    /**
     * True only when the parent has an entry and its stored view id equals viewId; Objects.equals
     * compares the Integer values.
     */
    public boolean isShownSettingViews(Integer viewId, Integer parentId) {
        return mHWToolbarShownSettingViews.containsKey(parentId) && Objects.equals(mHWToolbarShownSettingViews.get(parentId), viewId);
    }

    /**
     * Only the first view added for a parent is kept; another view for the same parent is ignored
     * until removeShownSettingViews clears that parent.
     */
    public void addShownSettingViews(Integer viewId, Integer parentId) {
        if (!mHWToolbarShownSettingViews.containsKey(parentId)) {
            mHWToolbarShownSettingViews.put(parentId, viewId);
        }
    }

    public void removeShownSettingViews(Integer parentId) {
        mHWToolbarShownSettingViews.remove(parentId);
    }

    public void clearShownSettingViews() {
        LoggerBase.i(TAG, "clearShownSettingViews " + mHWToolbarShownSettingViews.size());
        mHWToolbarShownSettingViews.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // general
        dest.writeInt(mEyedropperColor);

        dest.writeInt(mColorSettingState.size());
        for (Map.Entry<Integer, ColorSettingState> entry : mColorSettingState.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        // HW toolbar state
        dest.writeList(mHWToolbarSelectedMenu);
        dest.writeMap(mHWToolbarShownSettingViews);

        dest.writeInt(mLayoutOrientation);
        dest.writeInt(mLastPenType);
        dest.writeInt(mSelectionChangeStyleViewMode);
        dest.writeInt(mAssistancePreviouslyUsed);
    }

    /**
     * Each ColorSettingState is copied into a new object, so the two instances never share one,
     * and keys present only in this instance stay as they are. The menu list and shown-views map
     * are cleared and refilled with the source's elements.
     */
    public void copyData(HwToolbarState source) {
        mEyedropperColor = source.mEyedropperColor;
        for (Map.Entry<Integer, ColorSettingState> entry : source.mColorSettingState.entrySet()) {
            ColorSettingState colorSettingState = new ColorSettingState();
            colorSettingState.copyData(entry.getValue());

            mColorSettingState.put(entry.getKey(), colorSettingState);
        }

        mHWToolbarSelectedMenu.clear();
        mHWToolbarSelectedMenu.addAll(source.getSelectedMenu());
        mHWToolbarShownSettingViews.clear();
        mHWToolbarShownSettingViews.putAll(source.getShownSettingViews());
        mLayoutOrientation = source.mLayoutOrientation;
        mLastPenType = source.mLastPenType;
        mSelectionChangeStyleViewMode = source.mSelectionChangeStyleViewMode;
    }

    public void setLayoutOrientation(int layoutOrientation) {
        mLayoutOrientation = layoutOrientation;
    }

    public int getLayoutOrientation() {
        return mLayoutOrientation;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public void setSelectMenu(List<Integer> menuList) {
        mHWToolbarSelectedMenu = menuList;
    }

    @Override
    public String toString() {
        // Only the menu, setting-view, eyedropper and color-state fields are included.
        return "\n-@" + "    mHWToolbarSelectedMenu: " + mHWToolbarSelectedMenu
                + "\n-@" + "    mHWToolbarShownSettingViews: " + mHWToolbarShownSettingViews
                + "\n-@" + "    mEyedropperColor: " + mEyedropperColor
                + "\n-@" + "    mColorSettingState: " + mColorSettingState;
    }

    /**
     * Used by the Parcelable framework to rebuild instances through the Parcel constructor.
     */
    public static final Creator<HwToolbarState> CREATOR = new Creator<HwToolbarState>() {
        @Override
        public HwToolbarState createFromParcel(Parcel in) {
            return new HwToolbarState(in);
        }

        @Override
        public HwToolbarState[] newArray(int size) {
            return new HwToolbarState[size];
        }
    };
    @Retention(RetentionPolicy.SOURCE)
    public @interface LastPenType {
    }
}
