/*
 * Lets a listener report the log tag that identifies it.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.util;

public interface OtDetectionListener {
     String getTag();
}
