package h.a.a.c.b.util;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.model.AccountInfo;
import auth.login.LoginException;
import auth.login.util.DefaultAccountStore;

/**
 * The account store read as profiles: LoginService stores a profile entry NAME under the key
 * "x-NAME", and these methods answer it under NAME.
 */
public class ProfileRepository extends DefaultAccountStore {

    public ProfileRepository(Context context) {
        super(context);
    }

    /**
     * @param fields the profile entries wanted, e.g. "_firstName"
     * @return the user's account with those of the entries it holds
     * @throws LoginException when there is no account of this user on the device
     */
    public synchronized AccountInfo getProfile(String userId, Collection<String> fields)
            throws LoginException {
        return toAccountInfo(userId, requireAccount(userId), fields);
    }

    public AccountInfo fetchProfile(String userId, Collection<String> fields) throws LoginException {
        return getProfile(userId, fields);
    }

    /**
     * @return every account on the device with the given profile entries, newest first
     */
    public synchronized List<AccountInfo> getUserInfos(Collection<String> fields) {
        List<AccountInfo> infos = new ArrayList<>();
        for (String userId : accounts.getAll().keySet()) {
            infos.add(toAccountInfo(userId, getAccount(userId), fields));
        }
        Collections.sort(infos);
        return infos;
    }

    private static AccountInfo toAccountInfo(String userId, JsonObject account,
                                             Collection<String> fields) {
        Map<String, String> infoFields = new HashMap<>();
        for (String field : fields) {
            if (account.has("x-" + field)) {
                infoFields.put(field, account.get("x-" + field).getAsString());
            }
        }
        long lastModified = account.has(LAST_MODIFIED) ? account.get(LAST_MODIFIED).getAsLong() : 0;
        return new AccountInfo(userId, infoFields, lastModified);
    }
}
