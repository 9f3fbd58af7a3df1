package com.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateria.util.GameConfig;
import com.game.info.SessionInfo;
import com.lantafen.Card;
import com.lantafen.OwnHand;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match desk driven by server frames, as DayMatchMain feeds it. */
@RunWith(RobolectricTestRunner.class)
public class MatchDeskTest {
	private MatchDesk desk;
	private final List<byte[]> sent = new ArrayList<byte[]>();

	@Before
	public void setUp() {
		// the host copies its screen scale and size here before it opens the desk
		GameConfig.touchStartX = 1f;
		GameConfig.touchStartY = 1f;
		GameConfig.selectedIndex = 1280;
		GameConfig.maxCount = 720;
		desk = new MatchDesk(RuntimeEnvironment.getApplication());
		desk.setSender(new GameListener() {
			public void onBid(int score) {}
			public void onMessage(int playerIdx, String message) {}
			public void onCardsShown(SessionInfo[] loginInfos) {}
			public void onCardsDealt(List cards) {}
			public void onCardPlayed(short actionData) {}
			public void onTurnChanged(int playerIdx) {}
			public void onScoreChanged(int newScore) {}
			public void onConnectionLost() {}
			public void onGameEnd() {}
			public void onGameStart() {}
			public void onRoundReset() {}
			public void onRawData(byte[] data) { sent.add(data); }
		});
	}

	/** 8-1 deal of the given cards (suit << 8 | rank). */
	private void deal(int... codes) {
		byte[] body = new byte[2 + 2 * codes.length];
		body[1] = (byte) codes.length;
		for (int i = 0; i < codes.length; i++) {
			body[2 + 2 * i] = (byte) (codes[i] >> 8);
			body[3 + 2 * i] = (byte) codes[i];
		}
		desk.dispatchMatchCommand(8, 1, body);
	}

	/** 8-6: seat played the cards; header bytes as the server sends them. */
	private void played(int seat, int groups, int master, int low, int... codes) {
		byte[] body = new byte[7 + 2 * codes.length];
		body[0] = (byte) seat;
		body[1] = (byte) codes.length;
		body[2] = (byte) groups;
		body[3] = (byte) master;
		body[5] = (byte) low;
		body[6] = (byte) codes.length;
		for (int i = 0; i < codes.length; i++) {
			body[7 + 2 * i] = (byte) (codes[i] >> 8);
			body[8 + 2 * i] = (byte) codes[i];
		}
		desk.dispatchMatchCommand(8, 6, body);
	}

	/** 8-5: own turn that may pass, long timers. */
	private void ownTurn() {
		desk.dispatchMatchCommand(8, 5, new byte[] {0, 2, 60, 60});
	}

	private void raise(int... codes) {
		for (Object o : desk.gameState.touchHandler.cardView.getCards()) {
			Card card = (Card) o;
			for (int code : codes) {
				if (card.getCode() == code) {
					card.setRaised(true);
				}
			}
		}
	}

	@Test
	public void hintRaisesTheBeatingCardAndPlayItSends() {
		deal(0x0105, 0x0209, 0x0109, 0x040d);
		played(2, 1, 17, 7, 0x0107);
		ownTurn();
		desk.onButtonClick(2);
		desk.onButtonClick(3);
		assertEquals(1, sent.size());
		byte[] frame = sent.get(0);
		assertEquals(6, frame[11]);
		// count 1, one group, master 17 (single), low rank 13, then the king of suit 4
		assertEquals(1, frame[12]);
		assertEquals(1, frame[13]);
		assertEquals(17, frame[14]);
		assertEquals(13, frame[16]);
		assertEquals(4, frame[18]);
		assertEquals(13, frame[19]);
	}

	@Test
	public void followCheckRejectsAnotherTypeButABombBeatsAPair() {
		deal(0x0105, 0x0205, 0x0405, 0x0805, 0x040d);
		played(1, 1, 34, 9, 0x0109, 0x0209);
		ownTurn();
		raise(0x040d);
		desk.onButtonClick(3);
		assertEquals(0, sent.size());
		desk.gameState.touchHandler.cardView.clearSelection();
		raise(0x0105, 0x0205, 0x0405, 0x0805);
		desk.onButtonClick(3);
		assertEquals(1, sent.size());
		assertEquals(-44, sent.get(0)[14]);
	}

	@Test
	public void fourTriplesLeadWithABombOrAHigherTripleAsWings() {
		// 7-6-5-4 triples with the four kings, then with three kings and a ten
		int[][] hands = {{0x010d, 0x020d, 0x040d, 0x080d}, {0x010d, 0x020d, 0x040d, 0x010a}};
		for (int[] wings : hands) {
			int[] cards = {0x0107, 0x0207, 0x0407, 0x0106, 0x0206, 0x0406, 0x0105, 0x0205, 0x0405,
					0x0104, 0x0204, 0x0404, wings[0], wings[1], wings[2], wings[3]};
			deal(cards);
			desk.dispatchMatchCommand(8, 5, new byte[] {0, 1, 60, 60});
			raise(cards);
			desk.onButtonClick(3);
		}
		assertEquals(2, sent.size());
	}

	@Test
	public void aSwipeUpAfterATapOnARaisedCardNeedsAnotherRaisedStart() {
		deal(0x0105, 0x0209, 0x040d);
		OwnHand hand = desk.gameState.touchHandler.cardView;
		hand.layoutCards();
		desk.dispatchMatchCommand(8, 5, new byte[] {0, 1, 60, 60});
		raise(0x0105, 0x040d);
		Card nine = (Card) hand.getCards().get(1), king = (Card) hand.getCards().get(2);
		// a tap on the raised king lowers it and leaves the five raised
		hand.onPress(king.getX() + 5, king.getY());
		hand.onRelease(king.getX() + 5, king.getY());
		hand.onPress(nine.getX() + 2, nine.getY() + 2);
		hand.onRelease(nine.getX() + 2, king.getY() - 100);
		assertEquals(0, sent.size());
	}

	@Test
	public void aPlayedBombShowsTheBombEffect() {
		played(1, 1, -44, 5, 0x0105, 0x0205, 0x0405, 0x0805);
		assertTrue(desk.gameState.resultDrawer.bombActive);
		assertFalse(desk.gameState.resultDrawer.rocketActive);
	}

	@Test
	public void seatOneInfoGoesToTheLeftView() {
		// 1-12: int id, seat 1, name "a\0" (L = 2), int score @11, sign @15, sex @16, int rank @17
		byte[] body = new byte[21];
		body[4] = 1;
		body[5] = 'a';
		body[11] = 5;
		body[16] = 2;
		body[17] = 3;
		desk.dispatchMatchCommand(1, 12, body);
		assertEquals("a", desk.gameState.leftPlayerView.nickname);
		assertEquals(null, desk.gameState.rightPlayerView.nickname);
	}

	@Test
	public void cancelAutoPlayTapSendsTheRequest() {
		desk.gameState.touchHandler.autoPlay = 1;
		desk.gameState.touchHandler.touchCallback.onCancelAutoPlay();
		assertEquals(1, sent.size());
		assertEquals(16, sent.get(0)[11]);
		assertEquals(0, desk.gameState.touchHandler.autoPlay);
	}
}
