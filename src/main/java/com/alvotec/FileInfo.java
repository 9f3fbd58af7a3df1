/*
 * Plain holder for a name, a size, a type byte and a status byte.
 */
package com.alvotec;

public final class FileInfo {
	public String name;
	public int size;
	public byte type;
	public byte status;

}
