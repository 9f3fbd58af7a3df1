/*
 * Static helpers for the game's binary protocol and its resources. They cover little-endian reads
 * and writes of shorts and ints, packing a Packet into one byte array with a 12-byte header before
 * the payload, reading zero-terminated GBK strings, loading bitmaps from raw resources, and
 * mapping rank and card values to byte codes. The writers fill the caller's array in place and
 * return that same array. The readers take a buffer and an offset and assume the bytes they touch
 * exist. encodeHeader relies on writeShort and copyBytes, and readGbkString relies on copyBytes.
 */
package com.alvotec;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.cyberix.pk.doudizhu.R;
import com.drateria.net.Packet;
import com.drateria.util.AppUtils;

public final class ByteUtil {
	/**
	 * Shifts a byte left from 1 until it equals power and counts the shifts, so 8 takes three
	 * shifts and gives 3. power must be 1, 2, 4 up to 64, or -128, because those are the only
	 * values the byte reaches before it becomes 0 and stays there.
	 */
	public static int log2(int power) {
		int v = 0;
		for(byte i = 1; i != power; i <<= 1) {
			v++;
		}

		return (byte)v;
	}

	/**
	 * Any rank other than solo or pair gives 0. For solo, subType 0, 1 and 2 give 0, 17 and 34.
	 * For pair they give 0, 19 and 36. Any other subType gives 15. Example: rank 4 with subType 1
	 * returns 19.
	 */
	public static byte pairCode(byte rank, byte subType) {
		if(RANK_SOLO == rank) {
			if(SUBTYPE_NOBOMB == subType) {
				return 0;

			} else if(SUBTYPE_FIRSTBOMB == subType) {
				return 17;

			} else if(SUBTYPE_SECONDBOMB == subType) {
				return 34;

			}

			return 15;

		} else if(RANK_PAIR == rank) {
			if(SUBTYPE_NOBOMB == subType) {
				return 0;

			} else if(SUBTYPE_FIRSTBOMB == subType) {
				return 19;

			} else if(SUBTYPE_SECONDBOMB == subType) {
				return 36;

			}

			return 15;

		}

		return 0;
	}

	/**
	 * Doubles 1 once per step, so 3 gives 8, and 0 or a negative power gives 1. A power of 31
	 * lands in the sign bit, and 32 or more give 0.
	 */
	public static int powerOfTwo(byte power) {
		int v = 1;
		while(power > 0) {
			v = v << 1;
			power--;
		}

		return v;
	}

    /**
     * Reads little-endian, so the byte at offset is the least significant and 01 00 00 00 reads as
     * 1. The 0xFF masks stop a negative byte from sign-extending over the higher bytes. offset + 3
     * must be inside the buffer.
     */
    public static int readInt(byte[] buf, int offset) {
        return (int)((buf[offset + 3] & 0x00FF) << 24
        		| (buf[offset + 2] & 0x00FF) << 16
        		| (buf[offset + 1] & 0x00FF) << 8
        		| (buf[offset] & 0x00FF));
    }

	public static Bitmap loadSignUpBitmap(Resources res) {
		Bitmap result;
		InputStream is = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel and has no alpha. The purgeable and input-shareable
			// flags let the system drop the pixel memory and decode again from the kept input.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = res.openRawResource(R.drawable.sign_up_normal);
			result = BitmapFactory.decodeStream(is, null, options);

		} catch(Exception ex) {
			// Any failure returns null, and the finally block still closes the stream.
			return null;

		} finally {
			AppUtils.closeQuietly(is);
		}

		return result;
	}

	public static Bitmap loadScaledBitmap(Resources res, int id, int scaledWidth, int scaledHeight) {
		Bitmap pic = null;
		InputStream is = null;

		try {
			is = res.openRawResource(id);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.outHeight = scaledHeight;
			options.outWidth = scaledWidth;

			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

			// Scales without filtering. If decodeStream returned null, this call throws, the catch
			// below swallows it, and the method returns null.
			pic = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);

			// createScaledBitmap can return its source when the size already matches, so the
			// source is recycled only when it is a different object.
			if(bitmap != null && bitmap != pic && bitmap.isRecycled() == false) {
				bitmap.recycle();
			}

		} catch(Exception ex) {

		} finally {
			AppUtils.closeQuietly(is);
		}

		return pic;

	}

	public static String readGbkString(byte[] buffer, int offset, int length) {
		String result = null;
		int size = 0;

		// Stops at the first zero byte or after length bytes. For example, 41 42 00 43 with length
		// 4 keeps two bytes and gives "AB".
		for(int i = offset; i < offset + length; i++) {
			if(buffer[i] == 0) {
				break;
			}

			size++;
		}

		byte[] text = new byte[size];
		copyBytes(buffer, offset, text, 0, size);

		try {
			result = new String(text, "GBK");

		} catch(UnsupportedEncodingException ex) {
			// Returns null when the platform has no GBK charset.
			ex.printStackTrace();
			result = null;

		}

		return result;
	}

	/**
	 * pair.size is the total message length including the 12-byte header, so pair.data must hold
	 * at least size - 12 bytes. Layout: marker, size, reserved and cmd as little-endian shorts at
	 * 0, 2, 4 and 6, three extra bytes at 8 to 10, the low 8 bits of value at 11, and the payload
	 * from 12.
	 */
	public static byte[] encodeHeader(Packet pair) {
		byte[] buffer = new byte[pair.size];

		writeShort(buffer, 0, pair.marker);
		writeShort(buffer, 2, pair.size);
		writeShort(buffer, 4, pair.reserved);
		writeShort(buffer, 6, pair.cmd);

		buffer[8] = pair.extraA;
		buffer[9] = pair.extraB;
		buffer[10] = pair.extraC;
		buffer[11] = (byte)pair.value;

		copyBytes(pair.data, 0, buffer, CMD_HEAD_LENGTH, pair.size - CMD_HEAD_LENGTH);

		return buffer;
	}
	
	/**
	 * Puts the low byte at offset and the high byte at offset + 1, so 0x1234 becomes 34 12.
	 */
	private static byte[] writeShort(byte[] bytes, int offset, short val) {
		int kk = 1;
		
		bytes[kk + offset] = (byte)(val >> 8);
		bytes[0 + offset] = (byte)val;
		return bytes;
	}
	
	private static byte[] copyBytes(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
		return target;
	}
	
	/**
	 * Always writes at indexes 0 to 3, least significant byte first, because this method takes no
	 * offset.
	 */
	public static byte[] writeInt(byte[] buffer, int value) {
		buffer[3] = (byte)(value >> 24);
		buffer[2] = (byte)(value >> 16);
		buffer[1] = (byte)(value >> 8);
		buffer[0] = (byte)value;

		return buffer;
	}
	
	/**
	 * The low byte is masked so it stays unsigned, but the high byte keeps its sign. So FF 7F
	 * reads as 32767 and 00 80 reads as -32768.
	 */
	public static short readShort(byte[] buffer, int offset) {
		short a = (short)(buffer[offset] & 0xFF);
		short b = (short)(buffer[offset + 1] << 8);
		
		return (short)(a | b);
	}
	
	/**
	 * Counts bytes from offset up to and including the first zero, so 41 42 00 gives 3. With no
	 * zero it counts to the end of the buffer. The result goes through a short cast, so counts
	 * above 32767 wrap to negative values.
	 */
	public static int stringLength(byte[] buffer, int offset) {
		int length = 0;
		int size = buffer.length;

		for(int i = offset; i < size; i++) {
			length++;

			if(buffer[i] == 0) {
				break;
			}
		}

		return (short)length;
	}
    /**
     * Gives -1 when nothing matches. Codes over 127 wrap in the byte cast: 212 becomes -44 and 131
     * becomes -125. For spades, only subType matters.
     */
    public static byte getCardCode(byte cardType, byte cardValue, byte subType) {
        int resultCode = -1;

        switch(cardType) {
        // 方块
        case CARD_SQUARE:
        	if(ACE_VALUE == cardValue) {
        		resultCode = 17;
        		
        	} else if(TWO_VALUE == cardValue) {
        		resultCode = -32;
        		
        	} else if(cardValue >= 5 && cardValue <= QUEEN_VALUE) {
        		// Values 5 to 12 share one code. Values 3, 4, 13 and any value not listed fall
        		// through to -1.
        		resultCode = 49;
        		
        	}
        	
            break;

        // 梅花
        case CARD_PLUM_FLOWER:
        	if(ACE_VALUE == cardValue) {
        		resultCode = 34;
        		
        	} else if(cardValue >= THREE_VALUE && cardValue <= 10) {
        		// Values 3 to 10 share one code. Any value other than these and the ace gives -1.
        		resultCode = 98;
        		
        	}

        	break;

        // 红心
        case CARD_HEART:
            // Every value other than the ace maps to the same code, including values outside the
            // card range.
            resultCode = (ACE_VALUE == cardValue) ? 67 : 131;
            break;

        // 黑桃
        case CARD_SPADE:
        	if(0 == subType) {
        		resultCode = 212;
        		
        	} else if(subType < 3) {
        		// A negative subType also passes this test and gives 116. A subType of 3 or more
        		// gives -1.
        		resultCode = 116;
        		
        	}

        	break;

        default:
            break;
        }

        return (byte)resultCode;

    }
    
    /**
     * Length of the fixed header that encodeHeader writes; the payload starts at this index.
     */
    final static int CMD_HEAD_LENGTH =      12;
    
	final static byte SUBTYPE_NOBOMB =      0;
	final static byte SUBTYPE_FIRSTBOMB =   1;
	final static byte SUBTYPE_SECONDBOMB =  2;
	final static byte RANK_SOLO =           3;
	final static byte RANK_PAIR =           4;
	final static byte TWO_VALUE =           2;
	final static byte ACE_VALUE =           1;
	final static byte CARD_SQUARE =          1;
	final static byte CARD_PLUM_FLOWER =     2;
	final static byte CARD_HEART =           3;
	final static byte THREE_VALUE =          3;
	final static byte CARD_SPADE =           4;
	final static byte QUEEN_VALUE =         12;
}
