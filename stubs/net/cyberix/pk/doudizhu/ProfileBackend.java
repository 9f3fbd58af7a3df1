// Stand-in for the maker's nickname/password back end of ModifyActivity (no address in the code):
// keeps the nicknames in use in memory and puts nickname and password on the account (standin.Accounts).
package net.cyberix.pk.doudizhu;

import java.util.HashMap;
import java.util.Map;

public final class ProfileBackend {
    /** nickname -> account name */
    static final Map<String, String> nicknames = new HashMap<String, String>();

    public static synchronized boolean isNicknameFree(String name, String nickname) {
        String owner = nicknames.get(nickname);
        return owner == null || owner.equals(name);
    }

    public static synchronized boolean modify(String name, String oldPwd, String nickname, String newPwd) {
        if (nickname.length() == 0 || !isNicknameFree(name, nickname)) {
            return false;
        }
        nicknames.put(nickname, name);
        standin.Accounts.Account account = standin.Accounts.get(name);
        if (account != null) {
            account.nick = nickname; // the hall server sends it at the next login
            if (!newPwd.equals(oldPwd)) { // ModifyActivity passes the held password on when none is typed
                account.pwdHash = standin.Accounts.hash(newPwd);
            }
        }
        return true;
    }
}
