package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import net.cyberix.pk.widget.GameButton;

@RunWith(RobolectricTestRunner.class)
public class GameDeskTest {
	private final List<byte[]> sent = new ArrayList<byte[]>();

	private GameDesk desk(byte gameType) {
		GameConfig.gameType = gameType;
		GameConfig.scaleX = GameConfig.scaleY = 1; // as the hall measures a 1280x720 screen
		GameDesk desk = new GameDesk(RuntimeEnvironment.getApplication());
		desk.setSender((GameEventSink) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GameEventSink.class }, (proxy, m, args) -> {
					if (m.getName().equals("sendPacket")) {
						sent.add((byte[]) args[0]);
					}
					return null;
				}));
		desk.table.playerStates[0].serverSeat = 1;
		return desk;
	}

	private static void tap(GameDesk desk, GameButton b) {
		float x = b.getX() + b.getWidth() / 2f, y = b.getY() + b.getHeight() / 2f;
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void wulaiCallAndCancelButtonsSendTheirOwnValue() {
		GameDesk desk = desk(GameType.GAMEWULAIDDZ);
		desk.table.callButtonsShown = true;
		tap(desk, desk.table.btnDianji);
		desk.table.callButtonsShown = true;
		tap(desk, desk.table.btnQuxiao);
		assertEquals(2, sent.size());
		// cmd 8 (bytes 2-3), valueA (bytes 8-11): 0 = call, 1 = cancel
		assertEquals(8, sent.get(0)[3]);
		assertEquals(0, sent.get(0)[11]);
		assertEquals(8, sent.get(1)[3]);
		assertEquals(1, sent.get(1)[11]);
	}

	@Test
	public void playerLeftNoticeClearsTheSeat() {
		GameDesk desk = desk(GameType.GAMEDDZ);
		desk.table.playerStates[1].nickname = "left";
		desk.table.playerStates[1].seated = true;
		desk.table.readySprites[1].visible = true;
		Packet p = new Packet();
		p.cmd = 16;
		p.target = 15 - 4; // 15 minus the bit seats that left: seat 4 (left of own seat 1)
		p.valueB = 1;
		desk.onMessage(p);
		assertEquals("用户left,退出了游戏", desk.table.caption);
		assertFalse(desk.table.playerStates[1].seated);
		assertFalse(desk.table.readySprites[1].visible);
	}

	@Test
	public void everyMessageKeepsBothBytesOfItsIndexForTheReconnect() {
		Packet p = new Packet();
		p.cmd = 22;
		p.index = 0x1234;
		desk(GameType.GAMEDDZ).onMessage(p);
		assertEquals(0x12, GameConfig.statusBytes[0]);
		assertEquals(0x34, GameConfig.statusBytes[1]);
	}
}
