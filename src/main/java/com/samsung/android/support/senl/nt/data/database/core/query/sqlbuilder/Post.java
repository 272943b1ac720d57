/*
 * Defines staged views of NotesSQLBuilder, each listing only the calls that fit after a given
 * clause. Each return type is either another stage or NotesSQLBuilder itself, which ends the
 * staging. Base is inherited by every stage, and As by Select, From, On and Join.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.sqlbuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Post {

    interface From extends As {
        Join innerJoin(@NonNull String query);

        Join leftJoin(@NonNull String query);

        Where where(@NonNull String value);

        String build();

        NotesSQLBuilder groupBy(@NonNull String value);

        NotesSQLBuilder orderBy(@NonNull String value);
    }

    interface Select extends As {
        From from(@NonNull String query);
    }

    interface As extends Base {
        On on(@NonNull String value);

        As as(@NonNull String alias);

        As as(@NonNull String value, @NonNull String alias);

        NotesSQLBuilder asEnd(@NonNull String value, @NonNull String alias);
    }

    /**
     * After ON the chain may add more AND conditions or move on to further joins, WHERE, grouping,
     * ordering or build.
     */
    interface On extends From {
        On and(@Nullable String value);
    }

    interface When extends Base {
        Then then();

        Then then(@NonNull String value);
    }

    /**
     * After THEN the chain may add another WHEN, extend the THEN value with and/or, or close the
     * CASE with elseEnd.
     */
    interface Then extends Base {
        When when(@NonNull String value);

        Then and(@Nullable String value);

        Then or(@Nullable String value);

        NotesSQLBuilder elseEnd(@NonNull String value);
    }

    interface Where extends Base {
        NotesSQLBuilder and(@Nullable String value);

        NotesSQLBuilder or(@Nullable String value);

        NotesSQLBuilder in(@NonNull String value);

        NotesSQLBuilder notIn(@NonNull String value);

        /**
         * The implementation skips this call for an empty column, so callers can pass an empty
         * sort order.
         */
        NotesSQLBuilder orderBy(@NonNull String column);

        String build();

        NotesSQLBuilder groupBy(@NonNull String value);
    }

    interface Join extends As {
        @Override
        On on(@NonNull String value);
    }
    interface Base {
        NotesSQLBuilder append(@NonNull String value);

        NotesSQLBuilder replace(@NonNull String target, @NonNull String value, @NonNull String to);
    }
}
