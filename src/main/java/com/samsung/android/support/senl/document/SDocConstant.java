package com.samsung.android.support.senl.document;

/**
 * Lock-state codes: 0 is unlocked, and 1 to 4 name the locked file formats.
 */
public class SDocConstant {
	/**
	 * unlocked sdoc
	 */
	public static final int UNLOCKED_SDOC = 0;
	/**
	 * locked sdoc file
	 */
	public static final int LOCKED_SDOC = 1;
	/**
	 * locked spd file
	 */
	public static final int LOCKED_SPD = 2;
	/**
	 * locked snb file
	 */
	public static final int LOCKED_SNB = 3;
	/**
	 * locked tmemo file
	 */
	public static final int LOCKED_TMEMO = 4;
}
