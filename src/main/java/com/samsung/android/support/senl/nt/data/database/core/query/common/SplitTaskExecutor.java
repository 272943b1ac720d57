/*
 * Runs work over a collection in chunks of at most SPLIT_TASK_UNIT items. execute concatenates
 * per-chunk lists from the stored function, getInt sums per-chunk counts, and getBoolean stops at
 * the first chunk whose predicate is true. Each first copies the collection into a list, so chunks
 * follow its iteration order and callbacks receive subList views of that copy. With 500 per chunk,
 * 1,234 items give chunks of 500, 500 and 234.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.common;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SplitTaskExecutor<Input, Output> {
    private final Function<List<Input>, List<Output>> mFunction;

    public SplitTaskExecutor(@NonNull Function<List<Input>, List<Output>> function) {
        mFunction = function;
    }

    public static <T> boolean getBoolean(
            @NonNull SplitPredicate<List<T>> predicate,
            @NonNull Collection<T> collection
    ) {
        List<T> allData = new ArrayList<>(collection);
        // An empty collection runs no chunk and returns false.
        while (!allData.isEmpty()) {
            int length = Math.min(QueryConstants.SPLIT_TASK_UNIT, allData.size());
            List<T> data = allData.subList(0, length);
            if (predicate.test(data)) {
                return true;
            }
            allData = allData.subList(length, allData.size());
        }
        return false;
    }

    public static <T> int getInt(
            @NonNull CountFunction<Collection<T>> countFunction,
            @NonNull Collection<T> collection
    ) {
        List<T> allData = new ArrayList<>(collection);
        int count = 0;
        // An empty collection gives 0, and the sum is plain int addition.
        while (!allData.isEmpty()) {
            int length = Math.min(QueryConstants.SPLIT_TASK_UNIT, allData.size());
            List<T> data = allData.subList(0, length);
            count += countFunction.applyAsInt(data);
            allData = allData.subList(length, allData.size());
        }
        return count;
    }

    @NonNull
    public List<Output> execute(@NonNull Collection<Input> collection) {
        List<Input> allData = new ArrayList<>(collection);
        List<Output> outputData = new ArrayList<>();
        while (!allData.isEmpty()) {
            int length = Math.min(QueryConstants.SPLIT_TASK_UNIT, allData.size());
            List<Input> data = allData.subList(0, length);
            List<Output> output = mFunction.apply(data);
            // A null chunk result is skipped, and the other chunks' results keep their order.
            if (output != null) {
                outputData.addAll(output);
            }
            allData = allData.subList(length, allData.size());
        }

        return outputData;
    }

    public interface SplitPredicate<I> {

        boolean test(I i);
    }

    public interface CountFunction<I> {

        int applyAsInt(I i);
    }

}
