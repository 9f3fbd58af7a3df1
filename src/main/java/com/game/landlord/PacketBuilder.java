/*
 * Serialises a card play into an outgoing command-8 packet. A null card list or TypeInfo produces
 * an empty play with only a zero count byte and size 18. Otherwise six TypeInfo bytes and two
 * bytes per card follow, so 3 cards give size 24.
 */
package com.game.landlord;

import com.lantafen.Card;
import com.alvotec.ByteUtil;
import com.drateria.net.Packet;
import com.drateria.util.FileLogger;

import java.util.ArrayList;

public final class PacketBuilder {
	
	public static byte[] buildPacket(ArrayList cards, TypeInfo ti) {
		Packet send = new Packet();
		 send.marker = -1;
		 send.size = 12;
		 send.cmd = 8;
		 send.value = 6;
		 if (cards == null || ti == null) {
			 send.data[0x05] = 0;
			 send.size += 6;
			 
		 } else {
			 send.data[0] = ti.count;
			 send.data[0x01] = ti.seat;
			 send.data[0x02] = ByteUtil.getCardCode(ti.mainType, ti.seat, ti.subType);
			 send.data[0x03] = ByteUtil.pairCode(ti.mainType, ti.subType);
			 send.data[0x04] = ti.extra;
			 send.data[0x05] = ti.count;
			 
			 // cards must hold at least ti.count entries, each written as suit then rank.
			 for (int i=0; i<ti.count; i++) {
				 send.data[0x06+i*2] = (byte) ((Card) cards.get(i)).getSuit();
				 send.data[0x07+i*2] = (byte) ((Card) cards.get(i)).getRank();
			 }
			 send.size += 6;
			 send.size += ti.count * 2;
			 FileLogger.writeLog("type.count = " + ti.count + " send.size = " + send.size);
		 }
		 return ByteUtil.encodeHeader(send);
	}
}
