package net.cyberix.pk.doudizhu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRenderTest {
	@Test
	public void render() throws Exception {
		GameConfig.gameType = GameType.GAMELAIZIDDZ;
		GameDesk gd = new GameDesk(RuntimeEnvironment.getApplication());
		gd.setSender((GameEventSink) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GameEventSink.class }, (p, m, a) -> null));
		gd.table.playerStates[0].serverSeat = 1;
		gd.table.playerStates[0].nickname = "me";
		gd.table.playerStates[1].nickname = "left";
		gd.table.playerStates[2].nickname = "right";
		Packet p = new Packet();
		p.cmd = 1; p.target = 1; p.valueA = (2 | 9 << 8);
		for (int i = 0; i < 17; i++) BitmapLoader.writeInt(p.data, 4 * i, (i << 24) | ((3 + i % 13) << 8) | (1 << (i % 4)));
		gd.onMessage(p);
		Packet b = new Packet(); b.cmd = 4; b.target = 1; b.valueA = 3; b.valueB = 1;
		for (int i = 0; i < 3; i++) BitmapLoader.writeInt(b.data, 4 * i, ((20 + i) << 24) | ((10 + i) << 8) | 4);
		gd.onMessage(b);
		Packet p6 = new Packet(); p6.cmd = 6; p6.target = 4; p6.valueA = 1; p6.valueB = 1; p6.data[1] = 2; p6.data[2] = 2;
		BitmapLoader.writeInt(p6.data, 4, (40 << 24) | (5 << 8) | 1); BitmapLoader.writeInt(p6.data, 8, (41 << 24) | (5 << 8) | 2); gd.onMessage(p6);
		Bitmap bm = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		for (int k = 0; k < 40; k++) gd.onDraw(c);
		try (FileOutputStream o = new FileOutputStream("/tmp/desk/frame.png")) { bm.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
}
