/*
 * Holds one atom's length and position in the file, as stored by M4aInfo.putAtom; the no-argument
 * constructor starts both at zero.
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

public class AtomProperties {
	private int mLength;
	private long mPosition;

	public AtomProperties() {
		mLength = 0;
		mPosition = 0;
	}

	public AtomProperties(int length, long position) {
		mLength = length;
		mPosition = position;
	}

	public int getLength() {
		return mLength;
	}

	public long getPosition() {
		return mPosition;
	}

	public void setLength(int length) {
		this.mLength = length;
	}

	public void setPosition(long position) {
		this.mPosition = position;
	}
}
