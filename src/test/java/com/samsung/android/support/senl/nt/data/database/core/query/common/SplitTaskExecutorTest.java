/*
 * Checks SplitTaskExecutor, which runs a function on successive chunks of a list and joins the
 * results in order. The static helpers combine per-chunk answers: getInt adds the chunk results
 * (500 + 500 + 201 = 1201), and getBoolean is true when any chunk returns true, as only the chunk
 * holding 700 does here.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Bulk database work is cut into chunks that stay under SQLite's bound-argument limit. */
public class SplitTaskExecutorTest {
    private static List<Integer> numbers(int count) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void chunksKeepOrderAndSizeLimit() {
        List<Integer> sizes = new ArrayList<>();
        // The function records each chunk's size and returns the chunk copied, so the joined
        // output can be compared with the input.
        List<Integer> out = new SplitTaskExecutor<Integer, Integer>(chunk -> {
            sizes.add(chunk.size());
            return new ArrayList<>(chunk);
        }).execute(numbers(1201));

        // 1201 items split into chunks of 500, 500 and 201, taken in input order.
        assertEquals(Arrays.asList(500, 500, 201), sizes);
        assertEquals(numbers(1201), out);
        assertEquals(1201, SplitTaskExecutor.getInt(chunk -> chunk.size(), numbers(1201)));
        assertTrue(SplitTaskExecutor.getBoolean(chunk -> chunk.contains(700), numbers(1201)));
        // An empty input calls for no chunks and gives an empty result.
        assertEquals(0, new SplitTaskExecutor<Integer, Integer>(chunk -> chunk).execute(Collections.emptyList()).size());
    }
}
