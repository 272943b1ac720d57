/*
 * Holds an ordered queue of view-type numbers. It is built either from a scenario code and the
 * fingerprint and biometric flags, or from a list the caller supplies. getNextViewType removes and
 * returns the head, or -1 when the queue is empty. getViewQueue returns the live list, so changes
 * made through it affect later calls.
 */
package com.samsung.android.support.senl.nt.app.lock.model.scenario;

import android.os.Build;

import java.util.ArrayList;

public class LockScenario implements ILockScenario {
    private ArrayList<Integer> mViewQueue;

    public LockScenario(int scenario, boolean isFingerprintEnabled, boolean isBiometricEnabled) {
        makeViewQueue(scenario, isFingerprintEnabled, isBiometricEnabled);
    }

    /**
     * The list is used as given, not copied; a null list makes every later call throw.
     */
    public LockScenario(ArrayList<Integer> viewQueue) {
        mViewQueue = viewQueue;
    }

    /**
     * Queues at most one view type. SCENARIO_NONE and unknown codes leave the queue empty, so
     * getNextViewType then returns -1 right away.
     */
    private void makeViewQueue(int scenario, boolean isFingerprintEnabled, boolean isBiometricEnabled) {
        mViewQueue = new ArrayList<>();
        // Queue the first view type to show for the scenario
        switch (scenario) {
            case SCENARIO_CREATE_PASSWORD:
                mViewQueue.add(1);
                break;
            case SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK:
                mViewQueue.add(11);
                break;
            case SCENARIO_CHANGE_PASSWORD:
                mViewQueue.add(6);
                break;
            case SCENARIO_VERIFY_PASSWORD:
                mViewQueue.add(2);
                break;
            case SCENARIO_VERIFY_PASSWORD_FOR_BIOMETRIC:
                mViewQueue.add(21);
                break;
            case SCENARIO_VERIFY:
                // For example, fingerprint only gives 31 below Android P and 3 from P on;
                // biometric only gives 41 below Q and 4 from Q on. With neither flag it gives 2,
                // the same view as SCENARIO_VERIFY_PASSWORD.
                if (isFingerprintEnabled && isBiometricEnabled) {
                    mViewQueue.add(5);
                } else if (isFingerprintEnabled) {
                    mViewQueue.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? 31 : 3);
                } else if (isBiometricEnabled) {
                    mViewQueue.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? 41 : 4);
                } else {
                    mViewQueue.add(2);
                }
                break;
            case SCENARIO_VERIFY_BACKUP_PASSWORD:
                mViewQueue.add(7);
                break;
            case SCENARIO_NONE:
            default:
                break;
        }
    }

    @Override
    public int getNextViewType() {
        if (!mViewQueue.isEmpty()) {
            // The literal 0 selects remove(int index), so this takes out the head element, not the
            // value 0.
            return mViewQueue.remove(0);
        }

        // -1 means "no more views" and is never queued by makeViewQueue.
        return -1;
    }

    @Override
    public ArrayList<Integer> getViewQueue() {
        return mViewQueue;
    }

    @Override
    public boolean hasNext() {
        return !mViewQueue.isEmpty();
    }

    @Override
    public void insertFront(int type) {
        // Adding at index 0 means this type is returned by the next getNextViewType, ahead of
        // anything already queued.
        mViewQueue.add(0, type);
    }
}
