package com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span;

import androidx.annotation.Size;

import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;

public class Task extends AbsIntegerSpan {
    public static final int TASK_NONE = 0;

    public static final int TASK_TODO = 2;
    public static final int TASK_NUMBERING = 4;
    public static final int TASK_BULLET = 8;

    public Task() {
        super(TASK_NONE);
    }

    public Task(int value) {
        super(value);
    }

    /**
     * Get SPenBulletParagraph
     *
     * @param range range of selected text (start, end)
     * @return SPenBulletParagraph
     */
    public SpenBulletParagraph getSPenSpan(@Size(2) int[] range) {
        return new SpenBulletParagraph(range[0], range[1], getValue());
    }

    @Override
    public int getType() {
        // The value doubles as the type, so getType returns whatever int was set, not only the
        // four constants.
        return getValue();
    }

    public boolean isBullet() {
        // The checks use exact equality, so a value such as 6 matches none of isBullet,
        // isNumbering or isTodo.
        return TASK_BULLET == getValue();
    }

    public boolean isNumbering() {
        return TASK_NUMBERING == getValue();
    }

    public boolean isTodo() {
        return TASK_TODO == getValue();
    }

}
