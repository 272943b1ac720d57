/*
 * Scenario codes, plus a queue of view types to show: getNextViewType takes the head, hasNext
 * checks for more, insertFront pushes a type ahead. Scenario codes and view-type numbers are
 * separate ranges.
 */
package com.samsung.android.support.senl.nt.app.lock.model.scenario;

import java.util.ArrayList;

public interface ILockScenario {
    int SCENARIO_NONE = 0;
    int SCENARIO_CREATE_PASSWORD = 1;
    int SCENARIO_CHANGE_PASSWORD = 2;
    int SCENARIO_VERIFY_PASSWORD = 3;
    int SCENARIO_VERIFY_PASSWORD_FOR_BIOMETRIC = 4;
    int SCENARIO_VERIFY = 5;
    int SCENARIO_VERIFY_BACKUP_PASSWORD = 6;
    int SCENARIO_CREATE_PASSWORD_NO_ACCOUNT_CHECK = 11;

    int getNextViewType();

    ArrayList<Integer> getViewQueue();

    boolean hasNext();

    void insertFront(int viewType);
}
