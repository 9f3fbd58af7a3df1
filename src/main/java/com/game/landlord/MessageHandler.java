/*
 * Decodes server message payloads for a three-seat card table and applies them to the shared
 * GameState. The decoded data covers hands, plays, bottom cards, roles, rankings, prize records
 * and the end-of-table summary. Each card is read as a big-endian two-byte value into a Card. Seat
 * 0 is the local player (touchHandler), 1 the left view and 2 the right view, and roles use 1 for
 * the seat holding the bottom cards and 2 for the others. Handlers that show plays queue cards on
 * gs.animator before calling start(seat), and sounds go out through GameListener.onCardPlayed as
 * numeric ids.
 */
package com.game.landlord;

import com.lantafen.Card;
import com.alvotec.ByteUtil;
import com.game.info.PacketHeader;
import com.game.info.SessionInfo;
import com.drateria.util.FileLogger;
import com.game.data.GameListener;
import com.game.data.GameState;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.doudizhu.R;

public final class MessageHandler {

	/**
	 * Sends sound ids for the play type in ti through game.onCardPlayed, where index is the
	 * caller's sex value for the seat. For most mainType cases, index 1 gives base+1, index 2
	 * gives base and any other index gives nothing; a fixed per-type id follows in every case. For
	 * example, mainType 49 with index 1 sends 13 and then 45. Types 17 and 34 send only 42, and an
	 * unlisted mainType sends nothing.
	 */
	private static void sendTypeEffect(GameListener game, TypeInfo ti, int index) {
		byte mainType = ti.mainType;
		byte subType = ti.subType;
		byte count = ti.count;
		byte seat = ti.seat;
		byte extra = ti.extra;

		switch (mainType) {
		case -125:
			if (1 == index) {
				game.onCardPlayed((short) (index + 22));
			} else if (2 == index) {
				game.onCardPlayed((short) 22);
			}
			game.onCardPlayed((short) 48);
			break;

		case -44:
			if (1 == index) {
				game.onCardPlayed((short) (index + 26));
			} else if (2 == index) {
				game.onCardPlayed((short) 26);
			}
			game.onCardPlayed((short) 47);
			break;

		case -32:
			if (1 == index) {
				game.onCardPlayed((short) (index + 28));
			} else if (2 == index) {
				game.onCardPlayed((short) 28);
			}
			game.onCardPlayed((short) 49);
			break;

		case 17:
		case 34:
			game.onCardPlayed((short) 42);
			break;

		case 49:
			if (1 == index) {
				game.onCardPlayed((short) (index + 12));
			} else if (2 == index) {
				game.onCardPlayed((short) 12);
			}
			game.onCardPlayed((short) 45);
			break;

		// mainType 67 picks its base from subType: 0 gives 16, 17 gives 18 and 34 gives 20. Any
		// other subType sends only 44.
		case 67:
			if (subType == 0) {
				if (1 == index) {
					game.onCardPlayed((short) (index + 16));
				} else if (2 == index) {
					game.onCardPlayed((short) 16);
				}
			} else if (17 == subType) {
				if (1 == index) {
					game.onCardPlayed((short) (index + 18));
				} else if (2 == index) {
					game.onCardPlayed((short) 18);
				}
			} else if (34 == subType) {
				if (1 == index) {
					game.onCardPlayed((short) (index + 20));
				} else if (2 == index) {
					game.onCardPlayed((short) 20);
				}
			}
			game.onCardPlayed((short) 44);
			break;

		case 98:
			if (1 == index) {
				game.onCardPlayed((short) (index + 14));
			} else if (2 == index) {
				game.onCardPlayed((short) 14);
			}
			game.onCardPlayed((short) 43);
			break;

		case 116:
			if (1 == index) {
				game.onCardPlayed((short) (index + 24));
			} else if (2 == index) {
				game.onCardPlayed((short) 24);
			}
			game.onCardPlayed((short) 46);
			break;

		default:
			break;
		}
	}

	/**
	 * The payload is the seat at byte 0, the card count at byte 1 and that many two-byte cards
	 * from byte 2; a count of zero or less changes nothing. The cards are animated out of the seat
	 * and that seat's hand is emptied.
	 */
	public static void onRemainingCards(byte[] data, GameState gs) {
		byte seat = data[0];
		byte count = data[1];

		FileLogger.writeLog("发送剩余的牌:  seat = " + seat + "  count = " + count);
		if (count > 0) {
			ArrayList cards = new ArrayList();
			for (int i = 0; i < count; i++) {
				// Big-endian decode where the low byte is masked so its sign does not spill into
				// the high byte, e.g. 0x01, 0xF3 gives 499.
				short value = (short) ((data[2 * i + 2] << 8) | (data[2 * i + 3] & 0xff));
				cards.add(new Card(value));
			}

			switch (seat) {
			case 0:
				gs.animator.playBottomCards(cards);
				gs.touchHandler.cardView.clearCards();
				break;

			case 1:
				gs.animator.playLeftCards(cards);
				gs.leftPlayerView.cardView.setCount(0);
				break;

			case 2:
				gs.animator.playRightCards(cards);
				gs.rightPlayerView.cardView.setCount(0);
				break;
			}

			// Starts the animation for the seat even when the switch matched no case.
			gs.animator.start(seat);
		}
	}

	/**
	 * The payload is the seat at byte 0, a score at byte 1 (stored as bottomScore), the card count
	 * at byte 4 and cards from byte 5; bytes 2 and 3 are not read. The named seat gets role 1 and
	 * the other two get role 2, as in onBottomCards, and the same cards become the call-score
	 * bottom cards.
	 */
	public static void onPlayedCards(byte[] data, GameState gs, GameListener game) {
		byte seat = data[0];
		byte count = data[1];
		byte cardCount = data[4];

		ArrayList cards = new ArrayList(3);

		for (int i = 0; i < cardCount; i++) {
			short value = (short) (data[2 * i + 5] << 8 | (data[2 * i + 6] & 0xff));

			Card card = new Card(value);

			// Only the local seat adds the cards to its hand object; the side seats just get a
			// count set below.
			if (seat == 0) {
				gs.touchHandler.cardView.addCard(card);
			}

			cards.add(card);
		}

		if (seat == 0) {
			// Re-applies the hand list and lays it out so the newly added cards get positions.
			gs.touchHandler.cardView.setCards(gs.touchHandler.cardView.getCards());
			gs.touchHandler.cardView.layoutCards();
			gs.touchHandler.role = 1;

			gs.leftPlayerView.role = 2;
			gs.rightPlayerView.role = 2;

			// Sound id 7 for sex 1 and 6 for sex 2; any other sex value plays nothing.
			if (1 == gs.touchHandler.sex) {
				game.onCardPlayed((short) 7);
			} else if (2 == gs.touchHandler.sex) {
				game.onCardPlayed((short) 6);
			}
		} else if (1 == seat) {
			// A side seat's hand is tracked only as a count, set here to 20.
			gs.leftPlayerView.cardView.setCount(20);

			gs.touchHandler.role = 2;
			gs.leftPlayerView.role = 1;
			gs.rightPlayerView.role = 2;

			if (1 == gs.leftPlayerView.sex) {
				game.onCardPlayed((short) 7);
			} else if (2 == gs.leftPlayerView.sex) {
				game.onCardPlayed((short) 6);
			}
		} else if (2 == seat) {
			gs.rightPlayerView.cardView.setCount(20);

			gs.touchHandler.role = 2;
			gs.leftPlayerView.role = 2;
			gs.rightPlayerView.role = 1;

			if (1 == gs.rightPlayerView.sex) {
				game.onCardPlayed((short) 7);
			} else if (2 == gs.rightPlayerView.sex) {
				game.onCardPlayed((short) 6);
			}
		}

		gs.cardCallScore.bottomScore = count;
		gs.cardCallScore.setBottomCards(cards);
		gs.callScoreDrawer.enabled = false;
	}

	/**
	 * Upserts one prize record into prizeList. The shorts at bytes 0, 2 and 4 go to kind, flags
	 * and level, and the GBK text from byte 6 to the end goes to host. Records are keyed on flags:
	 * a start equal to an existing entry's flags overwrites the first such entry instead of adding
	 * a duplicate. For example, start 4 updates an entry with flags 4 in place.
	 */
	public static void onScoreRecord(byte[] data, List prizeList) {

		short level = ByteUtil.readShort(data, 0);
		short start = ByteUtil.readShort(data, 2);
		short end = ByteUtil.readShort(data, 4);
		int infoOffset = 6;
		int raceid;
		for (raceid = 0; raceid < prizeList.size(); raceid++) {
			if (((PacketHeader) prizeList.get(raceid)).flags == start) {
				break;
			}
		}
		// The search loop runs off the end when nothing matched, so that case becomes -1 here.
		if (raceid >= prizeList.size()) {
			raceid = -1;
		}
		String tmpPrize = "";
		if (raceid >= 0) {// 找到
			((PacketHeader) prizeList.get(raceid)).host = ByteUtil
					.readGbkString(data, infoOffset,
							data.length - infoOffset);
			((PacketHeader) prizeList.get(raceid)).level = end;
			((PacketHeader) prizeList.get(raceid)).kind = level;
		} else {
			PacketHeader tmp = new PacketHeader();
			tmp.flags = start;
			tmp.host = ByteUtil
					.readGbkString(data, infoOffset, data.length - infoOffset);
			tmp.level = end;
			tmp.kind = level;
			prizeList.add(tmp);
		}
		int tmpLength = prizeList.size();
		for (int i = 0; i < tmpLength; i++) {
			if (((PacketHeader) prizeList.get(i)).flags > 0) {
				if (((PacketHeader) prizeList.get(i)).level > ((PacketHeader) prizeList
						.get(i)).flags) {
					tmpPrize += "\t"
							+ ((PacketHeader) prizeList.get(i)).flags
							+ "-"
							+ ((PacketHeader) prizeList.get(i)).level
							+ "\t\t"
							+ ((PacketHeader) prizeList.get(i)).host
							+ "\n";
				} else {
					tmpPrize += "\t"
							+ ((PacketHeader) prizeList.get(i)).flags
							+ "\t\t"
							+ ((PacketHeader) prizeList.get(i)).host
							+ "\n";
				}
			}
		}
	}

	/**
	 * Fills a window of the sessions array from a ranking payload. The payload holds a short
	 * length at byte 0, a 1-based start position at byte 2, the entry count at byte 4 and entries
	 * from byte 5. Each entry is a text label, a four-byte count and a sign byte where 1 negates
	 * the count. Any exception is caught and logged, so entries written before a failure stay
	 * updated.
	 */
	public static void onSortList(byte[] data, SessionInfo[] sessions) {
		try {
			short msgLen = ByteUtil.readShort(data, 0);
			short offset = ByteUtil.readShort(data, 2);
			byte num = data[4];
			FileLogger.writeLog("" + msgLen + " tmpoffset=" + offset
					+ " tmpNum=" + num);
			short pos = 5;
			// Converts the 1-based start to array indices; for example, offset 3 with num 2 fills
			// sessions[2] and sessions[3]. The loop stops at the first index outside the array.
			for (int i = offset - 1, tmpLength = offset + num - 1; i < tmpLength; i++) {
				if (i < 0 || i >= sessions.length) {
					break;
				}
				// Reads len-1 bytes as the label but advances pos by len, so the last byte counted
				// by stringLength is not part of the label.
				int len = ByteUtil.stringLength(
						data, pos);
				sessions[i].label = ByteUtil
						.readGbkString(data, pos, len - 1);
				pos += len;
				sessions[i].count = ByteUtil
						.readInt(data, pos);
				pos += 4;
				if (data[pos] == 1)
					sessions[i].count *= -1;
				FileLogger.writeLog("tSort[" + (i) + "].names="
						+ sessions[i].label + " jifen=" + sessions[i].count);
				pos++;
			}
			FileLogger.writeLog("getSortList is finished  111");
		} catch (Exception e_temp) {
			FileLogger.writeLog("err in getSortList " + e_temp.toString());
		}
	}

	/**
	 * The payload is a count at byte 0 and that many two-byte cards from byte 1; the decoded cards
	 * replace the call-score bottom cards.
	 */
	public static void onHandCards(byte[] data, GameState gs) {
		ArrayList cards = new ArrayList(3);
		byte count = data[0];
		for (int i = 0; i < count; i++) {
			short value = (short) ((data[2 * i + 1] << 8) | (data[2 * i + 2] & 0xff));

			Card card = new Card(value);
			cards.add(card);
		}
		gs.cardCallScore.setBottomCards(cards);
	}

	/**
	 * Handles one play or pass. The payload is the seat at byte 0, the play's TypeInfo fields at
	 * bytes 1 to 5, the card count at byte 6 and cards from byte 7. A positive count records the
	 * play in lastPlayInfo and cardSlots, sends type sounds, animates the cards and takes them out
	 * of the seat's hand. A count of zero or less shows the pass toast instead.
	 */
	public static void onTurnStart(byte[] data, GameState gs, GameListener game) {
		byte seat = data[0];
		byte count = data[6];

		// Rejects the message before any state changes when the cards would overflow cardSlots or
		// the payload; for example, count 3 needs at least 13 bytes (7 + 2*3).
		if (count > gs.cardSlots.length || 2 * count + 7 > data.length) {
			FileLogger.writeLog("onTurnStart invalid count = " + count);
			return;
		}

		gs.selectedCard = -1;

		if (count > 0) {
			gs.lastPlayInfo.count = data[1];
			gs.lastPlayInfo.seat = data[2];
			gs.lastPlayInfo.mainType = data[3];
			gs.lastPlayInfo.subType = data[4];
			gs.lastPlayInfo.extra = data[5];

			byte mainType = gs.lastPlayInfo.mainType;

			FileLogger.writeLog("mainType = " + gs.lastPlayInfo.mainType + " subType = " + gs.lastPlayInfo.subType);

			// These two mainType values set resultDrawer flags, and nothing in this method clears
			// them.
			if (-44 == mainType) {
				gs.resultDrawer.bombActive = true;
			} else if (-32 == mainType) {
				gs.resultDrawer.rocketActive = true;
			}

			{
				FileLogger.writeLog("出牌人座位号:" + seat + "  count = " + count);

				// 解析打牌信息
				ArrayList<Card> cards = new ArrayList<Card>();
				// slotIndex records how many entries of cardSlots the loop below fills.
				gs.slotIndex = count;
				for (int i = 0; i < count; i++) {
					short value = (short) ((data[2 * i + 7] << 8) | (data[2 * i + 8] & 0xff));

					Card card = new Card(value);
					cards.add(card);
					gs.cardSlots[i].copyFrom(card);
				}

				switch (seat) {
				case 0:
					// The seat's sex value is passed as the index that picks the type sound.
					sendTypeEffect(game, gs.lastPlayInfo,
							gs.touchHandler.sex);
					gs.animator.playBottomCards(cards);
					gs.touchHandler.cardView.clearSelection();
					gs.touchHandler.cardView.removeCards(cards);
				
					break;

				case 1:
					sendTypeEffect(game, gs.lastPlayInfo,
							gs.leftPlayerView.sex);

					gs.animator.playLeftCards(cards);
					gs.leftPlayerView.cardView
							.setCount(gs.leftPlayerView.cardView.getCount()
									- count);
				
					// Reads the updated count back; 1 or 2 remaining cards trigger the warning
					// sounds and turn on the left alarm.
					int remainingCard = gs.leftPlayerView.cardView.getCount();
					// 左边家两张牌时提示他报单
					if (remainingCard > 0 && remainingCard < 3) {
						if (1 == gs.leftPlayerView.sex) {
							game.onCardPlayed((short) 31);
						} else {
							game.onCardPlayed((short) 30);
						}
						game.onCardPlayed((short) 30);
						gs.alarmDrawer.showLeft = true;
						gs.alarmDrawer.isAlarmOn = true;
					}
					break;

				case 2:
					sendTypeEffect(game, gs.lastPlayInfo,
							gs.rightPlayerView.sex);

					gs.animator.playRightCards(cards);
					gs.rightPlayerView.cardView
							.setCount(gs.rightPlayerView.cardView.getCount() - count);
		
					// Reuses the remainingCard declared in case 1, since switch cases share one
					// scope; it is assigned here before any read.
					remainingCard = gs.rightPlayerView.cardView.getCount();
					// 右边家两张牌时提示他报单
					if (remainingCard > 0 && remainingCard < 3) {
						if (1 == gs.rightPlayerView.sex) {
							game.onCardPlayed((short) 31);
						} else {
							game.onCardPlayed((short) 30);
						}
						gs.alarmDrawer.showRight = true;
						gs.alarmDrawer.isAlarmOn = true;
					}
					break;
				}
				gs.animator.start(seat);
			}
		} else {
			// 发送"过"图片
			switch (seat) {
			// Each seat shows the pass toast on its own view and sends 9 for sex 1 or 8 for any
			// other sex value.
			case 0:
				gs.touchHandler.showToast(R.drawable.guo);
				if (1 == gs.touchHandler.sex) {
					game.onCardPlayed((short) 9);
				} else {
					game.onCardPlayed((short) 8);
				}	
				break;

			case 1:
				gs.leftPlayerView.showToast(R.drawable.guo);
				if (1 == gs.leftPlayerView.sex) {
					game.onCardPlayed((short) 9);
				} else {
					game.onCardPlayed((short) 8);
				}
				break;

			case 2:
				gs.rightPlayerView.showToast(R.drawable.guo);
				if (1 == gs.rightPlayerView.sex) {
					game.onCardPlayed((short) 9);
				} else {
					game.onCardPlayed((short) 8);
				}
				break;
			}

		}

		// Reached by both the play path and the pass path, but not by a rejected count.
		gs.touchHandler.arranged = false;
		gs.tipDrawer.visible = false;
		gs.callScoreDrawer.enabled = false;
	}

	/**
	 * Rebuilds the local hand from the count at byte 0 and the cards after it, then reads the
	 * other seats' card counts. That list starts at byte 2*count+1 with an entry count. Each entry
	 * is a seat byte followed, for seats 1 and 2, by a card-count byte; for example, 17 cards put
	 * the entry count at byte 35.
	 */
	public static void onSeatPlays(byte[] data, GameState gs) {
		byte count = data[0];
		FileLogger.writeLog("in dealMsg81  count = " + count);

		// Clears the hand first so the new cards replace it instead of adding to it.
		gs.touchHandler.cardView.clearCards();

		for (int i = 0; i < count; i++) {
			short value = (short) ((data[2 * i + 1] << 8) | (data[2 * i + 2] & 0xff));

			Card card = new Card(value);
			gs.touchHandler.cardView.addCard(card);
		}
		gs.touchHandler.cardView.setCards(gs.touchHandler.cardView.getCards());
		gs.touchHandler.cardView.resetAnimation();
		gs.touchHandler.cardView.layoutCards();

		gs.touchHandler.cardView.visible = true;

		byte fc_next_index = (byte) (count * 2 + 1);
		byte num = data[fc_next_index];
		FileLogger.writeLog("同桌玩家个数: " + num);

		int offset = (byte) (fc_next_index + 1);

		for (int i = 0; i < num; i++) {
			byte seat = data[offset];
			FileLogger.writeLog("" + seat + data[offset + 1]);

			offset = (byte) (offset + 1);

			switch (seat) {
			case 1:
				gs.leftPlayerView.cardView.setCount(data[offset]);
				offset = (byte) (offset + 1);
				break;

			case 2:
				gs.rightPlayerView.cardView.setCount(data[offset]);
				offset = (byte) (offset + 1);
				break;
			}
		}
	}

	/**
	 * Builds the nine text columns of the result summary: 0 to 2 hold nicknames, 3 to 5 per-seat
	 * details and 6 to 8 scores. Payload bytes 1 to 4, an int at byte 5 and score entries from
	 * byte 9 feed the columns. The decoded scores also go into gs.timestamps.
	 */
	public static void onTableInfo(byte[] data, GameState gs, GameListener game) {
		// Replaces all nine buffers so no text remains from an earlier table.
		for (int i = 0; i < 9; i++) {
			gs.texts[i] = null;
			gs.texts[i] = new StringBuffer();
		}
		gs.texts[0].append(gs.touchHandler.nickname);
		gs.texts[1].append(gs.leftPlayerView.nickname);
		gs.texts[2].append(gs.rightPlayerView.nickname);

		// 解析出倍率与底分
		int times = ByteUtil.readInt(data, 5);
		// Each detail column starts with the int read at byte 5, then byte 4.
		for (int i = 0; i < 3; i++) {
			gs.texts[i + 3].append(times
					+ "\n");
			gs.texts[i + 3].append(data[4]
					+ "\n\n");
		}

	
		// A seat with role 1 keeps its own column unchanged and pads the other two with three
		// blank lines.
		if (1 == gs.touchHandler.role) {
			gs.texts[3].append("");
			gs.texts[4].append("\n\n\n");
			gs.texts[5].append("\n\n\n");
		}

		if (1 == gs.leftPlayerView.role) {
			gs.texts[4].append("");
			gs.texts[3].append("\n\n\n");
			gs.texts[5].append("\n\n\n");
		}

		if (1 == gs.rightPlayerView.role) {
			gs.texts[5].append("");
			gs.texts[4].append("\n\n\n");
			gs.texts[3].append("\n\n\n");
		}

		
		if (1 == data[1]) {
			gs.texts[3].append("");
			gs.texts[4].append("");
			gs.texts[5].append("");
		}

		if (1 == data[2]) {
			gs.texts[3].append("");
			gs.texts[4].append("");
			gs.texts[5].append("");
		}

	
		byte b = data[3];
		// A positive byte 3 appends b followed by b*2 as digits; for example, 2 gives 24 plus a
		// newline.
		if (b > 0) {
			gs.texts[3].append(b + ""
					+ (b * 2) + "\n");
			gs.texts[4].append(b + ""
					+ (b * 2) + "\n");
			gs.texts[5].append(b + ""
					+ (b * 2) + "\n");
		}

		// 解析总分信息
		int count = data[9];
		for (int i = 0; i < count; i++) {
			byte PlayerScoreFlag = data[10 + i * 6];
			byte bPlayerScoreFlag = data[11 + i * 6];
			int PlayerScore = ByteUtil.readInt(data,
					12 + i * 6);
			if (1 == bPlayerScoreFlag) {
				PlayerScore *= -1;
			}

			switch (PlayerScoreFlag) {
			// 自己
			case 0:
				gs.timestamps[0] = PlayerScore;
				gs.texts[6].append("" + PlayerScore);
				// Only the local seat's score sends a sound: 39 when positive, 40 when negative
				// and none at zero.
				if (PlayerScore > 0) {
					game.onCardPlayed((short) 39);
				} else if (PlayerScore < 0) {
					game.onCardPlayed((short) 40);
				}
				break;

			// 左边玩家
			case 1:
				gs.timestamps[1] = PlayerScore;
				gs.texts[7].append("" + PlayerScore);
				break;

			// 右边玩家
			case 2:
				gs.timestamps[2] = PlayerScore;
				gs.texts[8].append("" + PlayerScore);
				break;
			}
		}
	}

	/**
	 * The payload is the landlord seat at byte 0, the score at byte 1, the card count at byte 2
	 * and cards from byte 3. The cards and score go to cardCallScore before roles are set, and a
	 * seat outside 0 to 2 leaves all roles unchanged.
	 */
	public static void onBottomCards(byte[] data, GameState gs) {
		int offset = 0;
		byte seat = data[offset];
		byte score = data[offset + 1];
		byte count = data[offset + 2];
		FileLogger.writeLog("in dealMsg82  seat = " + seat + "  score = "
				+ score + " cottomCard_count = " + count);

		// 底牌信息
		ArrayList cards = new ArrayList(3);
		for (int i = 0; i < count; i++) {
			short value = (short) ((data[2 * i + 3] << 8) | (data[2 * i + 4] & 0xff));

			Card card = new Card(value);
			cards.add(card);
		}
		gs.cardCallScore.setBottomCards(cards);
		gs.cardCallScore.bottomScore = score;

		switch (seat) {
		// 底牌信息属于自己, 自己角色为地主
		case 0:
			gs.touchHandler.role = 1;
			gs.leftPlayerView.role = 2;
			gs.rightPlayerView.role = 2;
			break;

		// 底牌属于左边玩家, 左边玩家为地主
		case 1:
			gs.touchHandler.role = 2;
			gs.leftPlayerView.role = 1;
			gs.rightPlayerView.role = 2;
			break;

		// 底牌属于右边玩家, 右边玩家为地主
		case 2:
			gs.touchHandler.role = 2;
			gs.leftPlayerView.role = 2;
			gs.rightPlayerView.role = 1;
			break;
		}
	}

	/**
	 * Uses the same layout as onTurnStart (seat at byte 0, TypeInfo fields at 1 to 5, count at 6,
	 * cards from 7). It only records lastPlayInfo, animates the cards and takes them out of the
	 * seat's hand. It sends no sounds and does not touch cardSlots or the drawers, and a count of
	 * zero or less does nothing.
	 */
	public static void onPlayResult(byte[] data, GameState gs) {

		// 最后一手牌的显示
		byte seat = data[0];
		byte count = data[6];
		FileLogger.writeLog("in dealMsg83  seat = " + seat + "  count = "
				+ count);

		if (count > 0) {
			FileLogger.writeLog("in dealMsg83 1111");
			gs.lastPlayInfo.count = data[1];
			gs.lastPlayInfo.seat = data[2];
			gs.lastPlayInfo.mainType = data[3];
			gs.lastPlayInfo.subType = data[4];
			gs.lastPlayInfo.extra = data[5];
			FileLogger.writeLog("in dealMsg83 2222");
			// 解析打牌信息
			ArrayList cards = new ArrayList();
			FileLogger.writeLog("in dealMsg83 3333");
			for (int i = 0; i < count; i++) {
				FileLogger.writeLog("in dealMsg83 4444");
				short value = (short) ((data[2 * i + 7] << 8) | (data[2 * i + 8] & 0xff));

				cards.add(new Card(value));
			}

			switch (seat) {
			// 最后游戏结束时自己要显示剩下的牌
			case 0:
				gs.animator.playBottomCards(cards);
				gs.touchHandler.cardView.removeCards(cards);
				break;

			case 1:
				gs.animator.playLeftCards(cards);
				gs.leftPlayerView.cardView
						.setCount(gs.leftPlayerView.cardView.getCount()
								- count);
				break;

			case 2:
				gs.animator.playRightCards(cards);
				gs.rightPlayerView.cardView
						.setCount(gs.rightPlayerView.cardView.getCount()
								- count);
				break;
			}
			// Starts the animation for the seat even when the switch matched none of 0 to 2.
			gs.animator.start(seat);
		}
	}
}
