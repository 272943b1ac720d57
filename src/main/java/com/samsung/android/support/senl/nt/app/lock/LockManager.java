/*
 * Runs lock, unlock, verify and password requests for note uuids by handing each to a numbered
 * strategy from LockManagerStrategyFactory and reporting the outcome to one ILockManagerListener.
 * Each request method builds a fresh LockStrategyResultListener holding the operation, request
 * code, return data and uuids. It attaches the manager listener, wires the result listener into
 * the new strategy and calls execute. The manager keeps only the latest strategy and result
 * listener, so a new request replaces the previous pair and onActivityResult reaches that strategy
 * alone. Both are parceled on save, and on restore the manager listener, which the parcel does not
 * carry, is attached again.
 */
package com.samsung.android.support.senl.nt.app.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.strategy.ILockStrategyResultListener;
import com.samsung.android.support.senl.nt.app.lock.strategy.LockManagerStrategy;
import com.samsung.android.support.senl.nt.app.lock.strategy.LockManagerStrategyFactory;
import com.samsung.android.support.senl.nt.app.lock.strategy.ResultListenerParcelHelper;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManager;
import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;

import java.util.Arrays;

/**
 * Executes lock/unlock/verify etc through lock strategies.
 */
public class LockManager implements ILockManager {
    /** Extra key for legacy password */
    public static final String EXTRA_KEY_LEGACY_PASSWORD = "extra_key_legacy_password";
    /** Extra key for legacy lock after convert */
    public static final String EXTRA_KEY_LEGACY_LOCK_AFTER_CONVERT = "extra_key_legacy_lock_after_convert";
    private static final String TAG = LockLogger.createTag("LockManager");
    private static final String KEY_LOCK_MANAGER_STRATEGY = "LockManagerStrategy";
    private static final String KEY_LOCK_MANAGER_STRATEGY_RESULT_LISTENER = "ILockStrategyResultListener";
    /**
     * Shared by every result listener this manager creates or restores; restored ones get it back
     * in onRestoreInstanceState.
     */
    private final ILockManagerListener mListener;
    /**
     * Latest strategy started by a request method or restored from a bundle; it is null until
     * then, which makes onActivityResult return false.
     */
    private LockManagerStrategy mStrategy;
    private ILockStrategyResultListener mStrategyListener;
    /**
     * Read only when lock or unlock starts a strategy, so a change applies to the next such call
     * and not to a strategy already running.
     */
    private boolean mLockOperationEnabled = true;

    public LockManager(@NonNull ILockManagerListener listener) {
        mListener = listener;
    }

    @Override
    public void enableLockOperation(boolean enabled) {
        mLockOperationEnabled = enabled;
    }


    /**
     * Runs the lock strategy
     *
     * @param activity activity
     * @param uuidList the uuid to operate lock
     */
    @Override
    public void lock(Activity activity, int requestCode, String... uuidList) {
        LoggerBase.d(TAG, "lock : requestCode(" + requestCode + "), uuidList(" + Arrays.toString(uuidList) + ")");

        // Keeps requestCode and uuidList so the result can be tied back to the call.
        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.LOCK, requestCode, null, uuidList);
        // The manager listener is attached before the strategy can report, since every success and
        // failure callback goes through getListener().
        mStrategyListener.setListener(mListener);
        // The listener's LOCK constant decides which callback reports the result, while the number
        // passed to getOperator picks the strategy; each request method chooses the two
        // separately.
        mStrategy = LockManagerStrategyFactory.getOperator(1);
        // Only lock and unlock pass the DB-operation flag to their strategy; the verify and
        // password methods leave it as the factory returned it.
        mStrategy.setEnabledDBOperation(mLockOperationEnabled);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        // Lock has no return data, so both its listener and its strategy get null for it.
        mStrategy.execute(activity, uuidList, null);
    }


    /**
     * Passes the activity result to the current strategy
     *
     * @param activity    activity
     * @param requestCode Request code
     * @param resultCode  result code
     * @param data        intent
     * @return true : handled
     */
    @Override
    public boolean onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        // An activity result reaches only the latest strategy, and only while isValid() holds;
        // otherwise the method returns false.
        if (mStrategy != null && mStrategy.isValid()) {
            ComposerLogger.appendIntAndLog(new StringBuilder("onActivityResult from/requestCode/resultCode ")
                    .append(activity.getClass().getSimpleName()).append("/").append(requestCode).append("/"), resultCode, TAG);
            return mStrategy.onActivityResult(activity, requestCode, resultCode, data);
        }
        return false;

    }

    /**
     * Runs the unlock strategy
     *
     * @param activity activity
     * @param uuidList the uuid to operate lock
     */
    @Override
    public void unlock(Activity activity, int requestCode, Intent returnData, String... uuidList) {
        LoggerBase.d(TAG, "unlock : requestCode(" + requestCode + "), uuidList(" + Arrays.toString(uuidList) + ")");

        // The same returnData goes to the strategy and to the listener, which hands it back with
        // the stored uuids in onUnlockSuccess.
        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.UNLOCK, requestCode, returnData, uuidList);
        mStrategyListener.setListener(mListener);
        mStrategy = LockManagerStrategyFactory.getOperator(2);
        mStrategy.setEnabledDBOperation(mLockOperationEnabled);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        mStrategy.execute(activity, uuidList, returnData);

    }

    /**
     * Runs the verify strategy
     *
     * @param activity activity
     * @param uuidList the uuid to operate lock
     */
    @Override
    public void verify(Activity activity, int requestCode, Intent returnData, String... uuidList) {
        LoggerBase.d(TAG, "verify : requestCode(" + requestCode + "), uuidList(" + Arrays.toString(uuidList) + ")");

        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.VERIFY, requestCode, returnData, uuidList);
        mStrategyListener.setListener(mListener);
        // On success the default branch of onSuccess reports through onVerifySuccess with the
        // uuids the strategy passes, not the stored list; a failure reports the stored list.
        mStrategy = LockManagerStrategyFactory.getOperator(3);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        mStrategy.execute(activity, uuidList, returnData);
    }

    /**
     * Runs the verify strategy for convert
     *
     * @param activity activity
     * @param uuidList the uuid to operate lock
     */
    @Override
    public void verifyForConvert(Activity activity, int requestCode, Intent returnData, String... uuidList) {
        LoggerBase.d(TAG, "verifyForConvert : requestCode(" + requestCode + "), uuidList(" + Arrays.toString(uuidList) + ")");

        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.VERIFY_FOR_CONVERT, requestCode, returnData, uuidList);
        mStrategyListener.setListener(mListener);
        // Results go through the same verify callbacks as verify, since onSuccess and onFail have
        // no case for VERIFY_FOR_CONVERT.
        mStrategy = LockManagerStrategyFactory.getOperator(4);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        mStrategy.execute(activity, uuidList, returnData);
    }

    @Override
    public void verifyForDelete(Activity activity, int requestCode) {
        LoggerBase.d(TAG, "verifyForDelete : requestCode(" + requestCode + ")");

        // There is no uuid list here, and the strategy receives null for both the uuids and the
        // return data.
        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.VERIFY_FOR_DELETE, requestCode, null);
        mStrategyListener.setListener(mListener);
        mStrategy = LockManagerStrategyFactory.getOperator(5);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        mStrategy.execute(activity, null, null);
    }

    @Override
    public void verifyWithMultiAccount(Activity activity, int requestCode, Intent returnData, String... uuidList) {
        LoggerBase.d(TAG, "verifyWithMultiAccount : requestCode(" + requestCode + "), uuidList(" + Arrays.toString(uuidList) + ")");

        // As with verify, success reports the strategy's uuids through onVerifySuccess and failure
        // reports the stored list through onVerifyFail.
        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.VERIFY_WITH_MULTI_ACCOUNT, requestCode, returnData, uuidList);
        mStrategyListener.setListener(mListener);
        mStrategy = LockManagerStrategyFactory.getOperator(6);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        mStrategy.execute(activity, uuidList, returnData);
    }

    @Override
    public void createPassword(Activity activity, int requestCode, Intent returnData) {
        LoggerBase.d(TAG, "createPassword : requestCode(" + requestCode + ")");

        // With no uuids passed, the listener stores a zero-length array; success and failure both
        // hand back returnData through the create-password callbacks.
        mStrategyListener = new LockStrategyResultListener(LockManagerStrategyFactory.CREATE_PASSWORD, requestCode, returnData);
        mStrategyListener.setListener(mListener);
        mStrategy = LockManagerStrategyFactory.getOperator(7);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
        mStrategy.execute(activity, null, returnData);
    }

    @Override
    public boolean isRequestCodeActivityResult(int requestCode) {
        // True for exactly these six codes, for example 1011; any other code, such as 1004, gives
        // false.
        return requestCode == 1001 ||
                requestCode == 1002 ||
                requestCode == 1003 ||
                requestCode == 1011 ||
                requestCode == 1012 ||
                requestCode == 31;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LoggerBase.d(TAG, "onRestoreInstanceState");

        // savedInstanceState is read without a null check, so it must be non-null. A bundle saved
        // before any request holds null under both keys, which the check below catches.
        mStrategy = savedInstanceState.getParcelable(KEY_LOCK_MANAGER_STRATEGY);
        mStrategyListener = savedInstanceState.getParcelable(KEY_LOCK_MANAGER_STRATEGY_RESULT_LISTENER);

        //Do not set back the listener to the strategy if the strategy and listener cannot be restored from savedInstanceState
        if (mStrategy == null || mStrategyListener == null) {
            LoggerBase.e(TAG, "onRestoreInstanceState invalid Strategy!!!");
            return;
        }

        // Needed because the Parcel constructor leaves the restored listener's mListener null; the
        // restored listener is then linked to the restored strategy.
        mStrategyListener.setListener(mListener);
        mStrategy.setLockStrategyResultListener(mStrategyListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Either value may be null before the first request, and restore then logs an error and
        // keeps nothing wired.
        outState.putParcelable(KEY_LOCK_MANAGER_STRATEGY, mStrategy);

        outState.putParcelable(KEY_LOCK_MANAGER_STRATEGY_RESULT_LISTENER, mStrategyListener);
    }

    /**
     * A parcelable result listener that reports its operation's outcome to the manager listener.
     * The operation, request code, return data and uuids go through the parcel, so a listener
     * restored after the activity is recreated reports as the first one would.
     */
    public static class LockStrategyResultListener implements ILockStrategyResultListener {
        /**
         * Rebuilds a listener through the Parcel constructor; its manager listener stays unset
         * until setListener is called.
         */
        public static final Creator<LockStrategyResultListener> CREATOR = new Creator<LockStrategyResultListener>() {
            @Override
            public LockStrategyResultListener createFromParcel(Parcel in) {
                return new LockStrategyResultListener(in);
            }

            @Override
            public LockStrategyResultListener[] newArray(int size) {
                return new LockStrategyResultListener[size];
            }
        };
        /**
         * Not parceled and not final, so it is the one field that must be set again after a
         * restore.
         */
        private ILockManagerListener mListener;
        private final int mOperation;
        private final int mRequestCode;
        private final Intent mReturnData;
        private final String[] mUuidList;

        /**
         * The operation is one of LockManagerStrategyFactory's operator ints.
         */
        public LockStrategyResultListener(int operation, int requestCode, Intent returnData, String... uuidList) {
            mOperation = operation;
            mRequestCode = requestCode;
            mReturnData = returnData;
            // A call with no uuids, such as the one in verifyForDelete or createPassword, stores a
            // zero-length array here rather than null, and it stays zero-length after a parcel
            // round trip.
            mUuidList = uuidList;
        }

        /**
         * mListener stays null until setListener is called.
         */
        public LockStrategyResultListener(Parcel in) {
            mOperation = in.readInt();
            mRequestCode = in.readInt();
            mReturnData = in.readTypedObject(Intent.CREATOR);
            mUuidList = in.createStringArray();
        }

        @Override
        public ILockManagerListener getListener() {
            return mListener;
        }

        @Override
        public void onSuccess(String... uuids) {
            // Dispatch is by the stored operation, and setListener must have been called first or
            // each case throws a NullPointerException. For example, an UNLOCK listener built with
            // request code 7 and uuids {"a"} calls onUnlockSuccess(7, returnData, {"a"}) whatever
            // uuids the strategy passes.
            switch (mOperation) {
                case LockManagerStrategyFactory.LOCK:
                    // Lock success reports only the request code.
                    getListener().onLockSuccess(mRequestCode);
                    break;
                case LockManagerStrategyFactory.UNLOCK:
                    getListener().onUnlockSuccess(mRequestCode, mReturnData, mUuidList);
                    break;
                case LockManagerStrategyFactory.VERIFY_FOR_DELETE:
                    // There is no uuid list or return data here.
                    getListener().onVerifySuccess(mRequestCode, mReturnData, mUuidList);
                    break;
                case LockManagerStrategyFactory.CREATE_PASSWORD:
                    getListener().onCreatePasswordSuccess(mRequestCode, mReturnData);
                    break;
                default:
                    // outside param. is different with inside param.
                    getListener().onVerifySuccess(mRequestCode, mReturnData, uuids);
                    break;
            }
        }

        @Override
        public void onFail(int cause) {
            // Failures carry the strategy's cause code; every case except CREATE_PASSWORD also
            // reports the stored uuid list.
            switch (mOperation) {
                case LockManagerStrategyFactory.LOCK:
                    getListener().onLockFail(mRequestCode, cause, mUuidList);
                    break;
                case LockManagerStrategyFactory.UNLOCK:
                    getListener().onUnlockFail(mRequestCode, cause, mUuidList);
                    break;
                case LockManagerStrategyFactory.CREATE_PASSWORD:
                    getListener().onCreatePasswordFail(mRequestCode, cause, mReturnData);
                    break;
                default:
                    // VERIFY, VERIFY_FOR_CONVERT, VERIFY_FOR_DELETE and VERIFY_WITH_MULTI_ACCOUNT
                    // all land here; for VERIFY_FOR_DELETE the list is the zero-length array.
                    getListener().onVerifyFail(mRequestCode, cause, mUuidList);
                    break;
            }
        }

        @Override
        public void setListener(ILockManagerListener listener) {
            mListener = listener;
        }

        /**
         * Final, so a subclass keeps the parcel format that the Parcel constructor reads.
         */
        @Override
        public final int describeContents() {
            return ResultListenerParcelHelper.describeContents(this);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // The helper writes first, then the four fields follow in the order the Parcel
            // constructor reads them, so adding or moving a field means changing both sides.
            ResultListenerParcelHelper.writeToParcel(this, dest, flags);
            dest.writeInt(mOperation);
            dest.writeInt(mRequestCode);
            dest.writeTypedObject(mReturnData, flags);
            dest.writeStringArray(mUuidList);
        }
    }
}
