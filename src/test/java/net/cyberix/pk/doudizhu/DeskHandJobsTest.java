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
import net.cyberix.pk.widget.GameButton;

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

	private void tap(GameButton b) {
		float shift = !desk.table.btnPass.isVisible() && b.getId() >= 6 && b.getId() <= 8 ? layoutField("playButtonOffset") : 0;
		float x = b.getX() - shift + b.getWidth() / 2f, y = b.getY() + b.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private float layoutField(String name) {
		try {
			java.lang.reflect.Field f = GameDesk.class.getDeclaredField("layout");
			f.setAccessible(true);
			Object l = f.get(desk);
			return ((Number) l.getClass().getField(name).get(l)).floatValue();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the visible part of the i-th card of the own hand. */
	private void tapCard(int i) throws Exception {
		Card c = hand().getCards().get(i);
		touch(MotionEvent.ACTION_DOWN, c.getX() + 5, c.getY() + 30);
		touch(MotionEvent.ACTION_UP, c.getX() + 5, c.getY() + 30);
	}

	/** Draws frames until the deal animation has ended. */
	private void frames() throws Exception {
		for (int i = 0; i < 80 && hand().animating; i++) {
			draw();
		}
		draw();
	}

	@Test
	public void probe() throws Exception {
		sit(0, 1);
		FromStart.waitFor(() -> desk.table.btnBegin.isVisible());
		tap(desk.table.btnBegin);
		FromStart.waitFor(() -> hand().getCount() > 0);
		Thread.sleep(300);
		frames();
		for (int step = 0; step < 200; step++) {
			Thread.sleep(50);
			frames();
			DeskInfo t = desk.table;
			if (t.continueButtonsShown) { System.out.println("SETTLED"); break; }
			if (t.flagBb) { System.out.println("bid"); tap(t.btnThree); continue; }
			if (t.flagBn && t.flagBo) {
				if (t.btnPass.isVisible()) {
					tap(t.btnPrompt);
				} else {
					tapCard(hand().getCount() - 1);
				}
				int sel = 0; for (Card c : hand().getCards()) if (c.isSelected()) sel++;
				System.out.println("turn: last type " + t.lastPlayType + " sel " + sel + " hints " + t.hintPlayCount + " hand " + hand().getCount());
				if (sel > 0) tap(t.btnOutCard);
				int hc = hand().getCount();
				FromStart.waitFor(() -> hand().getCount() < hc || !t.flagBn);
				System.out.println(" caption " + t.caption);
			}
		}
		System.out.println("hand " + hand().getCount() + " cont " + desk.table.continueButtonsShown);
	}
}
