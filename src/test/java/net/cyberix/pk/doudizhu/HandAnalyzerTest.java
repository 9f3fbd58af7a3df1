package net.cyberix.pk.doudizhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardRow;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of HandAnalyzer: hand types, beats, hints, the play frame. Wild (赖子) point is 9. */
@RunWith(RobolectricTestRunner.class)
public class HandAnalyzerTest {
    private static final int WILD = code(30, 1, 9, 2);
    private DeskInfo desk;
    private CardRow row;
    private HandAnalyzer analyzer;
    private int nextId = 1;

    /** Desk card code: id << 24 | wild << 16 | point << 8 | colour. */
    private static int code(int id, int wild, int point, int colour) {
        return id << 24 | wild << 16 | point << 8 | colour;
    }

    private int[] naturals(int... points) {
        int[] codes = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            codes[i] = code(nextId++, 0, points[i], 1);
        }
        return codes;
    }

    private void deal(int... codes) {
        for (int c : codes) {
            Card card = new Card();
            card.setCode(c);
            row.addCard(card);
        }
    }

    private String selectedRows() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getCount(); i++) {
            if (row.getCards().get(i).isSelected()) {
                sb.append(i);
            }
        }
        return sb.toString();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        GameConfig.gameType = GameType.GAMELAIZIDDZ;
        desk = new DeskInfo(context, new CardConfig(context));
        row = new CardRow(desk, context);
        analyzer = new HandAnalyzer(desk);
        desk.cyberixCard = new Card();
        desk.cyberixCard.setCode(WILD);
    }

    @Test
    public void countPlaysClassifiesHandTypes() {
        int[][] plays = {naturals(5), {naturals(7)[0], WILD}, naturals(16, 17), naturals(8, 8, 8, 8),
                {WILD, naturals(8)[0], naturals(8)[0], naturals(8)[0]}, naturals(3, 4, 5, 6, 7)};
        int[] types = {1, 2, 12, 11, 10, 3};
        for (int i = 0; i < plays.length; i++) {
            analyzer.countPlays(0, plays[i].length, plays[i]);
            assertEquals("play " + i, 1, desk.patternCount);
            assertEquals("play " + i, types[i], desk.patterns[0][0]);
        }
        // the wild of the pair stands for 7
        analyzer.countPlays(0, 2, new int[] {naturals(7)[0], WILD});
        assertEquals(7, desk.patterns[0][1]);
        assertEquals(0, analyzer.countPlays(0, 2, naturals(5, 9)));
        assertEquals(0, desk.patternCount);
    }

    @Test
    public void beatsComparesRankThenBombs() {
        assertTrue(HandAnalyzer.beats(new int[] {9, 9}, 2, 2, new int[] {8, 8}, 2, 2));
        assertFalse(HandAnalyzer.beats(new int[] {8, 8}, 2, 2, new int[] {9, 9}, 2, 2));
        // triple + 1: the triple decides, not the first card
        assertFalse(HandAnalyzer.beats(new int[] {5, 5, 5, 9}, 4, 6, new int[] {4, 8, 8, 8}, 4, 6));
        assertFalse(HandAnalyzer.beats(new int[] {4, 5, 6, 7, 8, 9}, 6, 3, new int[] {3, 4, 5, 6, 7}, 5, 3));
        assertFalse(HandAnalyzer.beats(new int[] {15, 15}, 2, 2, new int[] {3, 3, 3, 3}, 4, 10));
        assertTrue(HandAnalyzer.beats(new int[] {3, 3, 3, 3}, 4, 10, new int[] {15, 15}, 2, 2));
        assertTrue(HandAnalyzer.beats(new int[] {3, 3, 3, 3}, 4, 11, new int[] {9, 9, 9, 9}, 4, 10));
        assertTrue(HandAnalyzer.beats(new int[] {16, 17}, 2, 12, new int[] {15, 15, 15, 15}, 4, 11));
    }

    /** 444+33 is the last play; the hint used to loop for ever when no single could become a pair. */
    private void hintAgainstTripleWithPair() throws Exception {
        desk.lastPlayType = 7;
        desk.lastPlayCount = 5;
        desk.cardBuffer2 = new int[] {4, 4, 4, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ExecutorService pool = Executors.newSingleThreadExecutor();
        Future<?> done = pool.submit(new Runnable() {
            @Override
            public void run() {
                analyzer.playHint(row);
            }
        });
        try {
            done.get(3, TimeUnit.SECONDS);
        } finally {
            pool.shutdownNow();
        }
    }

    @Test
    public void hintWithoutAnswerReturns() throws Exception {
        GameConfig.gameType = GameType.GAMEDDZ;
        deal(naturals(5, 5, 5, 8, 9, 11));
        hintAgainstTripleWithPair();
        assertEquals(0, desk.hintPlayCount);
        assertEquals("", selectedRows());
        // game 43: nothing beats the 花 card (point 18) played alone
        GameConfig.gameType = GameType.GAMEWULAIDDZ;
        desk.hintsReady = false;
        desk.lastPlayType = 1;
        desk.lastPlayCount = 1;
        desk.cardBuffer2 = new int[21];
        desk.cardBuffer2[0] = 18;
        analyzer.playHint(row);
        assertEquals(0, desk.hintPlayCount);
    }

    @Test
    public void hintFillsPairWithWildThenCyclesToBomb() throws Exception {
        deal(WILD);
        deal(naturals(5, 5, 5, 8));
        hintAgainstTripleWithPair();
        assertEquals(7, desk.hintPlays[0][0]);
        assertEquals(8, desk.hintPlays[0][1]);
        assertEquals("01234", selectedRows());
        analyzer.playHint(row);
        assertEquals(10, desk.hintPlays[1][0]);
        assertEquals("0123", selectedRows());
    }

    @Test
    public void analyzeHandSelectsCollectedWild() {
        // row: 9w 9w 3 4 5 7 8 J; raised 9w (row 0), 4, 5, 7, 8; free lead -> straight 4-8, the
        // raised wild standing for 6
        deal(WILD, code(31, 1, 9, 4));
        deal(naturals(3, 4, 5, 7, 8, 11));
        for (int i : new int[] {0, 3, 4, 5, 6}) {
            row.getCards().get(i).setRaised(true);
        }
        desk.lastPlayType = 0;
        analyzer.analyzeHand(row);
        assertEquals("03456", selectedRows());
    }

    @Test
    public void buildPacketWritesPlayFrame() {
        desk.playerStates[0].serverSeat = 2;
        int[] pair = {code(5, 0, 7, 1), WILD};
        analyzer.countPlays(0, 2, pair);
        Packet p = analyzer.buildPacket(pair, 2, 1, 0);
        assertEquals(7, p.cmd);
        assertEquals(2, p.target);
        assertEquals(2, p.valueB);
        assertArrayEquals(new byte[] {1, 2, 2, 0, 5, 30}, java.util.Arrays.copyOf(p.data, 6));
        // the wild: colour | represented point << 4, own point, wild flag, id
        assertArrayEquals(new byte[] {2 + (7 << 4), 9, 1, 30}, java.util.Arrays.copyOfRange(p.data, 24, 28));
        assertEquals(2, desk.lastPlayType);

        int[] rocket = naturals(16, 17);
        analyzer.countPlays(0, 2, rocket);
        analyzer.buildPacket(rocket, 2, 0, 0);
        assertEquals(0, desk.lastPlayType);
    }
}
