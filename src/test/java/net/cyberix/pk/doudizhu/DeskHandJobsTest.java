package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardRow;
import net.cyberix.pk.widget.GameButton;

/** Whole hands at the lobby desk against the stand-in hall server, from the login on, in games 13, 29 and 43. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeskHandJobsTest {
	@Parameters(name = "game {0}")
	public static Collection<Object[]> games() {
		return Arrays.asList(new Object[][] { { 13, 0, 7, 10 }, { 29, 1, 8, 13 }, { 43, 2, 10, 5 } });
	}

	private final int game;
	private final int tile;
	/** Seeds of deals where the player is asked to bid before a robot ends the bidding (with seedB, also in the hand after). */
	private final long seedA, seedB;
	PhoneMajiongActivity hall;
	private GameDesk desk;
	DeskInfo t;

	public DeskHandJobsTest(int game, int tile, int seedA, int seedB) {
		this.game = game;
		this.tile = tile;
		this.seedA = seedA;
		this.seedB = seedB;
	}

	@After
	public void tearDown() {
		if (hall != null) {
			PhoneMajiongActivity.closeActivity(hall);
		}
	}

	/** Logs in (an own account, coins anew), opens the game's tile, takes the first room and waits for the desk's start button. */
	void sit(long seed) throws Exception {
		Start.standIns();
		// the robots answer after 100 ms: at 0 their moves reach the desk before it has cleared its own turn
		// after sending (GameDesk sends first, then sets myTurn = false), which loses the next own turn
		Start.hall.botDelayMs = 100;
		Start.hall.random = new Random(seed);
		standin.Accounts.add("desk8", "123456", "牌桌玩家", 100000);
		hall = FromStart.login("desk8", "123456");
		assertTrue(FromStart.waitFor(() -> hall.gameListLayout != null && hall.gameListLayout.getChildCount() == 4));
		((ViewGroup) hall.gameListLayout.getChildAt(tile)).getChildAt(0).performClick();
		assertTrue(FromStart.waitFor(() -> hall.roomGridView.getAdapter() != null && hall.roomGridView.getAdapter().getCount() == 3));
		hall.roomGridView.performItemClick(null, 0, 0);
		assertTrue(FromStart.waitFor(() -> hall.gameView != null));
		desk = hall.gameView.board;
		t = desk.table;
		assertTrue(FromStart.waitFor(() -> t.btnBegin.isVisible()));
	}

	/** Start button, then the deal with its slide-in animation. */
	private void begin() throws Exception {
		tap(t.btnBegin);
		assertTrue(FromStart.waitFor(() -> hand().getCount() == 17));
		frames();
	}

	/** Sits down and bids / calls until the player is the landlord and leads. */
	void landlord(long seed) throws Exception {
		sit(seed);
		begin();
		assertTrue(FromStart.waitFor(() -> t.bidButtonsShown));
		tap(game == 43 ? t.btnJiaofen : t.btnThree);
		if (game == 43) {
			assertTrue(FromStart.waitFor(() -> t.callButtonsShown));
			tap(t.btnQuxiao);
		}
		assertTrue(FromStart.waitFor(() -> t.myTurn && t.playButtonsShown));
		frames();
	}

	private Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private CardRow hand() throws Exception {
		return (CardRow) field(desk, "cardPile");
	}

	private LinkedList<Card> cards() throws Exception {
		return hand().getCards();
	}

	private CardConfig layout() throws Exception {
		return (CardConfig) field(desk, "layout");
	}

	private void touch(int action, float x, float y) {
		hall.gameView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps a button where it is drawn (play buttons shift left while the pass button is hidden). */
	void tap(GameButton b) throws Exception {
		float shift = !t.btnPass.isVisible() && b.getId() >= 6 && b.getId() <= 8 ? layout().buttonShiftX : 0;
		tapAt(b.getX() - shift + b.getWidth() / 2f, b.getY() + b.getHeight() / 2f);
	}

	/** Taps the visible left edge of the i-th card of the own hand. */
	private void tapCard(int i) throws Exception {
		Card c = cards().get(i);
		tapAt(c.getX() + 5, c.getY() + 30);
	}

	private int selected() throws Exception {
		int n = 0;
		for (Card c : cards()) {
			n += c.isSelected() ? 1 : 0;
		}
		return n;
	}

	/** Pixel x, y of the base info (bottom-card row, seat frames) drawn alone. */
	private int baseInfoPixel(int x, int y) throws Exception {
		Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		((DeskDrawer) field(desk, "drawer")).drawBaseInfo(new Canvas(b), t);
		return b.getPixel(x, y);
	}

	/** The blank card's colour: the card frame (frontSprite) drawn alone. */
	private int blank() {
		Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		t.frontSprite.draw(new Canvas(b));
		return b.getPixel(t.frontSprite.x + t.frontSprite.width / 2, t.frontSprite.y + t.frontSprite.height / 2);
	}

	private void draw() {
		desk.onDraw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
	}

	/** Draws frames until the deal animation has ended. */
	private void frames() throws Exception {
		for (int i = 0; i < 80 && hand().animating; i++) {
			draw();
		}
		draw();
	}

	/** Ranks descending after a leading run of wild cards; no wild card after it once the bottom cards are out. */
	private void assertSorted(boolean wildsFirst) throws Exception {
		int prev = 99;
		boolean lead = true;
		for (Card c : cards()) {
			boolean wild = (c.getCode() >> 16 & 0xf) == 1;
			lead &= wild;
			if (!lead) {
				assertTrue("sorted at " + Integer.toHexString(c.getCode()), c.getRank() <= prev && !(wild && wildsFirst));
				prev = c.getRank();
			}
		}
	}

	/** Plays the own turn with 提示 (or the lowest card on a free lead) and returns whether it played. */
	private boolean hintTurn() throws Exception {
		int before = hand().getCount();
		if (t.btnPass.isVisible()) {
			tap(t.btnPrompt);
			if (t.hintPlayCount == 0) {
				assertEquals("1", t.caption);
				assertFalse(t.playButtonsShown);
				return false;
			}
			assertTrue(selected() > 0);
		} else {
			tapCard(before - 1);
		}
		tap(t.btnOutCard);
		assertTrue(FromStart.waitFor(() -> hand().getCount() < before));
		return true;
	}

	/**
	 * Waits for cond, then 50 ms more: the dispatch thread sets a turn up in steps (the turn flags, then the pass and
	 * prompt buttons of a follow, hidden again on a lead), and the buttons are read once it is done.
	 */
	private static boolean settled(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		boolean met = FromStart.waitFor(cond);
		Thread.sleep(50);
		return met;
	}

	/** Plays the hand to the settlement by hints. */
	void playOut() throws Exception {
		while (!t.recordPending) {
			assertTrue(settled(() -> t.recordPending || t.myTurn && t.playButtonsShown));
			if (!t.recordPending) {
				hintTurn();
			}
		}
	}

	@Test
	public void sitDownStartsAndDealsASortedHand() throws Exception {
		sit(11);
		assertTrue(t.btnBack.isVisible());
		begin();
		assertFalse(t.btnBegin.isVisible());
		assertTrue(t.hasRun);
		int baseY = layout().baseY;
		for (Card c : cards()) {
			assertTrue(c.getX() >= 0 && c.getX() < 1280 && c.getY() == baseY);
		}
		assertSorted(false);
		if (game != 13) {
			// the wild-card indicator has a face
			assertNotEquals(0, t.cyberixCard.getResId());
		}
		if (game == 29) {
			// one wild with three of a kind is a soft bomb (软炸)
			int[] bomb = { t.cyberixCard.getCode() | 1 << 16 | 60 << 24, 61 << 24 | 5 << 8 | 1, 62 << 24 | 5 << 8 | 2, 63 << 24 | 5 << 8 | 4 };
			assertEquals(512, new HandAnalyzer(t).countPlays(0, 4, bomb));
		}
	}

	@Test
	public void bidButtonsSendBidsAndTheLandlordTakesTheBottomCards() throws Exception {
		sit(game == 43 ? 3 : 5);
		begin();
		assertTrue(FromStart.waitFor(() -> t.bidButtonsShown));
		assertNotEquals("no blank card at 0,0", blank(), baseInfoPixel(t.frontSprite.width - 5, t.frontSprite.height - 5));
		if (game != 43) {
			// the seat before the player (local 1) bid last: its mark shows, seat 2's marks were cleared
			assertTrue(t.leftNoBidMarkShown || t.leftBidOneMarkShown || t.leftBidTwoMarkShown);
			assertFalse(t.rightNoBidMarkShown || t.rightBidOneMarkShown || t.rightBidTwoMarkShown);
			tap(t.btnThree);
			assertTrue(FromStart.waitFor(() -> hand().getCount() == 20));
			assertEquals(3, t.trickList.size());
		} else {
			tap(t.btnJiaofen);
			assertTrue(FromStart.waitFor(() -> t.callButtonsShown));
			assertEquals(21, hand().getCount());
			assertEquals(4, t.trickList.size());
			tap(t.btnDianji);
			assertTrue(FromStart.waitFor(() -> t.doubleTipShown));
			assertTrue(t.doubleTipIndex >= 1 && t.doubleTipIndex <= 6);
		}
		assertEquals(1, t.playerStates[0].role);
		assertTrue(FromStart.waitFor(() -> t.myTurn && t.playButtonsShown));
		frames();
		assertSorted(true);
		// the last face-up card drawn (the third bottom card in 13, the wild indicator in 29 and 43) shows its face
		assertNotEquals(blank(), baseInfoPixel(t.frontSprite.x + 5 + layout().cardFaceWidth / 4, t.frontSprite.y + 5 + layout().cardFaceHeight / 2));
	}

	@Test
	public void farmerDoublesOnlyInFiveWild() throws Exception {
		sit(4);
		begin();
		assertTrue(FromStart.waitFor(() -> t.bidButtonsShown || t.doubleButtonsShown));
		if (t.bidButtonsShown) {
			tap(game == 43 ? t.btnBujiao2 : t.btnBujiao);
		}
		if (game != 43) {
			// no doubling stage: a robot takes the bid and leads; up to the own turn no double buttons, stakes unchanged
			assertTrue(FromStart.waitFor(() -> t.playerStates[1].role == 1 || t.playerStates[2].role == 1));
			long multiplier = t.multiplier;
			int stake = t.handMultiple;
			assertTrue(FromStart.waitFor(() -> t.doubleButtonsShown || t.myTurn && t.playButtonsShown));
			assertFalse(t.doubleButtonsShown);
			assertEquals(multiplier, t.multiplier);
			assertEquals(stake, t.handMultiple);
			return;
		}
		assertTrue(FromStart.waitFor(() -> t.doubleButtonsShown));
		long before = t.multiplier;
		tap(t.btnChan);
		assertFalse(t.doubleButtonsShown);
		assertTrue(FromStart.waitFor(() -> t.multiplier == 2 * before));
	}

	@Test
	public void selectByTapAndSlideReselectRefuseIllegalAndPlay() throws Exception {
		landlord(seedA);
		int n = hand().getCount();
		// slide from the third-last card to the last one
		Card from = cards().get(n - 3), to = cards().get(n - 1);
		touch(MotionEvent.ACTION_DOWN, from.getX() + 5, from.getY() + 30);
		touch(MotionEvent.ACTION_MOVE, to.getX() + 5, to.getY() + 30);
		touch(MotionEvent.ACTION_UP, to.getX() + 5, to.getY() + 30);
		assertTrue(selected() >= 1);
		tap(t.btnReselect);
		assertEquals(0, selected());
		// the highest natural card and the lowest card are no play
		int top = 0;
		while ((cards().get(top).getCode() >> 16 & 0xf) == 1) {
			top++;
		}
		tapCard(top);
		tapCard(n - 1);
		assertEquals(2, selected());
		tap(t.btnOutCard);
		assertEquals("2", t.caption);
		assertTrue(t.myTurn);
		Thread.sleep(300);
		assertEquals(n, hand().getCount());
		tap(t.btnReselect);
		// the robots wait a little so that the own out-area can be seen before the next own turn clears it
		Start.hall.botDelayMs = 400;
		tapCard(n - 1);
		String ids = selectedIds();
		int k = selected();
		tap(t.btnOutCard);
		assertTrue(FromStart.waitFor(() -> t.ownOutCards.size() == k));
		for (Object c : t.ownOutCards) {
			assertTrue(ids.contains("," + (((Card) c).getCode() >>> 24) + ","));
		}
		assertEquals(n - k, hand().getCount());
		// the next time a play is to be followed, pass
		while (true) {
			assertTrue(settled(() -> t.myTurn && t.playButtonsShown));
			if (t.btnPass.isVisible()) {
				break;
			}
			hintTurn();
		}
		tap(t.btnPass);
		assertFalse(t.myTurn);
	}

	@Test
	public void hintCyclesAndPassesThroughAWholeHand() throws Exception {
		landlord(seedB);
		boolean cycled = false;
		while (!t.recordPending) {
			assertTrue(settled(() -> t.recordPending || t.myTurn && t.playButtonsShown));
			if (!t.recordPending && t.btnPass.isVisible()) {
				tap(t.btnPrompt);
				if (t.hintPlayCount > 1) {
					String first = selectedIds();
					tap(t.btnPrompt);
					assertNotEquals(first, selectedIds());
					cycled = true;
				}
				if (t.hintPlayCount > 0) {
					int before = hand().getCount();
					tap(t.btnOutCard);
					assertTrue(FromStart.waitFor(() -> hand().getCount() < before));
				} else {
					assertEquals("1", t.caption);
				}
			} else if (!t.recordPending) {
				hintTurn();
			}
		}
		assertTrue(cycled);
	}

	private String selectedIds() throws Exception {
		StringBuilder b = new StringBuilder(",");
		for (Card c : cards()) {
			b.append(c.isSelected() ? c.getCode() >>> 24 : 0).append(',');
		}
		return b.toString();
	}

	@Test
	public void trusteeshipLetsTheTimeRunOutAndATouchCancelsIt() throws Exception {
		landlord(seedA);
		CardConfig l = layout();
		tapAt(l.menuToggleX + l.menuToggleWidth / 2f, l.menuToggleY + l.menuToggleHeight / 2f);
		assertTrue(t.menuOpen);
		tapAt(l.menuButtonX + l.menuButtonSpacing + l.menuButtonWidth / 2f, l.menuButtonY + l.menuButtonHeight / 2f);
		assertTrue(t.trusteeship);
		int n = hand().getCount();
		// the own lead (15 s, started before) runs out and the desk plays the last card by itself
		assertTrue(waitSeconds(20, () -> hand().getCount() < n));
		// later own turns last 2 s in trusteeship: the desk plays or passes by itself
		for (int turn = 0; turn < 2; turn++) {
			assertTrue(FromStart.waitFor(() -> t.myTurn && t.playButtonsShown));
			assertTrue(FromStart.waitFor(() -> !t.playButtonsShown));
		}
		tapAt(640, 300);
		assertFalse(t.trusteeship);
		assertEquals(15, t.timerSeconds);
	}

	private static boolean waitSeconds(int s, java.util.concurrent.Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < s / 10; i++) {
			if (FromStart.waitFor(cond)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void settlementRollsUpShowsTheRecordAndContinueDealsAgain() throws Exception {
		landlord(seedB);
		playOut();
		assertTrue(t.scoreAnimating);
		// the desk holds the coins the server holds, and the record's score is the change
		assertEquals(standin.Accounts.get("desk8").coins, t.playerStates[0].coins);
		assertEquals(t.finalScores[0], t.playerStates[0].score);
		long own = Math.abs(t.finalScores[0]);
		assertTrue(own > 0);
		for (int i = 0; i < 30; i++) {
			draw();
		}
		assertEquals(own, field(desk, "progressOne"));
		assertTrue(FromStart.waitFor(() -> {
			draw();
			return hall.zhanjiPopup != null && hall.zhanjiPopup.isShowing();
		}));
		assertTrue(hall.firstFinal.getText().length() > 0);
		assertTrue(FromStart.waitFor(() -> t.btnContinue.isVisible()));
		tap(t.btnContinue);
		assertTrue(FromStart.waitFor(() -> hand().getCount() == 17 && t.hasRun));
		// the new hand's jade task (the desk clears the last one on continue)
		assertTrue(FromStart.waitFor(() -> t.jadeTaskText != null));
		// the landlord of the hand before is offered the bid again, and no seat keeps its mark
		assertTrue(FromStart.waitFor(() -> t.bidButtonsShown));
		for (int i = 0; i < 3; i++) {
			assertEquals(0, t.playerStates[i].role);
		}
	}

	@Test
	public void quickPhraseComesBackAsBubbleAndInTheChatLog() throws Exception {
		sit(11);
		CardConfig l = layout();
		tapAt(l.menuToggleX + l.menuToggleWidth / 2f, l.menuToggleY + l.menuToggleHeight / 2f);
		tapAt(l.menuButtonX + l.menuButtonWidth / 2f, l.menuButtonY + l.menuButtonHeight / 2f);
		assertTrue(FromStart.waitFor(() -> hall.chatView.getPopupWindow().isShowing()));
		android.widget.ListView list = (android.widget.ListView) hall.chatView.getView().findViewById(R.id.listmsg);
		list.getAdapter().getView(1, null, list).performClick();
		String phrase = net.cyberix.pk.util.GameConfig.chatPhrases[1].trim();
		assertTrue(FromStart.waitFor(() -> t.chatShown));
		assertEquals(phrase, t.chatText);
		assertTrue(FromStart.waitFor(() -> String.valueOf(field(hall.chatView, "chatHistory")).contains("你说道：" + phrase)));
	}
}
