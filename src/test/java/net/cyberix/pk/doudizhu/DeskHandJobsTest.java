package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardRow;

/** Issue 8: whole hands at the lobby desk against the stand-in hall server, from the login on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DeskHandJobsTest {
	private PhoneMajiongActivity hall;
	private GameDesk desk;

	/** Logs in, opens game tile 0/1/2 (13/29/43), takes the first room and waits for the desk. */
	private GameDesk sit(int tile, long seed) throws Exception {
		Start.standIns();
		Start.hall.botDelayMs = 0;
		Start.hall.random = new Random(seed);
		hall = FromStart.login("test", "123456");
		assertTrue(FromStart.waitFor(() -> hall.gameListLayout != null && hall.gameListLayout.getChildCount() == 4));
		((ViewGroup) hall.gameListLayout.getChildAt(tile)).getChildAt(0).performClick();
		assertTrue(FromStart.waitFor(() -> hall.roomGridView.getAdapter() != null && hall.roomGridView.getAdapter().getCount() == 3));
		hall.roomGridView.performItemClick(null, 0, 0);
		assertTrue(FromStart.waitFor(() -> hall.gameView != null));
		desk = hall.gameView.board;
		return desk;
	}

	@After
	public void tearDown() {
		if (hall != null) {
			PhoneMajiongActivity.closeActivity(hall);
		}
	}

	private void touch(int action, float x, float y) {
		hall.gameView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void draw() {
		desk.onDraw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
	}

	/** The own hand row as drawn (GameDesk.cardPile). */
	private CardRow hand() throws Exception {
		java.lang.reflect.Field f = GameDesk.class.getDeclaredField("cardPile");
		f.setAccessible(true);
		return (CardRow) f.get(desk);
	}

	@Test
	public void probe() throws Exception {
		sit(0, 1);
		FromStart.waitFor(() -> desk.table.btnBegin.isVisible());
		draw();
		System.out.println("begin " + desk.table.btnBegin.isVisible() + " " + desk.table.btnBegin.getX() + "," + desk.table.btnBegin.getY()
				+ " seat " + desk.table.playerStates[0].serverSeat);
		float x = desk.table.btnBegin.getX() + desk.table.btnBegin.getWidth() / 2f, y = desk.table.btnBegin.getY() + desk.table.btnBegin.getHeight() / 2f;
		touch(0, x, y);
		touch(1, x, y);
		FromStart.waitFor(() -> hand().getCount() > 0);
		Thread.sleep(500);
		draw();
		for (Object o : hand().getCards()) {
			Card c = (Card) o;
			System.out.println(Integer.toHexString(c.getCode()) + " at " + c.getX() + "," + c.getY());
		}
		System.out.println("bid " + desk.table.flagBb + " myturn " + desk.table.flagBn);
	}
}
