package net.cyberix.pk.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.doudizhu.GameEventSink;
import net.cyberix.pk.manager.TipManager;
import net.cyberix.pk.model.DebugLog;
import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardRow;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;

@RunWith(RobolectricTestRunner.class)
public class DeskMessageHandlerTest {
	private DeskInfo desk;
	private DeskMessageHandler handler;
	private int rounds;

	@Before
	public void setUp() {
		GameConfig.gameType = GameType.GAMELAIZIDDZ;
		Context ctx = RuntimeEnvironment.getApplication();
		desk = new DeskInfo(ctx, new CardConfig(ctx));
		desk.playerStates[0].serverSeat = 1;
		handler = new DeskMessageHandler(ctx);
		handler.setCallback(new DeskMessageListener() {
			public void onUserState(byte type, byte seat) {
			}

			public void resetRound() {
				rounds++;
			}
		});
	}

	private static int code(int colour, int point, int id) {
		return id << 24 | point << 8 | colour;
	}

	@Test
	public void dealStoresHandAndWildCard() {
		Packet p = new Packet();
		p.cmd = 1;
		p.valueA = code(2, 9, 0);
		for (int i = 0; i < 17; i++) {
			BitmapLoader.writeInt(p.data, 4 * i, code(1 << (i % 4), 3 + i % 13, i));
		}
		handler.onRoundStart(p, desk);
		assertEquals(17, desk.historyList.size());
		assertEquals(code(2, 4, 1), ((Integer) desk.historyList.get(1)).intValue());
		assertEquals(6, desk.cyberixCard.getRank());
		assertEquals(17, desk.playerStates[2].cardCount);
		assertEquals(1, rounds);
	}

	@Test
	public void ownPlayLeavesHandAndEndsTurn() {
		Context ctx = RuntimeEnvironment.getApplication();
		desk.cyberixCard = new Card();
		desk.cyberixCard.setColorAndValue(1, 12);
		CardRow row = new CardRow(desk, ctx);
		for (int c : new int[] { code(1, 5, 1), code(2, 5, 2), code(4, 9, 3) }) {
			Card card = new Card();
			card.setCode(c);
			row.addCard(card);
		}
		desk.playerStates[0].cardCount = 3;
		desk.canPlay = true;
		Packet p = new Packet();
		p.cmd = 6;
		p.target = 1;
		p.valueA = 2;
		p.data[1] = 2;
		p.data[2] = 2;
		for (int i = 0; i < 2; i++) {
			BitmapLoader.writeInt(p.data, 4 + 4 * i, code(1 << i, 5, 1 + i));
		}
		GameEventSink sink = (GameEventSink) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GameEventSink.class }, (proxy, m, args) -> null);
		Countdown countdown = new Countdown();
		DeskMessageHandler.handlePlayTurn(p, desk, countdown, sink, row);
		countdown.stop();
		assertEquals(1, row.getCount());
		assertEquals(6, row.getCards().get(0).getRank());
		assertEquals(2, desk.ownOutCards.size());
		assertEquals(2, desk.lastPlayType);
		assertEquals(5, desk.cardBuffer2[0]);
		assertEquals(1, desk.playerStates[0].cardCount);
		assertFalse(desk.canPlay);
		assertFalse(desk.myTurn);
		assertTrue(desk.playing);
	}

	@Test
	public void prizeOfFirstJadeTaskIsShown() {
		DebugLog row = new DebugLog();
		row.taskId = 5;
		row.prizeNum = 3;
		row.prizeFlag = 1;
		GameConfig.jadeTaskLists = new ArrayList<DebugLog>();
		GameConfig.jadeTaskLists.add(row);
		desk.jadeLevel = 1;
		Packet p = new Packet();
		p.cmd = 556;
		p.data[0] = 1;
		p.data[1] = 5;
		TipManager.getInstance().clearText();
		DeskMessageHandler.handleJadePrize(desk, p);
		assertEquals("恭喜您获得了3个翡翠", TipManager.getInstance().getText());
	}
}
