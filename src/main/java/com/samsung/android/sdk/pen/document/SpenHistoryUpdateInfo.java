/*
 * Declares no fields or methods; only the implicit constructor exists.
 */
package com.samsung.android.sdk.pen.document;

public class SpenHistoryUpdateInfo {
}
