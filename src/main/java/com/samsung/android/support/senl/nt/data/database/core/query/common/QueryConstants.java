/*
 * Shared SQL fragments and limits for the query builders.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.common;

public class QueryConstants {
    private static final char REPLACEMENT_CHARACTER = 0xFFFD;
    /**
     * checkWildcardChar puts this character before %, _ and quotes; the string form quotes it for
     * an ESCAPE clause.
     */
    public static final char ESCAPE_CHARACTER = REPLACEMENT_CHARACTER;
    public static final String ESCAPE_CHARACTER_STRING = "'" + REPLACEMENT_CHARACTER + "'";
    /**
     * isLock 0 and -1 both count as unlocked; LOCKED_CONDITION is the negation for non-null
     * values.
     */
    public static final String UNLOCKED_CONDITION = "(sdoc.isLock=0 OR sdoc.isLock=-1)";
    public static final String LOCKED_CONDITION = "(sdoc.isLock != 0 AND sdoc.isLock != -1)";
    public static final String USED_DOCUMENT_CONDITION = "sdoc.isDeleted = 0";
    /**
     * Chunk size used by SplitTaskExecutor.
     */
    public static final int SPLIT_TASK_UNIT = 500;
}
