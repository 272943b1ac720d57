/*
 * Keyword constants padded with a space on each side, so they can be appended back to back while
 * NotesSQLBuilder.build() reduces the doubled spaces. REPLACE lacks a trailing space because an
 * opening parenthesis follows it, and DELIMITER is a bare char.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder;

public interface SQLKeyword {
    String AS = " AS ";
    String AND = " AND ";
    String OR = " OR ";
    String FROM = " FROM ";
    String HAVING = " HAVING ";
    String NOT_IN = " NOT IN ";
    String INNER_JOIN = " INNER JOIN ";
    String LEFT_JOIN = " LEFT JOIN ";
    String IN = " IN ";
    String GROUP_BY = " GROUP BY ";
    String ON = " ON ";
    String SELECT = " SELECT ";
    String REPLACE = " REPLACE";
    String WHERE = " WHERE ";
    String ORDER_BY = " ORDER BY ";
    String LIMIT = " LIMIT ";
    char DELIMITER = ';';
    String LIKE = " LIKE ";
    String ESCAPE = " ESCAPE ";
    String TABLE = " TABLE ";
    String WHEN = " WHEN ";
    String THEN = " THEN ";
    String ELSE = " ELSE ";
    String END = " END ";
    String UNION = " UNION ";
    String EXCEPT = " EXCEPT ";
    String CASE_WHEN = " CASE WHEN ";

    /**
     * Holds the sort directions for orderBy(column, schema) and is also used to annotate that
     * parameter.
     */
    @interface OrderOption {
        String ASC = " ASC ";
        String DESC = " DESC ";
    }
}
