/*
 * Orders display names in natural order. Whitespace is removed, then both names are walked in
 * step. Runs of digits are compared by numeric value, and other characters are compared one at a
 * time through the default-locale Collator after upper-casing. Where only one name has just left a
 * digit run, that name sorts first. If the walk finds no difference, or stops at its iteration
 * cap, the original strings are compared whole, case-insensitively, through the same Collator.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.sort;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.text.Collator;
import java.util.Comparator;

public class NameComparator implements Comparator<String> {
    private static final String TAG = DataLogger.createTag("NameComparator");
    /**
     * Caps walk iterations, not characters. Each pass advances each name by at most one index, so
     * long names can reach the whole-string fallback after 100 passes.
     */
    private static final int MAX_LOOP_COUNT = 100;
    private static final Collator sCollator = Collator.getInstance();

    public static String getTag() {
        return TAG;
    }

    /**
     * Only lowercase characters are upper-cased before collating, so case alone never separates
     * two letters here.
     */
    private static int compareChar(char c1, char c2) {
        String c3 = String.valueOf(c1);
        if (Character.isLowerCase(c1)) {
            c3 = c3.toUpperCase();
        }
        String c4 = String.valueOf(c2);
        if (Character.isLowerCase(c2)) {
            c4 = c4.toUpperCase();
        }
        return sCollator.compare(c3, c4);
    }

    @Override
    public int compare(String o1, String o2) {
        return compareName(o1, o2);
    }

    private int compareToIgnoreCase(String o1, String o2) {
        return sCollator.compare(o1.toUpperCase(), o2.toUpperCase());
    }

    public int compareName(String s1, String s2) {
        // Stripping whitespace makes "file 2" and "file2" walk identically; the final fallback
        // still uses the unstripped s1 and s2.
        String name1 = s1.replaceAll("\\s+", "");
        String name2 = s2.replaceAll("\\s+", "");

        NameComparatorItem item1 = new NameComparatorItem(name1);
        NameComparatorItem item2 = new NameComparatorItem(name2);

        int loopCount = 0;
        // A name on a digit advances inside findNumberIndex, while a name on a non-digit waits
        // until the other name also reaches a non-digit, so digit runs of different lengths line
        // up, e.g. "a1b" against "a12b".
        do {
            item1.findNumberIndex();
            item2.findNumberIndex();

            // This branch runs while either name is on a non-digit with characters left.
            // Otherwise, once both names end inside digit runs, the trailing runs are compared,
            // e.g. "file2" against "file10" gives 2 < 10, so -1.
            if ((!item1.mCharIsDigit && !item1.isEnd()) || (!item2.mCharIsDigit && !item2.isEnd())) {
                if (!item1.mCharIsDigit && !item2.mCharIsDigit) {
                    // Both names have just left a digit run, so the runs are compared as numbers
                    // before any letter, e.g. "a2b" against "a10b" gives -1.
                    if ((item1.mNumberIndexStart != -1) && (item2.mNumberIndexStart != -1)) {
                        // 숫자 업데이트
                        item1.updateNumber();
                        item2.updateNumber();

                        int ret = Double.compare(item1.mNumber, item2.mNumber);
                        if (ret != 0) {
                            return ret;
                        }

                        // 인덱스 클리어
                        item1.clearIndex();
                        item2.clearIndex();
                    } else {
                        if (item1.mNumberIndexStart != -1) {
                            return -1;
                        } else if (item2.mNumberIndexStart != -1) {
                            return 1;
                        }
                    }
                    int ret = compareChar(item1.mChar, item2.mChar);
                    if (ret != 0) {
                        return ret;
                    }

                    // Both indices are advanced here because findNumberIndex never moves past a
                    // non-digit.
                    item1.mIndex++;
                    item2.mIndex++;
                }
            } else if (item1.isEnd() && item2.isEnd() && item1.mNumberIndexStart != -1 && item2.mNumberIndexStart != -1) {
                // 숫자끼리 먼저 비교
                return item1.compare(item2);
            }
        } while (++loopCount < MAX_LOOP_COUNT && (!item1.isEnd() || !item2.isEnd()));

        // Logs only when the cap, not the end of both names, stopped the walk; the names are
        // encoded before logging.
        if (loopCount >= MAX_LOOP_COUNT && (!item1.isEnd() || !item2.isEnd())) {
            LoggerBase.w(TAG, "Illegal exit loop item1 : " + item1.mLength + " , " + item1.mIndex + " : " + DataLogger.getEncode(name1));
            LoggerBase.w(TAG, "Illegal exit loop item2 : " + item2.mLength + " , " + item2.mIndex + " : " + DataLogger.getEncode(name2));
        }
        // Reached on a tie or at the cap, e.g. "a b" and "ab" tie in the walk and are ordered here
        // in their spaced forms.
        return compareToIgnoreCase(s1, s2);
    }

    /**
     * Cursor state for one name, mutated on every pass of compareName, so an instance serves a
     * single comparison.
     */
    public static class NameComparatorItem {
        String mName;
        int mLength;
        /**
         * -1 means no digit run is pending; otherwise it holds the run's start until clearIndex.
         * mNumberIndexEnd is the exclusive end, set when the next non-digit is read.
         */
        int mNumberIndexStart = -1;
        int mNumberIndexEnd = -1;
        double mNumber;
        int mIndex = 0;
        char mChar;
        boolean mCharIsDigit;

        public NameComparatorItem(String name) {
            // An empty name is replaced by a one-character string, so it still has a character to
            // walk.
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf('\uFFFF');
            }
            mName = name;
            mLength = name.length();
        }

        public void clearIndex() {
            mNumberIndexEnd = -1;
            mNumberIndexStart = -1;
        }

        public int compare(NameComparatorItem target) {
            // Parses each trailing run up to the end of its name; if a parse fails, mNumber keeps
            // its old value. Equal values fall back to the digit strings, so "007" sorts before
            // "7".
            String s1 = this.mName.substring(mNumberIndexStart, mLength);
            try {
                this.mNumber = Double.parseDouble(s1);
            } catch (NumberFormatException e) {
                LoggerBase.e(TAG, "compare, e : " + e.getMessage());
            }
            String s2 = target.mName.substring(target.mNumberIndexStart, target.mLength);
            try {
                target.mNumber = Double.parseDouble(s2);
            } catch (NumberFormatException e) {
                LoggerBase.e(TAG, "compare, e : " + e.getMessage());
            }

            int num = Double.compare(this.mNumber, target.mNumber);
            if (num == 0) {
                return s1.compareTo(s2);
            }
            return num;
        }

        public void findNumberIndex() {
            // Past the end, '\0' is read as a non-digit, so a run still open at the end of the
            // name gets its end index here.
            char c1 = (mIndex < mLength) ? mName.charAt(mIndex) : '\0';
            mChar = c1;
            mCharIsDigit = Character.isDigit(c1);
            if (mCharIsDigit) {
                if (mNumberIndexStart == -1) {
                    mNumberIndexStart = mIndex;
                }
                mIndex++;
            } else {
                if (mNumberIndexStart != -1) {
                    mNumberIndexEnd = mIndex;
                }
            }
        }

        public boolean isEnd() {
            return (mIndex >= mLength);
        }

        public void updateNumber() {
            try {
                mNumber = Double.parseDouble(mName.substring(mNumberIndexStart, mNumberIndexEnd));
            } catch (NumberFormatException e) {
                LoggerBase.e(TAG, "updateNumber, e : " + e.getMessage());
            }
        }
    }
}
