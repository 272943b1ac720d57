package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocks on a future that a service or server callback completes, for at most one minute.
 */
public class FutureWaiter {
    private static final long TIMEOUT_MILLIS = 60_000L;

    /** The future's value; the unit is that of the waiting time, which is one minute. */
    public static Object awaitResult(Future<?> future, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(unit.convert(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS), unit);
    }

    public static Object waitFor(Future<?> future, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return awaitResult(future, unit);
    }
}
