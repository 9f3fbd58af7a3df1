// Stand-in: the game's hall/desk socket server (README O1). Plain TCP on loopback with the client's
// fixed 272-byte frames (README §2.10): login 833, room list 856 -> 836, sit down 857 -> 838,
// keep-alive 839, reconnect 864 -> 837, safe box 850/849, match-list config 869, exit/cancel/resume,
// pay poll 854, and the game desk of HallDesk. Accounts come from Accounts. Not part of the client.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class HallServer {
    static final Charset GBK = Charset.forName("GBK");
    /** The three rooms of every game: name, base score, minimum coins. */
    static final String[] ROOM_NAMES = {"新手场", "初级场", "高级场"};
    static final int[] ROOM_BASES = {10, 50, 200};
    static final int[] ROOM_MIN_COINS = {0, 1000, 10000};

    /** URL put into the 869 reply (the web back end's match list; set it to WebBackend.matchListUrl()). */
    public String matchListUrl = "http://127.0.0.1:8081/datax_lzddz.xml";
    /** Pause before each robot move at the desk (ms). */
    public int botDelayMs = 300;
    public Random random = new Random();

    private final int port;
    private ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
    private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    private final Map<String, Integer> seated = new HashMap<String, Integer>();

    public HallServer(int port) {
        this.port = port;
    }

    public int start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptLoop("hall-accept", server, s -> {
            Conn c = new Conn(s);
            conns.add(c);
            c.start();
        });
        return server.getLocalPort();
    }

    /** Starts a daemon thread that hands each socket the server accepts to onAccept, until the server closes. */
    static void acceptLoop(String name, final ServerSocket server, final Consumer<Socket> onAccept) {
        Thread t = new Thread(name) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        onAccept.accept(server.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Closes every client socket (the sessions stay, so the clients can reconnect with 864). */
    public void dropClients() {
        for (Conn c : conns) {
            c.close();
        }
    }

    /** True while the account is logged in (no exit 841 received). */
    public synchronized boolean loggedIn(String user) {
        Accounts.Account a = Accounts.get(user);
        return a != null && sessions.containsKey(a.uid);
    }

    /** A logged-in account; survives a dropped socket so that 864 can take it up again. */
    static final class Session {
        final Accounts.Account acc;
        short outIndex;
        HallDesk desk;

        Session(Accounts.Account acc) {
            this.acc = acc;
        }
    }

    /** One 272-byte frame: header BE, payload 240, trailer num BE, index LE, rest BE. */
    static final class Frame {
        short target = -1;
        short cmd;
        int a;
        int b;
        byte[] data = new byte[240];
        int num;
        short index;

        Frame(int cmd) {
            this.cmd = (short) cmd;
        }

        byte[] bytes() {
            ByteBuffer bb = ByteBuffer.allocate(272);
            bb.putShort(target).putShort(cmd).putInt(0).putInt(a).putInt(b).put(data).putInt(num);
            bb.order(ByteOrder.LITTLE_ENDIAN).putShort(index);
            return bb.array();
        }

        static Frame parse(byte[] f) {
            ByteBuffer bb = ByteBuffer.wrap(f);
            Frame p = new Frame(0);
            p.target = bb.getShort();
            p.cmd = bb.getShort();
            bb.getInt();
            p.a = bb.getInt();
            p.b = bb.getInt();
            bb.get(p.data);
            p.num = bb.getInt();
            p.index = bb.order(ByteOrder.LITTLE_ENDIAN).getShort();
            return p;
        }
    }

    static void putInt(byte[] d, int off, int v) {
        for (int i = 0; i < 4; i++) {
            d[off + i] = (byte) (v >> (8 * i));
        }
    }

    static void putLong(byte[] d, int off, long v) {
        for (int i = 0; i < 8; i++) {
            d[off + i] = (byte) (v >> (8 * i));
        }
    }

    static int getInt(byte[] d, int off) {
        return (d[off] & 0xff) | (d[off + 1] & 0xff) << 8 | (d[off + 2] & 0xff) << 16 | (d[off + 3] & 0xff) << 24;
    }

    static long getLong(byte[] d, int off) {
        return (getInt(d, off) & 0xffffffffL) | ((long) getInt(d, off + 4)) << 32;
    }

    /** GBK text at off, cut to max - 1 bytes so a NUL stays. */
    static void putStr(byte[] d, int off, int max, String s) {
        byte[] b = s.getBytes(GBK);
        System.arraycopy(b, 0, d, off, Math.min(b.length, max - 1));
    }

    static String getStr(byte[] d, int off, int max) {
        int n = 0;
        while (n < max && off + n < d.length && d[off + n] != 0) {
            n++;
        }
        return new String(d, off, n, GBK).trim();
    }

    synchronized int seatedCount(int gameId, int base, int delta) {
        String k = gameId + "/" + base;
        Integer n = seated.get(k);
        int v = (n == null ? 0 : n) + delta;
        seated.put(k, v);
        return v;
    }

    /** One client connection; reads frames and answers them on its own thread. */
    final class Conn extends Thread {
        final Socket socket;
        private OutputStream out;
        Session session;
        int gameId = 13;

        Conn(Socket socket) {
            super("hall-conn");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] buf = new byte[272];
                while (true) {
                    in.readFully(buf);
                    handle(Frame.parse(buf));
                }
            } catch (IOException e) {
                // peer gone; the session stays for a reconnect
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

        void send(Frame f) {
            if (session != null) {
                f.index = ++session.outIndex;
            }
            try {
                synchronized (this) {
                    out.write(f.bytes());
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void handle(Frame f) {
            if (f.cmd == 833) {
                login(f);
                return;
            }
            if (f.cmd == 864) {
                reconnect(f);
                return;
            }
            if (f.cmd == 839) {
                send(new Frame(839));
                return;
            }
            if (session == null) {
                return;
            }
            Accounts.Account acc = session.acc;
            switch (f.cmd) {
                case 856:
                    gameId = f.a;
                    rooms();
                    break;
                case 857:
                    sit(f.a);
                    break;
                case 850:
                    safeBox(f);
                    break;
                case 849:
                    sendSafe();
                    break;
                case 843: {
                    Frame r = new Frame(849);
                    r.a = 1;
                    putLong(r.data, 0, acc.coins);
                    send(r);
                    break;
                }
                case 854: {
                    send(new Frame(854));
                    break;
                }
                case 869:
                    matchConfig(f);
                    break;
                case 842:
                    leaveDesk();
                    break;
                case 841:
                    if (session.desk != null) {
                        leaveDesk();
                    } else {
                        synchronized (HallServer.this) {
                            sessions.remove(acc.uid);
                        }
                        session = null; // the client closes the connection itself
                    }
                    break;
                default:
                    if (session.desk != null) {
                        session.desk.onFrame(f);
                    }
                    break;
            }
        }

        private void login(Frame f) {
            String user = getStr(f.data, 0, 32);
            String pwd = getStr(f.data, 32, 64);
            Accounts.Account acc = Accounts.get(user);
            String why = acc == null ? "账号不存在" : !Accounts.same(acc.pwdHash, pwd) ? "密码错误,请重新输入" : null;
            if (why != null) {
                Frame r = new Frame(833);
                r.a = 2;
                putStr(r.data, 0, 64, why);
                send(r);
                return;
            }
            acc.token = 1 + random.nextInt(Integer.MAX_VALUE - 1);
            session = new Session(acc);
            synchronized (HallServer.this) {
                sessions.put(acc.uid, session);
            }
            Frame r = new Frame(833);
            r.a = 1;
            r.b = acc.uid;
            putInt(r.data, 0, acc.token);
            putStr(r.data, 32, 32, acc.nick);
            putLong(r.data, 64, acc.coins);
            r.data[100] = 1;
            r.data[101] = 1;
            send(r);
            sendSafe();
        }

        private void reconnect(Frame f) {
            Session s;
            synchronized (HallServer.this) {
                s = sessions.get(f.a);
            }
            if (s == null || s.acc.token != getInt(f.data, 0)) {
                Frame r = new Frame(837);
                r.a = 2;
                putStr(r.data, 0, 64, "登录已失效,请重新登录");
                send(r);
                return;
            }
            session = s;
            if (s.desk != null) {
                s.desk.conn = this;
            }
            Frame r = new Frame(837);
            r.a = 1;
            r.b = s.acc.uid;
            putInt(r.data, 0, s.acc.token);
            r.data[4] = (byte) s.outIndex;
            r.data[5] = (byte) (s.outIndex >> 8);
            send(r);
        }

        private void rooms() {
            Frame r = new Frame(836);
            r.a = ROOM_NAMES.length;
            r.b = gameId;
            for (int i = 0; i < ROOM_NAMES.length; i++) {
                putStr(r.data, i * 28, 16, ROOM_NAMES[i]);
                putInt(r.data, i * 28 + 16, ROOM_BASES[i]);
                putInt(r.data, i * 28 + 20, ROOM_MIN_COINS[i]);
                putInt(r.data, i * 28 + 24, 3 * seatedCount(gameId, ROOM_BASES[i], 0));
            }
            send(r);
        }

        private void sit(int base) {
            int room = -1;
            for (int i = 0; i < ROOM_BASES.length; i++) {
                if (ROOM_BASES[i] == base) {
                    room = i;
                }
            }
            String why = room < 0 ? "房间不存在"
                    : session.acc.coins < ROOM_MIN_COINS[room] ? "金币不足" + ROOM_MIN_COINS[room] + ",无法进入该房间"
                    : session.desk != null ? "您已在游戏中" : null;
            Frame r = new Frame(838);
            if (why != null) {
                r.a = 2;
                putStr(r.data, 0, 64, why);
                send(r);
                return;
            }
            r.a = 1;
            r.b = base;
            send(r);
            seatedCount(gameId, base, 1);
            session.desk = new HallDesk(HallServer.this, this, gameId, base);
            session.desk.open();
        }

        private void leaveDesk() {
            if (session.desk != null) {
                seatedCount(session.desk.gameId, session.desk.base, -1);
                session.desk = null;
            }
        }

        private void safeBox(Frame f) {
            Accounts.Account acc = session.acc;
            String why = null;
            switch (f.a) {
                case 1:
                    if (acc.safeHash != null) {
                        why = "保险柜已开通";
                    } else {
                        acc.safeHash = getStr(f.data, 0, 32);
                    }
                    break;
                case 2: {
                    long m = getLong(f.data, 32);
                    if (!Accounts.same(acc.safeHash, getStr(f.data, 0, 32))) {
                        why = "密码错误";
                    } else if (m < 1 || m > acc.safeCoins) {
                        why = "保险柜余额不足";
                    } else {
                        acc.safeCoins -= m;
                        acc.coins += m;
                    }
                    break;
                }
                case 3: {
                    long m = getLong(f.data, 0);
                    if (acc.safeHash == null) {
                        why = "请先开通保险柜";
                    } else if (m < 1 || m > acc.coins) {
                        why = "金币不足";
                    } else {
                        acc.coins -= m;
                        acc.safeCoins += m;
                    }
                    break;
                }
                case 4:
                    if (!Accounts.same(acc.safeHash, getStr(f.data, 0, 32))) {
                        why = "旧密码错误";
                    } else {
                        acc.safeHash = getStr(f.data, 32, 32);
                    }
                    break;
                default:
                    why = "未知操作";
                    break;
            }
            Frame r = new Frame(850);
            r.a = f.a;
            r.b = why == null ? 1 : 2;
            if (why != null) {
                putStr(r.data, 0, 99, why);
            }
            send(r);
            if (why == null && (f.a == 2 || f.a == 3)) {
                Frame c = new Frame(849);
                c.a = 3;
                c.b = 3; // nonzero: the client refreshes its coin label (1 and 2 would also show a notice)
                putLong(c.data, 0, acc.coins);
                send(c);
            }
        }

        private void sendSafe() {
            Frame r = new Frame(849);
            r.a = 5;
            putLong(r.data, 0, session.acc.safeCoins);
            r.data[8] = (byte) (session.acc.safeHash != null ? 1 : 0);
            send(r);
        }

        /**
         * 869 (MatchListLoader.handlePacket): no cached copy (mode 1) -> valueB 1 + URL; a cached copy with the MD5 of the
         * current list -> valueB 2, valueA 1 (read it); an outdated copy -> valueB 2, valueA 0 + URL (delete and fetch).
         */
        private void matchConfig(Frame f) {
            Frame r = new Frame(869);
            r.b = f.b == 2 ? 2 : 1;
            r.a = f.b == 2 && getStr(f.data, 0, 64).equalsIgnoreCase(MatchServer.matchListMd5()) ? 1 : 0;
            if (r.b == 1 || r.a == 0) {
                putStr(r.data, 0, 240, matchListUrl);
            }
            send(r);
        }
    }
}
