package net.cyberix.pk.desk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandBufferTest {

	private static int be(byte[] f, int off, int n) {
		int v = 0;
		for (int i = 0; i < n; i++) {
			v = (v << 8) | (f[off + i] & 0xff);
		}
		return n == 2 ? (short) v : v;
	}

	@Test
	public void framesCarryCmdSeatAndValue() {
		CommandBuffer buf = new CommandBuffer();
		byte[] bid = buf.buildAction((short) 3, (byte) 2, 3);
		assertEquals(272, bid.length);
		assertEquals(2, be(bid, 0, 2));
		assertEquals(3, be(bid, 2, 2));
		assertEquals(3, be(bid, 8, 4));
		assertEquals(-1, (short) ((bid[260] & 0xff) | bid[261] << 8));

		byte[] pass = buf.buildPass((byte) 4);
		assertEquals(4, be(pass, 0, 2));
		assertEquals(7, be(pass, 2, 2));
		assertEquals(0, pass[16 + 1]);

		byte[] ready = buf.buildReady((byte) 1);
		assertEquals(1, be(ready, 0, 2));
		assertEquals(23, be(ready, 2, 2));
	}
}
