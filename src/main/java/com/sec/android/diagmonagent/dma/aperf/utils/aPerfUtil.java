/*
 * Static helpers for operations and sub-operations kept in in-memory lists. They generate UUID
 * ids, look up an operation or sub-operation by id, find which operation owns a sub-operation id,
 * format millisecond timestamps as UTC text and prune operations older than one day. Lookups scan
 * the list linearly and return the first match or null, so duplicate ids resolve to the earliest
 * entry. Shared constants hold the -1 marker that SubOperation starts with and the log tag built
 * from the SDK version.
 */
package com.sec.android.diagmonagent.dma.aperf.utils;

import android.text.TextUtils;

import com.sec.android.diagmonagent.common.logger.AppLog;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.dma.aperf.SubOperation;
import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class aPerfUtil {
    public static final int NOT_USED_SUBOPERATION = -1;
    public static final int NOT_COMPLETED_OPERATION = -1;
    public static final String TAG = "DIAGMON_SDK[" + DiagMonUtil.getSdkVersion() + "]";
    public static final String DUMMY_SUB_OP_ID = "00000000-0000-0000-0000-000000000000";
    public static final String DUMMY_SUB_OP_NAME = "dummy";
    /**
     * One day in milliseconds (86,400,000); scalingOperation removes operations started longer ago
     * than this.
     */
    private static final long EXPIRATION_TIME = TimeUnit.DAYS.toMillis(1);

    // Generate unique ID with UUID format type.
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    // Get the operation object with the id.
    public static Operation getTheOperation(ArrayList<Operation> ops, String opId) {
        // A null or empty id returns null at once without logging; ops itself must be non-null,
        // because a null list would throw when the loop starts.
        if (TextUtils.isEmpty(opId)) {
            return null;
        }

        for (Operation op : ops) {
            if (opId.equals(op.getOpId())) {
                return op;
            }
        }

        // Reached only when a non-empty id matches nothing, so each miss logs one warning.
        AppLog.w("Operation id not found.");
        return null;
    }

    // Get the sub-operation object with the id.
    public static SubOperation getTheSubOperation(ArrayList<SubOperation> subOps, String subOpId) {
        // Unlike getTheOperation, a null list is tolerated here, but a null subOpId throws as soon
        // as the list has an element, because equals is called on it.
        if (subOps == null) {
            return null;
        }

        for (SubOperation subOp : subOps) {
            if (subOpId.equals(subOp.getSubOpId())) {
                return subOp;
            }
        }

        return null;
    }

    // Convert local timestamp to UTC.
    public static String localToUTC(long localTimeMills) {
        String UTC = "";

        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // Output has millisecond precision in UTC whatever the device time zone, and any
            // exception leaves the empty string as the result.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date date = new Date(localTimeMills);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            UTC = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return UTC;
    }

    // Remove expired operation.
    public static void scalingOperation(ArrayList<Operation> ops) {
        // The clock is read once, so every operation is compared against the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<Operation> iterator = ops.iterator();

        while (iterator.hasNext()) {
            Operation op = iterator.next();

            // Expired means start plus one day is strictly before now: with start T, now at T +
            // 86,400,001 ms removes the operation, while exactly T + 86,400,000 keeps it.
            if (op.getStartOpTimeMills() + EXPIRATION_TIME < currentTimeMillis) {
                AppLog.d("Expired operation: " + op.getOpName() + "(" + op.getOpId() + ")");
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove inside a for-each loop would raise.
                iterator.remove();
            }
        }
    }

    // Determine who has sub-operation id in all operations. If not exists, it return null.
    public static Operation whoHasTheSubOpId(ArrayList<Operation> ops, String subOpId) {
        // Operations with a null sub-operation list are skipped. The first operation in list order
        // holding the id is returned, and subOpId must be non-null once any sub-operation is
        // reached.
        for (Operation op : ops) {
            ArrayList<SubOperation> subOps = op.getSubOps();
            if (subOps == null) {
                continue;
            }
            for (SubOperation subOp : subOps) {
                if (subOpId.equals(subOp.getSubOpId())) {
                    return op;
                }
            }
        }
        return null;
    }
}
