/*
 * Pre-checks run before operations and sub-operations are started or stopped. Each check method
 * returns true when the request must be rejected and false when it may proceed, and logs a warning
 * for each rejection. Starting an operation is refused on an unsupported device, for a name over
 * 100 characters, or when 20 operations already exist. Starting a sub-operation needs the owning
 * operation in the list, a name of at most 30 characters and fewer than 10 existing
 * sub-operations. isValidTags uses the same convention, returning true for too many tags or an
 * over-long key or value.
 */
package com.sec.android.diagmonagent.dma.aperf.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sec.android.diagmonagent.common.logger.AppLog;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.dma.aperf.SubOperation;
import com.sec.android.diagmonagent.dma.aperf.Tag;
import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

import java.util.ArrayList;

public class aPerfValidation {

    /*
     * Limit of operations and sub-operations
     */
    public static final int LIMIT_OPERATION = 20;
    public static final int LIMIT_SUBOPERATION = 10;
    /**
     * Compared with Build.VERSION.SEM_PLATFORM_INT in morePalette; lower platform values make the
     * device unsupported.
     */
    private static final int SEP_VER_12_1 = 120100;
    /*
     * Max name length of each field in the operations.
     */
    private static final int MAX_LEN_OPERATION_NAME = 100;
    private static final int MAX_LEN_SUBOPERATION_NAME = 30;
    private static final int MAX_LEN_TAG_KEY = 30;
    private static final int MAX_LEN_TAG_VALUE = 30;
    /**
     * Caps how many tags an operation may carry, not the length of a string.
     */
    private static final int MAX_LEN_TAGS = 3;

    /*
     * Validation of start operation.
     */
    public static boolean checkStartOpPreCondition(Context context, ArrayList<Operation> operations, String opName) {
        String msg;

        // Device support is checked first, so an unsupported device is rejected before any name or
        // count check runs.
        if (!isAvailableDMA(context)) {
            return true;
        }

        // opName must be non-null; 101 characters rejects, while exactly 100 passes.
        if (opName.length() > MAX_LEN_OPERATION_NAME) {
            msg = "The maximum number of OperationName is limited by " + MAX_LEN_OPERATION_NAME + " characters.";
            AppLog.w(msg);
            return true;
        }

        // With 19 existing operations the new one is allowed, making 20; with 20 already present
        // it is refused.
        if (operations.size() < LIMIT_OPERATION) {
            return false;
        }

        msg = "The maximum number of Operation are limited by " + LIMIT_OPERATION + " operations";
        AppLog.w(msg);
        return true;
    }

    /*
     * Validation of start sub operation.
     */
    public static boolean checkStartSubOpPreCondition(ArrayList<Operation> operations, String opId, String subOpName) {
        String msg;

        // A null list cannot hold the owning operation, so the request is rejected outright.
        if (operations == null) {
            msg = "No Operation, you have to made Operation";
            AppLog.w(msg);
            return true;
        }

        // Checked before the owner lookup, so a 31-character name is rejected even when opId is
        // valid.
        if (subOpName.length() > MAX_LEN_SUBOPERATION_NAME) {
            msg = "The maximum number of subOperationName is limited by " + MAX_LEN_SUBOPERATION_NAME + " characters.";
            AppLog.w(msg);
            return true;
        }

        // An empty opId and an unmatched opId both give null and lead to rejection.
        Operation op = aPerfUtil.getTheOperation(operations, opId);
        if (op == null) {
            msg = "It Couldn't find Operation that you made.";
            AppLog.w(msg);
            return true;
        }

        ArrayList<SubOperation> subOperations = op.getSubOps();
        // A null list means the operation has no sub-operations yet, so starting one is allowed.
        if (subOperations == null) {
            return false;
        }
        // Nine existing sub-operations still allow one more; ten or more reject.
        if (subOperations.size() < LIMIT_SUBOPERATION) {
            return false;
        }

        msg = "The maximum number of subOperation is limited by " + LIMIT_SUBOPERATION + " subOperations.";
        AppLog.w(msg);
        return true;
    }

    /*
     * Validation of stop operation.
     */
    public static boolean checkStopOpPreCondition(String opId, ArrayList<Tag> tags) {
        String msg;

        if (TextUtils.isEmpty(opId)) {
            msg = "Your operationId is empty.";
            AppLog.w(msg);
            return true;
        }

        // A null tag list is accepted. Otherwise, a true result from isValidTags (too many tags or
        // an over-long key or value) rejects the stop.
        if (tags == null || !isValidTags(tags)) {
            return false;
        }

        msg = "The Tags that you made aren't available.";
        AppLog.w(msg);
        return true;
    }

    /*
     * Validation of stop sub operation.
     */
    public static boolean checkStopSubOpPreCondition(ArrayList<Operation> ops, String subOpId) {
        String msg;

        if (ops == null) {
            msg = "No Operation, you have to made Operation";
            AppLog.w(msg);
            return true;
        }

        // Only emptiness is checked here; whether the id exists in any operation is not verified.
        if (TextUtils.isEmpty(subOpId)) {
            msg = "subOperation ID is empty.";
            AppLog.w(msg);
            return true;
        }

        return false;
    }

    private static boolean isAvailableDMA(Context context) {
        String msg;

        // checkDMA returns 2 when the agent supports this feature
        if (DiagMonUtil.checkDMA(context) == 2 && morePalette()) {
            return true;
        }

        msg = "It can't be supported on this device.";
        AppLog.w(msg);
        return false;
    }

    /*
     * Validation of tags.
     */
    public static boolean isValidTags(ArrayList<Tag> tags) {
        String msg;
        String len;

        // Four or more tags are rejected immediately, before any key or value is inspected.
        if (tags.size() > MAX_LEN_TAGS) {
            msg = "The operation can't have tags over " + MAX_LEN_TAGS;
            AppLog.w(msg);
            return true;
        }

        // Stops at the first offending tag, checking its key before its value; keys and values
        // must be non-null because length is called on them.
        for (Tag t : tags) {
            if (t.getKey().length() > MAX_LEN_TAG_KEY) {
                len = String.valueOf(MAX_LEN_TAG_KEY);
                msg = "The maximum of Key length is limited by " + len + " characters.";
                AppLog.w(msg);
                msg = "Key : " + t.getKey();
                AppLog.w(msg);
                return true;
            }
            if (t.getValue().length() > MAX_LEN_TAG_VALUE) {
                len = String.valueOf(MAX_LEN_TAG_VALUE);
                msg = "The maximum of Value length is limited by " + len + " characters.";
                AppLog.w(msg);
                msg = "Value : " + t.getValue();
                AppLog.w(msg);
                return true;
            }
        }

        return false;
    }

    private static boolean morePalette() {
        // Devices whose platform int is below the threshold are treated as unsupported by
        // isAvailableDMA.
        return Build.VERSION.SEM_PLATFORM_INT >= SEP_VER_12_1;
    }
}
