/*
 * Assembles SQL text by appending keyword constants and caller-supplied fragments to one
 * StringBuilder, returning the same instance from every call so clauses can be chained. The Post
 * interfaces it implements narrow what the chain offers next: select() yields Post.Select, whose
 * from() leads to joins, where and grouping. Methods typed to return NotesSQLBuilder reopen every
 * method. Each keyword carries its own padding spaces, and build() collapses the resulting space
 * runs, so fragments need no spacing care. Fragments are inserted verbatim, with no quoting.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotesSQLBuilder implements SQLKeyword, Post.Select, Post.On, Post.Where, Post.Join, Post.When, Post.Then {
    /**
     * Holds the whole statement so far and is never cleared, so one instance builds one statement;
     * build() can be called repeatedly.
     */
    private final StringBuilder mBuilder;

    public NotesSQLBuilder() {
        mBuilder = new StringBuilder();
    }

    public NotesSQLBuilder(int capacity) {
        mBuilder = new StringBuilder(capacity);
    }

    @Override
    public Post.As as(@NonNull String expression, @NonNull String alias) {
        // The trailing " , " lets the next column follow directly, so the last column of a list
        // must go through asEnd, or a dangling comma ends up before FROM.
        mBuilder.append(expression).append(AS).append(alias).append(" , ");
        return this;
    }

    @Override
    public NotesSQLBuilder asEnd(@NonNull String expression, @NonNull String alias) {
        mBuilder.append(expression).append(AS).append(alias);
        return this;
    }

    @Override
    public NotesSQLBuilder and(@Nullable String value) {
        // A null or empty value appends nothing, not even AND, so optional filters can be passed
        // straight in; or, where and the one-argument orderBy behave the same way.
        if (!TextUtils.isEmpty(value)) {
            mBuilder.append(AND).append(value);
        }
        return this;
    }

    @Override
    public NotesSQLBuilder or(@Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            mBuilder.append(OR).append(value);
        }
        return this;
    }

    public NotesSQLBuilder or() {
        mBuilder.append(OR);
        return this;
    }

    @Override
    public Post.As as(@NonNull String alias) {
        mBuilder.append(AS).append(alias);
        return this;
    }

    public NotesSQLBuilder asEnd(@NonNull String alias) {
        mBuilder.append(AS).append(alias);
        return this;
    }


    @Override
    public NotesSQLBuilder orderBy(@Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            mBuilder.append(ORDER_BY).append(value);
        }
        return this;
    }

    @Override
    public NotesSQLBuilder replace(@NonNull String target, @NonNull String value, @NonNull String to) {
        // Produces " REPLACE(target, value, to) "; the REPLACE constant has no trailing space
        // because the parenthesis follows it directly.
        mBuilder.append(REPLACE).append('(').append(target).append(", ").append(value).append(", ").append(to).append(") ");
        return this;
    }

    public Post.Select select() {
        mBuilder.append(SELECT);
        return this;
    }

    @Override
    public Post.Then then() {
        mBuilder.append(THEN);
        return this;
    }

    /**
     * Opens a CASE that continues through Post.When and Post.Then, e.g.
     * caseWhen("a").then("NULL").elseEnd("b") builds "CASE WHEN a THEN NULL ELSE b END".
     */
    public Post.When caseWhen(@NonNull String value) {
        mBuilder.append(CASE_WHEN).append(value);
        return this;
    }

    @Override
    public NotesSQLBuilder elseEnd(@NonNull String value) {
        mBuilder.append(ELSE).append(value).append(END);
        return this;
    }

    public NotesSQLBuilder else_() {
        mBuilder.append(ELSE);
        return this;
    }

    public NotesSQLBuilder union() {
        mBuilder.append(UNION);
        return this;
    }

    @Override
    public NotesSQLBuilder append(@NonNull String value) {
        mBuilder.append(value);
        return this;
    }

    public NotesSQLBuilder escape(@NonNull String str) {
        mBuilder.append(ESCAPE).append(str);
        return this;
    }

    public NotesSQLBuilder like(@NonNull String value) {
        mBuilder.append(LIKE).append(value);
        return this;
    }

    @Override
    public NotesSQLBuilder groupBy(@NonNull String value) {
        mBuilder.append(GROUP_BY).append(value);
        return this;
    }

    @Override
    public NotesSQLBuilder in(@NonNull String value) {
        // The value is wrapped as given, so it must already be a comma list or subquery: in("1,2")
        // gives " IN (1,2)".
        mBuilder.append(IN).append('(').append(value).append(')');
        return this;
    }

    @Override
    public NotesSQLBuilder notIn(@NonNull String value) {
        mBuilder.append(NOT_IN).append('(').append(value).append(')');
        return this;
    }

    public NotesSQLBuilder having(@NonNull String value) {
        mBuilder.append(HAVING).append(value);
        return this;
    }

    public NotesSQLBuilder except(@NonNull String value) {
        mBuilder.append(EXCEPT).append(value);
        return this;
    }

    public NotesSQLBuilder delimiter() {
        mBuilder.append(DELIMITER);
        return this;
    }

    /**
     * The space collapse runs over the whole text, including inside quoted literals in fragments,
     * so 'a  b' comes out as 'a b'.
     */
    @Override
    public String build() {
        // 여러 구문 사용시 두칸이상 띄어진 부분 한칸 으로 치환: [aaaa |  bbbb] => [aaaa | bbbb] 변환
        return mBuilder.toString().replaceAll(" +", " ").trim();
    }

    public NotesSQLBuilder end() {
        mBuilder.append(END);
        return this;
    }

    /**
     * The schema is expected to be an OrderOption value such as " DESC ", which brings its own
     * spaces.
     */
    public NotesSQLBuilder orderBy(@NonNull String column, @OrderOption String schema) {
        mBuilder.append(ORDER_BY).append(column).append(schema);
        return this;
    }

    public Post.Select select(@NonNull String query) {
        mBuilder.append(SELECT).append(query);
        return this;
    }

    @Override
    public Post.From from(@NonNull String query) {
        mBuilder.append(FROM).append(query);
        return this;
    }

    @Override
    public Post.Where where(@NonNull String value) {
        if (!TextUtils.isEmpty(value)) {
            mBuilder.append(WHERE).append(value);
        }
        return this;
    }

    @Override
    public Post.Join innerJoin(@NonNull String query) {
        mBuilder.append(INNER_JOIN).append(query);
        return this;
    }

    @Override
    public Post.Join leftJoin(@NonNull String query) {
        mBuilder.append(LEFT_JOIN).append(query);
        return this;
    }

    @Override
    public Post.On on(@NonNull String value) {
        mBuilder.append(ON).append(value);
        return this;
    }

    /**
     * Zero or a negative value adds no LIMIT clause at all.
     */
    public NotesSQLBuilder limit(int value) {
        if (value > 0) {
            mBuilder.append(LIMIT).append(value);
        }
        return this;
    }

    @Override
    public Post.When when(@NonNull String value) {
        mBuilder.append(WHEN).append(value);
        return this;
    }

    @Override
    public Post.Then then(@NonNull String value) {
        mBuilder.append(THEN).append(value);
        return this;
    }

    public NotesSQLBuilder union(@NonNull String query) {
        mBuilder.append(UNION).append(query);
        return this;
    }
}
