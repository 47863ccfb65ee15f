/*
 * Stores strings encrypted under one AES key that the constructor loads or creates before any read
 * or write. putString encrypts each value with a fresh IV and stores the IV followed by the
 * ciphertext and GCM tag as one Base64 string under the plain key name. getString splits that
 * string at the same offset and decrypts it, so both methods must keep the same IV length and
 * layout.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A private preferences file whose values are stored AES-GCM encrypted. The key is made on first
 * use and kept in a second private preferences file, "name_key", so clearing prefs drops only the
 * values.
 */
public class EncryptedPreferences {

    /**
     * The usual GCM nonce size, and also the offset where the ciphertext starts in a stored value;
     * changing it makes getString return defValue for values stored before.
     */
    private static final int IV_LENGTH = 12;

    public final SharedPreferences prefs;
    private final SecretKey key;

    public EncryptedPreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences keyStore = context.getSharedPreferences(name + "_key", Context.MODE_PRIVATE);
        String storedKey = keyStore.getString("key", null);
        // Only the first construction for a name generates a key; later ones reuse the stored key,
        // so values written earlier still decrypt.
        if (storedKey == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                storedKey = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, so the key is on disk before any value encrypted with
            // it can be stored.
            keyStore.edit().putString("key", storedKey).commit();
        }
        key = new SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES");
    }

    /**
     * defValue when nothing is stored under key or the stored value cannot be decrypted.
     */
    public String getString(String key, String defValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defValue;
        }
        byte[] data = Base64.decode(stored, Base64.NO_WRAP);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV and the tag is 128 bits, as putString writes them; a
            // different key or altered data fails the tag check and ends in defValue.
            cipher.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return defValue;
        }
    }

    public void putString(String key, String value) {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on every write, since GCM must not use one IV twice with the same key.
        new SecureRandom().nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For a 5-byte value, doFinal returns 5 ciphertext bytes plus a 16-byte tag, so data
            // holds 12 + 21 = 33 bytes before Base64.
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            // apply writes to disk asynchronously, though later reads through prefs already see
            // the new value.
            prefs.edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
