package com.samsung.android.sdk.pen.document.textspan;

/**
 * The bullet of the paragraphs of a range: its type (0 none, 2 check box, 4 number, 8 bullet ...),
 * the number of a numbered one and whether a check box is checked.
 */
public final class SpenBulletParagraph extends SpenTextParagraphBase {
    private int mBulletType;
    private int mBulletNumber = 1;
    private boolean mIsChecked;

    public SpenBulletParagraph() {
        super(5);
    }

    public SpenBulletParagraph(int startIndex, int endIndex, int type) {
        super(5, startIndex, endIndex);
        mBulletType = type;
    }

    public int getBulletType() {
        return mBulletType;
    }

    public int getBulletNumber() {
        return mBulletNumber;
    }

    public void setBulletNumber(int number) {
        mBulletNumber = number;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /** Checks or unchecks the check box. */
    public void Checkout(boolean checked) {
        mIsChecked = checked;
    }
}
