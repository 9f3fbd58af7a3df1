package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.drateria.DayMatchMain;
import com.game.data.MatchDesk;
import com.game.graphics.BitmapFrames;
import com.game.graphics.RealiveDialog;
import com.lantafen.Card;

/** The day-match arena and its match desk from the start, against the stand-in match server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ArenaJobsTest {
	private PhoneMajiongActivity hall;
	private DayMatchMain arena;

	/** Logs a fresh account in (short stand-in delays, seeded deals); the arena logs in on its own. */
	private void login(String user) throws Exception {
		Start.standIns();
		Start.match.botDelayMs = 0;
		Start.match.reminderSeconds = 1;
		Start.match.refuseApply = null;
		Start.match.reviveWaitSeconds = 3;
		Start.match.random = new Random(user.hashCode());
		standin.Accounts.add(user, "pw", user, 50000L);
		hall = FromStart.login(user, "pw");
		assertTrue(FromStart.waitFor(() -> hall.gameListLayout != null && hall.gameListLayout.getChildCount() == 4));
		arena = hall.competitionManager;
	}

	/** Logs in, waits for the arena login, taps the arena tile and waits for the match list. */
	private void openArena(String user) throws Exception {
		login(user);
		assertTrue(until(() -> arena.loginInfo != null && arena.loginInfo.grade == 1));
		tile().performClick();
		assertTrue(until(() -> arena.getHallPopup().isShowing() && arena.matchList.size() == 2));
	}

	private View tile() {
		return ((ViewGroup) hall.gameListLayout.getChildAt(3)).getChildAt(0);
	}

	/** FromStart.waitFor over 20 s. */
	private static boolean until(Callable<Boolean> cond) throws Exception {
		return FromStart.waitFor(cond) || FromStart.waitFor(cond);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Taps row i of the match list popup. */
	private void tapRow(int i) throws Exception {
		ListView list = arena.getHallPopup().getContentView().findViewById(R.id.daymatch_hallmain_list);
		View row = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
		row.performClick();
		assertTrue(FromStart.waitFor(() -> detail().isShowing()));
	}

	private PopupWindow detail() throws Exception {
		return field(arena, "hallPopup");
	}

	private View detailView(int id) throws Exception {
		return detail().getContentView().findViewById(id);
	}

	private String text(int id) throws Exception {
		return ((TextView) detailView(id)).getText().toString();
	}

	private int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Applies for the quick match (1 s reminder) and waits until the dealt hand is on the match desk. */
	private MatchDesk enterMatch(String user) throws Exception {
		openArena(user);
		tapRow(0);
		detailView(R.id.daymatch_apply).performClick();
		assertTrue(until(() -> arena.gameClient != null && shadowOf(hall).getContentView() == arena.gameClient));
		MatchDesk desk = arena.gameClient.game;
		assertTrue(until(() -> desk.gameState.touchHandler.cardView.getCardCount() == 17));
		return desk;
	}

	private void touch(int action, float x, float y) {
		arena.gameClient.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tap(BitmapFrames b) {
		tap(b.getOffsetX() + b.getWidth() / 2f, b.getOffsetY() + b.getHeight() / 2f);
	}

	private void tap(Card c) {
		tap(c.getX() + 4, c.getY() + 20);
	}

	@After
	public void tearDown() {
		if (hall != null) {
			PhoneMajiongActivity.closeActivity(hall);
		}
	}

	@Test
	public void arenaTileLogsInAndShowsTheMatchList() throws Exception {
		login("arena1");
		tile().performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在登陆竞技场大厅,请稍后...", shadowOf(progress).getMessage().toString());
		assertTrue(until(() -> arena.getHallPopup().isShowing() && arena.matchList.size() == 2));
		ListView list = arena.getHallPopup().getContentView().findViewById(R.id.daymatch_hallmain_list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("定时赛", ((TextView) row.findViewById(R.id.daymatch_list_item_text)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.daymatch_list_item_title)).getText().toString().startsWith("2  报名人数:0  比赛时间:"));
	}

	@Test
	public void rowOpensTheDetailWithAwardRows() throws Exception {
		openArena("arena2");
		tapRow(0);
		assertEquals("三人快速赛[满3人开赛]", text(R.id.daymatch_title));
		assertEquals("满3人开赛", text(R.id.daymatch_time_title));
		assertEquals("0人", text(R.id.daymatch_pnum_text));
		assertEquals("无", text(R.id.daymatch_tiaojian_text));
		assertEquals(1, ((ListView) detailView(R.id.daymatch_check_list)).getAdapter().getCount());
		assertTrue(FromStart.waitFor(() -> text(R.id.daymatch_hall_awardtext).contains("第3名 100金币")));
		assertEquals("名次\n1\n2\n3", text(R.id.daymatch_hall_awardnum));
	}

	@Test
	public void applyAndQuitFollowTheServer() throws Exception {
		openArena("arena3");
		tapRow(1);
		View apply = detailView(R.id.daymatch_apply);
		apply.performClick();
		assertTrue(until(() -> background(apply) == R.drawable.daymatch_outmatch && background(tile()) == R.drawable.jjc_a));
		apply.performClick();
		assertTrue(until(() -> background(apply) == R.drawable.daymatch_apply && background(tile()) == R.drawable.jjc));
		Start.match.refuseApply = "报名已截止";
		apply.performClick();
		assertTrue(until(() -> "报名已截止".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.daymatch_apply, background(apply));
	}

	@Test
	public void reminderCancelQuitsTheMatch() throws Exception {
		openArena("arena4");
		Start.match.reminderSeconds = 30;
		tapRow(0);
		detailView(R.id.daymatch_apply).performClick();
		assertTrue(until(() -> hall.alertDialog != null && hall.alertDialog.isShowing()));
		assertEquals("比赛提醒", shadowOf(hall.alertDialog).getTitle().toString());
		hall.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(until(() -> "退赛成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.daymatch_apply, background(detailView(R.id.daymatch_apply)));
	}

	@Test
	public void reminderOkOpensTheDeskAndTheMatchStarts() throws Exception {
		openArena("arena5");
		Start.match.reminderSeconds = 12;
		tapRow(0);
		detailView(R.id.daymatch_apply).performClick();
		assertTrue(until(() -> hall.alertDialog != null && hall.alertDialog.isShowing()));
		hall.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> arena.gameClient != null && shadowOf(hall).getContentView() == arena.gameClient));
		assertTrue(until(() -> arena.gameClient.game.gameState.touchHandler.cardView.getCardCount() == 17));
		assertTrue(arena.gameClient.game.gameState.isInitialized);
	}

	@Test
	public void rejoinOpensTheRunningMatch() throws Exception {
		enterMatch("arena6");
		PhoneMajiongActivity.closeActivity(hall);
		hall = FromStart.login("arena6", "pw");
		assertTrue(until(() -> hall.competitionManager.gameClient != null
				&& shadowOf(hall).getContentView() == hall.competitionManager.gameClient));
		arena = hall.competitionManager;
		assertTrue(until(() -> arena.gameClient.game.gameState.touchHandler.cardView.getCardCount() == 17));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void handIsPlayedOnTheMatchDesk() throws Exception {
		MatchDesk desk = enterMatch("arena7");
		// call three whenever asked: the client becomes the landlord and gets the bottom cards
		assertTrue(until(() -> desk.gameState.callScoreDrawer.enabled));
		BitmapFrames three = desk.gameState.callScoreDrawer.threeButton;
		// a press slid off the button lets it go
		touch(MotionEvent.ACTION_DOWN, three.getOffsetX() + three.getWidth() / 2f, three.getOffsetY() + three.getHeight() / 2f);
		touch(MotionEvent.ACTION_MOVE, three.getOffsetX() + three.getWidth() / 2f, three.getOffsetY() - 20);
		assertEquals(0, three.getCurrentFrame());
		tap(three);
		// the server's countdown (1-22, here 3725 s) shows its hours in the tab
		desk.dispatchMatchCommand(1, 22, new byte[] {(byte) 0x8d, 0x0e, 0, 0});
		assertEquals("倒计时:1小时", desk.gameState.bottomCards.labels[2]);
		assertTrue(until(() -> desk.gameState.touchHandler.cardView.getCardCount() == 20));
		assertTrue(until(() -> desk.gameState.tipDrawer.visible));
		// an illegal play: two cards of different ranks
		java.util.LinkedList cards = desk.gameState.touchHandler.cardView.getCards();
		tap((Card) cards.get(0));
		tap((Card) cards.get(cards.size() - 1));
		tap(desk.gameState.tipDrawer.outcardButton);
		assertEquals(desk.gameState.feifaSprite.imageId, desk.gameState.defaultSprite.imageId);
		tap(desk.gameState.tipDrawer.reselectButton);
		assertEquals(0, desk.gameState.touchHandler.cardView.getSelectedCount());
		// lead the lowest card; it comes back as the 8-6 echo and leaves the hand
		tap((Card) cards.get(cards.size() - 1));
		tap(desk.gameState.tipDrawer.outcardButton);
		assertTrue(until(() -> desk.gameState.touchHandler.cardView.getCardCount() == 19));
		playOut(desk, true);
		assertTrue(until(() -> resultShown(desk)));
		// each name, under it the result rows, and the final row within the scroll view
		View pop = ((PopupWindow) field(desk.gameState.scorePopup, "popup")).getContentView();
		View content = pop.findViewById(R.id.thirdContent), last = pop.findViewById(R.id.thirdFinal);
		assertTrue(content.getTop() >= pop.findViewById(R.id.thirdHead).getBottom() && last.getTop() >= content.getBottom());
		assertTrue(last.getTop() < pop.findViewById(R.id.scroll).getHeight());
		// the in-game menu: chat, pack, record (the table result again), settings
		menu(desk, desk.menuBar.chatButton);
		assertTrue(arena.getChatPopup().isShowing());
		arena.getChatPopup().dismiss();
		menu(desk, desk.menuBar.packButton);
		assertTrue(arena.getPackPopup().isShowing());
		View pack = arena.getPackPopup().getContentView();
		assertTrue(until(() -> pack.getWidth() > 0));
		pack.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(pack.getWidth(), pack.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		arena.getPackPopup().dismiss();
		((PopupWindow) field(desk.gameState.scorePopup, "popup")).getContentView().findViewById(R.id.closezj).performClick();
		assertTrue(!resultShown(desk));
		menu(desk, desk.menuBar.recordButton);
		assertTrue(until(() -> resultShown(desk)));
		menu(desk, desk.menuBar.settingButton);
		assertTrue(until(() -> hall.settingPopup.isShowing()));
	}

	/** Opens the menu tab of the match desk and taps one of its buttons. */
	private void menu(MatchDesk desk, BitmapFrames button) {
		tap(desk.menuBar.closeSprite.x + desk.menuBar.closeSprite.width / 2f,
				desk.menuBar.closeSprite.y + desk.menuBar.closeSprite.height / 2f);
		tap(button);
	}

	private boolean resultShown(MatchDesk desk) throws Exception {
		return desk.gameState.scorePopup != null && ((PopupWindow) field(desk.gameState.scorePopup, "popup")).isShowing();
	}

	/** Plays the hand out: the lowest card on a lead; on a follow turn hint + play (else pass), or only pass. */
	private void playOut(MatchDesk desk, boolean follow) throws Exception {
		for (int i = 0; i < 400 && !resultShown(desk); i++) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			if (desk.gameState.callScoreDrawer.enabled) {
				tap(desk.gameState.callScoreDrawer.noCallButton);
			}
			if (!desk.gameState.tipDrawer.visible) {
				continue;
			}
			java.util.LinkedList cards = desk.gameState.touchHandler.cardView.getCards();
			if (desk.gameState.touchHandler.mustPlay) {
				tap((Card) cards.get(cards.size() - 1));
				tap(desk.gameState.tipDrawer.outcardButton);
			} else {
				if (follow) {
					tap(desk.gameState.tipDrawer.promptButton);
				}
				tap(desk.gameState.touchHandler.cardView.getSelectedCount() > 0
						? desk.gameState.tipDrawer.outcardButton : desk.gameState.tipDrawer.passButton);
			}
		}
	}

	@Test
	public void lostHandOffersReviveThenTheMatchIsOver() throws Exception {
		MatchDesk desk = enterMatch("arena8");
		playOut(desk, false);
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof RealiveDialog));
		long[] scores = desk.gameState.timestamps.clone();
		assertSeats(desk, scores);
		Dialog revive = ShadowDialog.getLatestDialog();
		revive.findViewById(R.id.imgOk).performClick();
		assertEquals("本场比赛可免费复活一次,确定复活吗?", ((TextView) revive.findViewById(R.id.text_tip)).getText().toString());
		revive.findViewById(R.id.imgOk).performClick();
		assertTrue(until(() -> "复活成功,比赛继续".equals(ShadowToast.getTextOfLatestToast())));
		((PopupWindow) field(desk.gameState.scorePopup, "popup")).getContentView().findViewById(R.id.closezj).performClick();
		playOut(desk, false);
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof PrizeDialog));
		TextView prize = ShadowDialog.getLatestDialog().findViewById(R.id.daymatch_prize_text);
		assertTrue(prize.getText().toString(), prize.getText().toString().contains("[三人快速赛]中获得了第3"));
		for (int s = 0; s < 3; s++) {
			scores[s] += desk.gameState.timestamps[s];
		}
		assertSeats(desk, scores);
	}

	/** The seats (own, left, right) show these match scores, and ranks by them (1 for the highest). */
	private static void assertSeats(MatchDesk desk, long[] scores) {
		com.game.player.PlayerBase[] seats = { desk.gameState.touchHandler, desk.gameState.leftPlayerView, desk.gameState.rightPlayerView };
		for (int s = 0; s < 3; s++) {
			int rank = 1;
			for (long v : scores) {
				rank += v > scores[s] ? 1 : 0;
			}
			assertEquals(scores[s], seats[s].score);
			assertEquals(rank, seats[s].rank);
		}
	}

	@Test
	public void givingUpReviveEndsTheMatchAfterTheServersWait() throws Exception {
		MatchDesk desk = enterMatch("arena12");
		playOut(desk, false);
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof RealiveDialog));
		Dialog revive = ShadowDialog.getLatestDialog();
		revive.findViewById(R.id.imgCancel).performClick();
		revive.findViewById(R.id.imgOk).performClick();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof PrizeDialog));
		Dialog prize = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) prize.findViewById(R.id.daymatch_prize_text)).getText().toString().contains("中获得了第3"));
		prize.findViewById(R.id.daymatch_prize_close).performClick();
		assertTrue(until(() -> arena.clientState == 10 && shadowOf(hall).getContentView() != arena.gameClient));
		assertTrue(until(() -> !resultShown(desk)));
		// a next match in the same session starts and plays
		tile().performClick();
		assertTrue(until(() -> arena.getHallPopup().isShowing()));
		tapRow(0);
		detailView(R.id.daymatch_apply).performClick();
		assertTrue(until(() -> arena.gameClient != null && shadowOf(hall).getContentView() == arena.gameClient));
		MatchDesk next = arena.gameClient.game;
		assertTrue(until(() -> next.gameState.touchHandler.cardView.getCardCount() == 17));
		playOut(next, false);
		assertTrue(resultShown(next));
	}

	@Test
	public void turnLeftAloneIsPlayedInAutoPlayUntilCancelled() throws Exception {
		Start.standIns();
		Start.match.turnWaitSeconds = 2;
		try {
			MatchDesk desk = enterMatch("arenaAuto");
			Start.match.botDelayMs = 300;
			com.game.player.OwnPlayerView me = desk.gameState.touchHandler;
			com.game.graphics.Sprite toast = field(me, "toastSprite");
			// nothing touched: after the wait the turn is played (不叫, 过 or a single) and 取消托管 shows
			assertTrue(until(() -> me.autoPlay == 1 && (toast.imageId == R.drawable.nocallpass
					|| toast.imageId == R.drawable.guo || me.cardView.getCardCount() < 17)));
			Start.match.turnWaitSeconds = 25;
			int x = field(me, "autoPlayLeft"), y = field(me, "autoPlayTop");
			touch(MotionEvent.ACTION_DOWN, x + 1, y + 1);
			// 1-16 sent: the next turn waits for the player, who plays on to the match's end
			assertTrue(until(() -> desk.gameState.tipDrawer.visible || desk.gameState.callScoreDrawer.enabled));
			Thread.sleep(500);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(me.autoPlay == 0 && (desk.gameState.tipDrawer.visible || desk.gameState.callScoreDrawer.enabled));
			Start.match.botDelayMs = 0;
			playOut(desk, false);
			assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof PrizeDialog));
		} finally {
			Start.match.turnWaitSeconds = 25;
		}
	}

	@Test
	public void matchChatIsSentAndEchoed() throws Exception {
		MatchDesk desk = enterMatch("arena9");
		menu(desk, desk.menuBar.chatButton);
		ListView phrases = arena.getChatPopup().getContentView().findViewById(R.id.listmsg);
		phrases.getAdapter().getView(1, null, phrases).performClick();
		String said = "您说：" + com.drateria.util.GameConfig.replyPhrases[1] + "\n";
		assertTrue(until(() -> desk.gameState.dealing.chatLog.endsWith(said)));
		assertTrue(!arena.getChatPopup().isShowing());
	}

	@Test
	public void backKeyLeavesTheRunningMatch() throws Exception {
		enterMatch("arena10");
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> arena.clientState == 10 && shadowOf(hall).getContentView() != arena.gameClient));
	}

	@Test
	public void timedMatchWithOnePlayerIsCancelled() throws Exception {
		Start.standIns();
		standin.MatchServer timed = new standin.MatchServer(0);
		timed.timedDelaySeconds = 4;
		java.lang.reflect.Field port = Start.class.getDeclaredField("matchPort");
		port.setAccessible(true);
		int old = port.getInt(null);
		port.setInt(null, timed.start());
		try {
			openArena("arena11");
			tapRow(1);
			detailView(R.id.daymatch_apply).performClick();
			assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "比赛取消".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
			AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("取消原因:报名人数不足,比赛取消", shadowOf(cancelled).getMessage().toString());
			cancelled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} finally {
			port.setInt(null, old);
			timed.stop();
		}
	}
}
