// Stand-in: one game table of the hall server (README O1, desk.md §6), one client and two robots.
// Deals a shuffled deck, runs bidding (and for game 43 doubling and the call stage), relays plays,
// lets the robots play simply, and settles when a hand is empty. Not part of the client.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class HallDesk {
    private static final int WAIT = 0, BID = 1, DOUBLE = 2, CALL = 3, PLAY = 4;

    final HallServer server;
    volatile HallServer.Conn conn;
    final int gameId;
    final int base;
    final boolean wulai;
    final int human;
    final String[] ids = new String[3];
    final String[] nicks = new String[3];
    final long[] coins = new long[3];
    @SuppressWarnings("unchecked")
    final List<Integer>[] hands = new List[3];
    List<Integer> bottom;
    int stage = WAIT;
    int turn;
    int landlord;
    int bid;
    int count;
    int mult;
    int doubled;
    int wildPoint;
    int lastSeat;
    int lastType;
    int lastKey;
    int lastN;
    int passes;

    HallDesk(HallServer server, HallServer.Conn conn, int gameId, int base) {
        this.server = server;
        this.conn = conn;
        this.gameId = gameId;
        this.base = base;
        this.wulai = gameId == 43;
        this.human = server.random.nextInt(3);
        for (int i = 0; i < 3; i++) {
            ids[i] = "robot" + i;
            nicks[i] = "机器人" + (i + 1);
            coins[i] = 50000;
        }
        ids[human] = conn.session.acc.user;
        nicks[human] = conn.session.acc.nick;
        coins[human] = conn.session.acc.coins;
    }

    static int bit(int seat) {
        return 1 << seat;
    }

    /** The seat after s (bit 1 -> 2 -> 4 -> 1): with BitmapLoader.toSeatIndex it is the client's (a + 2) % 3 of DMH. */
    static int next(int s) {
        return (s + 1) % 3;
    }

    private HallServer.Frame frame(int cmd, int target) {
        HallServer.Frame f = new HallServer.Frame(cmd);
        f.target = (short) target;
        return f;
    }

    private void send(HallServer.Frame f) {
        conn.send(f);
    }

    /** After a successful sit-down: the three players' info (own first), then the ready prompt. */
    void open() {
        for (int k = 0; k < 3; k++) {
            int s = (human + k) % 3;
            HallServer.Frame f = frame(20, bit(human));
            HallServer.putStr(f.data, 0, 32, nicks[s]);
            HallServer.putLong(f.data, 80, coins[s]);
            HallServer.putStr(f.data, 96, 16, s == human ? "玩家" : "电脑");
            HallServer.putLong(f.data, 128, (long) (indexOfBase() + 1) << 16);
            HallServer.putStr(f.data, 152, 16, ids[s]);
            f.data[210] = (byte) bit(s);
            HallServer.putInt(f.data, 218, (int) coins[s]);
            send(f);
        }
        send(frame(18, bit(human)));
    }

    private int indexOfBase() {
        for (int i = 0; i < HallServer.ROOM_BASES.length; i++) {
            if (HallServer.ROOM_BASES[i] == base) {
                return i;
            }
        }
        return 0;
    }

    void onFrame(HallServer.Frame f) {
        if (f.cmd == 19) {
            HallServer.Frame r = frame(19, bit(human));
            r.a = f.a;
            r.b = f.b;
            r.data = f.data;
            send(r);
            return;
        }
        if (f.cmd == 23 && stage == WAIT) {
            for (int k = 0; k < 3; k++) {
                HallServer.Frame r = frame(23, bit(human));
                HallServer.putStr(r.data, 0, 16, ids[(human + k) % 3]);
                r.b = 1;
                send(r);
            }
            deal();
        } else if (turn == human) {
            if (f.cmd == 3 && stage == BID) {
                onBid(human, f.a);
            } else if (f.cmd == 5 && stage == DOUBLE) {
                onDouble(human, f.a);
            } else if (f.cmd == 8 && stage == CALL) {
                onCall(human, f.a);
            } else if (f.cmd == 7 && stage == PLAY) {
                onClientPlay(human, f.data);
            }
        }
        robots();
    }

    /** Code = id << 24 | wild << 16 | point << 8 | colour (desk.md §6); jokers colour 0, point 16/17. */
    private void deal() {
        List<Integer> deck = new ArrayList<Integer>();
        wildPoint = gameId == 13 ? 0 : 3 + server.random.nextInt(13);
        for (int p = 3; p <= 15; p++) {
            for (int c = 1; c <= 8; c <<= 1) {
                deck.add(p << 8 | c | (p == wildPoint ? 1 << 16 : 0));
            }
        }
        deck.add(16 << 8);
        deck.add(17 << 8);
        if (wulai) {
            deck.add(18 << 8 | 1 << 16);
        }
        Collections.shuffle(deck, server.random);
        for (int i = 0; i < deck.size(); i++) {
            deck.set(i, deck.get(i) | i << 24);
        }
        for (int s = 0; s < 3; s++) {
            hands[s] = new ArrayList<Integer>(deck.subList(17 * s, 17 * s + 17));
        }
        bottom = new ArrayList<Integer>(deck.subList(51, deck.size()));
        HallServer.Frame f = frame(1, bit(human));
        int wilds = 0;
        for (int c : deck) {
            if ((c >> 8 & 0xff) == wildPoint) { // the indicator is one of the wild cards, listed at 84 (game 29)
                f.a = c & 0xffff;
                HallServer.putInt(f.data, 84 + 4 * wilds++, c & 0xffffff);
            }
        }
        for (int i = 0; i < 17; i++) {
            HallServer.putInt(f.data, 4 * i, hands[human].get(i));
        }
        if (gameId == 29) {
            f.data[80] = (byte) wilds;
        }
        HallServer.putInt(f.data, 100, 64);
        send(f);
        stage = BID;
        turn = server.random.nextInt(3);
        landlord = -1;
        bid = 0;
        count = 0;
        mult = 1;
        doubled = 1;
        HallServer.Frame b = frame(4, wulai ? 0 : bit(turn));
        b.b = wulai ? bit(turn) : 2;
        send(b);
        Object[] task = WebBackend.TASKS[server.random.nextInt(WebBackend.TASKS.length)];
        HallServer.Frame j = frame(555, bit(human)); // one jade task of WebBackend.TASKS at level 1 to 3
        j.data[0] = 1;
        j.data[1] = (byte) (1 + server.random.nextInt(3));
        HallServer.putInt(j.data, 2, ((Long) task[0]).intValue());
        send(j);
    }

    private void onBid(int seat, int v) {
        count++;
        HallServer.Frame f = frame(4, bit(seat));
        f.a = v;
        if (wulai) {
            if (v > 0) {
                landlord = seat;
                send(f);
                wulaiLandlord();
                return;
            }
            if (count == 3) {
                send(f);
                deal();
                return;
            }
            turn = next(seat);
            f.b = bit(turn);
            send(f);
            return;
        }
        if (v > bid) {
            bid = v;
            landlord = seat;
        }
        send(f);
        if (bid < 3 && count < 3) {
            turn = next(seat);
            return;
        }
        if (landlord < 0) {
            deal();
            return;
        }
        hands[landlord].addAll(bottom);
        mult = bid;
        HallServer.Frame l = frame(4, bit(landlord));
        l.a = bid;
        l.b = 1;
        for (int i = 0; i < 3; i++) {
            HallServer.putInt(l.data, 4 * i, bottom.get(i));
        }
        send(l);
        startPlay();
    }

    private void wulaiLandlord() {
        hands[landlord].addAll(bottom);
        HallServer.Frame f = frame(2, bit(landlord));
        for (int i = 0; i < 4; i++) {
            HallServer.putInt(f.data, 4 * i, bottom.get(i));
        }
        f.data[20] = (byte) (1 + server.random.nextInt(8));
        f.data[24] = (byte) (3 + server.random.nextInt(13));
        send(f);
        stage = DOUBLE;
        count = 0;
        turn = next(landlord);
        HallServer.Frame d = frame(5, 0);
        d.b = bit(turn);
        send(d);
    }

    private void onDouble(int seat, int v) {
        if (v == 1) {
            mult *= 2;
            doubled *= 2;
        }
        count++;
        HallServer.Frame f = frame(5, bit(seat));
        f.a = v;
        if (count < 2) {
            turn = next(seat);
            f.b = bit(turn);
            send(f);
            return;
        }
        send(f);
        stage = CALL;
        turn = landlord;
        HallServer.Frame c = frame(8, bit(landlord));
        c.data[0] = 1;
        send(c);
    }

    /** Call stage of game 43: 0 = call (a die is thrown and the stake doubles), 1 = cancel. */
    private void onCall(int seat, int v) {
        HallServer.Frame f = frame(8, bit(seat));
        if (v == 0) {
            mult *= 2;
            f.a = 1;
            f.b = 1 + server.random.nextInt(6);
        }
        send(f);
        startPlay();
    }

    private void startPlay() {
        stage = PLAY;
        turn = landlord;
        lastSeat = -1;
        passes = 0;
        HallServer.Frame f = frame(6, bit(landlord));
        f.a = bit(landlord);
        f.b = 1;
        send(f);
    }

    /** Client play (HA.buildPacket): [0] wilds, [1] n, [2] type, ids @4.., per wild @24+4k colour|rank<<4, point, 1, id. */
    private void onClientPlay(int seat, byte[] d) {
        int n = d[1];
        if (n <= 0) {
            if (lastSeat >= 0) {
                play(seat, new int[0], 0);
            }
            return;
        }
        int[] entries = new int[n];
        for (int i = 0; i < n; i++) {
            int id = d[4 + i] & 0xff;
            Integer code = find(seat, id);
            if (code == null) {
                return;
            }
            entries[i] = code & 0xff | (code >> 8 & 0xff) << 8 | id << 24;
            for (int k = 0; k < d[0] && 24 + 4 * k + 3 < d.length; k++) {
                if ((d[24 + 4 * k + 3] & 0xff) == id) {
                    entries[i] = HallServer.getInt(d, 24 + 4 * k);
                }
            }
        }
        play(seat, entries, d[2]);
    }

    private Integer find(int seat, int id) {
        for (Integer c : hands[seat]) {
            if ((c >>> 24) == id) {
                return c;
            }
        }
        return null;
    }

    /** Rank a played entry stands for: a wild's represented rank (0 = 15), else its point. */
    private static int rank(int entry) {
        if ((entry >> 16 & 0xf) == 1) {
            int r = (entry & 0xff) >> 4;
            return r == 0 ? 15 : r;
        }
        return entry >> 8 & 0xff;
    }

    private void play(int seat, int[] entries, int type) {
        HallServer.Frame f = frame(6, bit(seat));
        f.data[1] = (byte) entries.length;
        f.data[2] = (byte) type;
        for (int i = 0; i < entries.length; i++) {
            HallServer.putInt(f.data, 4 + 4 * i, entries[i]);
            hands[seat].remove(find(seat, entries[i] >>> 24));
        }
        int nxt = next(seat);
        if (entries.length > 0) {
            int key = 99;
            for (int e : entries) {
                key = Math.min(key, rank(e));
            }
            lastSeat = seat;
            lastType = type;
            lastKey = key;
            lastN = entries.length;
            passes = 0;
            if (type >= 10) {
                mult *= gameId == 29 && type >= 11 ? 4 : 2; // game 29: 硬炸 and 火箭 × 4 (DeskMessageHandler)
            }
        } else if (++passes == 2) {
            lastSeat = -1;
            f.b = 1;
        }
        f.a = bit(nxt);
        turn = nxt;
        send(f);
        if (hands[seat].isEmpty()) {
            settle(seat);
        }
    }

    /** Robots act while it is their turn. */
    private void robots() {
        while (stage != WAIT && turn != human && !conn.socket.isClosed()) {
            if (server.botDelayMs > 0) {
                try {
                    Thread.sleep(server.botDelayMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
            int s = turn;
            int strong = 0;
            for (int c : hands[s]) {
                if ((c >> 8 & 0xff) >= 15 || (c >> 16 & 0xf) == 1) {
                    strong++;
                }
            }
            if (stage == BID) {
                int v = wulai ? (strong >= 3 ? 1 : 0) : (strong >= 2 && strong - 1 > bid ? Math.min(3, strong - 1) : 0);
                onBid(s, v);
            } else if (stage == DOUBLE) {
                onDouble(s, strong >= 3 ? 1 : 0);
            } else if (stage == CALL) {
                onCall(s, strong >= 4 ? 0 : 1);
            } else {
                robotPlay(s);
            }
        }
    }

    /** Lead: the lowest rank (single/pair/triple). Follow: the lowest same-size group above the last, never over a partner. */
    private void robotPlay(int s) {
        int[] have = new int[19];
        for (int c : hands[s]) {
            have[c >> 8 & 0xff]++;
        }
        int want = 0;
        int from = 0;
        if (lastSeat < 0) {
            for (int p = 3; p <= 18 && want == 0; p++) {
                if (have[p] > 0) {
                    want = have[p] == 4 ? 1 : have[p];
                    from = p;
                }
            }
        } else if ((lastSeat == landlord || s == landlord) && lastN <= 3 && (lastType == 1 || lastType == 2 || lastType == 5)) {
            for (int p = lastKey + 1; p <= 18 && want == 0; p++) {
                if (have[p] >= lastN && have[p] < 4) {
                    want = lastN;
                    from = p;
                }
            }
        }
        if (want == 0) {
            play(s, new int[0], 0);
            return;
        }
        int[] entries = new int[want];
        int k = 0;
        for (int c : hands[s]) {
            if ((c >> 8 & 0xff) == from && k < want) {
                entries[k++] = c & 0xff00ffff;
            }
        }
        play(s, entries, want == 3 ? 5 : want);
    }

    /** cmd 9: base in valueA, coins (valueB 1); the other hands, seats, round scores (game 43: before the doubling,
     *  which the client applies) and coin changes (desk.md §6). */
    private void settle(int winner) {
        long unit = (long) base * Math.max(1, mult);
        long[] score = new long[3];
        long[] change = new long[3];
        for (int s = 0; s < 3; s++) {
            long v = s == landlord ? 2 * unit : unit;
            score[s] = (s == landlord) == (winner == landlord) ? v : -v;
            change[s] = Math.max(-coins[s], score[s]);
            coins[s] += change[s];
        }
        conn.session.acc.coins = coins[human];
        HallServer.Frame f = frame(9, bit(human));
        f.a = base;
        f.b = 1;
        int a = next(human);
        int b = next(a);
        if (wulai) {
            f.data[159] = (byte) bit(a);
            f.data[160] = (byte) bit(b);
            f.data[161] = (byte) bit(human);
            putShorts(f.data, 1, hands[a]);
            putShorts(f.data, 54, hands[b]);
        } else {
            f.data[160] = (byte) bit(a);
            f.data[161] = (byte) bit(b);
            for (int i = 0; i < hands[a].size(); i++) {
                HallServer.putInt(f.data, 4 * i, hands[a].get(i));
            }
            for (int i = 0; i < hands[b].size(); i++) {
                HallServer.putInt(f.data, 80 + 4 * i, hands[b].get(i));
            }
        }
        for (int s = 0; s < 3; s++) {
            f.data[168 + s] = (byte) bit(s);
            f.data[172 + s] = (byte) (score[s] >= 0 ? 1 : 0);
            HallServer.putLong(f.data, 176 + 8 * s, Math.abs(score[s]) / (wulai ? doubled : 1));
            f.data[200 + s] = (byte) (change[s] >= 0 ? 1 : 0);
            HallServer.putLong(f.data, 204 + 8 * s, Math.abs(change[s]));
        }
        send(f);
        stage = WAIT;
        HallServer.Frame c = new HallServer.Frame(849);
        c.a = 3;
        HallServer.putLong(c.data, 0, coins[human]);
        send(c);
        send(frame(18, bit(human)));
    }

    private static void putShorts(byte[] d, int off, List<Integer> cards) {
        for (int i = 0; i < cards.size(); i++) {
            d[off + 2 * i] = (byte) (cards.get(i) & 0xff);
            d[off + 2 * i + 1] = (byte) (cards.get(i) >> 8 & 0xff);
        }
    }
}
