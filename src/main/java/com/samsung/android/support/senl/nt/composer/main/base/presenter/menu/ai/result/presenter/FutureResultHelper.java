package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Waits for the result of an AI request, at most TIMEOUT of the given unit.
 */
public class FutureResultHelper {
    public static final long TIMEOUT = 60;

    public static <T> T getResult(Future<T> future, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        return future.get(TIMEOUT, unit);
    }
}
