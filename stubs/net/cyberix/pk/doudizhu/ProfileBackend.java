// Stand-in for the maker's nickname/password back end of ModifyActivity (no address in the code):
// keeps the nicknames in use and the modified accounts in memory.
package net.cyberix.pk.doudizhu;

import java.util.HashMap;
import java.util.Map;

public final class ProfileBackend {
    /** nickname -> account name */
    static final Map<String, String> nicknames = new HashMap<String, String>();
    /** account name -> password */
    static final Map<String, String> passwords = new HashMap<String, String>();

    public static synchronized boolean isNicknameFree(String name, String nickname) {
        String owner = nicknames.get(nickname);
        return owner == null || owner.equals(name);
    }

    public static synchronized boolean modify(String name, String oldPwd, String nickname, String newPwd) {
        if (nickname.length() == 0 || !isNicknameFree(name, nickname)) {
            return false;
        }
        nicknames.put(nickname, name);
        passwords.put(name, newPwd);
        standin.Accounts.Account account = standin.Accounts.get(name);
        if (account != null) {
            account.nick = nickname; // the hall server sends it at the next login
        }
        return true;
    }
}
