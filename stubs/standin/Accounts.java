// Stand-in: the account store of the game's servers (hall, day-match and web back end), shared by the
// stand-in servers of this package. Not part of the client.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import net.cyberix.pk.util.Codec;

public final class Accounts {

    public static final class Account {
        public final String user;
        public final int uid;
        public String pwdHash;      // md5(md5(pwd)), as the client sends it
        public String nick;
        public long coins;
        public long safeCoins;
        public String safeHash;     // md5(md5(safe password)), null = no safe box
        public String mobile;       // set by the web back end's mobile modify
        public int token;

        Account(String user, int uid, String pwd, String nick, long coins) {
            this.user = user;
            this.uid = uid;
            this.pwdHash = hash(pwd);
            this.nick = nick;
            this.coins = coins;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
    private static int nextUid = 10001;

    static {
        add("test", "123456", "测试玩家", 100000L).safeHash = hash("888888");
        add("demo", "demo", "演示玩家", 5000L);
    }

    public static synchronized Account add(String user, String pwd, String nick, long coins) {
        Account a = new Account(user, nextUid++, pwd, nick, coins);
        ACCOUNTS.put(user, a);
        return a;
    }

    public static synchronized Account get(String user) {
        return ACCOUNTS.get(user);
    }

    /** The client's password form: MD5 hex of the MD5 hex (Codec.encode twice). */
    public static String hash(String pwd) {
        return Codec.encode(Codec.encode(pwd));
    }

    /** Compares a hash sent by a client with a stored one (hex case ignored). */
    public static boolean same(String stored, String sent) {
        return stored != null && sent != null && stored.equalsIgnoreCase(sent.trim());
    }
}
