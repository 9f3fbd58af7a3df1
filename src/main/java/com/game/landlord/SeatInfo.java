/*
 * Holds a short value and a byte flag; the package-private constructor zeroes both, and public
 * getters and setters replace either field.
 */
package com.game.landlord;

public final class SeatInfo {
	private short value;
	private byte flag;

	SeatInfo() {
		value = 0;
		flag = 0;
	}

	public SeatInfo(short aValue, byte aFlag) {
		value = aValue;
		flag = aFlag;
	}

	public final short getValue() {
		return value;
	}

	public final void setFlag(byte aFlag) {
		flag = aFlag;
	}

	public final void setValue(short aValue) {
		value = aValue;
	}

	public final byte getFlag() {
		return flag;
	}
}
