package auth.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import account.model.AccountException;
import account.model.AccountStore;
import auth.login.LoginException;

/**
 * The accounts known on this device, kept in the SDK's private preferences: one JSON object per
 * user id holding the account's entries (its password, and the profile entries LoginService writes
 * through {@link #storage}) and the time it was last selected.
 * <p>
 * The methods lock this object, so a caller holding its lock can select an account and write to
 * it without another thread switching the account in between.
 */
public class DefaultAccountStore implements AccountStore {

    public static final String PASSWORD = "password";
    public static final String LAST_MODIFIED = "lastModified";

    public final SharedPreferences accounts;

    /**
     * Entries of the account chosen last by {@link #selectAccount}; null before any selection.
     */
    public AccountStorage storage;

    public DefaultAccountStore(Context context) {
        accounts = context.getSharedPreferences("jp.co.valvilio.sdtd.user.accounts",
                Context.MODE_PRIVATE);
    }

    /**
     * Makes the account of this user the one {@link #storage} writes to, adding the account when
     * it is new, and marks it as used now.
     */
    public synchronized void selectAccount(String userId) {
        storage = new AccountStorage(userId);
        storage.put(LAST_MODIFIED, Long.toString(System.currentTimeMillis()));
    }

    /**
     * Stores the account, with the password when one is given; a null password keeps the one
     * stored before.
     */
    public synchronized void savePassword(String userId, String password) {
        selectAccount(userId);
        if (password != null) {
            storage.put(PASSWORD, password);
        }
    }

    /**
     * @return the stored password, or null when the account has none
     * @throws AccountException when there is no account of this user on the device
     */
    public synchronized String getPassword(String userId) throws AccountException {
        JsonObject account = requireAccount(userId);
        return account.has(PASSWORD) ? account.get(PASSWORD).getAsString() : null;
    }

    public synchronized void removePassword(String userId) throws LoginException {
        requireAccount(userId);
        new AccountStorage(userId).put(PASSWORD, null);
    }

    public synchronized JsonObject getAccount(String userId) {
        String json = userId == null ? null : accounts.getString(userId, null);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public synchronized JsonObject requireAccount(String userId) throws AccountException {
        JsonObject account = getAccount(userId);
        if (account == null) {
            throw new AccountException("No account stored for this user");
        }
        return account;
    }

    /**
     * The entries of one account.
     */
    public final class AccountStorage {

        public final String userId;

        public AccountStorage(String userId) {
            this.userId = userId;
        }

        /**
         * Stores the value under the key; a null value removes the entry.
         */
        public void put(String key, String value) {
            synchronized (DefaultAccountStore.this) {
                JsonObject account = getAccount(userId);
                if (account == null) {
                    account = new JsonObject();
                }
                if (value == null) {
                    account.remove(key);
                } else {
                    account.addProperty(key, value);
                }
                accounts.edit().putString(userId, account.toString()).commit();
            }
        }
    }
}
