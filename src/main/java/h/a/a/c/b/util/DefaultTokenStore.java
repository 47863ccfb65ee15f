package h.a.a.c.b.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import h.a.a.c.b.token.TokenData;
import h.a.a.c.b.token.TokenStore;

/**
 * The token store of the login SDK: one entry per token id, its value the JSON array
 * [token, tokenData, "expiresAt"] that LoginService.storeToken writes.
 */
public class DefaultTokenStore implements TokenStore {

    public final Store storage;

    /**
     * The same store, under the name the token migration (ProcessInit) writes through.
     */
    public final Store store;

    public DefaultTokenStore(Context context) {
        storage = new Store(context.getSharedPreferences("jp.co.valvilio.sdtd.user.tokens",
                Context.MODE_PRIVATE));
        store = storage;
    }

    public Set<String> getAllKeys() {
        return new HashSet<>(storage.prefs.getAll().keySet());
    }

    /**
     * @return the token stored under this id, or null when there is none
     */
    public TokenData getTokenData(String tokenId) {
        return toTokenData(tokenId, storage.prefs.getString(tokenId, null));
    }

    public List<TokenData> getAllTokens() {
        List<TokenData> tokens = new ArrayList<>();
        for (Map.Entry<String, ?> entry : storage.prefs.getAll().entrySet()) {
            tokens.add(toTokenData(entry.getKey(), (String) entry.getValue()));
        }
        return tokens;
    }

    private static TokenData toTokenData(String tokenId, String value) {
        if (value == null) {
            return null;
        }
        String[] parts = new Gson().fromJson(value, String[].class);
        return new TokenData(tokenId, parts[0], parts[1], Long.parseLong(parts[2]));
    }

    /**
     * String entries in the SDK's private preferences, written at once.
     */
    public static final class Store {

        public final SharedPreferences prefs;

        public Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * Stores the value under the key; a null value removes the entry.
         */
        public void put(String key, String value) {
            if (value == null) {
                prefs.edit().remove(key).commit();
            } else {
                prefs.edit().putString(key, value).commit();
            }
        }

        public void set(String key, String value) {
            put(key, value);
        }

        public void clear() {
            prefs.edit().clear().commit();
        }
    }
}
