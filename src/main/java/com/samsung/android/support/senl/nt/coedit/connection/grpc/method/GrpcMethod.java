/*
 * Integer codes for gRPC requests; the annotation marks fields and parameters holding one.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface GrpcMethod {
    int START = 0;
    int OPEN = 1;
    int REFRESH = 2;
    int CLOSE = 3;
    int STOP = 4;
    int END = 100;
}
