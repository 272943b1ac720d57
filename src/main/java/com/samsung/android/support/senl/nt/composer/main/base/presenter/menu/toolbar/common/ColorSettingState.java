/*
 * Holds a toolbar's color-setting state: three enable flags, a palette id and a color value. It
 * can also carry that state across a Parcel. compareData checks two states field by field and logs
 * each field that differs, and copyData overwrites one state with another. writeToParcel and the
 * Parcel constructor must keep the same order of five ints: the picker, setting and spoid flags,
 * then the palette id, then the color.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ColorSettingState implements Parcelable {
    private static final String TAG = Logger.createTag("ColorSettingState");
    private boolean mIsColorPickerEnable = false;
    private boolean mIsColorSettingEnable = false;
    private boolean mIsColorSpoidEnable = false;
    /**
     * Starts at -1, the same value as PALETTE_ID_NONE, so a new state reports PALETTE_ID_NONE
     * until setPaletteId or copyData changes it.
     */
    private int mPaletteId = -1;
    /**
     * Kept, compared and parcelled as a raw int, so any int value survives unchanged; the default
     * is 0.
     */
    private int mColor = 0;
    public static final int PALETTE_ID_NONE = -1;

    /**
     * Checks every field instead of stopping at the first mismatch, so each differing field gets
     * its own log call. Returns true only when all five fields are equal. A null argument throws
     * NullPointerException on the first field read.
     */
    public boolean compareData(ColorSettingState objColorSettingState) {
        boolean isEqualData = true;
        if (this.mIsColorPickerEnable != objColorSettingState.mIsColorPickerEnable) {
            isEqualData = false;
            SepVersionLogger.log(new StringBuilder("compareData mIsColorPickerEnable : ").append(this.mIsColorPickerEnable).append(", "), objColorSettingState.mIsColorPickerEnable, TAG);
        }
        if (this.mIsColorSettingEnable != objColorSettingState.mIsColorSettingEnable) {
            isEqualData = false;
            SepVersionLogger.log(new StringBuilder("compareData mIsColorSettingEnable : ").append(this.mIsColorSettingEnable).append(", "), objColorSettingState.mIsColorSettingEnable, TAG);
        }
        if (this.mIsColorSpoidEnable != objColorSettingState.mIsColorSpoidEnable) {
            isEqualData = false;
            SepVersionLogger.log(new StringBuilder("compareData mIsColorSpoidEnable : ").append(this.mIsColorSpoidEnable).append(", "), objColorSettingState.mIsColorSpoidEnable, TAG);
        }
        if (this.mPaletteId != objColorSettingState.mPaletteId) {
            isEqualData = false;
            ComposerLogger.logVerbose(new StringBuilder("compareData PaletteId : ").append(this.mPaletteId).append(", "), objColorSettingState.mPaletteId, TAG);
        }
        if (this.mColor != objColorSettingState.mColor) {
            isEqualData = false;
            ComposerLogger.logVerbose(new StringBuilder("compareData PaletteId : ").append(this.mColor).append(", "), objColorSettingState.mColor, TAG);
        }
        return isEqualData;
    }

    /**
     * Leaves every field at its default: the three flags false, the palette id -1 and the color 0.
     */
    public ColorSettingState() {
    }

    /**
     * Copies all five fields, so compareData between the two states returns true right afterwards.
     * A null argument throws NullPointerException.
     */
    public void copyData(ColorSettingState objColorSettingState) {
        this.mIsColorPickerEnable = objColorSettingState.mIsColorPickerEnable;
        this.mIsColorSettingEnable = objColorSettingState.mIsColorSettingEnable;
        this.mIsColorSpoidEnable = objColorSettingState.mIsColorSpoidEnable;
        this.mPaletteId = objColorSettingState.mPaletteId;
        this.mColor = objColorSettingState.mColor;
    }

    public void setColorPickerEnable(boolean isEnable) {
        this.mIsColorPickerEnable = isEnable;
    }

    public boolean isColorPickerEnable() {
        return this.mIsColorPickerEnable;
    }

    public void setColorSettingEnable(boolean isEnable) {
        this.mIsColorSettingEnable = isEnable;
    }

    public boolean isColorSettingEnable() {
        return this.mIsColorSettingEnable;
    }

    public void setColorSpoidEnable(boolean isEnable) {
        this.mIsColorSpoidEnable = isEnable;
    }

    public boolean isColorSpoidEnable() {
        return this.mIsColorSpoidEnable;
    }

    public void setPaletteId(int paletteId) {
        this.mPaletteId = paletteId;
    }

    public int getPaletteId() {
        return this.mPaletteId;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public int getColor() {
        return this.mColor;
    }

    /**
     * Puts each field on its own line behind a "-@" marker, for readable multi-line log output.
     */
    @Override
    public String toString() {
        return "\n-@    mIsColorPickerEnable: " + this.mIsColorPickerEnable + "\n-@    mIsColorSettingEnable: " + this.mIsColorSettingEnable + "\n-@    mIsColorSpoidEnable: " + this.mIsColorSpoidEnable + "\n-@    mPaletteId: " + this.mPaletteId + "\n-@    mColor: " + this.mColor;
    }

    /**
     * Reads the five ints in the order writeToParcel writes them. For the three flags any nonzero
     * int becomes true, so a stray 2 still reads as enabled.
     */
    public ColorSettingState(Parcel in) {
        boolean enabled;
        // Starts true and is cleared only when the third int is 0.
        boolean spoidEnabled = true;
        if (in.readInt() != 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        this.mIsColorPickerEnable = enabled;
        if (in.readInt() != 0) {
            enabled = true;
        } else {
            enabled = false;
        }
        this.mIsColorSettingEnable = enabled;
        if (in.readInt() == 0) {
            spoidEnabled = false;
        }
        this.mIsColorSpoidEnable = spoidEnabled;
        this.mPaletteId = in.readInt();
        this.mColor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each flag as 1 or 0, then the palette id and the color as raw ints. Any change to
     * this order or count needs the same change in the Parcel constructor, or later fields will be
     * read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int flag;
        // Defaults to 1 and drops to 0 only when spoid is disabled.
        int spoidFlag = 1;
        if (this.mIsColorPickerEnable) {
            flag = 1;
        } else {
            flag = 0;
        }
        dest.writeInt(flag);
        if (this.mIsColorSettingEnable) {
            flag = 1;
        } else {
            flag = 0;
        }
        dest.writeInt(flag);
        if (!this.mIsColorSpoidEnable) {
            spoidFlag = 0;
        }
        dest.writeInt(spoidFlag);
        dest.writeInt(this.mPaletteId);
        dest.writeInt(this.mColor);
    }

    /**
     * Rebuilds states through the Parcel constructor. newArray returns an array of the requested
     * size whose slots are all null.
     */
    public static final Creator<ColorSettingState> CREATOR = new Creator<ColorSettingState>() {
        @Override
        public ColorSettingState createFromParcel(Parcel parcel) {
            return new ColorSettingState(parcel);
        }

        @Override
        public ColorSettingState[] newArray(int size) {
            return new ColorSettingState[size];
        }
    };
}
