/*
 * Holds one compile-time true flag, so any branch testing it is fixed.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

public class SyncBaseConstants {
	public static final boolean SYNC_SUPPORT_NOT_SYNCED_IN_TRASH = true;
}
