package com.game.landlord;

import static org.junit.Assert.assertEquals;

import com.lantafen.Card;

import org.junit.Test;

/** Hint rows and hand types the way MatchDesk asks CardPrompter for them. */
public class CardPrompterTest {

	private static Card[] cards(int... codes) {
		Card[] result = new Card[codes.length];
		for (int i = 0; i < codes.length; i++) {
			result[i] = new Card(codes[i]);
		}
		return result;
	}

	@Test
	public void hintsSinglesAboveTheLastPlay() {
		// last play: a single 7 (suit 1); MatchDesk splits the result into style and top rank
		int last = CardPrompter.classifyCards(cards(0x0107), (byte) 1);
		SeatInfo lastPlay = new SeatInfo((short) (last & 65535), (byte) ((last >> 16) & 255));
		assertEquals(4352, lastPlay.getValue());
		assertEquals(7, lastPlay.getFlag());

		CardPrompter prompter = new CardPrompter();
		Card[] hand = cards(0x0205, 0x0109, 0x040d, 0x0209);
		int rows = prompter.promptCards(hand, (byte) hand.length, lastPlay);
		// true singles first (the king), then one card split from the pair of nines
		assertEquals(2, rows);
		assertEquals(0x040d, prompter.getPromptRow(0)[0]);
		assertEquals(0, prompter.getPromptRow(0)[1]);
		assertEquals(0x0109, prompter.getPromptRow(1)[0]);
	}
}
