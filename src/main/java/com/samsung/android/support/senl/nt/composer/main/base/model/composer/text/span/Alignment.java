/*
 * Models paragraph alignment as left, right or center, persisted under a caller-given preference
 * key. The default depends on locale: right in RTL mode, left otherwise. The chosen value is
 * cached in mAlign. While the cache is ALIGN_NONE, getValue reads the stored preference, validates
 * it and caches it. setValue writes both the cache and the preference, and getSPenSpan turns the
 * current value into a SpenAlignmentParagraph for a range.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.IntDef;
import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NoSuchElementException;

public class Alignment extends AbsStoredIntegerSpan {
    /**
     * Cached alignment; ALIGN_NONE means not yet resolved, which makes getValue consult the stored
     * preference.
     */
    private int mAlign;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_NONE = -1;

    @IntDef({ALIGN_LEFT, ALIGN_RIGHT, ALIGN_CENTER, ALIGN_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignType {

    }

    /**
     * Constructor of Alignment
     */
    public Alignment(String defaultValueKey) {
        super(defaultValueKey, getDefaultAlign());
        mAlign = ALIGN_NONE;
    }

    /**
     * Calling setValue here persists align under the key at once, so building with a value also
     * changes the stored setting for every reader of that key.
     */
    public Alignment(String defaultValueKey, @AlignType int align) {
        super(defaultValueKey, getDefaultAlign());
        mAlign = ALIGN_NONE;
        setValue(align);
    }

    private static boolean checkValid(int align) {
        return align == ALIGN_LEFT || align == ALIGN_RIGHT || align == ALIGN_CENTER;
    }

    @AlignType
    public static int getDefaultAlign() {
        if (LocaleUtils.isRTLMode()) {
            return Alignment.ALIGN_RIGHT;
        } else {
            return Alignment.ALIGN_LEFT;
        }
    }

    /**
     * Returns the stored value for the given key only when it is left, right or center; any other
     * number, or nothing stored, yields the locale default.
     */
    public static int getStoredValue(String sharedPreferencesName) {
        try {
            int storedAlign = AbsStoredIntegerSpan.getStoredSpan(sharedPreferencesName);
            if (checkValid(storedAlign)) {
                return storedAlign;
            } else {
                return getDefaultAlign();
            }
        } catch (NoSuchElementException e) {
            return getDefaultAlign();
        }
    }

    /**
     * Gets SPenAlignmentParagraph
     *
     * @param range range of selected text (start, end)
     * @return SPenAlignmentParagraph
     */
    public SpenAlignmentParagraph getSPenSpan(@Size(2) int[] range) {
        return new SpenAlignmentParagraph(range[0], range[1], getValue());
    }

    @Override
    @AlignType
    public int getValue() {
        boolean needStored = false;
        if (mAlign == ALIGN_NONE) {
            needStored = true;
        }
        if (needStored) {
            try {
                int storedAlign = super.getStoredSpan();
                if (checkValid(storedAlign)) {
                    mAlign = storedAlign;
                } else {
                    mAlign = getDefaultAlign();
                }
            } catch (NoSuchElementException e) {
                // Nothing stored: the default is returned but not cached, so the next call reads
                // the preference again.
                return getDefaultAlign();
            }
        }
        return mAlign;
    }

    /**
     * Checks whether center aligned or not
     *
     * @return true if center align
     */
    public boolean isCenter() {
        return ALIGN_CENTER == getValue();
    }

    /**
     * Checks whether left aligned or not
     *
     * @return true if left align
     */
    public boolean isLeft() {
        return getValue() == ALIGN_LEFT;
    }

    /**
     * Checks whether right aligned or not
     *
     * @return true if right align
     */
    public boolean isRight() {
        return ALIGN_RIGHT == getValue();
    }

    public void reset() {
        setValue(getDefaultAlign());
    }

    /**
     * Sets align information
     *
     * @param align align information
     */
    @Override
    public void setValue(int align) {
        // No range check here: setValue(ALIGN_NONE) clears the cache and stores -1, which later
        // reads as not stored, so getValue then returns the locale default.
        mAlign = align;
        super.setValue(align);
    }
}
