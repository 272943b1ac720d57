/*
 * Records, for each adapter slot, which original index now sits there. init builds an identity
 * array, and arrangePosition reorders it as one item moves between slots.
 */
package com.samsung.android.support.senl.nt.app.main.folder.model;

public class FolderPositionMap {
    int[] mAdapterPosition = null;

    public void init(int count) {
        mAdapterPosition = null;

        if (count > 0) {
            mAdapterPosition = new int[count];
            for (int i = 0; i < count; i++) {
                mAdapterPosition[i] = i;
            }
        }
    }

    /**
     * Returns -1 when no array exists, which happens before init or after init with a count of
     * zero or less.
     */
    public int getPosition(int adapterPosition) {
        if (mAdapterPosition == null) {
            return -1;
        } else {
            return mAdapterPosition[adapterPosition];
        }
    }

    public void arrangePosition(int from, int to) {
        if (from == to) {
            return;
        }

        // Saves the moved entry, shifts the entries in between one step toward its old slot, then
        // puts it at to. For example, [0,1,2,3] with from 1 and to 3 becomes [0,2,3,1].
        int temp = mAdapterPosition[from];

        if (from < to) {
            for (int i = from; i < to; i++) {
                mAdapterPosition[i] = mAdapterPosition[i + 1];
            }
            mAdapterPosition[to] = temp;
        } else {
            for (int i = from; i > to; i--) {
                mAdapterPosition[i] = mAdapterPosition[i - 1];
            }
            mAdapterPosition[to] = temp;
        }
    }
}
