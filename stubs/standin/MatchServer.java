// Stand-in: the game's day-match (arena) socket server (README O2, daymatch.md §6, matchdesk.md §6).
// Plain TCP on loopback with com.drateria.net's frames: 12-byte little-endian header
// (marker -1, size, reserved, cmd, 3 extra bytes, value) + body. Answers account login 10-1, match
// list 10-3, detail 10-13, apply/quit 10-4/10-5, start reminder 10-6, start 10-7, rejoin 10-11,
// cancel 10-10, reconnect 10-29, pack 3-1, and runs a one-hand match desk against two robots
// (deal, call score 8-2/8-3, landlord 8-4, turns 8-5, plays 8-6, result 8-7; each seat's match score and rank
// in 1-12/1-15 at the start and after a revive, 1-13 after each result), revive 1-31/1-32 (no answer
// within reviveWaitSeconds gives up), 托管 1-16 (a call or play turn left for turnWaitSeconds is played for the
// player until the client cancels),
// chat 1-250 and match over 1-5. Accounts come from Accounts. Not part of the client.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class MatchServer {
    static final Charset GBK = Charset.forName("GBK");
    public static final int GAME_ID = 101;
    /** Match 1: starts as soon as one player applies (robots fill the table). Match 2: timed, needs 2 players. */
    static final int QUICK = 1, TIMED = 2;

    /** Seconds between the start reminder 10-6 and the start 10-7 of the quick match. */
    public int reminderSeconds = 5;
    /** Seconds from server start to the timed match. */
    public int timedDelaySeconds = 120;
    public int botDelayMs = 300;
    /** Seconds the server waits for the answer to a revive offer (1-31); without one, the player has given up. */
    public int reviveWaitSeconds = 15;
    /** Seconds the server waits for the player's call or play (the 15/20 s it sends in 8-2/8-5, and a margin); then 托管. */
    public int turnWaitSeconds = 25;
    public Random random = new Random();
    /** When set, every apply (10-4) is refused with this text. */
    public String refuseApply;

    private final int port;
    private ServerSocket server;
    private final Timer timer = new Timer("match-timer", true);
    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
    private final Map<String, Game> running = new HashMap<String, Game>();
    private final Map<Integer, Conn> byToken = new java.util.concurrent.ConcurrentHashMap<Integer, Conn>();
    private final List<Conn> timedApplied = new ArrayList<Conn>();
    private int quickIndex = 1;
    private int timedIndex;

    public MatchServer(int port) {
        this.port = port;
    }

    /** The match list the web back end serves (daymatch.md §5 raw); it names the two matches above. */
    public static String matchListXml() {
        return "<r><g k=\"" + GAME_ID + "\" na=\"斗地主\" ge=\"1\">"
                + match(QUICK, "三人快速赛", "满3人即开", "满3人开赛")
                + match(TIMED, "定时赛", "2人以上开赛", "定时开赛")
                + "</g></r>";
    }

    private static String match(int id, String name, String note, String time) {
        return "<s k=\"" + id + "\" na=\"" + name + "\" note=\"" + note + "\" en=\"1\"><bz><sn>" + id + "</sn><tm>" + time
                + "</tm><nl>" + note + "</nl><tc na=\"无\"/><fy na=\"免费\"/><fc na=\"免费报名\"/>"
                + "<sm na=\"赛制说明\">每场一局,按输赢定名次。[n]淘汰后可复活一次。</sm>"
                + "<lc na=\"比赛奖励\">" + prize(1) + "[n]" + prize(3) + "</lc></bz></s>";
    }

    static String prize(int place) {
        return place == 1 ? "第1名 500金币" : place == 2 ? "第2名 200金币" : "第3名 100金币";
    }

    static byte[] matchListBytes() {
        return matchListXml().getBytes(Charset.forName("GB2312"));
    }

    public static String matchListMd5() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(matchListBytes())) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public int start() throws IOException {
        // port 0: a free port the client's short ServerConfig.port can hold (<= 32767)
        for (int p = port != 0 ? port : 20000 + new Random().nextInt(10000); server == null || !server.isBound(); p++) {
            server = new ServerSocket();
            try {
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), p));
            } catch (IOException e) {
                if (port != 0) {
                    throw e;
                }
            }
        }
        scheduleTimed();
        HallServer.acceptLoop("match-accept", server, s -> {
            Conn c = new Conn(s);
            conns.add(c);
            c.start();
        });
        return server.getLocalPort();
    }

    public void stop() {
        timer.cancel();
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    private void scheduleTimed() {
        timedIndex = (int) (System.currentTimeMillis() / 1000) + timedDelaySeconds;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startTimed();
            }
        }, timedDelaySeconds * 1000L);
    }

    /** The timed match starts with 2 or more players, else it is cancelled (10-10); the next one is set up. */
    private synchronized void startTimed() {
        List<Conn> list = new ArrayList<Conn>(timedApplied);
        timedApplied.clear();
        int index = timedIndex;
        for (Conn c : list) {
            if (list.size() < 2) {
                c.send(10, 10, new Body().i(GAME_ID).i(TIMED).i(index).str("报名人数不足,比赛取消").bytes());
            } else {
                c.startGame(TIMED, index);
            }
        }
        if (!server.isClosed()) {
            scheduleTimed();
        }
    }

    /** Little-endian body writer. */
    static final class Body {
        private final ByteBuffer bb = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);

        Body i(int v) {
            bb.putInt(v);
            return this;
        }

        Body s(int v) {
            bb.putShort((short) v);
            return this;
        }

        Body b(int v) {
            bb.put((byte) v);
            return this;
        }

        /** A score as its magnitude and a sign byte (1 = negative). */
        Body score(int v) {
            return i(Math.abs(v)).b(v < 0 ? 1 : 0);
        }

        /** GBK text with its NUL. */
        Body str(String t) {
            bb.put(t.getBytes(GBK)).put((byte) 0);
            return this;
        }

        /** A card as the big-endian short suit << 8 | rank. */
        Body card(int c) {
            bb.put((byte) (c >> 8)).put((byte) c);
            return this;
        }

        byte[] bytes() {
            byte[] r = new byte[bb.position()];
            System.arraycopy(bb.array(), 0, r, 0, r.length);
            return r;
        }
    }

    static int readInt(byte[] d, int off) {
        return ByteBuffer.wrap(d, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    final class Conn extends Thread {
        final Socket socket;
        private OutputStream out;
        Accounts.Account acc;
        int token;
        boolean quickApplied;
        TimerTask quickStart;
        Game game;
        final Map<Integer, Integer> pack = new HashMap<Integer, Integer>();

        Conn(Socket socket) {
            super("match-conn");
            setDaemon(true);
            this.socket = socket;
            pack.put(1, 3);
            pack.put(2, 1);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] head = new byte[12];
                while (true) {
                    in.readFully(head, 0, 1);
                    if (head[0] != -1) {
                        continue;
                    }
                    in.readFully(head, 1, 1);
                    if (head[1] != -1) {
                        continue;
                    }
                    in.readFully(head, 2, 10);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    int size = h.getShort(2);
                    byte[] body = new byte[Math.max(0, size - 12)];
                    in.readFully(body);
                    handle(h.getShort(6), head[11] & 0xff, body);
                }
            } catch (IOException e) {
                // peer gone
            } finally {
                close();
                conns.remove(this);
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }

        synchronized void send(int cmd, int value, byte[] body) {
            ByteBuffer bb = ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort((short) -1).putShort((short) (12 + body.length)).putShort((short) 0).putShort((short) cmd);
            bb.put(new byte[3]).put((byte) value).put(body);
            try {
                out.write(bb.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void handle(int cmd, int value, byte[] d) {
            if (cmd == 10 && value == 1) {
                login(d);
                return;
            }
            if (cmd == 10 && value == 29) {
                Conn old = byToken.get(readInt(d, 4));
                if (old != null) {
                    acc = old.acc;
                    token = old.token;
                    game = old.game;
                    if (game != null) {
                        game.conn = this;
                    }
                }
                send(10, 29, new Body().b(acc != null ? 1 : 0).bytes());
                return;
            }
            if (acc == null || cmd != 8 && (d.length < 4 || readInt(d, cmd == 1 && value == 1 ? 4 : 0) != token)) {
                return;
            }
            if (cmd == 10) {
                int match = d.length >= 12 ? readInt(d, 8) : 0;
                switch (value) {
                    case 4:
                        apply(match);
                        break;
                    case 5:
                        quit(match);
                        break;
                    case 13:
                        for (int place = 1; place <= 3; place++) {
                            send(10, 13, new Body().i(GAME_ID).i(match).i(readInt(d, 12)).s(1).s(place).s(place)
                                    .str(prize(place)).bytes());
                        }
                        break;
                    case 9:
                        close();
                        break;
                    default:
                        break;
                }
            } else if (cmd == 3 && value == 1) {
                Body b = new Body().s(pack.size()).s(1).b(pack.size());
                for (Map.Entry<Integer, Integer> e : pack.entrySet()) {
                    b.s(e.getKey()).i(e.getValue());
                }
                send(3, 1, b.bytes());
            } else if (cmd == 1 && value == 1) {
                matchLogin();
            } else if (cmd == 1 && value == 250) {
                send(1, 250, new Body().b(0).b(d[4]).bytes());
            } else if (cmd == 1 && value == 16) {
                if (game != null) {
                    game.auto = false;
                }
                send(1, 16, new Body().b(0).b(0).b(0).b(0).bytes());
            } else if (cmd == 1 && value == 3) {
                endGame();
            } else if (game != null) {
                game.onClient(cmd, value, d);
            }
        }

        /** 10-1: userID @0 (16), userName @16, pwd @48 (64, md5(md5)), deviceID @112. */
        private void login(byte[] d) {
            String user = str(d, 0, 16);
            Accounts.Account a = Accounts.get(user);
            if (a == null || !Accounts.same(a.pwdHash, str(d, 48, 64))) {
                send(10, 1, new Body().b(0).i(0).i(0).str(a == null ? "账号不存在" : "密码错误").bytes());
                return;
            }
            acc = a;
            token = 1 + random.nextInt(Integer.MAX_VALUE - 1);
            byToken.put(token, this);
            send(10, 1, new Body().b(1).i(a.uid).i(token).bytes());
            send(10, 2, new Body().i((int) (System.currentTimeMillis() / 1000)).bytes());
            synchronized (MatchServer.this) {
                send(10, 3, new Body().i(GAME_ID).b(2).i(QUICK).b(2).b(1).i(3).i(quickApplied ? 1 : 0)
                        .i(TIMED).b(1).b(1).i(timedIndex).i(timedApplied.size()).bytes());
            }
            Game g = running.get(acc.user);
            if (g != null && g.conn != this) {
                game = g;
                g.conn = this;
                send(10, 11, new Body().i(GAME_ID).i(g.match).i(g.index).bytes());
            }
        }

        private void apply(int match) {
            synchronized (MatchServer.this) {
                if (refuseApply != null) {
                    send(10, 4, new Body().i(GAME_ID).i(match).i(0).i(0).b(1).str(refuseApply).bytes());
                } else if (match == QUICK) {
                    final int index = quickIndex++;
                    quickApplied = true;
                    send(10, 4, new Body().i(GAME_ID).i(QUICK).i(index).i(3).b(0).str("报名成功").bytes());
                    send(10, 6, new Body().i(GAME_ID).i(QUICK).i(index).i(3).i(reminderSeconds).bytes());
                    quickStart = new TimerTask() {
                        @Override
                        public void run() {
                            quickApplied = false;
                            startGame(QUICK, index);
                        }
                    };
                    timer.schedule(quickStart, reminderSeconds * 1000L);
                } else if (match == TIMED && !timedApplied.contains(this)) {
                    timedApplied.add(this);
                    send(10, 4, new Body().i(GAME_ID).i(TIMED).i(timedIndex).i(timedApplied.size()).b(0).str("报名成功")
                            .bytes());
                } else {
                    send(10, 4, new Body().i(GAME_ID).i(match).i(0).i(0).b(1).str("报名失败").bytes());
                }
            }
        }

        private void quit(int match) {
            synchronized (MatchServer.this) {
                boolean ok = false;
                if (match == QUICK && quickStart != null && quickApplied) {
                    ok = quickStart.cancel();
                    quickApplied = false;
                } else if (match == TIMED) {
                    ok = timedApplied.remove(this);
                }
                send(10, 5, new Body().i(GAME_ID).i(match).i(match == TIMED ? timedIndex : 0)
                        .i(match == TIMED ? timedApplied.size() : 0).b(ok ? 1 : 0).str(ok ? "退赛成功" : "您未报名该比赛").bytes());
            }
        }

        void startGame(int match, int index) {
            game = new Game(this, match, index);
            synchronized (MatchServer.this) {
                running.put(acc.user, game);
            }
            send(10, 7, new Body().i(GAME_ID).i(match).i(index).s(server.getLocalPort()).str("比赛开始").bytes());
        }

        private void matchLogin() {
            send(1, 1, new Body().b(1).bytes());
            if (game == null) {
                return;
            }
            game.begin();
        }

        void endGame() {
            synchronized (MatchServer.this) {
                if (acc != null) {
                    running.remove(acc.user);
                }
            }
            game = null;
        }
    }

    static String str(byte[] d, int off, int max) {
        int n = 0;
        while (n < max && off + n < d.length && d[off + n] != 0) {
            n++;
        }
        return new String(d, off, n, GBK).trim();
    }

    /** One match table: the client at seat 0, robots at 1 (right) and 2 (left); turns go 0, 1, 2. */
    final class Game {
        volatile Conn conn;
        final int match;
        final int index;
        @SuppressWarnings("unchecked")
        final List<Integer>[] hands = new List[3];
        List<Integer> bottom;
        int turn;
        int landlord;
        int bid;
        int count;
        int bombs;
        int lastSeat;
        int lastMaster;
        int lastLow;
        int lastN;
        int passes;
        boolean revived;
        /** Each seat's sum of its hand results in this match. */
        final int[] scores = new int[3];
        TimerTask reviveWait;
        TimerTask turnWait;
        volatile boolean auto;
        boolean bidding;
        boolean playing;

        Game(Conn conn, int match, int index) {
            this.conn = conn;
            this.match = match;
            this.index = index;
        }

        void begin() {
            conn.send(1, 4, new Body().b(1).b(1).b(1).str(match == QUICK ? "三人快速赛" : "定时赛").bytes());
            conn.send(1, 6, new Body().i(1).bytes());
            for (int p = 1; p <= 3; p++) {
                conn.send(1, 19, new Body().s(p).s(p).s(p).str(prize(p)).bytes());
            }
            seats();
            conn.send(1, 9, new byte[0]);
            deal();
        }

        /** 1-12 for each seat and 1-15 for the own one, with the match's scores and ranks so far. */
        private void seats() {
            String[] names = {conn.acc.nick, "机器人1", "机器人2"};
            for (int s = 0; s < 3; s++) {
                conn.send(1, 12, new Body().i(s).b(s).str(names[s]).i(0).score(scores[s]).b(1).i(rank(s)).bytes());
            }
            conn.send(1, 15, new Body().score(scores[0]).i(rank(0)).i(3).bytes());
        }

        /** 1 for the highest score of the three. */
        private int rank(int seat) {
            int r = 1;
            for (int v : scores) {
                if (v > scores[seat]) {
                    r++;
                }
            }
            return r;
        }

        /** Cards: suit << 8 | rank, suits 1/2/4/8 with ranks 3..15, jokers suit 16 rank 17/18. */
        private void deal() {
            List<Integer> deck = new ArrayList<Integer>();
            for (int r = 3; r <= 15; r++) {
                for (int s = 1; s <= 8; s <<= 1) {
                    deck.add(s << 8 | r);
                }
            }
            deck.add(16 << 8 | 17);
            deck.add(16 << 8 | 18);
            Collections.shuffle(deck, random);
            for (int s = 0; s < 3; s++) {
                hands[s] = new ArrayList<Integer>(deck.subList(17 * s, 17 * s + 17));
            }
            bottom = new ArrayList<Integer>(deck.subList(51, 54));
            Body b = new Body().b(0).b(17);
            for (int c : hands[0]) {
                b.card(c);
            }
            conn.send(8, 1, b.bytes());
            bid = 0;
            count = 0;
            bombs = 0;
            landlord = -1;
            bidding = true;
            turn = random.nextInt(3);
            askBid();
        }

        private void askBid() {
            conn.send(8, 2, new Body().b(turn).b(bid).b(15).b(15).bytes());
            robots();
        }

        void onClient(int cmd, int value, byte[] d) {
            if (cmd == 1 && value == 32) {
                if (reviveWait != null && !reviveWait.cancel()) {
                    return;
                }
                if (d.length > 4 && d[4] == 1 && !revived) {
                    revived = true;
                    conn.send(1, 32, new Body().b(0).str("复活成功,比赛继续").bytes());
                    seats();
                    deal();
                } else {
                    giveUp();
                }
                return;
            }
            if (turn != 0) {
                return;
            }
            if (turnWait != null && !turnWait.cancel()) {
                return;
            }
            turnWait = null;
            if (cmd == 8 && value == 3 && bidding) {
                onBid(0, d[0]);
            } else if (cmd == 8 && value == 6 && playing) {
                int n = d[5];
                if (n <= 0) {
                    if (lastSeat >= 0) {
                        play(0, new int[0], 0, 0, 0, 0);
                    }
                } else {
                    int[] cards = new int[n];
                    for (int i = 0; i < n; i++) {
                        cards[i] = (d[6 + 2 * i] & 0xff) << 8 | (d[7 + 2 * i] & 0xff);
                        if (!hands[0].contains(cards[i])) {
                            return;
                        }
                    }
                    play(0, cards, d[1], d[2], d[3], d[4]);
                }
            }
            robots();
        }

        private void onBid(int seat, int v) {
            count++;
            conn.send(8, 3, new Body().b(seat).b(v).bytes());
            if (v > bid) {
                bid = v;
                landlord = seat;
            }
            if (bid < 3 && count < 3) {
                turn = (seat + 1) % 3;
                conn.send(8, 2, new Body().b(turn).b(bid).b(15).b(15).bytes());
                return;
            }
            bidding = false;
            if (landlord < 0) {
                deal();
                return;
            }
            hands[landlord].addAll(bottom);
            Body b = new Body().b(landlord).b(bid).b(0).b(0).b(3);
            for (int c : bottom) {
                b.card(c);
            }
            conn.send(8, 4, b.bytes());
            playing = true;
            lastSeat = -1;
            passes = 0;
            turn = landlord;
            conn.send(8, 5, new Body().b(turn).b(1).b(20).b(20).bytes());
        }

        /** 8-6 echo: [0] seat, [1] n, [2] groups, [3] master, [4] sub, [5] low rank, [6] n, cards @7. */
        private void play(int seat, int[] cards, int groups, int master, int sub, int low) {
            Body b = new Body().b(seat).b(cards.length).b(groups).b(master).b(sub).b(low).b(cards.length);
            for (int c : cards) {
                b.card(c);
                hands[seat].remove(Integer.valueOf(c));
            }
            conn.send(8, 6, b.bytes());
            if (cards.length > 0) {
                lastSeat = seat;
                lastMaster = master;
                lastLow = low;
                lastN = cards.length;
                passes = 0;
                if (master == -44 || master == -32) {
                    bombs++;
                }
            } else if (++passes == 2) {
                lastSeat = -1;
            }
            if (hands[seat].isEmpty()) {
                result(seat);
                return;
            }
            turn = (seat + 1) % 3;
            conn.send(8, 5, new Body().b(turn).b(lastSeat < 0 ? 1 : 2).b(20).b(20).bytes());
        }

        /** 8-8 remaining hands, 8-7 table result; a loss offers one revive (1-31), else the match is over (1-5). */
        private void result(int winner) {
            playing = false;
            auto = false;
            for (int s = 1; s < 3; s++) {
                Body b = new Body().b(s).b(hands[s].size());
                for (int c : hands[s]) {
                    b.card(c);
                }
                conn.send(8, 8, b.bytes());
            }
            int times = bid << bombs;
            Body r = new Body().b(0).b(0).b(0).b(bombs).b(1).i(times).b(3);
            boolean won = false;
            for (int s = 0; s < 3; s++) {
                int v = (s == landlord ? 2 : 1) * times;
                boolean win = (s == landlord) == (winner == landlord);
                if (s == 0) {
                    won = win;
                }
                r.b(s).b(win ? 0 : 1).i(v);
                scores[s] += win ? v : -v;
            }
            conn.send(8, 7, r.bytes());
            for (int s = 0; s < 3; s++) {
                conn.send(1, 13, new Body().b(s).score(scores[s]).i(rank(s)).bytes());
            }
            if (won) {
                over(1);
            } else if (!revived) {
                conn.send(1, 31, new Body().i(0).i(0).s(0).b(10).str("本场比赛可免费复活一次,确定复活吗?").bytes());
                reviveWait = new TimerTask() {
                    @Override
                    public void run() {
                        giveUp();
                    }
                };
                timer.schedule(reviveWait, reviveWaitSeconds * 1000L);
            } else {
                over(3);
            }
        }

        private void giveUp() {
            conn.send(1, 32, new Body().b(0).str("您已放弃复活").bytes());
            over(3);
        }

        private void over(int place) {
            conn.send(1, 5, new Body().b(0).i(place).i(3).str("感谢参赛").bytes());
            conn.endGame();
        }

        /**
         * Robots call (strong hands) and play simply: lead the lowest rank, follow a single/pair/triple of the other side.
         * Seat 0 waits for the player, at most turnWaitSeconds; then, in 托管: no call, pass, else the lowest single.
         */
        private void robots() {
            while (conn.game == this && (turn != 0 || auto) && (bidding || playing) && !conn.socket.isClosed()) {
                if (botDelayMs > 0) {
                    try {
                        Thread.sleep(botDelayMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                int s = turn;
                if (s == 0 && !auto) {
                    break;
                }
                int[] have = new int[19];
                for (int c : hands[s]) {
                    have[c & 0xff]++;
                }
                if (bidding) {
                    int strong = have[15] + have[17] + have[18];
                    onBid(s, s != 0 && strong >= 2 && strong - 1 > bid ? Math.min(3, strong - 1) : 0);
                    continue;
                }
                int want = 0;
                int from = 0;
                if (lastSeat < 0) {
                    for (int r = 3; r <= 18 && want == 0; r++) {
                        if (have[r] > 0) {
                            want = have[r] == 4 || s == 0 ? 1 : have[r];
                            from = r;
                        }
                    }
                } else if (s != 0 && (lastSeat == landlord || s == landlord) && lastN <= 3
                        && (lastMaster == 17 || lastMaster == 34 || lastMaster == 67)) {
                    for (int r = lastLow + 1; r <= 18 && want == 0; r++) {
                        if (have[r] >= lastN && have[r] < 4) {
                            want = lastN;
                            from = r;
                        }
                    }
                }
                int[] cards = new int[want];
                int k = 0;
                for (int c : hands[s]) {
                    if ((c & 0xff) == from && k < want) {
                        cards[k++] = c;
                    }
                }
                play(s, cards, want == 0 ? 0 : 1, want == 1 ? 17 : want == 2 ? 34 : want == 3 ? 67 : 0, 0, want == 0 ? 0 : from);
            }
            if (conn.game == this && turn == 0 && (bidding || playing)) {
                if (turnWait != null) {
                    turnWait.cancel();
                }
                turnWait = new TimerTask() {
                    @Override
                    public void run() {
                        auto = true;
                        conn.send(1, 16, new Body().b(0).b(1).b(0).b(0).bytes());
                        robots();
                    }
                };
                timer.schedule(turnWait, turnWaitSeconds * 1000L);
            }
        }
    }
}
