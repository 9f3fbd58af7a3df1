/*
 * Five public bytes describing one play, filled from message bytes and serialised by
 * PacketBuilder.
 */
package com.game.landlord;

public final class TypeInfo {
	public byte count;
	public byte seat;
	public byte mainType;
	public byte subType;
	public byte extra;
}
