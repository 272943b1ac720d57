/*
 * Maps an operator code to a new lock strategy instance, with unlisted codes falling back to
 * EmptyStrategy.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;

public class LockManagerStrategyFactory {
    public static final int LOCK = 1;
    public static final int UNLOCK = 2;
    public static final int VERIFY = 3;
    public static final int VERIFY_FOR_CONVERT = 4;
    public static final int VERIFY_FOR_DELETE = 5;
    public static final int VERIFY_WITH_MULTI_ACCOUNT = 6;
    public static final int CREATE_PASSWORD = 7;
    private static final String TAG = LockLogger.createTag(LockManagerStrategyFactory.class.getSimpleName());

    /**
     * Each call returns a fresh instance with DB operations enabled and no listener. The caller
     * must set one before isValid returns true.
     */
    public static LockManagerStrategy getOperator(int operator) {
        androidx.room.util.ValueLogUtils.logValue("getOperator : ", operator, TAG);

        switch (operator) {
            case LOCK:
                return new LockStrategy();
            case UNLOCK:
                return new UnlockStrategy();
            case VERIFY:
                return new VerifyStrategy();
            case VERIFY_FOR_CONVERT:
                return new VerifyForConvertStrategy();
            case VERIFY_FOR_DELETE:
                return new VerifyForDeleteStrategy();
            case VERIFY_WITH_MULTI_ACCOUNT:
                return new VerifyWithMultiAccountStrategy();
            case CREATE_PASSWORD:
                return new CreatePasswordStrategy();
            // Any code outside 1 to 7, for example 0 or 8, gets a strategy that does nothing.
            default:
                return new EmptyStrategy();
        }
    }
}
