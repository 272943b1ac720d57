/*
 * Per-service run mode that the service manager reads when starting, stopping and clearing a
 * registered service.
 */
package com.samsung.android.support.senl.nt.base.common.service;

public enum ServiceType {
    DEFAULT,
    FOREGROUND,
    BACKGROUND
}
