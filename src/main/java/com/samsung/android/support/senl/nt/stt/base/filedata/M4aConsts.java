/*
 * Shared constants for m4a atom handling: four-character atom names used as keys in M4aInfo, size
 * offsets, and a lock object.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

public class M4aConsts {
	public static final int SMALL_SEG = 4;
	/**
	 * Size field plus name field of an atom header; the helpers add this to the udta position to
	 * land just past that header.
	 */
	public static final int NAME_PLUS_LENGTH = 8;

	public static final int RECORDING_MODE_EXTENSION = 0;

	public static final Object FILE_LOCK = new Object();

	public static final String STTD = "sttd";
	public static final String SMTA = "smta";
	public static final String SAUT = "saut";
	public static final String SPDT = "spdt";
	public static final String SMDT = "smdt";

	public static final String MDAT = "mdat";
	public static final String UDTA = "udta";
	public static final String MOOV = "moov";
}
